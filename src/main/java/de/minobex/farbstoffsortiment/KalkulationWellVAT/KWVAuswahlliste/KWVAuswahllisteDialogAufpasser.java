/*
 * Callback through which the selection dialog hands back the chosen IDs and labels.
 */
package de.minobex.farbstoffsortiment.KalkulationWellVAT.KWVAuswahlliste;

public interface KWVAuswahllisteDialogAufpasser {
    void beiAuswahllisteAusgewaehlt(String IDs, String Text);
}

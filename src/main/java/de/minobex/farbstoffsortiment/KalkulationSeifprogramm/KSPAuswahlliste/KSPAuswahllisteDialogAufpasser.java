/*
 * Callback through which the selection-list dialog reports the chosen entries back to its caller.
 */
package de.minobex.farbstoffsortiment.KalkulationSeifprogramm.KSPAuswahlliste;

public interface KSPAuswahllisteDialogAufpasser
{
	/**
	 * Gets IDs and labels, each joined by ", "; both are empty when the selection is cleared or
	 * nothing is chosen.
	 */
	void beiAuswahllisteAusgewaehlt(String IDs, String Bezeichnungen);
}

/*
 * Receives the chosen dye ID and name from KBOFarbstoffDialog.
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt;

public abstract interface KBOFarbstoffDialogAufpasser
{
    public abstract void beiFarbstoffAusgewaehlt(int FarbstoffNummer, String Farbstoff);
}

/*
 * Receives the checked Gammen IDs and names, each joined by ", ".
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt;

public abstract interface KBOGammenwahlDialogAufpasser {
    public abstract void beiGammenAusgewaehlt(String GammenIDs, String Gammen);
}

package de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOBerechnung;

/**
 * Ein Farbstoff der Rezeptur
 */
public class KBOFarbstoffdaten {
    /** Bezeichnung in Bemacron_Farbstoff */
    public String Bezeichnung;
    /** Farbstoff-ID für die Prozess-ID */
    public String BezeichnungIntern;
    /** Konzentration in % */
    public float Konzentration;
}

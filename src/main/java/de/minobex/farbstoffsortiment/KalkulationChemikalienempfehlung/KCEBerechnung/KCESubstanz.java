/*
 * Holds one result entry: substance ID (-1 for marker entries), name, concentration and unit text.
 */
package de.minobex.farbstoffsortiment.KalkulationChemikalienempfehlung.KCEBerechnung;

public class KCESubstanz {
    public static final String Fingerabdruck = "KCESubstanz";

    public int ID;
    public String Bezeichnung;
    public float Konzentration;
    public String Einheit;

    public KCESubstanz(int TID) {
        ID = TID;
    }
}

/*
 * Holds the data for one component record: the ID set by the constructor plus public float fields,
 * such as Konzentration_Proz, Ausziehgrad and Fixiergrad, that callers fill in directly.
 */
package de.minobex.farbstoffsortiment.KalkulationSeifprogramm.KSPBerechnung;

public class KSPEinzelfarbstoff {
    public static final String Fingerabdruck="KSPEinzelfarbstoff";

    public KSPEinzelfarbstoff(int farbstoffID){
        EinzelfarbstoffID=farbstoffID;
    }

    // Attribute
    public int EinzelfarbstoffID;
    public float Konzentration_Proz, Ausziehgrad, Fixiergrad, FaerbungHydrolysatAufBaumwolle, FaerbungHydrolysatUebertrag,
    LetztesSpuelbad_HydrolysatAufBaumwolle, Echtheitskoeffizient_a,Echtheitskoeffizient_b,Echtheitskoeffizient_c,Echtheitskoeffizient_d,
    GrenzeFuerNoteUnter2_5;
}

/*
 * Groups KSPEinzelfarbstoff components under one FarbstoffID and condenses their Ausziehgrad and
 * Fixiergrad into concentration-weighted averages. Callers fill Einzelfarbstoffe and the component
 * fields, then call BerechneGemittelteWerte to write AusziehgradGemittelt and FixiergradGemittelt.
 */
package de.minobex.farbstoffsortiment.KalkulationSeifprogramm.KSPBerechnung;

import java.util.ArrayList;

public class KSPFarbstoff {
    public static final String Fingerabdruck="KSPFarbstoff";

    public KSPFarbstoff(int farbstoffID){
        FarbstoffID=farbstoffID;
    }

    // Attribute
    public int FarbstoffID;
    public float Konzentration_Proz,AusziehgradGemittelt,FixiergradGemittelt;
    public ArrayList<KSPEinzelfarbstoff> Einzelfarbstoffe;

    public void BerechneGemittelteWerte(){
        // Nach Konzentration gewichtete Mittelwerte über alle Einzelfarbstoffe

        float Anteile=0;
        float GemittelteFixierung=0;
        float GemittelterAusziehgrad=0;

        if (Einzelfarbstoffe!=null) {
            for (int i = 0; i < Einzelfarbstoffe.size(); i++) {
                KSPEinzelfarbstoff Einzelfarbstoff = Einzelfarbstoffe.get(i);
                GemittelterAusziehgrad += Einzelfarbstoff.Konzentration_Proz / 100 * Einzelfarbstoff.Ausziehgrad;
                GemittelteFixierung += Einzelfarbstoff.Konzentration_Proz / 100 * Einzelfarbstoff.Fixiergrad;
                Anteile += Einzelfarbstoff.Konzentration_Proz / 100;
            }
        }

        // Dividing by the summed weights normalises them, so concentrations need not total 100:
        // components at 30 and 20 with Ausziehgrad 80 and 70 give (0.3*80 + 0.2*70) / 0.5 = 76.
        AusziehgradGemittelt=GemittelterAusziehgrad/Anteile;
        FixiergradGemittelt=GemittelteFixierung/Anteile;
    }
}

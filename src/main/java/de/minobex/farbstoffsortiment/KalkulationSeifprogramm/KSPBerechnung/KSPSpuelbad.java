/*
 * Collects individual float grades for one numbered Spuelbad and reduces them to an overall grade.
 * Grades are added with FuettereEinzelnote, ErrechneGesamtnote stores the lowest counting grade in
 * Gesamtnote, and LeereEinzelnoten empties the list for another round.
 */
package de.minobex.farbstoffsortiment.KalkulationSeifprogramm.KSPBerechnung;

import de.ce.bibliothek.CERechner;

import java.util.ArrayList;

public class KSPSpuelbad {
    public static final String Fingerabdruck="KSPSpuelbad";

    public KSPSpuelbad(int spuelbadNummer){
        Nummer=spuelbadNummer;
        // The initial capacity of 3*MaxAnzahlFarbstoffe is 9 grades, and the list still grows
        // beyond that.
        Einzelnoten=new ArrayList<>(3*MaxAnzahlFarbstoffe);
    }

    public void FuettereEinzelnote(float einzelnote){
        Einzelnoten.add(new Float(einzelnote));
    }

    public void ErrechneGesamtnote(){
        float KleinsteNote=999;

        for(int i=0;i<Einzelnoten.size();i++){
            if (Einzelnoten.get(i).floatValue()<KleinsteNote){
                // Grades for which CERechner.BruchzahlFloatIst0 is true are skipped. For example,
                // 3.5, 0 and 2.0 give 2.0 when the 0 is flagged, and Gesamtnote stays 999 if no
                // grade counts.
                if (!CERechner.BruchzahlFloatIst0(Einzelnoten.get(i).floatValue())){
                    KleinsteNote=Einzelnoten.get(i).floatValue();
                }
            }
        }

        Gesamtnote=KleinsteNote;
    }

    public void LeereEinzelnoten(){
        Einzelnoten.removeAll(Einzelnoten);
    }

    // Attribute
    public boolean aktiv,pHWertZuHoch;
    public int Nummer, Temperatur_GradC;
    public float Wasserverbrauch_l, Salz_gProL, pHWert,Gesamtnote;
    public ArrayList<Float> Einzelnoten;
    public static final int MaxAnzahlFarbstoffe = 3;
    private static final int MaxEinzelfarbstoffeProFarbstoff=3;
}

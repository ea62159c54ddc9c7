package de.minobex.farbstoffsortiment.KalkulationWellVAT.KWVEingabeverarbeitung;

import de.ce.bibliothek.CEFeldverarbeitung;

import java.util.ArrayList;

/**
 * Form input holder that is persisted by reflection; every non-static field declared here is
 * written and read under its own name as preference key.
 */
public class KWVEingaben
{

    /**
     * -1 marks an unset float, so a real input of -1 cannot be told apart from "not set" and is
     * never stored as a single float.
     */
    static final public float Leer_float = -1;           // bezeichnet nichtgesetzte Floats in float[] und ArrayList<Float> Objekten
    static final public int       Leer_int = -1;           // bezeichnet nichtgesetzte Integer in int[] und ArrayList<Intger> Objekten

    /**
     * True only if every element lies in 20..100 inclusive; an empty array passes.
     */
    protected boolean validArrayValue( float[] Array ) {
        boolean alleOK = true;
        for ( float value : Array ) {
            if ( value < 20 || value > 100 ) {
                alleOK = false;
            }
        }
        return alleOK;
    }
    static final public String   Leer_String = "";		  // bezeichnet nichtgesetzte Strings
    /**
     * Page number of the first page that failed in allRequiredFieldsFilled; pages are checked in
     * order 1, 2, 3 and the first failure wins.
     */
    public int      SeiteMitFalschemOderFehlendemWert = 1;
    // Achtung: die Prüföglichkeiten in den Feldern einsetzen
    // Achtung: die Prüfungen der verschiedenen Seiten unterschied sich durchaus

    public ArrayList<String> Seite1FalscheFelder = new ArrayList<String>(6);
    public ArrayList<String> Seite2FalscheFelder = new ArrayList<String>(6);
    public ArrayList<String> Seite3FalscheFelder = new ArrayList<String>(6);

    public boolean  hasDefaultValues = true;

    /**
     * Returns false as soon as a page has unset values or flagged fields, and records that page.
     * The third check tests page 3 and records page 3 for its errors.
     */
    public Boolean allRequiredFieldsFilled() {
        if (    unsetValuesOnPage1()
                || (Seite1FalscheFelder.size() > 0) )
        {
            SeiteMitFalschemOderFehlendemWert = 1;
            return false;
        }
        if (    unsetValuesOnPage2()
                || (Seite2FalscheFelder.size() > 0) )
        {
            SeiteMitFalschemOderFehlendemWert = 2;
            return false;
        }
        if (    unsetValuesOnPage3()
                || (Seite3FalscheFelder.size() > 0) )
        {
            SeiteMitFalschemOderFehlendemWert = 3;
            return false;
        }
        return true;
    }


    /**
     * Page numbers other than 1, 2 or 3 are ignored.
     */
    public void SetzeMerkerFalschesFeld( String FormularfeldName, Boolean bFehler, int Seite ) {
        if ( Seite == 1 ) CEFeldverarbeitung.ZuStringFeldFuegen(Seite1FalscheFelder, FormularfeldName, bFehler);
        else if ( Seite == 2 ) CEFeldverarbeitung.ZuStringFeldFuegen(Seite2FalscheFelder, FormularfeldName, bFehler);
        else if ( Seite == 3 ) CEFeldverarbeitung.ZuStringFeldFuegen(Seite3FalscheFelder, FormularfeldName, bFehler);
    }


    protected boolean unsetValuesOnPage1() {
        return false;
    }
    protected boolean unsetValuesOnPage2() {
        return false;
    }
    protected boolean unsetValuesOnPage3() {
        return false;
    }
    public void copyPage1Values( KWVEingaben ov ) {

    }
    /**
     * True if any element equals Leer_float; an empty array yields false.
     */
    private boolean arrayHasEmptyValues(float[] ld) {
        boolean isEmpty = false;
        for (float d : ld)
            if (d == Leer_float )
                isEmpty = true;
        return isEmpty;
    }
}

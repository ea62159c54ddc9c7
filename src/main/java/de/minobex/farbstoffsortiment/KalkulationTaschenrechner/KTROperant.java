/*
 * Represents one token of a calculator expression: an Operantentyp plus either a KTRZahldefinition
 * for numbers or the raw Text for every other type. AlsText turns the token back into display
 * text.
 */
package de.minobex.farbstoffsortiment.KalkulationTaschenrechner;

public class KTROperant {
    public static final String Fingerabdruck = "KTROperant";

    public enum Operantentyp{OTZahl,OTParameter,OTKlammerAuf,OTKlammerZu,
        OTFunktionsparametertrenner,OTOperatorStrich,OTOperatorPunkt,OTFunktion}
    public KTROperant(Operantentyp operantentyp, String operantentext){
        Typ=operantentyp;
        Text=operantentext;
    }
    // Für Zahlen
    public KTROperant(KTRZahldefinition zahlendefinition){
        Typ=Operantentyp.OTZahl;
        Zahl=zahlendefinition;
    }

    public Operantentyp Typ;
    public KTRZahldefinition Zahl;
    public String Text;

    public String AlsText(){
        switch (Typ){
            case OTZahl:
                // Number tokens get their text from the KTRZahldefinition, because the number
                // constructor leaves Text null.
                return Zahl.AlsText();
            case OTOperatorStrich:
                return String.format("%s",Text);
            case OTOperatorPunkt:
                return String.format("%s",Text);
            case OTFunktionsparametertrenner:
                return String.format("%s",Text);
        }
        return Text;
    }
}

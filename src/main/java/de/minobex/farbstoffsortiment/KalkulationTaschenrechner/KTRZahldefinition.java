/*
 * Builds a number from typed input, with digits before and after a decimal comma, sign changes and
 * exponent digits, and renders it as text. Sign changes negate Wert at once.
 * KorrigiereNegativitaetWert and KorrigiereVorzeichen realign Wert with VorzeichenPositiv, and
 * AlsText may overwrite Wert and Exponent.
 */
package de.minobex.farbstoffsortiment.KalkulationTaschenrechner;

import de.ce.bibliothek.CEFormatierung;
import de.ce.bibliothek.CEKonvertierung;

public class KTRZahldefinition {

    // Konstruktoren
    public KTRZahldefinition(){
        Wert=0;
        KommaAngefuegt=false;
        Vorkommastellen=0;
        Nachkommastellen=0;
        VorzeichenPositiv=true;
        ExponentVorzeichenPositiv=true;
        Exponent=0;
    }
    public KTRZahldefinition(double zahl){
        Wert=zahl;
        Vorkommastellen=-1;
        Nachkommastellen=-1;
        VorzeichenPositiv = zahl>=0;
        ExponentVorzeichenPositiv=true;
        Exponent=0;
    }

    // Methoden
    public void ZifferHinzufuegen(String Ziffer){
        if (KommaAngefuegt==true){
            Nachkommastellen++;
            // Each digit after the comma adds digit/10^n for its position n: 2, comma, 5, 3 gives
            // 2 + 0.5 + 0.03 = 2.53.
            Wert+=CEKonvertierung.TextZuZahl(Ziffer)/Math.pow(10,Nachkommastellen);
        }else{
            // Führende Nullen sind nicht erlaubt (z.B. 03,5), daher:
            if (Vorkommastellen>0 || CEKonvertierung.TextZuGanzzahl(Ziffer)>0){
                Vorkommastellen++;
                Wert*=10;
                Wert+=CEKonvertierung.TextZuZahl(Ziffer);
            }
        }
    }

    public void KommaAnfuegen(){
        KommaAngefuegt=true;
    }

    public void AendereVorzeichen(){
        Wert*=-1;
        VorzeichenPositiv = !VorzeichenPositiv;
    }

    public void KorrigiereNegativitaetWert(){
        // Digits are added as positive amounts. So AendereVorzeichen on 0 followed by digit 5
        // leaves Wert 5 with VorzeichenPositiv false, and this turns it into -5.
        if (VorzeichenPositiv!=(Wert>=0)){
            Wert*=-1;
        }
    }

    public void KorrigiereVorzeichen(){
        VorzeichenPositiv=Wert >= 0;
    }

    public void AendereVorzeichenExponent(){
        Exponent*=-1;
        ExponentVorzeichenPositiv = !ExponentVorzeichenPositiv;
    }

    public void ExponentZifferHinzufuegen(String Ziffer){
        // With ExponentVorzeichenPositiv false, digits 3 then 2 give -3 and then -3*10 - 2 = -32.
        // Positive digits 1, 2 give 12.
        if (Exponent>=0){
            Exponent*=10;
            Exponent += CEKonvertierung.TextZuGanzzahl(Ziffer);
            if (ExponentVorzeichenPositiv==false){
                Exponent*=-1;
            }
        }else if (Exponent<0){ // Vorzeichen wurde schon aktualisiert!
            Exponent*=10;
            Exponent-= CEKonvertierung.TextZuGanzzahl(Ziffer);
        }
    }

    public String AlsText(){
        CEFormatierung Formatierer=new CEFormatierung("egal");

        String ZahlAlsText=Double.toString(Wert);
        // Double.toString uses E notation for magnitudes of at least 10^7 or below 10^-3. The
        // parts are then stored separately, so 1.5E8 leaves Wert 1.5 and Exponent 8.
        if (ZahlAlsText.indexOf("E")>-1){
            // zweiter Versuch über Double, um 1E3 nicht als 1000 darzustellen, sondern "Exponent.." zu gewährleisten
            ExponentAngefuegt=true;
            Wert=CEKonvertierung.TextZuZahl_double(ZahlAlsText.substring(0,ZahlAlsText.indexOf("E")));
            Exponent=CEKonvertierung.TextZuGanzzahl(ZahlAlsText.substring(ZahlAlsText.indexOf("E")+1,ZahlAlsText.length()));
            if (Exponent<0){
                Exponent*=-1;
                ExponentVorzeichenPositiv=false;
            }
        }

        if (ExponentAngefuegt==false) {
            return Formatierer.BruchzahlPur(Wert);
        }else{
            if (Exponent==0) {
                // An exponent with no digits yet prints as "E" or "E-".
                return String.format("%sE%s",Formatierer.BruchzahlPur(Wert),ExponentVorzeichenPositiv?"":"-");
            }else{
                // Math.abs keeps a single minus, because the sign comes from
                // ExponentVorzeichenPositiv while typed negative exponents are stored negative.
                return String.format("%sE%s%d",Formatierer.BruchzahlPur(Wert),
                        ExponentVorzeichenPositiv?"":"-",Math.abs(Exponent));
            }
        }
    }

    // Attribute
    public double Wert;
    public boolean ExponentAngefuegt,KommaAngefuegt, VorzeichenPositiv, ExponentVorzeichenPositiv;
    public int Vorkommastellen, Nachkommastellen, Exponent;
}

package de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOEingabeverarbeitung;

import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOEgalisierhilfsmittel;
import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOFaerbetemperatur;
import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOMaschinentyp;
import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOMinGradient;
import de.ce.bibliothek.CEFeldverarbeitung;

import java.util.ArrayList;

/// <summary>
/// Beschreibt die einzugebenden Daten für die Kalkulation.
/// Auf dieser Struktur bauen im Folgenden alle Berechnungen auf.
/// </summary>
public class KBOEingaben {
    /// <summary>
    /// Leerwert für Strings
    /// </summary>
    public static final String Leer_String = "";

    /// <summary>
    /// Leerwert für float
    /// </summary>
    public static final float Leer_float = -1.0f;

    /// <summary>
    /// Leerwert für int
    /// </summary>
    public static final int Leer_int = -1;

    /// <summary>
    /// Zu färbende Gesamtpartiegröße [kg]
    /// </summary>
    public int Partiegroesse = Leer_int;

    /// <summary>
    /// Ausgewähltes Flottenverhältnis auf 1:x
    /// </summary>
    public int Flottenverhaeltnis = Leer_int;

    /// <summary>
    /// Maschinentyp
    /// </summary>
    public KBOMaschinentyp Maschinentyp = KBOMaschinentyp.Apparat;

    /// <summary>
    /// Volumenstrom des Apparats
    /// </summary>
    public float ApparatVolumenstrom = Leer_float;

    /// <summary>
    /// Metergewicht beim Jet
    /// </summary>
    public float JetMetergewicht = Leer_float;

    /// <summary>
    /// Jet-Umlaufzeit in Sekunden [s]
    /// </summary>
    public float JetUmlaufzeit = Leer_float;

    /// <summary>
    /// Starttemperatur in Grad C
    /// </summary>
    public float Starttemperatur = Leer_float;

    /// <summary>
    /// Gewählte Färbetemperatur
    /// </summary>
    public KBOFaerbetemperatur.Stufen Faerbetemperatur = KBOFaerbetemperatur.Stufen.T130;

    /// <summary>
    /// Minimaler Aufheizgradient
    /// </summary>
    public KBOMinGradient.Stufen MinGradient = KBOMinGradient.Stufen.G05;

    /// <summary>
    /// Ausgewählte IDs der Farbstoffgammen
    /// </summary>
    public String FarbstoffgammenIDs = Leer_String;

    /// <summary>
    /// Ausgewählte Farbstoffgammen
    /// </summary>
    public String FarbstoffgammenBezeichnungen = Leer_String;

    /// <summary>
    /// Egalisierhilfsmittel
    /// </summary>
    public KBOEgalisierhilfsmittel Egalisierhilfsmittel = KBOEgalisierhilfsmittel.EgasolMD;

    /// <summary>
    /// Menge an Wasser
    /// </summary>
    public int Wasser = Leer_int;

    /// <summary>
    /// FarbstoffID 1
    /// </summary>
    public int FarbstoffID1 = Leer_int;

    /// <summary>
    /// Ausgewählter Farbstoff 1
    /// </summary>
    public String Farbstoff1 = Leer_String;

    /// <summary>
    /// Konzentration Farbstoff 1
    /// </summary>
    public float Farbstoff1Konzentration = Leer_float;

    /// <summary>
    /// FarbstoffID 2
    /// </summary>
    public int FarbstoffID2 = Leer_int;

    /// <summary>
    /// Ausgewählter Farbstoff 2
    /// </summary>
    public String Farbstoff2 = Leer_String;

    /// <summary>
    /// Konzentration Farbstoff 2
    /// </summary>
    public float Farbstoff2Konzentration = Leer_float;

    /// <summary>
    /// FarbstoffID 3
    /// </summary>
    public int FarbstoffID3 = Leer_int;

    /// <summary>
    /// Ausgewählter Farbstoff 3
    /// </summary>
    public String Farbstoff3 = Leer_String;

    /// <summary>
    /// Konzentration Farbstoff 3
    /// </summary>
    public float Farbstoff3Konzentration = Leer_float;

    /// <summary>
    /// Zusatzstoff-Konzentrationen werden automatisch (true) oder vorgegeben (false) berechnet
    /// </summary>
    public boolean ZusatzstoffeAutomatik = true;

    /// <summary>
    /// Konzentration Zusatzstoff 1
    /// </summary>
    public float Zusatzstoff1Konzentration = Leer_float;

    /// <summary>
    /// Konzentration Zusatzstoff 2
    /// </summary>
    public float Zusatzstoff2Konzentration = Leer_float;

    /// <summary>
    /// Konzentration Zusatzstoff 3 (Egalisierhilfsmittel)
    /// </summary>
    public float Zusatzstoff3Konzentration = Leer_float;

    /// <summary>
    /// Seite, auf der ein Wert falsch ist oder fehlt
    /// </summary>
    public int SeiteMitFalschemOderFehlendemWert = 1;

    /// <summary>
    /// Auf der Seite 1 sind falsche Felder
    /// </summary>
    public ArrayList<String> Seite1FalscheFelder = new ArrayList<>(6);

    /// <summary>
    /// Auf der Seite 2 sind falsche Felder
    /// </summary>
    public ArrayList<String> Seite2FalscheFelder = new ArrayList<>(6);

    /// <summary>
    /// Indiziert indirekt die Eingabe durch den Benutzer.
    /// </summary>
    public boolean hasDefaultValues = true;


    /// <summary>
    /// TRUE, wenn alle notwendigen Eingabefelder befüllt wurden, FALSE wenn nicht. Das ist die Voraussetzung für die folgende Kalkulation.
    /// </summary>
    public Boolean allRequiredFieldsFilled() {
        // Page 1 is checked first, so when both pages have gaps or wrong fields the marker always
        // points to page 1; page 2 is only reported once page 1 is complete.
        if (unsetValuesOnPage1() || Seite1FalscheFelder.size() > 0) {
            SeiteMitFalschemOderFehlendemWert = 1;
            return false;
        }

        // Reached only when page 1 passed, so SeiteMitFalschemOderFehlendemWert is 2 only if page
        // 1 has no unset value and no entry in Seite1FalscheFelder.
        if (unsetValuesOnPage2() || Seite2FalscheFelder.size() > 0) {
            SeiteMitFalschemOderFehlendemWert = 2;
            return false;
        }

        // SeiteMitFalschemOderFehlendemWert is left unchanged on success, so it still holds the
        // page of the last failed check.
        return true;
    }

    /**
     * Unset means equal to the sentinel -1 or empty string, so a real input of -1 counts as
     * missing. The machine-specific fields are required only for the selected Maschinentyp,
     * because && binds tighter than ||.
     */
    protected boolean unsetValuesOnPage1() {
        return (Partiegroesse == Leer_int || Flottenverhaeltnis == Leer_int
                || Maschinentyp == KBOMaschinentyp.Apparat && ApparatVolumenstrom == Leer_float
                || Maschinentyp == KBOMaschinentyp.Jet && (JetMetergewicht == Leer_float || JetUmlaufzeit == Leer_float)
                || Starttemperatur == Leer_float
                || Leer_String.equals(FarbstoffgammenIDs));
    }

    /**
     * Farbstoff 2 and 3 are optional; only Farbstoff1 and its concentration are required.
     * Zusatzstoff3Konzentration is needed only when an Egalisierhilfsmittel other than Keines is
     * chosen.
     */
    protected boolean unsetValuesOnPage2() {
        return (Leer_String.equals(Farbstoff1)
                || Farbstoff1Konzentration == Leer_float
                || Zusatzstoff1Konzentration == Leer_float
                || Zusatzstoff2Konzentration == Leer_float
                || (Egalisierhilfsmittel != KBOEgalisierhilfsmittel.Keines && Zusatzstoff3Konzentration == Leer_float));
    }

    /// <summary>
    /// Ergänzt bzw. löscht einen Eintrag in der Liste der falschen Felder der angegebenen Seite.
    /// </summary>
    /// <param name="FeldName">Name des Feldes in den Merkzetteln und den Eingaben.</param>
    /// <param name="FalscheEingabe">True, wenn es sich um einen falschen Eintrag handelt, False wenn zu löschende Feldkennung.</param>
    /// <param name="Seite">Seite der Merkfeldliste</param>
    public void SetzeMerkerFalschesFeld(String FeldName, Boolean FalscheEingabe, int Seite) {
        // Page numbers other than 1 and 2 are ignored silently.
        if (Seite == 1) {
            CEFeldverarbeitung.ZuStringFeldFuegen(Seite1FalscheFelder, FeldName, FalscheEingabe);
        } else if (Seite == 2) {
            CEFeldverarbeitung.ZuStringFeldFuegen(Seite2FalscheFelder, FeldName, FalscheEingabe);
        }
    }

    /**
     * Returns true as soon as any element equals Leer_float; an empty array yields false. The loop
     * does not stop early but the result is the same.
     */
    private boolean arrayHasEmptyValues(float[] values) {
        boolean has = false;
        for (float val : values) {
            if (val == Leer_float) {
                has = true;
            }
        }

        return has;
    }

    /**
     * Sind alle Werte aus dem Array valid?
     *
     * @param values Zu prüfende Werte
     * @return True, wenn die Werte valide sind, False andernfalls.
     */
    protected boolean validArrayValue(float[] values) {
        // Accepts only values in the closed range 20 to 100; for example 20.0 and 100.0 pass, 19.9
        // fails. An empty array counts as valid.
        boolean valid = true;
        for (float val : values) {
            if (val < 20.0f || val > 100.0f)
                valid = false;
        }

        return valid;
    }

    /**
     * Copies only the page 1 inputs plus Egalisierhilfsmittel. Page 2 values, the lists of wrong
     * fields and hasDefaultValues stay as they are. The ArrayList fields are not shared with the
     * source object.
     */
    public void copyPage1Values(KBOEingaben fromEingaben) {
        Partiegroesse = fromEingaben.Partiegroesse;
        Flottenverhaeltnis = fromEingaben.Flottenverhaeltnis;
        Maschinentyp = fromEingaben.Maschinentyp;
        ApparatVolumenstrom = fromEingaben.ApparatVolumenstrom;
        JetMetergewicht = fromEingaben.JetMetergewicht;
        JetUmlaufzeit = fromEingaben.JetUmlaufzeit;
        Starttemperatur = fromEingaben.Starttemperatur;
        Faerbetemperatur = fromEingaben.Faerbetemperatur;
        MinGradient = fromEingaben.MinGradient;
        FarbstoffgammenIDs = fromEingaben.FarbstoffgammenIDs;
        FarbstoffgammenBezeichnungen = fromEingaben.FarbstoffgammenBezeichnungen;
        Egalisierhilfsmittel = fromEingaben.Egalisierhilfsmittel;
    }
}

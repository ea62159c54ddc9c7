/*
 * Reads the current recipe's inputs from the user-data database, turns them into a WHERE clause
 * and queries the recommendation tables of the main database. Berechnen then fills Substanzen with
 * one KCESubstanz per result row. NaOH rows given in °Bé can get a second entry converted to the
 * stock lye density, and marker entries can be appended after the rows. Both connections must be
 * handed in through SetzeDatenbank and SetzeDatenbankNutzerdaten before Berechnen runs. Schliessen
 * cleans up both of them, so a new pair is needed before the next run.
 */
package de.minobex.farbstoffsortiment.KalkulationChemikalienempfehlung.KCEBerechnung;

import android.database.Cursor;

import de.ce.bibliothek.CEDatenbank;
import de.ce.bibliothek.CEFormatierung;
import de.ce.bibliothek.CEKonvertierung;
import de.ce.bibliothek.CERechner;
import de.ce.bibliothek.CETextverarbeitung;

import java.util.ArrayList;
import java.util.Locale;

public class KCEBerechner {

    public static final String Fingerabdruck = "KCEBerechner";

    public String Protokoll = "";
    
    /**
     * Berechnen replaces this with the 'AktRezeptID' value stored under ID 0 of the form, and then
     * uses it as the ID of every form row it reads.
     */
    public int RezeptID;
    public int FormularID;
    /**
     * Stays null until the first Berechnen; later runs clear and refill the same list instance, so
     * a reference a caller holds sees the new results.
     */
    public ArrayList<KCESubstanz> Substanzen;

    /**
     * When true, each °Bé entry gets its g/l equivalent written into its unit text.
     */
    public boolean ausfuehrlich;

    private boolean DBOffen = false, DBNutzerdatenOffen = false;
    /**
     * DBVerbindung serves the recommendation and NaOH conversion tables, DBVerbindungNutzerdaten
     * the form inputs; Schliessen calls Aufraeumen on both, so the calculator ends the life of
     * connections handed to it.
     */
    private CEDatenbank DBVerbindung = null, DBVerbindungNutzerdaten = null;


    //region Konstruktor, Aufraeumrutinen, Methoden

    public KCEBerechner(int FormID) {
        FormularID = FormID;
        RezeptID = 5001;
        ausfuehrlich = false;
    }

    /**
     * The null checks make a second call do nothing; Berechnen after this call needs the setters
     * again, since both references are null.
     */
    public void Schliessen() {
        if(DBVerbindung != null) {
            DBVerbindung.Aufraeumen();
            DBVerbindung = null;
        }
        if(DBVerbindungNutzerdaten != null) {
            DBVerbindungNutzerdaten.Aufraeumen();
            DBVerbindungNutzerdaten = null;
        }
    }

    public void SetzeFormularID(int FormID) {
        FormularID = FormID;
    }

    public void SetzeDatenbank(CEDatenbank Verbindung) {
        DBVerbindung = Verbindung;
        if(Verbindung != null) {
            DBOffen = true;
        }
    }

    public void SetzeDatenbankNutzerdaten(CEDatenbank Verbindung) {
        DBVerbindungNutzerdaten = Verbindung;
        if(Verbindung != null) {
            DBNutzerdatenOffen = true;
        }
    }

    //endregion

    //region UserEingabefaelle

    public void Berechnen() {

        // Used only for the g/l text added when ausfuehrlich is true.
        CEFormatierung FixBruchzahlFormatierer = new CEFormatierung("egal");

        //region RezeptID ermitteln

        RezeptID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = 0 AND Spezifikation = 'AktRezeptID'", FormularID));

        //endregion

        //region Eingaben aus den Nutzerdaten der Gesellschaft/Laufzeit entnehmen

        String Bedingungen;
        // These four IDs always go into the condition, unlike the filters below, which are added
        // only when their stored ID is greater than 0.
        int SubstratID, FarbstoffgruppeID, VerfahrenID, ProzessID;
        SubstratID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation LIKE 'Substrat' AND NOT Wert IS NULL AND NOT Wert = ''", FormularID, RezeptID));
        FarbstoffgruppeID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation LIKE 'Farbstoffgruppe' AND NOT Wert IS NULL AND NOT Wert = ''", FormularID, RezeptID));
        VerfahrenID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation LIKE 'Verfahren' AND NOT Wert IS NULL AND NOT Wert = ''", FormularID, RezeptID));
        ProzessID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation LIKE 'Prozess' AND NOT Wert IS NULL AND NOT Wert = ''", FormularID, RezeptID));
        // Example: IDs 1, 2, 3 and 4 give "WHERE SubstratID = 1 AND FarbstoffgruppeID = 2 AND
        // VerfahrenID = 3 AND ProzessID = 4".
        Bedingungen = String.format("WHERE SubstratID = %d AND FarbstoffgruppeID = %d AND VerfahrenID = %d AND ProzessID = %d", SubstratID, FarbstoffgruppeID, VerfahrenID, ProzessID);

        // A value of 0 or below leaves AlkalisystemID unrestricted; the same rule holds for the
        // next two filters.
        int AlkalisystemID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation LIKE 'Alkalisystem' AND NOT Wert IS NULL AND NOT Wert = ''", FormularID, RezeptID));
        if(AlkalisystemID>0) { Bedingungen = String.format("%s AND AlkalisystemID = %d", Bedingungen, AlkalisystemID); }

        int BaumwollqualitaetID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation LIKE 'Baumwollqualitaet' AND NOT Wert IS NULL AND NOT Wert = ''", FormularID, RezeptID));
        if(BaumwollqualitaetID>0) { Bedingungen = String.format("%s AND BaumwollqualitaetID = %d", Bedingungen, BaumwollqualitaetID); }

        int FlottenverhaeltnisID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation LIKE 'Flottenverhaeltnis' AND NOT Wert IS NULL AND NOT Wert = ''", FormularID, RezeptID));
        if(FlottenverhaeltnisID>0) { Bedingungen = String.format("%s AND FlottenverhaeltnisID = %d", Bedingungen, FlottenverhaeltnisID); }

        //endregion

        //region Farbstoffkonzentration abfragen

        float Farbstoffkonzentration = DBVerbindungNutzerdaten.ErsterWertBruchzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation LIKE 'FarbstoffkonzentrationProzent' AND NOT Wert IS NULL AND NOT Wert = ''", FormularID, RezeptID));
        // The percent value wins; the g/l value is read only when the percent value is not
        // positive. Min is inclusive and Max exclusive, so 2.0 matches a row with Min 2 and Max 3,
        // not one with Min 1 and Max 2.
        if(Farbstoffkonzentration > 0) {
                    // Locale.US keeps '.' as the decimal point inside the SQL whatever the device
                    // locale is; %f writes six decimals, so 1.5 becomes 1.500000.
                    Bedingungen = String.format(Locale.US, "%s AND EB.FarbstoffkonzentrationMin <= %f AND EB.FarbstoffkonzentrationMax > %f", Bedingungen, Farbstoffkonzentration, Farbstoffkonzentration);
        } else {
            Farbstoffkonzentration = DBVerbindungNutzerdaten.ErsterWertBruchzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation LIKE 'FarbstoffkonzentrationGProL' AND NOT Wert IS NULL AND NOT Wert = ''", FormularID, RezeptID));
            // If neither value is positive, "EB.FarbstoffkonzentrationMax < 0" is appended, so
            // only rows with a negative maximum can match. Farbstoffkonzentration then keeps the
            // g/l value read here.
            if(Farbstoffkonzentration > 0) {
                        Bedingungen = String.format(Locale.US, "%s AND EB.FarbstoffkonzentrationMin <= %f AND EB.FarbstoffkonzentrationMax > %f", Bedingungen, Farbstoffkonzentration, Farbstoffkonzentration);
            } else { Bedingungen = String.format("%s AND EB.FarbstoffkonzentrationMax < 0", Bedingungen); }
        }

        //endregion

        //region Vorratsmittel abfragen

        int VorratNatronlaugeDichte = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation LIKE 'VorratNatronlaugeDichte' AND NOT Wert IS NULL AND NOT Wert = ''", FormularID, RezeptID));

        //endregion

        //region Substanzen ermitteln

        Cursor SubstanzAuswahl = DBVerbindung.DatensaetzeMitSQL(String.format("SELECT Subst.SubstanzID, Subst.Bezeichnung AS Substanz, Subst.Einheit, EB.KonzentrationSubstanz AS Konzentration, EB.FormelKonzentrationSubstanz AS Formel, EA.empfohlen FROM Chemikalienempfehlung_ErgebnisA AS EA INNER JOIN Chemikalienempfehlung_ErgebnisB AS EB ON EA.ErmittlungID = EB.ErmittlungID INNER JOIN Chemikalienempfehlung_Substanz AS Subst ON EA.SubstanzID = Subst.SubstanzID %s ORDER BY EA.Substanzreihenfolge", Bedingungen));

        // Capacity 10 is only an initial size; the list grows as rows are added.
        if(Substanzen == null) {
            Substanzen = new ArrayList<>(10);
        } else {
            SubstanzenRuecksetzen();
        }
        KCESubstanz Substanz;

        // With no result rows the list stays empty, and neither marker entry is added.
        if(SubstanzAuswahl.getCount() > 0) {
            for(SubstanzAuswahl.moveToFirst(); !SubstanzAuswahl.isAfterLast(); SubstanzAuswahl.moveToNext()) {
                Substanz = new KCESubstanz(SubstanzAuswahl.getInt(SubstanzAuswahl.getColumnIndex("SubstanzID")));
                Substanz.Bezeichnung = SubstanzAuswahl.getString(SubstanzAuswahl.getColumnIndex("Substanz"));
                // An empty Formel column means the stored fixed concentration is used; otherwise
                // it is computed from whichever dye concentration was read above.
                if(CETextverarbeitung.TextIstLeer(SubstanzAuswahl.getString(SubstanzAuswahl.getColumnIndex("Formel")))) {
                    Substanz.Konzentration = SubstanzAuswahl.getFloat(SubstanzAuswahl.getColumnIndex("Konzentration"));
                } else {
                    Substanz.Konzentration = KonzentrationUeberFormelAusFarbstoffkonzentration(SubstanzAuswahl.getString(SubstanzAuswahl.getColumnIndex("Formel")), Farbstoffkonzentration);
                }
                Substanz.Einheit = SubstanzAuswahl.getString(SubstanzAuswahl.getColumnIndex("Einheit"));
                // The entry is added before the °Bé handling, but that handling changes the same
                // object, so its rounding and unit change still show in the list.
                Substanzen.add(Substanz);
                // Entries with "°Bé" in the unit and a positive concentration are treated as NaOH
                // figures stated for 38 °Bé; the unrounded value is kept in kKonz38gr for the
                // conversions below.
                if(CETextverarbeitung.TextEnthaelt(SubstanzAuswahl.getString(SubstanzAuswahl.getColumnIndex("Einheit")), "°Bé") && Substanz.Konzentration>0) {
                    float kKonz38gr = Substanz.Konzentration;
                    Substanz.Konzentration = CERechner.Runde(kKonz38gr, 2);
                    if(ausfuehrlich) {
                        // g/l is ml/l times the density in kg/l from the conversion table; with a
                        // density of 1.5, 10 ml/l gives 15 g/l.
                        float KDichte38GProL = kKonz38gr * DBVerbindung.ErsterWertBruchzahlMitSQL("SELECT Dichte_kgProL FROM Seifprogramm_NaOHUmrechnung WHERE Konzentration_GradBe = 38");
                        Substanz.Einheit = Substanz.Einheit.replace("ml/l", String.format("ml/l  (%s  g/l) ", FixBruchzahlFormatierer.BruchzahlMitFixenStellen(KDichte38GProL, 3)));
                    }
                    // A second entry is added only for a stock density from 1 to 50 °Bé other than
                    // 38; it follows the 38 °Bé entry directly, and that entry stays in the list.
                    if(VorratNatronlaugeDichte > 0 && VorratNatronlaugeDichte != 38 && VorratNatronlaugeDichte <= 50) {
                        Substanz = new KCESubstanz(SubstanzAuswahl.getInt(SubstanzAuswahl.getColumnIndex("SubstanzID")));
                        Substanz.Bezeichnung = SubstanzAuswahl.getString(SubstanzAuswahl.getColumnIndex("Substanz"));
                        float kKonzGrBe = UmrechnungNaOHKonzentration38grBeFuerDichteGrBe(kKonz38gr, VorratNatronlaugeDichte);
                        Substanz.Konzentration = CERechner.Runde(kKonzGrBe, 2);
                        // Every "38" in the unit text is replaced, so "ml/l 38 °Bé" with a stock
                        // of 30 becomes "ml/l 30 °Bé".
                        Substanz.Einheit = SubstanzAuswahl.getString(SubstanzAuswahl.getColumnIndex("Einheit")).replace("38", String.format("%d", VorratNatronlaugeDichte));
                        if(ausfuehrlich) {
                            float KDichteGrBe_GProL = kKonzGrBe * DBVerbindung.ErsterWertBruchzahlMitSQL(String.format("SELECT Dichte_kgProL FROM Seifprogramm_NaOHUmrechnung WHERE Konzentration_GradBe = %d", VorratNatronlaugeDichte));
                            Substanz.Einheit = Substanz.Einheit.replace("ml/l", String.format("ml/l  (%s  g/l) ", FixBruchzahlFormatierer.BruchzahlMitRelevantenStellen(KDichteGrBe_GProL, 3)));
                        }
                        Substanzen.add(Substanz);
                    }
                }
            }

            // The empfohlen flag is read only from the first row in Substanzreihenfolge order; any
            // value other than 1 appends a marker entry with ID -1 and concentration 0.
            SubstanzAuswahl.moveToFirst();
            if(SubstanzAuswahl.getInt(SubstanzAuswahl.getColumnIndex("empfohlen")) != 1) {
                Substanz = new KCESubstanz(-1);
                Substanz.Bezeichnung = "NichtEmpfohlen";
                Substanz.Konzentration = 0;
                Substanzen.add(Substanz);
            }

            // The group name is upper-cased before the check, so any casing of "Bezathren" adds
            // this second ID -1 marker after all substance rows.
            if(CETextverarbeitung.TextEnthaelt(DBVerbindung.ErsterWertTextMitSQL(String.format("SELECT Bezeichnung FROM Chemikalienempfehlung_Farbstoffgruppe WHERE FarbstoffgruppeID = %d", FarbstoffgruppeID)).toUpperCase(), "BEZATHREN")) {
                Substanz = new KCESubstanz(-1);
                Substanz.Bezeichnung = "HinweisWellVAT";
                Substanz.Konzentration = 0;
                Substanzen.add(Substanz);
            }
        }

        //endregion

    }

    //endregion

    //region Rechenmethoden

    private float KonzentrationUeberFormelAusFarbstoffkonzentration(String KFormel, float Farbstoffkonzentration) {
        // A formula without "+b" leaves Formelteile with fewer than two parts; b is then taken as 0.
        String[] Formelteile = CETextverarbeitung.Teilen(KFormel, "*c(FS)+");
        if(Formelteile.length < 2) {
            // Splitting on "*c(FS)" alone keeps the factor in front of it.
            Formelteile = new String[] {CETextverarbeitung.Teilen(KFormel, "*c(FS)")[0], "0"};
        }
        // Example: "2.5*c(FS)+10" with a dye concentration of 4 gives 2.5 × 4 + 10 = 20;
        // CERechner.Runde is called with 0 places.
        return CERechner.Runde(CEKonvertierung.TextZuZahl(Formelteile[0]) * Farbstoffkonzentration + (CEKonvertierung.TextZuZahl(Formelteile[1])), 0);
    }

    /**
     * Converts an amount of 38 °Bé lye into the amount of lye at GrBe that holds the same NaOH
     * mass. Volume × density × weight fraction gives the NaOH mass, which is then divided by
     * density × weight fraction at GrBe. Example: 10 ml/l with a product of 0.4 at 38 °Bé and 0.2
     * at GrBe gives 20 ml/l. Each call runs four table queries.
     */
    private float UmrechnungNaOHKonzentration38grBeFuerDichteGrBe(float KonzentrationGrBe38, int GrBe) {
        float KonzentrationGrBe, KonzentrationDichte38, KonzentrationDichteGrBe;

        KonzentrationDichte38 = KonzentrationGrBe38 * (DBVerbindung.ErsterWertBruchzahlMitSQL(String.format("SELECT Dichte_kgProL FROM Seifprogramm_NaOHUmrechnung WHERE Konzentration_GradBe = %d", 38)) * DBVerbindung.ErsterWertBruchzahlMitSQL(String.format("SELECT Gewichtsanteil_Proz FROM Seifprogramm_NaOHUmrechnung WHERE Konzentration_GradBe = %d", 38)));
        KonzentrationDichteGrBe = KonzentrationDichte38 / (DBVerbindung.ErsterWertBruchzahlMitSQL(String.format("SELECT Dichte_kgProL FROM Seifprogramm_NaOHUmrechnung WHERE Konzentration_GradBe = %d", GrBe)) * DBVerbindung.ErsterWertBruchzahlMitSQL(String.format("SELECT Gewichtsanteil_Proz FROM Seifprogramm_NaOHUmrechnung WHERE Konzentration_GradBe = %d", GrBe)));
        KonzentrationGrBe = KonzentrationDichteGrBe;

        return KonzentrationGrBe;
    }

    //endregion

    //region Work

    private void SubstanzenRuecksetzen() {
        // Clearing keeps the same list instance, so callers holding Substanzen see the refill.
        Substanzen.clear();
    }

    //endregion

}

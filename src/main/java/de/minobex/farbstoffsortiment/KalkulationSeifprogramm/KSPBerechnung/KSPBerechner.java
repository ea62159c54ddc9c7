/*
 * Computes, for one dyeing recipe held as form data, the water use, salt level, pH and a wash-off
 * grade for each bath in a rinse sequence. The caller supplies two CEDatenbank connections, one
 * holding Formulardaten rows keyed by FormularID and recipe and one holding Seifprogramm lookup
 * tables, and then calls Berechnen. Berechnen reads the recipe's dyes and process settings and
 * derives liquor-wide quantities. It then works out exhaustion, fixation and hydrolysate for each
 * dye component and walks the rinse baths in order, with later baths building on the bath before
 * them. Results go into the public Spuelbaeder list and RelativerWasserverbrauch_lProKg, and the
 * log built by ProtokollErweiternMit is copied into Protokoll.
 */
package de.minobex.farbstoffsortiment.KalkulationSeifprogramm.KSPBerechnung;

import android.database.Cursor;

import de.ce.bibliothek.CEDatenbank;
import de.ce.bibliothek.CERechner;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One instance keeps its rinse bath objects across calls to Berechnen, so a bath's fields from an
 * earlier run stay until that run's values overwrite them.
 */
public class KSPBerechner {
	public static final String Fingerabdruck = "KSPBerechner";

	/**
	 * Takes the place of the user's carry-over percentage whenever the following bath is not
	 * active, when working out the hydrolysate that stays on the goods.
	 */
	private static final float FlottenuebertragLetztesSpuelbad_Proz = 80.0f;
	/**
	 * Fallback upper pH limit, used when the per-dye lookup for the bath temperature yields zero.
	 */
	private static final float MaxPHWertSpuelbaeder = 12.5f;
	/**
	 * Applied only when the Baumwollqualitaet flag is set: fixation is multiplied by 1 + 0.68 ×
	 * (exhaustion − fixation).
	 */
	private static final float Mercerisierungsfaktor_Fixiergrad = 0.68f;
	/**
	 * Under the same flag, hydrolysate on the fibre and hydrolysate carried over are each
	 * multiplied by 0.8.
	 */
	private static final float Mercerisierungsfaktor_HydrolysatCO = 0.8f;
	private static final float Mercerisierungsfaktor_HydrolysatUebertrag = 0.8f;
	/**
	 * Multiplies the carried-over salt; at 1.0 the salt of each bath is only diluted by carry-over
	 * and rinse ratio.
	 */
	private static final float Salzfaktor = 1.0f;
	/**
	 * Temperature each bath gets at creation, and whenever the form gives no temperature or zero
	 * for a bath.
	 */
	private static final int SpueltemperaturVorgabe = 40;

//-----------------------------------------------
// EIGENSCHAFTEN
//-----------------------------------------------
	private boolean DBOffen = false;
	/**
	 * Together with DBOffen, set to true by the setters only when they receive a non-null
	 * connection; Berechnen does no calculation unless both flags are true.
	 */
	private boolean DBNutzerdatenOffen = false;
	/**
	 * Holds the Seifprogramm_* lookup tables; DBVerbindungNutzerdaten below holds the
	 * Formulardaten rows of the form and recipe.
	 */
	private CEDatenbank DBVerbindung = null;
	private CEDatenbank DBVerbindungNutzerdaten = null;

	/**
	 * Assigned from ProtokollIntern at the end of Berechnen, including its early return; entries
	 * are separated by "<br/>".
	 */
	public String Protokoll = "";

	public int FormularID = 2;
	/**
	 * Berechnen overwrites this with the AktRezeptID row, so the initial value only stands until
	 * the first run.
	 */
	public int RezeptID = 2001;
	/**
	 * Berechnen indexes Spuelbaeder from 0 to this count minus one, but the list is sized only
	 * from the constructor's value, so the count must not exceed that size.
	 */
	private int AnzahlSpuelbaeder;
	/**
	 * Number of non-empty dye name rows of the current recipe, set by Berechnen.
	 */
	private int AnzahlFarbstoffe;

	/**
	 * Reset to −1 at the start of Berechnen and set after each active bath, so it ends as the last
	 * active bath's cumulative water per kg, or stays −1 if no bath was active.
	 */
	public float RelativerWasserverbrauch_lProKg;

	/**
	 * One entry per bath; bath number N sits at index N−1.
	 */
	public ArrayList<KSPSpuelbad> Spuelbaeder;

	/**
	 * Stays null until ProtokollErweiternMit first runs, so an early return before any entry
	 * copies null into Protokoll.
	 */
	private String ProtokollIntern;

//-----------------------------------------------
// ERSCHAFFEN O.Ä.
//-----------------------------------------------
public KSPBerechner(int AnzahlSpuelbaeder) {
    // The count must be stored before InitialisiereSpuelbaeder, which sizes and fills the list
    // from it.
    this.AnzahlSpuelbaeder = AnzahlSpuelbaeder;
    this.InitialisiereSpuelbaeder();
}

	 /**
	  * Passes each connection still held to its Aufraeumen and drops the reference, so new
	  * connections must be set before further database work.
	  */
	 public void Schliessen() {
        if (this.DBVerbindung != null) {
            this.DBVerbindung.Aufraeumen();
            this.DBVerbindung = null;
        }

        if (this.DBVerbindungNutzerdaten != null) {
            this.DBVerbindungNutzerdaten.Aufraeumen();
            this.DBVerbindungNutzerdaten = null;
        }
    }

//-----------------------------------------------
// ÖFFENTLICHE METHODEN
//-----------------------------------------------
public void SetzeFormularID(int FormularID) {
    this.FormularID = FormularID;
}

/**
 * A null argument stores null but leaves DBOffen as it was.
 */
public void SetzeDatenbank(CEDatenbank Datenbank){
    this.DBVerbindung = Datenbank;
    if (Datenbank != null) this.DBOffen = true;
}

public void SetzeDatenbankNutzerdaten(CEDatenbank DatenbankNutzerdaten) {
    this.DBVerbindungNutzerdaten = DatenbankNutzerdaten;
    if (DatenbankNutzerdaten != null) this.DBNutzerdatenOffen = true;
}

public void SetzeAnzahlSpuelbaeder(int AnzahlSpuelbaeder) {
    this.AnzahlSpuelbaeder = AnzahlSpuelbaeder;
}

//-----------------------------------------------
// INTERNE FÜR DAS BERECHNEN NÖTIGE METHODEN
//-----------------------------------------------
private void InitialisiereSpuelbaeder() {
    // Builds the list only while it is null, so it happens once per instance; baths are numbered
    // from 1, start active and get the default temperature.
    if (this.Spuelbaeder == null) {
        this.Spuelbaeder = new ArrayList<KSPSpuelbad>(this.AnzahlSpuelbaeder);
        for (int InSpuelbadNr=1; InSpuelbadNr<=this.AnzahlSpuelbaeder; InSpuelbadNr++) {
            this.Spuelbaeder.add(new KSPSpuelbad(InSpuelbadNr));
            this.Spuelbaeder.get(InSpuelbadNr-1).aktiv = true;
            this.Spuelbaeder.get(InSpuelbadNr-1).Temperatur_GradC = SpueltemperaturVorgabe;
        }
    }
}

public void ParameterLoeschen() {

}

/**
 * Steps run in a fixed order: recipe and dyes, liquor-wide values, component values, then baths
 * from 1 upward, because each later step reads values set by the earlier ones.
 */
public void Berechnen() {
    // Only clears an existing log; a null log is created by the first ProtokollErweiternMit.
    if (this.ProtokollIntern != null) this.ProtokollIntern = "";
    this.RelativerWasserverbrauch_lProKg = -1.0f;
    // One cursor variable is reused for every multi-column query below.
    Cursor Datensaetze;

// --------------------------------
// FARBSTOFFDATEN AUS DER NUTZERDATENBANK
// --------------------------------
if (! this.DBOffen || ! this.DBNutzerdatenOffen || this.Spuelbaeder == null) {
    // Without both connections or the bath list nothing is calculated, and Protokoll receives
    // whatever the log holds, which may be null or empty.
    this.Protokoll = this.ProtokollIntern;
    return;
}
// The current recipe comes from the row with ID 0; every later Formulardaten query uses FormularID
// together with this RezeptID as ID.
this.RezeptID = this.DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = 0 AND Spezifikation = 'AktRezeptID'", this.FormularID));
// The doubled %% becomes a literal % wildcard for LIKE, so every non-empty Farbstoff…Name row
// counts; the loop below then reads Farbstoff1Name up to FarbstoffNName, so the rows must be
// numbered consecutively from 1.
this.AnzahlFarbstoffe = this.DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(FormulardatenID) FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation LIKE 'Farbstoff%%Name' AND NOT Wert IS NULL AND NOT Wert = ''", this.FormularID, this.RezeptID));
final ArrayList<KSPFarbstoff> Farbstoffe = new ArrayList<KSPFarbstoff>(this.AnzahlFarbstoffe);
String IDsFarbstoffe = "";
float SummeFarbstoffkonzentrationen = 0.0f;
for (int i=0; i < this.AnzahlFarbstoffe; i++) {
    // The value of the name row is read as an integer dye ID.
    int FarbstoffID = this.DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation LIKE 'Farbstoff%dName'", this.FormularID, this.RezeptID, i+1));
    Farbstoffe.add(new KSPFarbstoff(FarbstoffID));
    // Builds a comma-separated ID list for a later IN (...) clause; IDs 7 then 12 give "7" and
    // then "7, 12".
    IDsFarbstoffe = String.format(IDsFarbstoffe.equals("") ? "%s%d" : "%s, %d", IDsFarbstoffe, FarbstoffID);
    // Concentration in percent of the goods; the sum drives the threshold lookups and polynomial
    // fits, e.g. 1.5 and 0.5 give 2.0.
    Farbstoffe.get(i).Konzentration_Proz = this.DBVerbindungNutzerdaten.ErsterWertBruchzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation LIKE 'Farbstoff%dKonzentration'", this.FormularID, this.RezeptID, i+1));
    SummeFarbstoffkonzentrationen += Farbstoffe.get(i).Konzentration_Proz;
}





// --------------------------------
// DATEN AUS DER NUTZERDATENBANK
// --------------------------------
float Partiegroesse_kg = (float)((this.DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'PartiegroesseEinheit'", this.FormularID, this.RezeptID)) == 0 ? 1.0 : 0.001)
        * this.DBVerbindungNutzerdaten.ErsterWertBruchzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'Partiegroesse'", this.FormularID, this.RezeptID)));
// The batch size above is the Partiegroesse row multiplied by 1 when PartiegroesseEinheit is 0 and
// by 0.001 otherwise, so 500 with a non-zero unit gives 0.5 kg; the liquor ratio read here is
// litres per kg.
final float Flottenverhaeltnis = this.DBVerbindungNutzerdaten.ErsterWertBruchzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'Flottenverhaeltnis'", this.FormularID, this.RezeptID));
// Rounded for an exact integer match in Seifprogramm_Flottenverhaeltnis, e.g. 7.6 becomes 8.
final float FlottenverhaeltnisGerundet = Math.round(Flottenverhaeltnis);
// Null when the table has no row for that ratio.
final Float Flottenfaktor1 = this.DBVerbindung.ErsterWertBruchzahlOderNullMitSQL(String.format("SELECT Faktor FROM Seifprogramm_Flottenverhaeltnis WHERE Flottenverhaeltnis_1zu = %d", (int)FlottenverhaeltnisGerundet));
final float Flottenfaktor;
if (Flottenfaktor1 != null) {
    Flottenfaktor = Flottenfaktor1;
} else {
    // Kein exakter Eintrag: Faktor der benachbarten Flottenverhältnisse
    final Float FlottenfaktorNachbar = this.DBVerbindung.ErsterWertBruchzahlOderNullMitSQL(String.format(
            "SELECT F FROM (SELECT MAX(Faktor) AS F FROM Seifprogramm_Flottenverhaeltnis WHERE Flottenverhaeltnis_1zu > %d " +
                    "UNION SELECT MIN(Faktor) AS F FROM Seifprogramm_Flottenverhaeltnis WHERE Flottenverhaeltnis_1zu < %d) WHERE F IS NOT NULL",
            (int)FlottenverhaeltnisGerundet, (int)FlottenverhaeltnisGerundet));
    // The neighbour query yields the largest factor among higher ratios and the smallest among
    // lower ones, and the first returned value is used; with neither, 0 makes exhaustion and
    // fixation below equal their raw fits, since A + (1 − A) × 0 = A.
    Flottenfaktor = FlottenfaktorNachbar != null ? FlottenfaktorNachbar : 0.0f;
}
// Carry-over in percent of the goods weight; later formulas divide it by 100.
final int Flottenuebertrag = this.DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'Flottenuebertrag'", this.FormularID, this.RezeptID));
final int Faerbetemperatur = this.DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'Faerbetemperatur'", this.FormularID, this.RezeptID));
final int AlkalitaetZugabe = this.DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'AlkalitaetZugabe'", this.FormularID, this.RezeptID));
final int Alkalitaet = this.DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'Alkalitaet'", this.FormularID, this.RezeptID));
// Both flags are stored as integers and converted back to 1 or 0 where they serve as table IDs.
final boolean Alkalisystem = this.DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'Alkalisystem'", this.FormularID, this.RezeptID)) != 0;
final boolean BaumwollqualitaetBleich = this.DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'Baumwollqualitaet'", this.FormularID, this.RezeptID)) != 0;

// Main liquor volume, e.g. 100 kg at ratio 8 gives 800 l.
float Flottenmenge_l = Partiegroesse_kg * Flottenverhaeltnis;
float SalzkonzentrationHauptFlotte_gProL;

// Holds the fixation of the component computed last in the loop below.
float Fixierungsgrad = 0.0f;

// Salzkonzentration der Hauptflotte: vom Nutzer vorgegeben oder aus den Tabellen bestimmt
if (this.DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'SalzAutomatik'", this.FormularID, this.RezeptID)) != 0) {
    // A non-zero SalzAutomatik row makes the user's Salz value the main liquor salt directly.
    SalzkonzentrationHauptFlotte_gProL = this.DBVerbindungNutzerdaten.ErsterWertBruchzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'Salz'", this.FormularID, this.RezeptID));
} else {
    // The query returns rows with a threshold not above the total dye concentration, largest
    // first, and the first value is taken; thresholds 0, 1 and 3 with a sum of 2.0 select the row
    // for 1. Locale.US keeps a decimal point in the SQL whatever the device locale.
    SalzkonzentrationHauptFlotte_gProL = this.DBVerbindung.ErsterWertBruchzahlMitSQL(
            String.format(Locale.US, "SELECT Salzkonzentration_gProL FROM "
                    +"Seifprogramm_Salzkonzentration WHERE FarbstoffkonzentrationMin_Proz <= %f ORDER BY FarbstoffkonzentrationMin_Proz DESC ", SummeFarbstoffkonzentrationen));

    // A correction chosen the same way by liquor ratio is added to the base salt.
    SalzkonzentrationHauptFlotte_gProL += this.DBVerbindung.ErsterWertBruchzahlMitSQL(
            String.format(Locale.US, "SELECT Salzkorrektur_gProL FROM "
                    +"Seifprogramm_Salzkorrektur WHERE FlottenverhaeltnisMin <= %f ORDER BY FlottenverhaeltnisMin DESC", Flottenverhaeltnis));

}


// The lye is chosen by cotton quality, alkali system, dyeing temperature and the highest
// HEFarbstoff value among the first three dyes; empty slots use ID 0, and dyes after the third do
// not affect the choice.
final int LaugeID = this.DBVerbindung.ErsterWertGanzzahlMitSQL(String.format(
        "SELECT LaugeID " +
                "FROM Seifprogramm_BestimmungLauge INNER JOIN Seifprogramm_Faerbetemperatur ON Seifprogramm_BestimmungLauge.FaerbetemperaturID = Seifprogramm_Faerbetemperatur.FaerbetemperaturID " +
                "WHERE BaumwollqualitaetID = %d " +
                "AND AlkalisystemID = %d " +
                "AND Temperatur_GradC = %d " +
                "AND HEFarbstoff = (%s)", (BaumwollqualitaetBleich ? 1 : 0), (Alkalisystem ? 1 : 0), Faerbetemperatur,
        String.format(
                "SELECT MAX(HEFarbstoff) FROM Seifprogramm_Farbstoffgruppe INNER JOIN Seifprogramm_Farbstoff ON Seifprogramm_Farbstoffgruppe.FarbstoffgruppeID = Seifprogramm_Farbstoff.FarbstoffgruppeID " +
                        "WHERE Seifprogramm_Farbstoff.FarbstoffID IN (%d, %d, %d)",
                (Farbstoffe.size() > 0 ? Farbstoffe.get(0).FarbstoffID : 0), (Farbstoffe.size() > 1 ? Farbstoffe.get(1).FarbstoffID : 0), (Farbstoffe.size() > 2 ? Farbstoffe.get(2).FarbstoffID : 0))));
ProtokollErweiternMit(String.format("%d", LaugeID), "LaugeID");

// Bei LaugeID 13 wird weder Soda noch NaOH berücksichtigt
float Sodakonzentration_gProL = LaugeID != 13 ? this.DBVerbindung.ErsterWertBruchzahlMitSQL(
        String.format(Locale.US, "SELECT Sodakonzentration_gProL FROM "
                +"Seifprogramm_Sodakonzentration WHERE FarbstoffkonzentrationMin_Proz <= %f AND LaugeID = %d ORDER BY FarbstoffkonzentrationMin_Proz DESC ", SummeFarbstoffkonzentrationen, LaugeID)) : 0.0f;

// The soda concentration above uses the same largest-threshold lookup by total dye concentration,
// restricted to the chosen LaugeID.
float NaOHKonzentration_mlProL = 0.0f;
// NaOH stays 0 unless the alkali system flag is set and the lye is not 13, and a zero value sends
// every pH branch below to the soda formula.
if (Alkalisystem && LaugeID != 13) {
    NaOHKonzentration_mlProL = this.DBVerbindung.ErsterWertBruchzahlMitSQL(
            String.format(Locale.US, "SELECT NaOHKonzentration_mlProL FROM "
                    +"Seifprogramm_NaOHKonzentration WHERE FarbstoffkonzentrationMin_Proz <= %f AND LaugeID = %d ORDER BY FarbstoffkonzentrationMin_Proz DESC ", SummeFarbstoffkonzentrationen, LaugeID));

    // Scaled by a factor chosen by the largest liquor-ratio threshold not above the actual ratio.
    NaOHKonzentration_mlProL *= this.DBVerbindung.ErsterWertBruchzahlMitSQL(
            String.format(Locale.US, "SELECT Faktor FROM Seifprogramm_NaOHFVFaktor WHERE FlottenverhaeltnisMin <= %f ORDER BY FlottenverhaeltnisMin DESC", Flottenverhaeltnis));

    float NaOHGewichtsprozentFaktoriert = this.DBVerbindung.ErsterWertBruchzahlMitSQL(
            String.format("SELECT Gewichtsanteil_Proz * Dichte_kgProL FROM Seifprogramm_NaOHUmrechnung WHERE Konzentration_GradBe = %d", 38));

    float Natriumhydroxid_gProL = this.DBVerbindung.ErsterWertBruchzahlMitSQL(
            String.format("SELECT Gewichtsanteil_Proz * Dichte_kgProL FROM Seifprogramm_NaOHUmrechnung WHERE Konzentration_GradBe = %d", 38));

    float NaOHGewichtsprozent_Proz = this.DBVerbindung.ErsterWertBruchzahlMitSQL(
            String.format("SELECT Gewichtsanteil_Proz * Dichte_kgProL FROM Seifprogramm_NaOHUmrechnung WHERE Konzentration_GradBe = %d", Alkalitaet));

    if (AlkalitaetZugabe == 1) {
        float Alkalitaet_gProL = this.DBVerbindung.ErsterWertBruchzahlMitSQL(
                String.format("SELECT Dichte_kgProL FROM Seifprogramm_NaOHUmrechnung WHERE Konzentration_GradBe = %d", Alkalitaet));
    }
}



// --------------------------------
// MAIN - DIE EIGENTLICHEN ABLAUFE
// --------------------------------
Float FlottenverhaeltnisSpuelen = this.DBVerbindungNutzerdaten.ErsterWertBruchzahlOderNullMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'FlottenverhaeltnisSpuelen'", this.FormularID, this.RezeptID));
// A missing rinse ratio, or one that CERechner.BruchzahlFloatIst0 treats as zero, falls back to
// the main liquor ratio.
if (FlottenverhaeltnisSpuelen == null || CERechner.BruchzahlFloatIst0(FlottenverhaeltnisSpuelen)) FlottenverhaeltnisSpuelen = Flottenverhaeltnis;

float PH_KoeffizientC;
float PH_KoeffizientB;
float PH_KoeffizientA;

// Coefficients of pH = a·(log10 c)² + b·log10 c + c for the alkali system; 1, 1, 1 is used when
// the table has no row.
Datensaetze = this.DBVerbindung.DatensaetzeMitSQL(String.format("SELECT pHBerechnung_a, pHBerechnung_b, pHBerechnung_c FROM Seifprogramm_Alkalisystem WHERE AlkalisystemID = %d", (Alkalisystem ? 1 : 0)));
if (Datensaetze.getCount() > 0) {
    Datensaetze.moveToFirst();
    PH_KoeffizientA = Datensaetze.getFloat(Datensaetze.getColumnIndex("pHBerechnung_a"));
    PH_KoeffizientB = Datensaetze.getFloat(Datensaetze.getColumnIndex("pHBerechnung_b"));
    PH_KoeffizientC = Datensaetze.getFloat(Datensaetze.getColumnIndex("pHBerechnung_c"));
} else {            // Default
    PH_KoeffizientA = 1.0f;
    PH_KoeffizientB = 1.0f;
    PH_KoeffizientC = 1.0f;
}

float pHLaugengehaltBeimSpuelenNaOH;
if (Alkalisystem && ! CERechner.BruchzahlFloatIst0(NaOHKonzentration_mlProL)) {
    pHLaugengehaltBeimSpuelenNaOH = (float)(PH_KoeffizientA * Math.pow(Math.log10(NaOHKonzentration_mlProL), 2) + PH_KoeffizientB * Math.log10(NaOHKonzentration_mlProL) + PH_KoeffizientC);
} else {
    pHLaugengehaltBeimSpuelenNaOH = (float)(PH_KoeffizientA * Math.pow(Math.log10(Sodakonzentration_gProL), 2) + PH_KoeffizientB * Math.log10(Sodakonzentration_gProL) + PH_KoeffizientC);
}

// Reads the first row for the cotton quality; its two quadratic fits in the rinse ratio give BPlus
// and BMinus, which correct the hydrolysate split in every bath.
Datensaetze = this.DBVerbindung.DatensaetzeMitSQL(String.format("SELECT HydrAntKorrKoeff_Aa, HydrAntKorrKoeff_Ab, HydrAntKorrKoeff_Ac, HydrAntKorrKoeff_Ba, HydrAntKorrKoeff_Bb, HydrAntKorrKoeff_Bc FROM Seifprogramm_Baumwollqualitaet WHERE BaumwollqualitaetID = %d", (BaumwollqualitaetBleich ? 1 : 0)));
Datensaetze.moveToFirst();

// For example, with Aa = 0.001, Ab = 0.01, Ac = 0.5 and a ratio of 8, BPlus = 0.064 + 0.08 + 0.5 =
// 0.644.
float BPlus = Datensaetze.getFloat(Datensaetze.getColumnIndex("HydrAntKorrKoeff_Aa")) * (float)Math.pow(FlottenverhaeltnisSpuelen, 2) + Datensaetze.getFloat(Datensaetze.getColumnIndex("HydrAntKorrKoeff_Ab")) * FlottenverhaeltnisSpuelen + Datensaetze.getFloat(Datensaetze.getColumnIndex("HydrAntKorrKoeff_Ac"));
float BMinus = Datensaetze.getFloat(Datensaetze.getColumnIndex("HydrAntKorrKoeff_Ba")) * (float)Math.pow(FlottenverhaeltnisSpuelen, 2) + Datensaetze.getFloat(Datensaetze.getColumnIndex("HydrAntKorrKoeff_Bb")) * FlottenverhaeltnisSpuelen + Datensaetze.getFloat(Datensaetze.getColumnIndex("HydrAntKorrKoeff_Bc"));


float FaerbefixierertGrad;
// The loop variable is a list position, not a database ID; the dye's ID is
// Farbstoffe.get(i).FarbstoffID.
for (int FarbstoffID = 0; FarbstoffID < this.AnzahlFarbstoffe; FarbstoffID++) {

        if (Farbstoffe.get(FarbstoffID) == null) continue;

        // One row per component of the dye, carrying its share Anteil_Proz and all fit
        // coefficients of that component.
        Datensaetze = this.DBVerbindung.DatensaetzeMitSQL(String.format("SELECT Seifprogramm_Farbstoffzusammensetzung.Anteil_Proz, Seifprogramm_Einzelfarbstoff.* " +
                "FROM Seifprogramm_Farbstoffzusammensetzung INNER JOIN Seifprogramm_Einzelfarbstoff ON Seifprogramm_Farbstoffzusammensetzung.EinzelfarbstoffID = Seifprogramm_Einzelfarbstoff.EinzelfarbstoffID " +
                "WHERE FarbstoffID  = %d", Farbstoffe.get(FarbstoffID).FarbstoffID));
        Datensaetze.moveToFirst();
        if (Datensaetze.getCount() > 0) {
            // The component list is created only when the dye has composition rows.
            Farbstoffe.get(FarbstoffID).Einzelfarbstoffe = new ArrayList<KSPEinzelfarbstoff>(Datensaetze.getCount());
            while (!Datensaetze.isAfterLast()) {
                KSPEinzelfarbstoff Einzelfarbstoff = null;
                // Component concentration is the dye's concentration times its share, e.g. 2 %
                // with a 60 % share gives 1.2 %; components at zero or below are skipped.
                float EinzelfarbstoffKonzentration_Proz = Farbstoffe.get(FarbstoffID).Konzentration_Proz * Datensaetze.getFloat(Datensaetze.getColumnIndex("Anteil_Proz")) / 100;

                if (EinzelfarbstoffKonzentration_Proz > 0) {
                    Einzelfarbstoff = new KSPEinzelfarbstoff(Datensaetze.getInt(Datensaetze.getColumnIndex("EinzelfarbstoffID")));
                    Einzelfarbstoff.Konzentration_Proz = EinzelfarbstoffKonzentration_Proz;

                    // Exhaustion is a quadratic in the total dye concentration as a fraction, so a
                    // sum of 2.0 uses x = 0.02.
                    float Ausziehgrad_Mitte = Datensaetze.getFloat(Datensaetze.getColumnIndex("Ausziehgrad_a")) * (float)Math.pow(SummeFarbstoffkonzentrationen / 100, 2) + Datensaetze.getFloat(Datensaetze.getColumnIndex("Ausziehgrad_b")) * SummeFarbstoffkonzentrationen / 100 + Datensaetze.getFloat(Datensaetze.getColumnIndex("Ausziehgrad_c"));
                    // Moves exhaustion towards 1 by the liquor factor: 0.7 with factor 0.1 gives
                    // 0.7 + 0.3 × 0.1 = 0.73.
                    float Ausziehgrad = Ausziehgrad_Mitte + (1.0f - Ausziehgrad_Mitte) * Flottenfaktor;
                    Einzelfarbstoff.Ausziehgrad = Ausziehgrad;

                    FaerbefixierertGrad = Datensaetze.getFloat(Datensaetze.getColumnIndex("Fixiergrad_a")) * (float)Math.pow(SummeFarbstoffkonzentrationen / 100, 2) + Datensaetze.getFloat(Datensaetze.getColumnIndex("Fixiergrad_b")) * SummeFarbstoffkonzentrationen / 100 + Datensaetze.getFloat(Datensaetze.getColumnIndex("Fixiergrad_c"));
                    // Fixation follows the same pattern as exhaustion, with its own fit.
                    Fixierungsgrad = FaerbefixierertGrad + (1.0f - FaerbefixierertGrad) * Flottenfaktor;

                    // Example: exhaustion 0.73 and fixation 0.6 give 0.6 × (1 + 0.68 × 0.13) ≈
                    // 0.653.
                    if (BaumwollqualitaetBleich) Fixierungsgrad *= 1 + Mercerisierungsfaktor_Fixiergrad * (Ausziehgrad - Fixierungsgrad);
                    Einzelfarbstoff.Fixiergrad = Fixierungsgrad;

                    // A quadratic fit without a constant term, scaled by this component's share of
                    // the total dye concentration.
                    float FaerbungHydrolysatAufBaumwolle = (Datensaetze.getFloat(Datensaetze.getColumnIndex("Hydrolysat_a")) * (float)Math.pow(SummeFarbstoffkonzentrationen / 100, 2) + Datensaetze.getFloat(Datensaetze.getColumnIndex("Hydrolysat_b")) * SummeFarbstoffkonzentrationen / 100) * (Einzelfarbstoff.Konzentration_Proz / SummeFarbstoffkonzentrationen);
                    if (BaumwollqualitaetBleich) FaerbungHydrolysatAufBaumwolle *= Mercerisierungsfaktor_HydrolysatCO;
                    Einzelfarbstoff.FaerbungHydrolysatAufBaumwolle = FaerbungHydrolysatAufBaumwolle;

                    // Unexhausted dye carried over with the liquor: 1.2 × (1 − 0.73) × 80 / 100 /
                    // 8 ≈ 0.0324.
                    float FaerbungHydrolysatUebertrag = Einzelfarbstoff.Konzentration_Proz * (1 - Einzelfarbstoff.Ausziehgrad) * Flottenuebertrag / 100 / Flottenverhaeltnis;
                    if (BaumwollqualitaetBleich) FaerbungHydrolysatUebertrag *= Mercerisierungsfaktor_HydrolysatUebertrag;
                    Einzelfarbstoff.FaerbungHydrolysatUebertrag = FaerbungHydrolysatUebertrag;

                    // Above this hydrolysate level the grade is fixed at 2.9999; the four
                    // coefficients below form the cubic used otherwise.
                    Einzelfarbstoff.GrenzeFuerNoteUnter2_5 = Datensaetze.getFloat(Datensaetze.getColumnIndex("GrenzeFuerNote_2_5"));

                    Einzelfarbstoff.Echtheitskoeffizient_a = Datensaetze.getFloat(Datensaetze.getColumnIndex("Echtheitskoeffizient_a"));
                    Einzelfarbstoff.Echtheitskoeffizient_b = Datensaetze.getFloat(Datensaetze.getColumnIndex("Echtheitskoeffizient_b"));
                    Einzelfarbstoff.Echtheitskoeffizient_c = Datensaetze.getFloat(Datensaetze.getColumnIndex("Echtheitskoeffizient_c"));
                    Einzelfarbstoff.Echtheitskoeffizient_d = Datensaetze.getFloat(Datensaetze.getColumnIndex("Echtheitskoeffizient_d"));

                    Farbstoffe.get(FarbstoffID).Einzelfarbstoffe.add(Einzelfarbstoff);

                    // A non-null description starts a new log block headed by the dye and
                    // component.
                    ProtokollErweiternMit(String.format("Ausziehgrad %f", Einzelfarbstoff.Ausziehgrad), String.format("Farbstoff %d (ID %d) EinzelfarbstoffID %d (Anteil %f%%)", FarbstoffID + 1, Farbstoffe.get(FarbstoffID).FarbstoffID, Einzelfarbstoff.EinzelfarbstoffID, Einzelfarbstoff.Konzentration_Proz));
                    ProtokollErweiternMit(String.format("Fixiergrad %f", Einzelfarbstoff.Fixiergrad), null);
                    ProtokollErweiternMit(String.format("FaerbungHydrolysatAufBaumwolle %f", Einzelfarbstoff.FaerbungHydrolysatAufBaumwolle), null);
                    ProtokollErweiternMit(String.format("FaerbungHydrolysatUebertrag %f", Einzelfarbstoff.FaerbungHydrolysatUebertrag), null);
                }
                Datensaetze.moveToNext();
            }
            // Runs once every component of the dye has been added.
            Farbstoffe.get(FarbstoffID).BerechneGemittelteWerte();
        }
}

// --------------------------------
// SPÜLBÄDER
// --------------------------------
int SpuelbadNr;
    // Bath numbers run from 1; index SpuelbadNr−1 is the current bath and SpuelbadNr−2 the one
    // before.
    for (SpuelbadNr = 1; SpuelbadNr<=this.AnzahlSpuelbaeder; SpuelbadNr ++) {
        // Runs before FuettereEinzelnote feeds this run's grades and ErrechneGesamtnote combines
        // them at the end of the bath.
        this.Spuelbaeder.get(SpuelbadNr-1).LeereEinzelnoten();

        Boolean SpuelbadAktivBox = this.DBVerbindungNutzerdaten.ErsterWertWahrFalschOderNullMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'Spuelbad%dAktiv'", this.FormularID, this.RezeptID, SpuelbadNr));
        // A form value wins; without one, bath 1 is active and a later bath is active only if the
        // previous bath is active and its overall grade from this run is below 5.0.
        boolean SpuelbadAktiv = SpuelbadAktivBox != null ? SpuelbadAktivBox : (SpuelbadNr == 1 || this.Spuelbaeder.get(SpuelbadNr-2).Gesamtnote < 5.0 && this.Spuelbaeder.get(SpuelbadNr-2).aktiv);
        this.Spuelbaeder.get(SpuelbadNr-1).aktiv = SpuelbadAktiv;

        Integer SpuelbadtemperaturBox = this.DBVerbindungNutzerdaten.ErsterWertGanzzahlOderNullMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'Spuelbad%dTemperatur'", this.FormularID, this.RezeptID, SpuelbadNr));
        // Form temperature when present and non-zero, otherwise 40 °C.
        this.Spuelbaeder.get(SpuelbadNr-1).Temperatur_GradC = SpuelbadtemperaturBox != null && SpuelbadtemperaturBox != 0 ? SpuelbadtemperaturBox : SpueltemperaturVorgabe;

        // Ohne Angabe gilt das folgende Spülbad als aktiv
        Boolean SpuelbadAktivFolgeBox = this.DBVerbindungNutzerdaten.ErsterWertWahrFalschOderNullMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'Spuelbad%dAktiv'", this.FormularID, this.RezeptID, SpuelbadNr + 1));
        // Only the form value is read here, not the grade rule above; this flag decides which
        // carry-over percentage applies below.
        boolean SpuelbadAktivFolge = SpuelbadAktivFolgeBox != null ? SpuelbadAktivFolgeBox : true;

        // Inactive baths get −1 markers, receive no grades and leave
        // RelativerWasserverbrauch_lProKg unchanged.
        if ( ! this.Spuelbaeder.get(SpuelbadNr-1).aktiv) {
            this.Spuelbaeder.get(SpuelbadNr-1).Wasserverbrauch_l = -1.0f;
            this.Spuelbaeder.get(SpuelbadNr-1).pHWert = -1.0f;
            this.Spuelbaeder.get(SpuelbadNr-1).Salz_gProL = -1.0f;
            this.Spuelbaeder.get(SpuelbadNr-1).Gesamtnote = -1.0f;
            continue;
        }

        if (SpuelbadNr == 1) {      // Erstes Spülbad
            // Cumulative water: bath 1 is 800 + 100 × (8 − 0.8) = 1520 l, and each later bath adds
            // the same 720 l to the previous bath's total.
            this.Spuelbaeder.get(SpuelbadNr-1).Wasserverbrauch_l = Flottenmenge_l + Partiegroesse_kg * (FlottenverhaeltnisSpuelen - (float)Flottenuebertrag / 100);
        } else {                    // Alle weiteren Spülbäder
            this.Spuelbaeder.get(SpuelbadNr-1).Wasserverbrauch_l = this.Spuelbaeder.get(SpuelbadNr-2).Wasserverbrauch_l + Partiegroesse_kg * (FlottenverhaeltnisSpuelen - (float)Flottenuebertrag / 100);
        }

// Verdünnungsfaktor
        float FaktorVerduennen = (float)Math.pow((float)Flottenuebertrag / 100 / FlottenverhaeltnisSpuelen, SpuelbadNr);
// Laugengehalt und pH-Wert
        float LaugenkonzentrationAktuell_gProL;
        float PH_Wert;
        float AuswaschKoeffizient;
        float AuswaschExponent;
        float KonzentrationImSpuelbad;
        float Farbeffekt;
        float Hydrolysatanteil_Baumwolle;
        float Hydrolysatanteil_Flotte;
        float HydrolysatAufBaumwolleNeu;

        // FaktorVerduennen above is (carry-over / 100 ÷ rinse ratio) raised to the bath number: 80
        // % and ratio 8 give 0.1 in bath 1 and 0.01 in bath 2. Lye strength is the main
        // concentration times this factor and a per-bath table factor, then fed into the pH
        // quadratic in log10.
        if (Alkalisystem && ! CERechner.BruchzahlFloatIst0(NaOHKonzentration_mlProL)) {
            LaugenkonzentrationAktuell_gProL = this.DBVerbindung.ErsterWertBruchzahlMitSQL(String.format("SELECT pHFaktorNaOH FROM Seifprogramm_Spuelbad WHERE Nummer = %d", SpuelbadNr)) * NaOHKonzentration_mlProL * FaktorVerduennen;
            PH_Wert = (float)Math.pow((float)Math.log10(LaugenkonzentrationAktuell_gProL), 2) * PH_KoeffizientA + (float)Math.log10(LaugenkonzentrationAktuell_gProL) * PH_KoeffizientB + PH_KoeffizientC;
        } else {
            LaugenkonzentrationAktuell_gProL = this.DBVerbindung.ErsterWertBruchzahlMitSQL(String.format("SELECT pHFaktorSoda FROM Seifprogramm_Spuelbad WHERE Nummer = %d", SpuelbadNr)) * Sodakonzentration_gProL * FaktorVerduennen;
            PH_Wert = (float)Math.pow((float)Math.log10(LaugenkonzentrationAktuell_gProL), 2) * PH_KoeffizientA + (float)Math.log10(LaugenkonzentrationAktuell_gProL) * PH_KoeffizientB + PH_KoeffizientC;
        }
        // Without lye in the bath (LaugeID 13) the formula has no pH to give; -1 marks it as for an
        // inactive bath.
        if (CERechner.BruchzahlFloatIst0(LaugenkonzentrationAktuell_gProL)) PH_Wert = -1.0f;
        // Stored pH is −1 when the lye strength counts as zero, as set just above.
        this.Spuelbaeder.get(SpuelbadNr-1).pHWert = PH_Wert;

        if (SpuelbadNr == 1) {
            // Salt carried into bath 1: 80 × 1.0 / 100 × 60 g/l / 8 = 6 g/l; bath 2 then gets 0.8
            // × 6 / 8 = 0.6 g/l.
            this.Spuelbaeder.get(SpuelbadNr-1).Salz_gProL = Flottenuebertrag * Salzfaktor / 100 * SalzkonzentrationHauptFlotte_gProL / FlottenverhaeltnisSpuelen;
        } else {
            this.Spuelbaeder.get(SpuelbadNr-1).Salz_gProL = Flottenuebertrag * Salzfaktor / 100 * this.Spuelbaeder.get(SpuelbadNr-2).Salz_gProL / FlottenverhaeltnisSpuelen;
        }

        ProtokollErweiternMit(String.format("Summe Wasserverbrauch (l) %f", this.Spuelbaeder.get(SpuelbadNr-1).Wasserverbrauch_l), String.format("------------------------------------<br/>Spülbad %d", SpuelbadNr));
        ProtokollErweiternMit(String.format("Salz (g/l) %f", this.Spuelbaeder.get(SpuelbadNr-1).Salz_gProL), null);
        ProtokollErweiternMit(String.format("pH %f", this.Spuelbaeder.get(SpuelbadNr-1).pHWert), null);

// Maximaler pH-Wert bei der Spültemperatur
        PH_Wert = this.DBVerbindung.ErsterWertBruchzahlMitSQL(String.format("SELECT MIN(MaxSeifPHWert) FROM Seifprogramm_FarbstoffSpueltemperatur INNER JOIN Seifprogramm_Spueltemperatur ON Seifprogramm_FarbstoffSpueltemperatur.SpueltemperaturID = Seifprogramm_Spueltemperatur.SpueltemperaturID WHERE Temperatur_GradC = %d AND FarbstoffID IN (%s)", this.Spuelbaeder.get(SpuelbadNr-1).Temperatur_GradC, IDsFarbstoffe));
        // The limit is the smallest maximum pH over the recipe's dyes at this bath's temperature;
        // a zero result is replaced by 12.5.
        if (CERechner.BruchzahlFloatIst0(PH_Wert)) PH_Wert = MaxPHWertSpuelbaeder;
        // A −1 pH marker never exceeds a positive limit.
        this.Spuelbaeder.get(SpuelbadNr-1).pHWertZuHoch = this.Spuelbaeder.get(SpuelbadNr-1).pHWert > PH_Wert;
        ProtokollErweiternMit(String.format("pH MAX %f (Überschritten: %d)", PH_Wert, this.Spuelbaeder.get(SpuelbadNr-1).pHWertZuHoch ? 1 : 0), null);

// --------------------------------
// FARBSTOFFE
// --------------------------------
        for (int i=0; i < this.AnzahlFarbstoffe; i++) {
            // Dye positions match the component loop above.
            KSPFarbstoff Farbstoff = Farbstoffe.get(i);

            for (int k=0; k< Farbstoff.Einzelfarbstoffe.size(); k++) {
                KSPEinzelfarbstoff Einzelfarbstoff = Farbstoff.Einzelfarbstoffe.get(k);

                // Components without a row for this temperature get no grade in this bath, and
                // their stored hydrolysate value is left unchanged.
                Datensaetze = this.DBVerbindung.DatensaetzeMitSQL(String.format("SELECT Seifprogramm_Auswaschkoeffizient.* FROM Seifprogramm_Auswaschkoeffizient " +
                        "INNER JOIN Seifprogramm_Spueltemperatur ON Seifprogramm_Auswaschkoeffizient.SpueltemperaturID = Seifprogramm_Spueltemperatur.SpueltemperaturID " +
                        "WHERE Seifprogramm_Auswaschkoeffizient.EinzelfarbstoffID  = %d AND Seifprogramm_Spueltemperatur.Temperatur_GradC = %d", Einzelfarbstoff.EinzelfarbstoffID, this.Spuelbaeder.get(SpuelbadNr-1).Temperatur_GradC));
                Datensaetze.moveToFirst();
                if (Datensaetze.getCount() > 0) {
                    // Bath 1 starts from fibre plus carried-over hydrolysate, later baths from the
                    // value left after the last computed bath; coefficient = a·log10(x) + b and
                    // exponent = c·log10(x) + d.
                    if (SpuelbadNr == 1) {
                        AuswaschKoeffizient =  Datensaetze.getFloat(Datensaetze.getColumnIndex("Auswaschkoeffizient_a")) * (float)Math.log10(Einzelfarbstoff.FaerbungHydrolysatAufBaumwolle + Einzelfarbstoff.FaerbungHydrolysatUebertrag)+ Datensaetze.getFloat(Datensaetze.getColumnIndex("Auswaschkoeffizient_b"));
                        AuswaschExponent = Datensaetze.getFloat(Datensaetze.getColumnIndex("Auswaschkoeffizient_c")) * (float)Math.log10(Einzelfarbstoff.FaerbungHydrolysatAufBaumwolle + Einzelfarbstoff.FaerbungHydrolysatUebertrag) + Datensaetze.getFloat(Datensaetze.getColumnIndex("Auswaschkoeffizient_d"));
                    } else {
                        AuswaschKoeffizient = Datensaetze.getFloat(Datensaetze.getColumnIndex("Auswaschkoeffizient_a")) * (float)Math.log10(Einzelfarbstoff.LetztesSpuelbad_HydrolysatAufBaumwolle) + Datensaetze.getFloat(Datensaetze.getColumnIndex("Auswaschkoeffizient_b"));
                        AuswaschExponent = Datensaetze.getFloat(Datensaetze.getColumnIndex("Auswaschkoeffizient_c")) * (float)Math.log10(Einzelfarbstoff.LetztesSpuelbad_HydrolysatAufBaumwolle) + Datensaetze.getFloat(Datensaetze.getColumnIndex("Auswaschkoeffizient_d"));
                    }

                    // Salt below 1.5 g/l is raised to 1.5 before the power, so 0.6 g/l is treated
                    // as 1.5^exponent.
                    if (this.Spuelbaeder.get(SpuelbadNr - 1).Salz_gProL > 1.5) {
                        KonzentrationImSpuelbad = (float) Math.pow(this.Spuelbaeder.get(SpuelbadNr - 1).Salz_gProL, AuswaschExponent);
                    } else {
                        KonzentrationImSpuelbad = (float) Math.pow(1.5, AuswaschExponent);
                    }

                    // Share of hydrolysate going into the liquor, in percent divided by 100.
                    Hydrolysatanteil_Flotte = KonzentrationImSpuelbad * AuswaschKoeffizient / 100;
                    Hydrolysatanteil_Baumwolle = 1 - Hydrolysatanteil_Flotte;

                    // The correction is skipped when the fibre share is exactly 1 or the rinse
                    // ratio is exactly 10; otherwise share f becomes f × (f × BPlus × 100 +
                    // BMinus) / 100.
                    if (Hydrolysatanteil_Baumwolle != 1 && FlottenverhaeltnisSpuelen != 10) {
                        Hydrolysatanteil_Baumwolle = Hydrolysatanteil_Baumwolle * (Hydrolysatanteil_Baumwolle * BPlus * 100 + BMinus) / 100;
                        Hydrolysatanteil_Flotte = 1 - Hydrolysatanteil_Baumwolle;
                    }

                    if (SpuelbadNr == 1) { // Beim ersten Spülbad zählt auch das aus dem Färbebad übertragene Hydrolysat
                        // The carry-over percentage, replaced by 80 when the next bath is not
                        // active.
                        float Restgehalt = Flottenuebertrag;

                        if (! SpuelbadAktivFolge) {
                            Restgehalt = FlottenuebertragLetztesSpuelbad_Proz;
                        }
                        // Example: start 0.1, liquor share 0.4, fibre share 0.6, Restgehalt 80,
                        // ratio 8 gives 0.1 × (0.04 + 0.6) = 0.064.
                        HydrolysatAufBaumwolleNeu = (Einzelfarbstoff.FaerbungHydrolysatAufBaumwolle + Einzelfarbstoff.FaerbungHydrolysatUebertrag) * (Restgehalt * Hydrolysatanteil_Flotte / 100 / FlottenverhaeltnisSpuelen + Hydrolysatanteil_Baumwolle);
                    } else {
                        HydrolysatAufBaumwolleNeu = Einzelfarbstoff.LetztesSpuelbad_HydrolysatAufBaumwolle * Hydrolysatanteil_Baumwolle + Einzelfarbstoff.LetztesSpuelbad_HydrolysatAufBaumwolle * Hydrolysatanteil_Flotte * (!SpuelbadAktivFolge ? FlottenuebertragLetztesSpuelbad_Proz : Flottenuebertrag) / 100 / FlottenverhaeltnisSpuelen;
                    }

                    // Kept on the component so the next computed bath starts from it.
                    Einzelfarbstoff.LetztesSpuelbad_HydrolysatAufBaumwolle = HydrolysatAufBaumwolleNeu;

// Note
                    if (HydrolysatAufBaumwolleNeu > Einzelfarbstoff.GrenzeFuerNoteUnter2_5) {
                        Farbeffekt = 2.9999f;
                    } else {
                        // A cubic in the hydrolysate left on the fibre, using the component's four
                        // coefficients.
                        Farbeffekt = (float)Math.pow(HydrolysatAufBaumwolleNeu, 3) * Einzelfarbstoff.Echtheitskoeffizient_a + (float)Math.pow(HydrolysatAufBaumwolleNeu, 2) * Einzelfarbstoff.Echtheitskoeffizient_b + HydrolysatAufBaumwolleNeu * Einzelfarbstoff.Echtheitskoeffizient_c + Einzelfarbstoff.Echtheitskoeffizient_d;
                        // auf halbe Noten runden
                        Farbeffekt = Math.round(Farbeffekt * 2) / 2.0f;

                        // A grade that rounds to zero counts as 5.0; for example 2.26 doubles to
                        // 4.52, rounds to 5 and halves to 2.5.
                        if(CERechner.BruchzahlFloatIst0(Farbeffekt)) Farbeffekt = 5.0f;
                    }

                    // Each component with a coefficient row feeds one grade to this bath.
                    this.Spuelbaeder.get(SpuelbadNr - 1).FuettereEinzelnote(Farbeffekt);
                    ProtokollErweiternMit(String.format("Faktor Hydrolysat %f", AuswaschKoeffizient), String.format("Spuelbad %d Farbstoff %d (ID %d) EinzelfarbstoffID %d (Anteil %f%%)", SpuelbadNr, i + 1, Farbstoffe.get(i).FarbstoffID, Einzelfarbstoff.EinzelfarbstoffID, Einzelfarbstoff.Konzentration_Proz));
                    ProtokollErweiternMit(String.format("Exponent Hydrolysat %f", AuswaschExponent), null);
                    ProtokollErweiternMit(String.format("Hydrolysatanteil Baumwolle %f", Hydrolysatanteil_Baumwolle), null);
                    ProtokollErweiternMit(String.format("Hydrolysatanteil Flotte %f", Hydrolysatanteil_Flotte), null);
                    ProtokollErweiternMit(String.format("Hydrolysat auf Baumwolle %f", HydrolysatAufBaumwolleNeu), null);
                    ProtokollErweiternMit(String.format("--> Note %f", Farbeffekt), null);
                }
            }
        }

        // Must run after all components, because the next bath's automatic activation reads this
        // overall grade.
        this.Spuelbaeder.get(SpuelbadNr-1).ErrechneGesamtnote();
        // Overwritten by each active bath, so the last active bath's value remains, e.g. 2240 l /
        // 100 kg = 22.4 l/kg.
        this.RelativerWasserverbrauch_lProKg = this.Spuelbaeder.get(SpuelbadNr-1).Wasserverbrauch_l / Partiegroesse_kg;
    }

    // The log is only published here or at the early return, so Protokoll keeps the previous run's
    // text while a calculation runs.
    this.Protokoll = this.ProtokollIntern;
}

/**
 * A non-null description first adds a separator line and the description; every call then adds
 * "<br/>" and the line, so ("pH 7.0", null) appends "<br/>pH 7.0", and a null line is appended as
 * the text "null".
 */
public void ProtokollErweiternMit(String ProtokollZeile, String SpuelbadFarbstoffBeschreibung) {
    if (this.ProtokollIntern == null) this.ProtokollIntern = "";
    if (SpuelbadFarbstoffBeschreibung != null) {
        this.ProtokollIntern += "<br/>------------------------------------<br/>";
        this.ProtokollIntern += SpuelbadFarbstoffBeschreibung;
    }
    this.ProtokollIntern += "<br/>";
    this.ProtokollIntern += ProtokollZeile;
}
}

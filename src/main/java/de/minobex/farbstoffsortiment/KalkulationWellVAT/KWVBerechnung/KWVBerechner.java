/*
 * Computes dyeing chemical amounts for one recipe form. It reads the user's form values from the
 * Formulardaten connection, and process, dye and constant tables from the second connection. It
 * then works out Laugenmenge (converted into the form's NaOH unit), Hydromenge, dosing-recipe
 * values, Natriumnitrit, Glukose and Klotzflotte. Callers set both connections and FormularID,
 * optionally call ParameterLoeschen, then call Berechnen. After that the public getters read the
 * stored fields, and MerkerKonzentration must be set before the Masse getters. All inputs and
 * results live in instance fields, and many keep values from earlier calls when a branch does not
 * assign them.
 */
package de.minobex.farbstoffsortiment.KalkulationWellVAT.KWVBerechnung;

import de.ce.bibliothek.CEDatenbank;
import de.ce.bibliothek.CEKonvertierung;
import de.ce.bibliothek.CERechner;

import java.util.Locale;

/**
 * Holds every input, table constant and result of a calculation in fields, so each getter returns
 * what the last Berechnen call left there; the shared fields have no synchronization.
 */
public class KWVBerechner {

    public static final String Fingerabdruck = "KWVBerechner";

    public KWVBerechner() { super(); }

    // Privates
    private enum NaOHZugabeEinheitTyp {
        ZEMLProL,
        ZEGProL,
        ZEProz
    }
    /**
     * Capacity of the per-dye arrays; Berechnen indexes them with the form's AnzahlFarbstoffe, so
     * a count above 6 throws ArrayIndexOutOfBoundsException.
     */
    private final int MaxFarbstoffe = 6;
    /**
     * Fixed factor that UmrechnungNaOH applies for the ZEProz unit instead of a table lookup.
     */
    private final float NaOHUmrechnung38GrBeInFest = 0.441f;
    /**
     * Added per unit of Luftvolumen in formula cases 1, 3, 4, 7 and 10; the NaOH amount is also
     * scaled by the dye factor, the hydrosulfite amount from the next constant is not.
     */
    private final int NaOHProM3Luftvolumen = 1700;
    private final int HydrosulfitProM3Luftvolumen = 1700;
    /**
     * Set only by the two setters when a non-null connection is passed; Berechnen and every public
     * getter check both flags first and otherwise do nothing or return null or an error text.
     */
    private boolean DBOffen = false;
    private boolean DBNutzerdatenOffen = false;
    private CEDatenbank DBVerbindung = null;
    private CEDatenbank DBVerbindungNutzerdaten = null;

    // Parameter aus Datenbank
    public int RezeptID;
    private int VerfahrensgruppeID;
    private String VerfahrensgruppeKuerzel;
    private int VerfahrenID;
    private String VerfahrensberechnungTyp;
    private String VerfahrensberechnungVorsatz;
    private int VerfahrensberechnungWeg;
    private boolean VerfahrenMitDosierungsrezept;
    /**
     * Fraction taken from the form percentage SubstrateCO divided by 100, e.g. 60 becomes 0.6; it
     * scales each dye's hydro demand and divides Flottenverhaeltnis.
     */
    float Baumwollanteil;
    /**
     * True only for the groups SC and CO; selects the GProL instead of the Proz form values for
     * dye concentrations and the 0.1 base factor in the salt and Sarabid lookups.
     */
    private boolean KonzentrationFarbstoffeInGProL;
    private float FarbstoffeGesamtkonzentration;
    /**
     * Sum over dyes whose Salz flag is set, or over all dyes for the process named Pad Jig; it is
     * the DyeConc key of KonzentrationSalz.
     */
    private float FarbstoffeMitSalzzugabeGesamtkonzentration;
    /**
     * Reset to 1 by Berechnen and overwritten by each Farbstoffkonzentration call with the factor
     * passed there.
     */
    private float FarbstoffKonzentrationFaktor;
    private boolean FarbstoffMitUeberreduktion;
    private float Flottenverhaeltnis;
    /**
     * Flottenverhaeltnis divided by Baumwollanteil, e.g. 10 / 0.5 = 20; used as the FV key for the
     * C/D, salt and Sarabid tables.
     */
    private float FlottenverhaeltnisInclBaumwollanteil;
    private float FAFA;
    private float FAchem;
    private float Geschwindigkeit;
    private float Laenge;
    private float Passagen;
    private float ZeitProPassage;
    private float Warengewicht;
    private float Flottenvolumen;
    private float Luftvolumen;
    private int NaOHKonzentrationGrBe;
    NaOHZugabeEinheitTyp ZugabeNaOHEinheit;
    private float Haerte;
    private int Temperatur;
    private float Klotzansatz;
    private float Entwicklungsansatz;
    private float EntwicklungsansatzChassis;
    /**
     * Kept as a field rather than a local, so a value read in one Berechnen call survives into
     * later calls and still enables the B lookup when no temperature field is found.
     */
    Integer objTemperatur;
    /**
     * Interpolated table values for the current ZeitProPassage, used only by formula cases 8 and
     * 9.
     */
    private float HFJoD;
    private float PzxoD;
    /**
     * Dosing concentration interpolated linearly between MinAmount and MaxAmount of
     * WellVAT_Dosierung over a ZeitProPassage of 5 to 30.
     */
    private float PzxD;
    private float Konstante_B;
    private float Konstante_C;
    private float Konstante_D;
    private float Konstante_E;
    private float Konstante_a;
    private float Konstante_b;
    private int AnzahlFarbstoffe;
    // Abwandlungen für jeden Farbstoff unterschiedlich
    private int[] FarbstoffID = new int [MaxFarbstoffe];
    private float[] FarbstoffKonzentration = new float [MaxFarbstoffe];
    private int[] FarbstoffZusaetzlichesNaOH = new int [MaxFarbstoffe];
    private float[] Konstante_A = new float [MaxFarbstoffe];
    /**
     * Set by the caller before the Masse getters, which multiply it by the set-up volumes,
     * Flottenvolumen or Warengewicht.
     */
    public float MerkerKonzentration;

    // Berechnetes
    private float Laugenmenge;
    private float Hydromenge;
    private float FaktorZusaetzlicheNaOHWegenFarbstoff;
    private float LaugenmengeDosierung;
    private float HydromengeDosierung;
    private float LoesungsvolumenDosierung;
    private float PassagenDosierung;
    private float Natriumnitrit;
    private float Glukose;
    private float Klotzflotte;

    // Formular
    public int FormularID = 1;
    public String Protokoll = "";

    /**
     * Releases both connections through Aufraeumen and drops the references, so a second call does
     * nothing.
     */
    public void Schliessen() {
        if (DBVerbindung != null) {
            DBVerbindung.Aufraeumen();
            DBVerbindung = null;
        }
        if (DBVerbindungNutzerdaten != null) {
            DBVerbindungNutzerdaten.Aufraeumen();
            DBVerbindungNutzerdaten = null;
        }
    }

    /**
     * Stores the connection queried for sqlite_master, Feld and the WellVAT_ tables; a null
     * argument clears the reference but leaves DBOffen as it was.
     */
    public void SetzeDatenbank(CEDatenbank verbindung) {
        DBVerbindung = verbindung;
        if (DBVerbindung != null) {
            DBOffen = true;
        }
    }

    /**
     * Stores the connection holding Formulardaten, the per-form user input keyed by FormularID, ID
     * and Spezifikation.
     */
    public void SetzeDatenbankNutzerdaten(CEDatenbank verbindung) {
        DBVerbindungNutzerdaten = verbindung;
        if (DBVerbindungNutzerdaten != null) {
            DBNutzerdatenOffen = true;
        }
    }

    /**
     * Runs in three stages: load form values and table constants into fields, compute Laugenmenge
     * and Hydromenge in the branch chosen by BerechnungWeg, then apply the minimums, unit
     * conversion, dosing and over-reduction rules.
     */
    public void Berechnen() {
        float HydromengeFarbstoff = 0f;
        float HydromengeFlottenvolumen = 0f;
        int Fixierzeit;
        float Mindestmenge;
        int Nummer;
        String Temperaturfeldname;

        // Cleared before the connection check, so an early return leaves them at 0 for KonzRes.
        Laugenmenge = 0f;
        Hydromenge = 0f;

        if (!DBOffen || !DBNutzerdatenOffen) return;

        // The active recipe ID is stored under ID 0; every other form value of this FormularID is
        // then read with that recipe ID.
        RezeptID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = 0 AND Spezifikation = 'AktRezeptID'", FormularID));
        VerfahrensgruppeID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'Verfahrensgruppe'", FormularID, RezeptID));
        VerfahrensgruppeKuerzel = DBVerbindung.ErsterWertTextMitSQL(String.format("SELECT Kuerzel FROM WellVAT_Verfahrensgruppe WHERE VerfahrensgruppeID = %d", VerfahrensgruppeID));
        VerfahrenID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'Verfahren'", FormularID, RezeptID));
        VerfahrensberechnungVorsatz = DBVerbindung.ErsterWertTextMitSQL(String.format("SELECT BerechnungVorsatz FROM WellVAT_Verfahren WHERE VerfahrenID = %d", VerfahrenID));
        VerfahrensberechnungTyp = DBVerbindung.ErsterWertTextMitSQL(String.format("SELECT BerechnungTyp FROM WellVAT_Verfahren WHERE VerfahrenID = %d", VerfahrenID));
        VerfahrensberechnungWeg = DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT BerechnungWeg FROM WellVAT_Verfahren WHERE VerfahrenID = %d", VerfahrenID));
        VerfahrenMitDosierungsrezept = DBVerbindung.ErsterWertWahrFalschMitSQL(String.format("SELECT Dosing FROM WellVAT_Verfahren WHERE VerfahrenID = %d", VerfahrenID));

        Baumwollanteil = (DBVerbindungNutzerdaten.ErsterWertBruchzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'SubstrateCO'", FormularID, RezeptID)) / 100f);
        KonzentrationFarbstoffeInGProL = (VerfahrensgruppeKuerzel.equals("SC") || VerfahrensgruppeKuerzel.equals("CO"));
        AnzahlFarbstoffe = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'AnzahlFarbstoffe'", FormularID, RezeptID));
        FarbstoffeGesamtkonzentration = 0f;
        FarbstoffeMitSalzzugabeGesamtkonzentration = 0f;
        FarbstoffMitUeberreduktion = false;
        // A count of 0 skips the loop, leaving both totals at 0 and no over-reduction flag.
        for (Nummer = 1; Nummer <= AnzahlFarbstoffe; Nummer++) {
            FarbstoffID[Nummer - 1] = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'Farbstoff%dName'", FormularID, RezeptID, Nummer));
            FarbstoffKonzentration[Nummer - 1] = DBVerbindungNutzerdaten.ErsterWertBruchzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'Farbstoff%dKonzentration%s'", FormularID, RezeptID, Nummer, KonzentrationFarbstoffeInGProL ? "GProL" : "Proz"));
            FarbstoffeGesamtkonzentration = FarbstoffeGesamtkonzentration + FarbstoffKonzentration[Nummer - 1];
            if (DBVerbindung.ErsterWertWahrFalschMitSQL(String.format("SELECT Salz FROM WellVAT_Farbstoff WHERE FarbstoffID = %d", FarbstoffID[Nummer - 1]))) {
                FarbstoffeMitSalzzugabeGesamtkonzentration = FarbstoffeMitSalzzugabeGesamtkonzentration + FarbstoffKonzentration[Nummer - 1];
            }
            FarbstoffZusaetzlichesNaOH[Nummer - 1] = DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT AddNaOH FROM WellVAT_Farbstoff WHERE FarbstoffID = %d", FarbstoffID[Nummer - 1]));
            if (DBVerbindung.ErsterWertWahrFalschMitSQL(String.format("SELECT Ueberreduktion FROM WellVAT_Farbstoff WHERE FarbstoffID = %d", FarbstoffID[Nummer - 1]))) {
                FarbstoffMitUeberreduktion = true;
            }
        }
        FarbstoffKonzentrationFaktor = 1f;
        if (DBVerbindung.ErsterWertTextMitSQL(String.format("SELECT Name FROM WellVAT_Verfahren WHERE VerfahrenID = %d", VerfahrenID)).equals("Pad Jig")) {
            FarbstoffeMitSalzzugabeGesamtkonzentration = FarbstoffeGesamtkonzentration;
        }
        // Each value is read only when Feld shows that field for this group (BedingungAnzeige
        // containing "=" plus the group Kuerzel); otherwise the field keeps its value from an
        // earlier call or from construction.
        if (DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(FeldID) FROM Feld WHERE Bezeichnung = 'Flotte' AND BedingungAnzeige LIKE '%%=%s%%'", VerfahrensgruppeKuerzel)) > 0) {
            Flottenvolumen = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'Flotte'", FormularID, RezeptID));
        }
        if (DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(FeldID) FROM Feld WHERE Bezeichnung = 'Flottenverhaeltnis' AND BedingungAnzeige LIKE '%%=%s%%'", VerfahrensgruppeKuerzel)) > 0) {
            Flottenverhaeltnis = DBVerbindungNutzerdaten.ErsterWertBruchzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'Flottenverhaeltnis'", FormularID, RezeptID));
            FlottenverhaeltnisInclBaumwollanteil = Flottenverhaeltnis / Baumwollanteil;
        }
        // The LIKE pattern can match several fields and the count must exceed 1; an entered value
        // of 0 falls back to the computed form value AnsatzErrechnetKlotz.
        if (DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(FeldID) FROM Feld WHERE Bezeichnung LIKE 'Ansatz%%Klotz' AND BedingungAnzeige LIKE '%%=%s%%'", VerfahrensgruppeKuerzel)) > 1) {
            Klotzansatz = DBVerbindungNutzerdaten.ErsterWertBruchzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'AnsatzKlotz'", FormularID, RezeptID));
            if (CERechner.BruchzahlFloatIst0(Klotzansatz)) {
                Klotzansatz = DBVerbindungNutzerdaten.ErsterWertBruchzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'AnsatzErrechnetKlotz'", FormularID, RezeptID));
            }
        }
        if (DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(FeldID) FROM Feld WHERE Bezeichnung LIKE 'Ansatz%%Entwicklung' AND BedingungAnzeige LIKE '%%=%s%%'", VerfahrensgruppeKuerzel)) > 1) {
            Entwicklungsansatz = DBVerbindungNutzerdaten.ErsterWertBruchzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'AnsatzEntwicklung'", FormularID, RezeptID));
            if (CERechner.BruchzahlFloatIst0(Entwicklungsansatz)) {
                Entwicklungsansatz = DBVerbindungNutzerdaten.ErsterWertBruchzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'AnsatzErrechnetEntwicklung'", FormularID, RezeptID));
            }
        }
        if (DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(FeldID) FROM Feld WHERE Bezeichnung LIKE 'ChassisEntwicklung' AND BedingungAnzeige LIKE '%%=%s%%'", VerfahrensgruppeKuerzel)) > 0) {
            EntwicklungsansatzChassis = DBVerbindungNutzerdaten.ErsterWertBruchzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'ChassisEntwicklung'", FormularID, RezeptID));
        }
        // Takes the name of the first temperature field shown for the group and reads that form
        // value; a null value leaves Temperatur unchanged, and with no such field only group CO
        // gets a fixed 80.
        Temperaturfeldname = DBVerbindung.ErsterWertTextMitSQL(String.format("SELECT Bezeichnung FROM Feld WHERE Bezeichnung LIKE '%%emperatur' AND BedingungAnzeige LIKE '%%=%s%%'", VerfahrensgruppeKuerzel));
        if (Temperaturfeldname != null){
            objTemperatur = DBVerbindungNutzerdaten.ErsterWertGanzzahlOderNullMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = '%s'", FormularID, RezeptID, Temperaturfeldname));
            if (objTemperatur != null) {
                Temperatur = objTemperatur;
            }
        } else {
            if (VerfahrensgruppeKuerzel.equals("CO")) {
                Temperatur = 80;
            }
        }
        if (DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(FeldID) FROM Feld WHERE Bezeichnung = 'Luftraum' AND BedingungAnzeige LIKE '%%=%s%%'", VerfahrensgruppeKuerzel)) > 0) {
            Luftvolumen = DBVerbindungNutzerdaten.ErsterWertBruchzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'Luftraum'", FormularID, RezeptID));
        }
        // This requires both Laenge and Geschwindigkeit to be shown. Otherwise Fixierzeit is 0 for the
        // dosing passes.
        if (DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(FeldID) FROM Feld WHERE (Bezeichnung = 'Laenge' OR Bezeichnung = 'Geschwindigkeit') AND BedingungAnzeige LIKE '%%=%s%%'", VerfahrensgruppeKuerzel)) > 1) {
            Fixierzeit = DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT FixingTime FROM WellVAT_Verfahren WHERE VerfahrenID = %d", VerfahrenID));
            Geschwindigkeit = DBVerbindungNutzerdaten.ErsterWertBruchzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'Geschwindigkeit'", FormularID, RezeptID));
            Laenge = DBVerbindungNutzerdaten.ErsterWertBruchzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'Laenge'", FormularID, RezeptID));
            // Both must be positive; otherwise Passagen and ZeitProPassage keep their older
            // values.
            if (Laenge > 0f && Geschwindigkeit > 0f) {
                // A FixingTime of 0 or less falls back to 60, e.g. Geschwindigkeit 30 and Laenge
                // 60 give round(0.5 * 60) = 30 passes and a ZeitProPassage of 2.
                Passagen = Math.round((Geschwindigkeit / Laenge) * (Fixierzeit > 0 ? Fixierzeit : 60));
                ZeitProPassage = Laenge / Geschwindigkeit;
            }
        } else {
            Fixierzeit = 0;
        }
        if (DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(FeldID) FROM Feld WHERE (Bezeichnung = 'FlottenaufnahmeKlotz') AND BedingungAnzeige LIKE '%%=%s%%'", VerfahrensgruppeKuerzel)) > 0) {
            FAFA = DBVerbindungNutzerdaten.ErsterWertBruchzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'FlottenaufnahmeKlotz'", FormularID, RezeptID));
        }
        // Unlike the other checks this one matches the process ID, not the group Kuerzel;
        // DifferenzFlottenaufnahme is used only when FlottenaufnahmeEntwicklung is not shown.
        if (DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(FeldID) FROM Feld WHERE (Bezeichnung = 'FlottenaufnahmeEntwicklung') AND BedingungAnzeige LIKE '%%=%d%%'", VerfahrenID)) > 0) {
            FAchem = DBVerbindungNutzerdaten.ErsterWertBruchzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'FlottenaufnahmeEntwicklung'", FormularID, RezeptID));
        } else if (DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(FeldID) FROM Feld WHERE (Bezeichnung = 'DifferenzFlottenaufnahme') AND BedingungAnzeige LIKE '%%=%d%%'", VerfahrenID)) > 0) {
            FAchem = DBVerbindungNutzerdaten.ErsterWertBruchzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'DifferenzFlottenaufnahme'", FormularID, RezeptID));
        }
        if (DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(FeldID) FROM Feld WHERE Bezeichnung = 'Gewicht' AND BedingungAnzeige LIKE '%%=%s%%'", VerfahrensgruppeKuerzel)) > 0) {
            Warengewicht = DBVerbindungNutzerdaten.ErsterWertBruchzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'Gewicht'", FormularID, RezeptID));
        } else if (DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(FeldID) FROM Feld WHERE Bezeichnung = 'GewichtProLaenge' AND BedingungAnzeige LIKE '%%=%s%%'", VerfahrensgruppeKuerzel)) > 0) {
            // Laenge divided by 1000 times the weight-per-length value, e.g. 2000 and 150 give 2 *
            // 150 = 300; it uses Laenge as left by the block above, so it is 0 or older when
            // Laenge is not shown.
            Warengewicht = (Laenge / 1000f) * DBVerbindungNutzerdaten.ErsterWertBruchzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'GewichtProLaenge'", FormularID, RezeptID));
        }
        NaOHKonzentrationGrBe = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'Alkalitaet'", FormularID, RezeptID));
        ZugabeNaOHEinheit = int2NaOHZugabeEinheitTyp(DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'AlkalitaetZugabe'", FormularID, RezeptID)));
        Haerte = DBVerbindungNutzerdaten.ErsterWertBruchzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'Haerte'", FormularID, RezeptID));
        // Per-process constant tables are named WellVAT_ plus BerechnungVorsatz plus a suffix;
        // each is queried only if sqlite_master lists it, otherwise the constant keeps its
        // previous value.
        if (DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(name) FROM sqlite_master WHERE tbl_name = 'WellVAT_%s_DyestuffData'", VerfahrensberechnungVorsatz)) > 0) {
            for (Nummer = 1; Nummer <= AnzahlFarbstoffe; Nummer++) {
                Konstante_A[Nummer - 1] = DBVerbindung.ErsterWertBruchzahlMitSQL(String.format("SELECT A FROM WellVAT_%s_DyestuffData WHERE FarbstoffID = %d", VerfahrensberechnungVorsatz, FarbstoffID[Nummer - 1]));
            }
        }
        if (objTemperatur != null && DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(name) FROM sqlite_master WHERE tbl_name = 'WellVAT_%s_BData'", VerfahrensberechnungVorsatz)) > 0) {
            // Takes the row with the smallest Temp_C at or above Temperatur, so the temperature is
            // rounded up to the next table step; the E lookup below works the same way.
            Konstante_B = DBVerbindung.ErsterWertBruchzahlMitSQL(String.format("SELECT B FROM WellVAT_%s_BData WHERE Temp_C >= %d ORDER BY Temp_C LIMIT 1", VerfahrensberechnungVorsatz, Temperatur));
        }
        if (!CERechner.BruchzahlFloatIst0(Flottenverhaeltnis)) {
            // The C and D columns are named BerechnungTyp plus _C or _D, so the type must be
            // exactly two characters; Locale.US keeps a decimal point in %f so SQLite reads the
            // number.
            if ((VerfahrensberechnungTyp != null && VerfahrensberechnungTyp.length() == 2) && DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(name) FROM sqlite_master WHERE tbl_name = 'WellVAT_%s_CDData'", VerfahrensberechnungVorsatz)) > 0) {
                Konstante_C = DBVerbindung.ErsterWertBruchzahlMitSQL(String.format(Locale.US, "SELECT %s_C FROM WellVAT_%s_CDData WHERE FV >= %f ORDER BY FV LIMIT 1", VerfahrensberechnungTyp, VerfahrensberechnungVorsatz, FlottenverhaeltnisInclBaumwollanteil));
                Konstante_D = DBVerbindung.ErsterWertBruchzahlMitSQL(String.format(Locale.US, "SELECT %s_D FROM WellVAT_%s_CDData WHERE FV >= %f ORDER BY FV LIMIT 1", VerfahrensberechnungTyp, VerfahrensberechnungVorsatz, FlottenverhaeltnisInclBaumwollanteil));
            }
        }
        if (DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(name) FROM sqlite_master WHERE tbl_name = 'WellVAT_%s_EData'", VerfahrensberechnungVorsatz)) > 0) {
            Konstante_E = DBVerbindung.ErsterWertBruchzahlMitSQL(String.format("SELECT E FROM WellVAT_%s_EData WHERE Temp_C >= %d ORDER BY Temp_C LIMIT 1", VerfahrensberechnungVorsatz, Temperatur));
        }
        if (ZeitProPassage > 0f) {
            // Linear interpolation between the rows at EndTime 10 and 20 (ZeitProPassage below 20)
            // or 20 and 30, e.g. 14 gives U + 4 * (O - U) / 10; values outside 10 to 30
            // extrapolate. It uses ZeitProPassage before the dosing clamp further down.
            HFJoD = DBVerbindung.ErsterWertBruchzahlMitSQL(String.format(Locale.US, "SELECT U.%s + (%f * (O.%s - U.%s) / (O.EndTime - U.EndTime)) AS BWInterpoliert FROM WellVAT_HFJoD AS U INNER JOIN WellVAT_HFJoD AS O ON U.Temp = O.Temp AND U.EndTime = O.EndTime - 10 WHERE U.Temp = %d AND U.EndTime = %d", VerfahrensberechnungTyp, ZeitProPassage - (ZeitProPassage < 20f ? 10d : 20d), VerfahrensberechnungTyp, VerfahrensberechnungTyp, Temperatur, ZeitProPassage < 20d ? 10 : 20));
            PzxoD = DBVerbindung.ErsterWertBruchzahlMitSQL(String.format(Locale.US, "SELECT U.%s + (%f * (O.%s - U.%s) / (O.EndTime - U.EndTime)) AS BWInterpoliert FROM WellVAT_PzxoD AS U INNER JOIN WellVAT_PzxoD AS O ON U.Temp = O.Temp AND U.EndTime = O.EndTime - 10 WHERE U.Temp = %d AND U.EndTime = %d", VerfahrensberechnungTyp, ZeitProPassage - (ZeitProPassage < 20f ? 10d : 20d), VerfahrensberechnungTyp, VerfahrensberechnungTyp, Temperatur, ZeitProPassage < 20d ? 10 : 20));
        }
        // begin Dosierungsberechnung
        float EndkonzentrationMin = 0f;
        int PassagenMin = 0;
        int PassagenMax = 0;
        float EndkonzentrationMax = 0f;
        // Bounds are read only for processes with a dosing recipe; otherwise they stay 0 and the
        // dosing block below is skipped.
        if (VerfahrenMitDosierungsrezept) {
            EndkonzentrationMin = DBVerbindung.ErsterWertBruchzahlMitSQL(String.format("SELECT MinAmount FROM WellVAT_Dosierung WHERE Temp >= %d ORDER BY Temp LIMIT 1", Temperatur));
            EndkonzentrationMax = DBVerbindung.ErsterWertBruchzahlMitSQL(String.format("SELECT MaxAmount FROM WellVAT_Dosierung WHERE Temp >= %d ORDER BY Temp LIMIT 1", Temperatur));
            PassagenMin = DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT MinPassages FROM WellVAT_Verfahren WHERE VerfahrenID = %d", VerfahrenID));
            PassagenMax = DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT MaxPassages FROM WellVAT_Verfahren WHERE VerfahrenID = %d", VerfahrenID));
        }
        if(DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(name) FROM sqlite_master WHERE tbl_name = 'WellVAT_%s_FAChemData'", VerfahrensberechnungVorsatz)) > 0) {
            if (FAchem > 0f) {
                // Takes the row with the smallest FAchem at or above the current FAchem; a result
                // of 0 makes both a and b come from the row with the largest FAchem instead. In
                // each branch, b comes from the same row as a.
                Konstante_a = DBVerbindung.ErsterWertBruchzahlMitSQL(String.format(Locale.US, "SELECT a FROM WellVAT_%s_FAChemData WHERE FAchem >= %f ORDER BY FAchem LIMIT 1", VerfahrensberechnungVorsatz, FAchem));
                if (Konstante_a == 0f) {
                    Konstante_a = DBVerbindung.ErsterWertBruchzahlMitSQL(String.format("SELECT a FROM WellVAT_%s_FAChemData ORDER BY FAchem DESC LIMIT 1", VerfahrensberechnungVorsatz));
                    Konstante_b = DBVerbindung.ErsterWertBruchzahlMitSQL(String.format("SELECT b FROM WellVAT_%s_FAChemData ORDER BY FAchem DESC LIMIT 1", VerfahrensberechnungVorsatz));
                } else {
                    Konstante_b = DBVerbindung.ErsterWertBruchzahlMitSQL(String.format(Locale.US, "SELECT b FROM WellVAT_%s_FAChemData WHERE FAchem >= %f ORDER BY FAchem LIMIT 1", VerfahrensberechnungVorsatz, FAchem));
                }
            }
        }
        // BerechnungWeg from WellVAT_Verfahren selects the formula; any unlisted value leaves both
        // results at 0 until the minimums below.
        switch (VerfahrensberechnungWeg) {
            case 1:
            case 3:
            case 4:
            case 7:
            case 10:
                // Hydromenge = (( HydroFarbstoff + HydroFlotte + HydroAluftschlag) /  Flottenvolumen
                HydromengeFarbstoff = 0f;
                for (Nummer = 1; Nummer <= AnzahlFarbstoffe; Nummer++) {
                    // Per dye, the concentration times the cotton share divided by 100 (1000 for
                    // Weg 10) times constant A; e.g. 2 * 0.5 / 100 * 100 = 1, and a Warengewicht
                    // of 50 then gives 50. Weg 10 afterwards divides by FAFA / 10.
                    HydromengeFarbstoff = HydromengeFarbstoff + (FarbstoffKonzentration[Nummer - 1] * Baumwollanteil / (VerfahrensberechnungWeg == 10 ? 1000f : 100f) * Konstante_A[Nummer - 1]);
                }
                HydromengeFarbstoff = HydromengeFarbstoff * Warengewicht;
                if (VerfahrensberechnungWeg == 10) {
                    HydromengeFarbstoff = HydromengeFarbstoff / (FAFA * 10f / 100f);
                }
                // Weg 4 and 10 use the E constant per liquor volume, the others B.
                if (VerfahrensberechnungWeg == 4 || VerfahrensberechnungWeg == 10) {
                    HydromengeFlottenvolumen = Flottenvolumen * Konstante_E;
                } else {
                    HydromengeFlottenvolumen = Flottenvolumen * Konstante_B;
                }
                // Both results are per unit Flottenvolumen; the alkali formula counts the dye
                // hydro demand twice and adds the C and D constants per volume.
                Hydromenge = (HydromengeFlottenvolumen + HydromengeFarbstoff + (Luftvolumen > 0f ? Luftvolumen * HydrosulfitProM3Luftvolumen : 0f)) / Flottenvolumen;
                Laugenmenge = (HydromengeFarbstoff * 2 + HydromengeFlottenvolumen + (Konstante_C * Flottenvolumen) + (Konstante_D * Flottenvolumen)) / Flottenvolumen;
                // The factor is 1 plus, for each dye with AddNaOH, AddNaOH / 100 times that dye's
                // share of the total concentration; e.g. dyes at 2 and 3 with AddNaOH 50 on the
                // first give 1 + 0.5 * 0.4 = 1.2.
                FaktorZusaetzlicheNaOHWegenFarbstoff = 1f;
                for (Nummer = 1; Nummer <= AnzahlFarbstoffe; Nummer++) {
                    if (FarbstoffZusaetzlichesNaOH[Nummer - 1] > 0) {
                        FaktorZusaetzlicheNaOHWegenFarbstoff = (float) (FaktorZusaetzlicheNaOHWegenFarbstoff + ((float) FarbstoffZusaetzlichesNaOH[Nummer - 1] / 100d * (FarbstoffKonzentration[Nummer - 1] / FarbstoffeGesamtkonzentration)));
                    }
                }
                Laugenmenge = Laugenmenge * FaktorZusaetzlicheNaOHWegenFarbstoff;
                if (Luftvolumen > 0f) {
                    Laugenmenge = Laugenmenge + ((Luftvolumen * NaOHProM3Luftvolumen * FaktorZusaetzlicheNaOHWegenFarbstoff) / Flottenvolumen);
                }
                break;
            case 5:
            case 6:
            case 11:
            case 12:
                // E.g. a 10, b 2, total concentration 40 and FAFA 70 give 10 + 40 * 0.7 * 2 = 66,
                // and Hydromenge 33 for Weg 5 or 6 or 19.8 for 11 or 12.
                Laugenmenge = Konstante_a + (FarbstoffeGesamtkonzentration * (FAFA / 100f) * Konstante_b);
                if (VerfahrensberechnungWeg <= 6) {
                    Hydromenge = Laugenmenge * 0.5f;
                } else {
                    Hydromenge = Laugenmenge * 0.3f;
                }
                break;
            case 8:
            case 9:
                // Weg 8 and 9 follow the first branch but use the interpolated HFJoD and PzxoD
                // instead of B, C, D and E; Weg 9 scales the dye demand by FAFA / 100, and no
                // air-volume term is added.
                HydromengeFarbstoff = 0f;
                for (Nummer = 1; Nummer <= AnzahlFarbstoffe; Nummer++) {
                    HydromengeFarbstoff = HydromengeFarbstoff + (FarbstoffKonzentration[Nummer - 1] * Baumwollanteil / (VerfahrensberechnungWeg == 9 ? 1000f : 100f) * Konstante_A[Nummer - 1]);
                }
                HydromengeFarbstoff = HydromengeFarbstoff * Warengewicht;
                if (VerfahrensberechnungWeg == 9) {
                    HydromengeFarbstoff = HydromengeFarbstoff * (FAFA / 100f);
                }
                HydromengeFlottenvolumen = Flottenvolumen * HFJoD;
                Hydromenge = (HydromengeFlottenvolumen + HydromengeFarbstoff) / Flottenvolumen + 8;
                Laugenmenge = (float) ((HydromengeFarbstoff * 2 + HydromengeFlottenvolumen) * PzxoD / Flottenvolumen + 12d);
                FaktorZusaetzlicheNaOHWegenFarbstoff = 1f;
                for (Nummer = 1; Nummer <= AnzahlFarbstoffe; Nummer++) {
                    if (FarbstoffZusaetzlichesNaOH[Nummer - 1] > 0) {
                        FaktorZusaetzlicheNaOHWegenFarbstoff = (float) (FaktorZusaetzlicheNaOHWegenFarbstoff + ((float) FarbstoffZusaetzlichesNaOH[Nummer - 1] / 100d * (FarbstoffKonzentration[Nummer - 1] / FarbstoffeGesamtkonzentration)));
                    }
                }
                Laugenmenge = Laugenmenge * FaktorZusaetzlicheNaOHWegenFarbstoff;
                break;
            default:
                break;
        }

        // Berechnungen für Laugenmenge und Hydromenge, die für alle Verfahren gemacht werden
        Mindestmenge = DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT MinNaOH FROM WellVAT_Verfahren WHERE VerfahrenID = %d", VerfahrenID));
        if (Mindestmenge > Laugenmenge) {
            Laugenmenge = Mindestmenge;
        }
        Mindestmenge = DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT MinHydro FROM WellVAT_Verfahren WHERE VerfahrenID = %d", VerfahrenID));
        if (Mindestmenge > Hydromenge) {
            Hydromenge = Mindestmenge;
        }

        // Weg 7 keeps the unconverted alkali amount; every other Weg converts it into the form's
        // NaOH unit.
        if (VerfahrensberechnungWeg != 7)  {Laugenmenge = UmrechnungNaOH(Laugenmenge);}
        if (VerfahrenMitDosierungsrezept) {
            LaugenmengeDosierung = 0f;
            HydromengeDosierung = 0f;
            LoesungsvolumenDosierung = 0f;
            PassagenDosierung = 0f;

            // The clamp writes the field, so later calls see the clamped ZeitProPassage unless
            // Berechnen recomputes it or ParameterLoeschen resets it.
            if (ZeitProPassage < 5f) {
                ZeitProPassage = 5f;
            } else if (ZeitProPassage > 30f) {
                ZeitProPassage = 30f;
            }
            // begin SteigungsberechnungDosierungsrezept
            PzxD = EndkonzentrationMin + (ZeitProPassage - 5f) * (EndkonzentrationMax - EndkonzentrationMin) / 25f;
            // end SteigungsberechnungDosierungsrezept
            HydromengeDosierung = PzxD * Passagen * 1.35f;
            LaugenmengeDosierung = HydromengeDosierung;
            LaugenmengeDosierung = UmrechnungNaOH(LaugenmengeDosierung);
            // Math.round makes the solution volume a whole number.
            LoesungsvolumenDosierung = Math.round(HydromengeDosierung * Flottenvolumen / 130d);
            // begin PassagenberechnungDosierungsrezept
            if (Passagen > 0f) {
                // Uses the raw Fixierzeit, without the fallback to 60 that Passagen uses.
                PassagenDosierung = Math.round((Geschwindigkeit / Laenge) * Fixierzeit);
                if (PassagenDosierung < PassagenMin || PassagenDosierung > PassagenMax) {
                    PassagenDosierung = (float) Math.floor(PassagenDosierung);
                } else if (PassagenDosierung != (float) Math.floor(PassagenDosierung)) {
                    PassagenDosierung = (float) Math.floor(PassagenDosierung + 1f);
                }
            }
            // end PassagenberechnungDosierungsrezept
        }

        // Ueberreduktionsberechnung
        if (FarbstoffMitUeberreduktion) {
            // Natriumnitrit is 0.15 times Hydromenge between 65 and 75 inclusive, and outside that
            // range only for Weg 9 and 10; Glukose is a fixed 2 above 75 except for Weg 9 and 10.
            if (Temperatur < 65 || Temperatur > 75) {
                if (VerfahrensberechnungWeg == 9 || VerfahrensberechnungWeg == 10) {
                    Natriumnitrit = Hydromenge * 0.15f;
                } else {
                    Natriumnitrit = 0f;
                }
            } else {
                Natriumnitrit = Hydromenge * 0.15f;
            }
            if (Temperatur > 75 && !(VerfahrensberechnungWeg == 9 || VerfahrensberechnungWeg == 10)) {
                Glukose = 2f;
            } else {
                Glukose = 0f;
            }
        } else {
            Natriumnitrit = 0f;
            Glukose = 0f;
        }

        Klotzflotte = 0f;
        if(VerfahrensberechnungWeg == 9 || VerfahrensberechnungWeg == 10) {
            // Takes the smallest FV at or above Flottenverhaeltnis, or the largest FV when
            // Flottenverhaeltnis exceeds them all, and within it the smallest DyeConc at or above
            // total times FAFA / 100, e.g. 40 and 70 need DyeConc of at least 28.
            Klotzflotte = DBVerbindung.ErsterWertBruchzahlMitSQL(String.format(Locale.US, "SELECT Amount FROM WellVAT_PaddingLiquor WHERE (FV >= %f OR (%f > (SELECT MAX(FV) FROM WellVAT_PaddingLiquor) AND FV = (SELECT MAX(FV) FROM WellVAT_PaddingLiquor)))  AND DyeConc >= %f ORDER BY FV, DyeConc LIMIT 1", Flottenverhaeltnis, Flottenverhaeltnis, FarbstoffeGesamtkonzentration * (FAFA/100f)));
        } else if (VerfahrensgruppeKuerzel.equals("CO")) {
            // E.g. total 40 and FAFA 70 give 40 * 0.7 * 0.7 = 19.6.
            Klotzflotte = FarbstoffeGesamtkonzentration * (FAFA/100f) * (FAFA/100f);
        }
    }

    /**
     * Clears all six dye slots and ZeitProPassage, values that Berechnen does not reset itself;
     * all other inputs and results stay.
     */
    public void ParameterLoeschen() {
        int Nummer;

        for (Nummer = 0; Nummer < MaxFarbstoffe; Nummer++) {
            FarbstoffID[Nummer] = 0;
            FarbstoffKonzentration[Nummer] = 0f;
            FarbstoffZusaetzlichesNaOH[Nummer] = 0;
            Konstante_A[Nummer] = 0f;
        }
        ZeitProPassage = 0f;
    }

    /**
     * Reads the dye ID stored under the given number, inserted as text into the Spezifikation
     * name, and returns its Bezeichnung; it uses the RezeptID set by a prior Berechnen.
     */
    public String Farbstoffbezeichnung(String FarbstoffNummer) {
        String Ergebnis;
        int iVorlageFarbstoffID;

        if (DBOffen && DBNutzerdatenOffen) {
            iVorlageFarbstoffID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Spezifikation = 'Farbstoff%sName'", FormularID, RezeptID, FarbstoffNummer));
            Ergebnis = DBVerbindung.ErsterWertTextMitSQL(String.format("SELECT Bezeichnung FROM WellVAT_Farbstoff WHERE FarbstoffID = %d", iVorlageFarbstoffID));
        } else {
            Ergebnis = "Fehler DB nicht offen";
        }
        return Ergebnis;
    }

    /**
     * Returns the concentration stored by the last Berechnen for the one-based dye number times
     * the parsed factor, which also overwrites FarbstoffKonzentrationFaktor; numbers outside 1 to
     * 6 throw.
     */
    public Float Farbstoffkonzentration(String FarbstoffNummer, String MitKlotzprozente) {
        Float Ergebnis = null;
        int iFarbstoffNummer;

        if (DBOffen && DBNutzerdatenOffen) {
            iFarbstoffNummer = CEKonvertierung.TextZuGanzzahl(FarbstoffNummer);
            FarbstoffKonzentrationFaktor = CEKonvertierung.TextZuZahl(MitKlotzprozente);
            Ergebnis = FarbstoffKonzentration[iFarbstoffNummer - 1] * FarbstoffKonzentrationFaktor;
        }
        return Ergebnis;
    }

    /**
     * Returns placeholder unit tags; the dye unit follows KonzentrationFarbstoffeInGProL, the NaOH
     * unit follows the dosing unit with ZEGProL and ZEProz both giving the g/l tag, and other
     * inputs give n.n.
     */
    public String EinheitKonzentration(String StringEinheit) {
        String Ergebnis;

        if (DBOffen && DBNutzerdatenOffen) {
            if (StringEinheit.equals("Farbstoff")) {
                Ergebnis = (KonzentrationFarbstoffeInGProL ? "<KonzentrationGProLEinheit>" : "<KonzentrationProzEinheit>");
            } else if (StringEinheit.equals("NaOH")) {
                Ergebnis = (ZugabeNaOHEinheit == NaOHZugabeEinheitTyp.ZEMLProL) ? "<KonzentrationMLProLEinheit>" : (ZugabeNaOHEinheit == NaOHZugabeEinheitTyp.ZEGProL ? "<KonzentrationGProLEinheit>" : ZugabeNaOHEinheit == NaOHZugabeEinheitTyp.ZEProz ? "<KonzentrationGProLEinheit>" : "n.n.");
            } else {
                Ergebnis = "n.n.";
            }
        } else {
            Ergebnis = "Fehler DB nicht offen";
        }
        return Ergebnis;
    }

    /**
     * Same pattern for mass units: the ml tag for ZEMLProL and the g tag for the other two units.
     */
    public String EinheitMasse(String StringEinheit) {
        String Ergebnis;

        if (DBOffen && DBNutzerdatenOffen) {
            if (StringEinheit.equals("NaOH")) {
                Ergebnis = (ZugabeNaOHEinheit == NaOHZugabeEinheitTyp.ZEMLProL) ? "<MasseMLEinheit>" : (ZugabeNaOHEinheit == NaOHZugabeEinheitTyp.ZEGProL ? "<MasseGEinheit>" : ZugabeNaOHEinheit == NaOHZugabeEinheitTyp.ZEProz ? "<MasseGEinheit>" : "n.n.");
            } else {
              Ergebnis = "n.n.";
            }
        } else {
            Ergebnis = "Fehler DB nicht offen";
        }
        return Ergebnis;
    }

    public Float KonzentrationSalz(String MitFAfaktor) {
        Float Ergebnis = null;
        float FAfaktorTmp;

        if (DBOffen && DBNutzerdatenOffen) {
            // The DyeConc key is the salt-dye total times 0.1 for g/l groups (1 otherwise), times
            // FAFA / 100 when FAFA lies strictly between 0 and 100; e.g. 30 with g/l and FAFA 80
            // gives 2.4.
            FAfaktorTmp = (KonzentrationFarbstoffeInGProL ? 0.1f : 1f);
            if (FAFA > 0f && FAFA < 100f) {FAfaktorTmp = (float) (FAfaktorTmp * (FAFA / 100d));}
            Ergebnis = DBVerbindung.ErsterWertBruchzahlMitSQL(String.format(Locale.US, "SELECT Amount FROM WellVAT_SaltCalc WHERE FV >= %f AND DyeConc >= %f ORDER BY FV, DyeConc LIMIT 1", FlottenverhaeltnisInclBaumwollanteil, FarbstoffeMitSalzzugabeGesamtkonzentration * FAfaktorTmp)) * CEKonvertierung.TextZuZahl(MitFAfaktor);
        }
        return Ergebnis;
    }

    public Float KonzentrationHeptol(String MitFAfaktor) {
        Float Ergebnis = null;

        if (DBOffen && DBNutzerdatenOffen) {
            // Amount from the first WellVAT_Heptol row whose WaterHardness is at or above Haerte,
            // times the parsed factor.
            Ergebnis = DBVerbindung.ErsterWertBruchzahlMitSQL(String.format(Locale.US, "SELECT Amount FROM WellVAT_Heptol WHERE WaterHardness >= %f ORDER BY WaterHardness LIMIT 1", Haerte)) * CEKonvertierung.TextZuZahl(MitFAfaktor);
        }
        return Ergebnis;
    }

    public Float KonzentrationSarabid(String MitFAfaktor) {
        Float Ergebnis = null;
        float FAfaktorTmp;

        if (DBOffen && DBNutzerdatenOffen) {
            FAfaktorTmp = (KonzentrationFarbstoffeInGProL ? 0.1f : 1f);
            if (FAFA > 0f && FAFA < 100f) {FAfaktorTmp = (float) (FAfaktorTmp * (FAFA / 100d));}
            // Same key as KonzentrationSalz but with the total of all dyes.
            Ergebnis = DBVerbindung.ErsterWertBruchzahlMitSQL(String.format(Locale.US, "SELECT Amount FROM WellVAT_SarabidCalc WHERE FV >= %f AND DyeConc >= %f ORDER BY FV, DyeConc LIMIT 1", FlottenverhaeltnisInclBaumwollanteil, FarbstoffeGesamtkonzentration * FAfaktorTmp));
            // A 0 result is retried ignoring FV, taking the highest FV row that covers the dye
            // concentration.
            if (Ergebnis == 0f) {
                Ergebnis = DBVerbindung.ErsterWertBruchzahlMitSQL(String.format(Locale.US, "SELECT Amount FROM WellVAT_SarabidCalc WHERE DyeConc >= %f ORDER BY FV DESC, DyeConc LIMIT 1", FarbstoffeGesamtkonzentration * FAfaktorTmp));
            }
            Ergebnis = Ergebnis * CEKonvertierung.TextZuZahl(MitFAfaktor);
        }
        return Ergebnis;
    }

    /**
     * Returns a result of the last Berechnen by code times the parsed dilution factor: 1
     * Hydromenge, 2 Laugenmenge, 3 Natriumnitrit, 4 Glukose, 5 Klotzflotte; any other code gives
     * the marker 99999.
     */
    public Float KonzRes(String IntResultat, String MitVerdünnung) {
        Float Ergebnis = null;
        int iIntResultat;
        float fMitVerdünnung;

        if (DBOffen && DBNutzerdatenOffen) {
            iIntResultat = CEKonvertierung.TextZuGanzzahl(IntResultat);
            fMitVerdünnung = CEKonvertierung.TextZuZahl(MitVerdünnung);
            switch(iIntResultat) {
                case 1: Ergebnis = Hydromenge * fMitVerdünnung;
                    break;
                case 2: Ergebnis = Laugenmenge * fMitVerdünnung;
                    break;
                case 3: Ergebnis = Natriumnitrit * fMitVerdünnung;
                    break;
                case 4: Ergebnis = Glukose * fMitVerdünnung;
                    break;
                case 5: Ergebnis = Klotzflotte * fMitVerdünnung;
                    break;
                default: Ergebnis = 99999f;
                    break;
            }
        }
        return Ergebnis;
    }

    /**
     * Dosing results by code: 1 hydro dose, 2 NaOH dose, 3 solution volume, and 99999 otherwise;
     * without a dosing recipe they hold 0 or values from an earlier call.
     */
    public Float KonzDos(String IntResultat) {
        Float Ergebnis = null;
        int iIntResultat;

        if (DBOffen && DBNutzerdatenOffen) {
            iIntResultat = CEKonvertierung.TextZuGanzzahl(IntResultat);
            switch(iIntResultat) {
                case 1: Ergebnis = HydromengeDosierung;
                    break;
                case 2: Ergebnis = LaugenmengeDosierung;
                    break;
                case 3: Ergebnis = LoesungsvolumenDosierung;
                    break;
                default: Ergebnis = 99999f;
                    break;
            }
        }
        return Ergebnis;
    }

    /**
     * Returns the number of dosing passes computed by Berechnen.
     */
    public Float NbEnds() {
        Float Ergebnis = null;

        if (DBOffen && DBNutzerdatenOffen) {
            Ergebnis = PassagenDosierung;
        }
        return Ergebnis;
    }

    /**
     * Multiplies the caller-set MerkerKonzentration by the Klotz set-up volume; the two methods
     * after it do the same with the development set-up volumes.
     */
    public Float MasseKlotzansatz() {
        Float fErgebnis = null;

        if (DBOffen && DBNutzerdatenOffen) {
            fErgebnis = MerkerKonzentration * Klotzansatz;
        }
        return fErgebnis;
    }

    public Float MasseEntwicklungsansatz() {
        Float fErgebnis = null;

        if (DBOffen && DBNutzerdatenOffen) {
            fErgebnis = MerkerKonzentration * Entwicklungsansatz;
        }
        return fErgebnis;
    }

    public Float MasseEntwicklungsansatzChassis() {
        Float fErgebnis = null;

        if (DBOffen && DBNutzerdatenOffen) {
            fErgebnis = MerkerKonzentration * EntwicklungsansatzChassis;
        }
        return fErgebnis;
    }

    public Float MasseFlotte() {
        Float Ergebnis = null;

        if (DBOffen && DBNutzerdatenOffen) {
            Ergebnis = MerkerKonzentration * Flottenvolumen;
        }
        return Ergebnis;
    }

    public Float MasseGewicht() {
        Float Ergebnis = null;

        if (DBOffen && DBNutzerdatenOffen) {
            // E.g. MerkerKonzentration 2 and Warengewicht 50 give 0.02 * 50000 = 1000.
            Ergebnis = (MerkerKonzentration/100f) * (Warengewicht * 1000f);
        }
        return Ergebnis;
    }

    /**
     * Converts a 100 % NaOH amount into the form's unit: ml/l uses column D, and g/l uses A * D,
     * of the WellVAT_NaOHCalc row whose B equals NaOHKonzentrationGrBe; percent uses the fixed
     * factor, and an unset unit returns -1.
     */
    private float UmrechnungNaOH(float Naoh100proz) {
        float Faktor;

        if (ZugabeNaOHEinheit == NaOHZugabeEinheitTyp.ZEMLProL) {
            Faktor = DBVerbindung.ErsterWertBruchzahlMitSQL(String.format("SELECT D FROM WellVAT_NaOHCalc WHERE B = %d", NaOHKonzentrationGrBe));
        } else if (ZugabeNaOHEinheit == NaOHZugabeEinheitTyp.ZEGProL) {
            Faktor = DBVerbindung.ErsterWertBruchzahlMitSQL(String.format("SELECT A * D AS Faktor FROM WellVAT_NaOHCalc WHERE B = %d", NaOHKonzentrationGrBe));
        } else if (ZugabeNaOHEinheit == NaOHZugabeEinheitTyp.ZEProz) {
            Faktor = NaOHUmrechnung38GrBeInFest;
        } else {
            return -1f;
        }
        return Naoh100proz * Faktor;
    }

    /**
     * Maps the stored integer by ordinal: 0 gives ZEMLProL, 1 gives ZEGProL, and any other value,
     * including negatives, gives ZEProz, so the result is never null.
     */
    private NaOHZugabeEinheitTyp int2NaOHZugabeEinheitTyp(int _Wert) {
        if (NaOHZugabeEinheitTyp.ZEMLProL.ordinal() == _Wert) {
            return NaOHZugabeEinheitTyp.ZEMLProL;
        } else if (NaOHZugabeEinheitTyp.ZEGProL.ordinal() == _Wert) {
            return NaOHZugabeEinheitTyp.ZEGProL;
        } else {
            return NaOHZugabeEinheitTyp.ZEProz;
        }
    }

}

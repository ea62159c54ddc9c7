/*
 * Computes a heating profile for dyeing one to three dyes from form input and database tables, and
 * stores it as lists of time phases with per-dye exhaustion values. Berechnen loads process data
 * per dye through KBO_clsWI_Process, with end temperatures, gradients and exhaustion. Where the
 * dye amount lies between two amount classes, it interpolates between them. With several dyes it
 * merges them by keeping the smallest gradient at each end temperature. It then adds a hold phase
 * from the hold-time table and turns the phases into KBOZeiteinheit entries with start and end
 * times. All results live in public fields that each run resets and refills, and Protokoll gathers
 * a text snapshot after each stage. Berechnen_Zufall fills Zeiteinheiten with random phases for
 * display tests.
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOBerechnung;

import android.database.Cursor;
import android.util.Log;

import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOEgalisierhilfsmittel;
import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOEingabeverarbeitung.KBOEingaben;
import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOFaerbetemperatur;
import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOMaschinentyp;
import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOMinGradient;
import de.minobex.farbstoffsortiment.db.KalkulationsformulareDB;
import de.ce.bibliothek.CEFeldverarbeitung;
import de.ce.bibliothek.CERechner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Holds the results of the latest run in public fields, so callers read them after Berechnen or
 * Berechnen_Zufall returns; the two lists are reused between runs rather than replaced.
 */
public class KBOBerechner {

    /**
     * Tag for the Android log calls in this class.
     */
    public static final String Fingerabdruck = "KBOBerechner";

    /**
     * Heating time in minutes: the end time of the last table phase, or of the one before it when
     * a hold phase is shown.
     */
    public float Aufheizdauer_min;
    /**
     * Mean final exhaustion of the used dyes divided by the heating time, in percent per minute.
     */
    public float Ausziehgeschwindigkeit_ProzProMin;
    /**
     * Length of the last table phase in minutes, or the whole end time when there is only one
     * phase.
     */
    public float Mindestfaerbedauer_min;

    /**
     * Set from the hold-time query: true when the minimum final exhaustion over the matching rows
     * is 100.
     */
    public boolean AuszugVollstaendig;
    /**
     * True when every matching hold-time row has Berechnung = 1; it switches the hold phase on in
     * both phase lists.
     */
    public boolean BerechnungAnzeigen;
    /**
     * True when every matching hold-time row marks levelness as sufficient (MIN of that column
     * equals 1).
     */
    public boolean EgalitaetAusreichend;

    /**
     * Highest temperature needed by any dye: the larger of the path values from the exhaustion
     * data and the specific minimum read from the hold-time table.
     */
    public float Mindestfaerbetemperatur;

    /**
     * Highest last end temperature over all dyes; it is raised to the dyeing temperature when it
     * stays below it.
     */
    public float HoechsteEndtemperatur;

    /**
     * Merged phases for the table; ZeiteinheitenDetail holds the finer phases from before the last
     * merge.
     */
    public ArrayList<KBOZeiteinheit> Zeiteinheiten;
    public ArrayList<KBOZeiteinheit> ZeiteinheitenDetail;

    /**
     * Stage-by-stage text snapshots; assigned only at the very end, so a run that returns early
     * leaves the previous text here.
     */
    public String Protokoll;

    /**
     * Keeps the latest input, even when it is null.
     */
    public KBOEingaben Formulardaten;

    /**
     * Runs the full calculation in one pass: read input, reset results, build per-dye process
     * data, merge the dyes, add the hold phase, then fill ZeiteinheitenDetail and Zeiteinheiten
     * and the derived metrics. Each early return leaves the remaining results at their reset
     * values.
     */
    public void Berechnen(KBOEingaben formulardaten, KalkulationsformulareDB db)
    {
        // Alle Variablennamen haben jeweils die Dimension des Messwerts oder Rechenergebnisses als Suffix (am Ende), wenn sie nicht dimensionslos sind.

        // Eingabewerte einlesen.

        Formulardaten = formulardaten;
        // This return comes before the reset below, so all results of the previous run stay
        // unchanged.
        if (formulardaten == null)
        {
            Log.v(Fingerabdruck, "Formulardaten wurden nicht ordnungsgemäß übergeben");
            return;
        }

        String Farbstoff1Bezeichnung = formulardaten.Farbstoff1;
        String Farbstoff2Bezeichnung = formulardaten.Farbstoff2;
        String Farbstoff3Bezeichnung = formulardaten.Farbstoff3;

        float Farbstoff1Konzentration_ProzSE = formulardaten.Farbstoff1Konzentration;
        float Farbstoff2Konzentration_ProzSE = formulardaten.Farbstoff2Konzentration;
        float Farbstoff3Konzentration_ProzSE = formulardaten.Farbstoff3Konzentration;

        KBOEgalisierhilfsmittel Egalisierhilfsmittel = formulardaten.Egalisierhilfsmittel;
        KBOMaschinentyp Maschinentyp = formulardaten.Maschinentyp;

        float Starttemperatur_C = formulardaten.Starttemperatur;

        float MindestGradient_CProMin;
        
        // Maps the chosen gradient level to its value in KBOMinGradient.Werte; an unknown level
        // falls back to the first entry.
        switch (formulardaten.MinGradient)
        {
            case G05:
                MindestGradient_CProMin = KBOMinGradient.Werte[0];
                break;
            case G07:
                MindestGradient_CProMin = KBOMinGradient.Werte[1];
                break;
            case G10:
                MindestGradient_CProMin = KBOMinGradient.Werte[2];                    
                break;
            default:
                MindestGradient_CProMin = KBOMinGradient.Werte[0];
                break;
        }         


        // Converts the chosen temperature level into degrees Celsius; this value caps the phases
        // and selects the hold-time rows.
        float Faerbetemperatur_C = KBOFaerbetemperatur.StufeInWert(formulardaten.Faerbetemperatur);

        // Starts the log with a summary of all three dye slots, including empty ones. The percent
        // sign is written as an HTML character reference, and %g uses the default locale.
        String ProtokollStandort = String.format("%s %g &#37;, %s %g &#37;, %s %g &#37;", Farbstoff1Bezeichnung, Farbstoff1Konzentration_ProzSE, Farbstoff2Bezeichnung, Farbstoff2Konzentration_ProzSE, Farbstoff3Bezeichnung, Farbstoff3Konzentration_ProzSE);

        // Variablen zurücksetzen, um beim mehrfachen Ausführen saubere Ergebnisse zu erzielen.

        AuszugVollstaendig = false;
        EgalitaetAusreichend = false;
        BerechnungAnzeigen = false;

        // The lists are cleared in place rather than recreated, because they are created lazily
        // further down and then reused.
        if (Zeiteinheiten != null) {
            Zeiteinheiten.clear();
            ZeiteinheitenDetail.clear();
        }

        HoechsteEndtemperatur = 0;
        Mindestfaerbetemperatur = 0;

        Aufheizdauer_min = 0;
        Ausziehgeschwindigkeit_ProzProMin = 0;
        Mindestfaerbedauer_min = 0;


        // Beteiligte Objekte definieren.

        KBO_clsWI_Machine   dbMachine   = new KBO_clsWI_Machine(db);
        KBO_clsWI_Dyes      dbDye       = new KBO_clsWI_Dyes(db);
        KBO_clsWI_Process   dbProcess   = null;

        // Farbstoffe abhängig von Eingaben in eine Liste schreiben (unerwünscht unterbrochene Farbstoffreihenfolge vermeiden).

        ArrayList<KBOFarbstoffdaten> Farbstoffe = new ArrayList<KBOFarbstoffdaten>(3);

        // Dye 1 is always added without checking its name or amount. The stored concentration is
        // the input amount times the dye's concentration factor from the database.
        KBOFarbstoffdaten zuFuellendesFarbstoffobjekt = new KBOFarbstoffdaten();
        zuFuellendesFarbstoffobjekt.Bezeichnung = dbDye.HoleBezeichnung(Farbstoff1Bezeichnung);
        zuFuellendesFarbstoffobjekt.BezeichnungIntern = dbDye.HoleDyeIDFuer(zuFuellendesFarbstoffobjekt.Bezeichnung);
        zuFuellendesFarbstoffobjekt.Konzentration = Farbstoff1Konzentration_ProzSE * dbDye.HoleKonzentrationsfaktorFuer(zuFuellendesFarbstoffobjekt.Bezeichnung);
        Farbstoffe.add(zuFuellendesFarbstoffobjekt);


        // Dyes 2 and 3 are added only with a non-empty name and an amount above zero. If dye 2 is
        // missing, dye 3 moves to index 1, which keeps the list gap-free for the index-based code
        // below.
        if (Farbstoff2Bezeichnung != null && !Farbstoff2Bezeichnung.equals("") && Farbstoff2Konzentration_ProzSE > 0) {
            zuFuellendesFarbstoffobjekt = new KBOFarbstoffdaten();
            zuFuellendesFarbstoffobjekt.Bezeichnung = dbDye.HoleBezeichnung(Farbstoff2Bezeichnung);
            zuFuellendesFarbstoffobjekt.BezeichnungIntern = dbDye.HoleDyeIDFuer(zuFuellendesFarbstoffobjekt.Bezeichnung);
            zuFuellendesFarbstoffobjekt.Konzentration = Farbstoff2Konzentration_ProzSE * dbDye.HoleKonzentrationsfaktorFuer(zuFuellendesFarbstoffobjekt.Bezeichnung);
            Farbstoffe.add(zuFuellendesFarbstoffobjekt);
        }

        if (Farbstoff3Bezeichnung != null && !Farbstoff3Bezeichnung.equals("") && Farbstoff3Konzentration_ProzSE > 0) {
            zuFuellendesFarbstoffobjekt = new KBOFarbstoffdaten();
            zuFuellendesFarbstoffobjekt.Bezeichnung = dbDye.HoleBezeichnung(Farbstoff3Bezeichnung);
            zuFuellendesFarbstoffobjekt.BezeichnungIntern = dbDye.HoleDyeIDFuer(zuFuellendesFarbstoffobjekt.Bezeichnung);
            zuFuellendesFarbstoffobjekt.Konzentration = Farbstoff3Konzentration_ProzSE * dbDye.HoleKonzentrationsfaktorFuer(zuFuellendesFarbstoffobjekt.Bezeichnung);
            Farbstoffe.add(zuFuellendesFarbstoffobjekt);
        }

        HoechsteEndtemperatur = 0;
        Mindestfaerbetemperatur = 0;

        // Egalisierhilfsmittel nur berücksichtigen, wenn es tatsächlich dosiert ist.
        KBOEgalisierhilfsmittel AktuellesEgalisierhilfsmittel = Egalisierhilfsmittel;
        // An auxiliary dosed below 0.0001 counts as none, which changes both the lookup class and
        // the exhaustion threshold used later.
        if (formulardaten.Zusatzstoff3Konzentration < 0.0001) {
            AktuellesEgalisierhilfsmittel = KBOEgalisierhilfsmittel.Keines;
        }

        int AktuellesEgalisierhilfsmittelID;
        int AktuellesEgalisierhilfsmittelKlasse;

        // The ID is used in the hold-time queries and in the exhaustion threshold, and the class
        // is used in the process column key. The two named auxiliaries give ID 0/class 1 and ID
        // 1/class 2; anything else gives ID 2/class 0.
        switch (AktuellesEgalisierhilfsmittel)
        {
            case EgasolMD:
                AktuellesEgalisierhilfsmittelID = 0;
                AktuellesEgalisierhilfsmittelKlasse = 1;
                break;
            case EgasolUP:
                AktuellesEgalisierhilfsmittelID = 1;
                AktuellesEgalisierhilfsmittelKlasse = 2;
                break;
            default:
                AktuellesEgalisierhilfsmittelID = 2;
                AktuellesEgalisierhilfsmittelKlasse = 0;
                break;
        }

        String MaschinentypBezeichnung;

        // Only Apparat gets the first label; every other machine type gets the second. The label
        // is then used to look up the flow class.
        switch (Maschinentyp)
        {
            case Apparat:
                MaschinentypBezeichnung = "Packfärber";
                break;
            default:
                MaschinentypBezeichnung = "Jet";
                break;
        }

        float BenutzteSE;
        int FlowID;

        // One slot per possible dye. Each value is concentration divided by the dye's SDD value,
        // rounded to two decimals: 1.5 / 2 gives 0.75.
        float[] AnteilKonzProSE = new float[3];

        for (int i = 0; i < Farbstoffe.size(); i++) {
            BenutzteSE = dbDye.GetSDD(Farbstoffe.get(i).BezeichnungIntern);
            AnteilKonzProSE[i] = Math.round((Farbstoffe.get(i).Konzentration) / BenutzteSE * 100f) / 100f;
        } // Ende aller Farbstoffe.


        // Flow class of the machine, the last part of every process column key.
        FlowID = dbMachine.FlowClass(dbMachine.GetFlow(MaschinentypBezeichnung));

        ArrayList<KBO_clsWI_Process> dbProcessListe = new ArrayList<KBO_clsWI_Process>(Farbstoffe.size());

        for (int i = 0; i < Farbstoffe.size(); i++) {
            ArrayList<String> pSqlSpaltenindizes = new ArrayList<String>(2);

            // AmtClass returns the amount classes that bracket this ratio, and each one gives a
            // key of the form internal-name-amountclass-auxiliaryclass-flow. For example, name "X
            // Y-1", amount class 2, auxiliary class 1 and flow 3 give "XY1-2-1-3", because spaces
            // and hyphens are removed from the name.
            ArrayList<Integer> AmtClasses = dbDye.AmtClass(AnteilKonzProSE[i]);
            for (int r = 0; r < AmtClasses.size(); r++) {
                pSqlSpaltenindizes.add(String.format("%s-%d-%d-%d", Farbstoffe.get(i).BezeichnungIntern.replace(" ", "").replace("-", ""), AmtClasses.get(r), AktuellesEgalisierhilfsmittelKlasse, FlowID));
            }

            ArrayList<KBO_clsWI_Process> ProzessArrayListe = new ArrayList<KBO_clsWI_Process>(pSqlSpaltenindizes.size());
            for (int r = 0; r < pSqlSpaltenindizes.size(); r++) {
                // A fresh process object per key. If any of the three lookups returns an empty
                // list, the whole calculation stops here with only the reset results.
                dbProcess = new KBO_clsWI_Process(Farbstoffe.get(i).BezeichnungIntern, db);
                dbProcess.GetTemperaturesIntervalEnd(pSqlSpaltenindizes.get(r));

                if (dbProcess.TempEnd.size() == 0)
                {
                    return;
                }

                dbProcess.GetTemperatureGrads(pSqlSpaltenindizes.get(r));

                if (dbProcess.TempGrad.size() == 0)
                {
                    return;
                }

                dbProcess.GetExhValues(pSqlSpaltenindizes.get(r));

                if (dbProcess.Exh1.size() == 0)
                {
                    return;
                }

                ProzessArrayListe.add(dbProcess);
            }

            // With two amount classes, the sorted union of both end-temperature lists (duplicates
            // kept) becomes the new grid. Gradient and exhaustion are then interpolated linearly
            // to the actual ratio. Only the first two loaded classes are used.
            if (pSqlSpaltenindizes.size() > 1)
            {
                // Daten beider Konzentrationsklassen zusammenführen und auf die tatsächliche Konzentration interpolieren.

                dbProcess = new KBO_clsWI_Process(Farbstoffe.get(i).BezeichnungIntern, db);
                ArrayList<Float> GeordneteEndtemperaturen = new ArrayList<Float>();
                GeordneteEndtemperaturen.addAll(ProzessArrayListe.get(0).TempEnd);
                GeordneteEndtemperaturen.addAll(ProzessArrayListe.get(1).TempEnd);
                Collections.sort(GeordneteEndtemperaturen); // Normale Sortierung.
                dbProcess.TempEnd = GeordneteEndtemperaturen;

                // Da die Werte nun hochgezählt werden, muß auch die Gradientenliste diese Anzahl haben.
                dbProcess.TempGrad = new ArrayList(dbProcess.TempEnd.size());

                float feld0g = 0;
                float feld1g = 0;
                float wert = 0;

                for (int r = 0; r < dbProcess.TempEnd.size(); r++)
                {
                    feld0g = dbProcess.SelectTempValue(ProzessArrayListe.get(0).TempEnd, ProzessArrayListe.get(0).TempGrad, dbProcess.TempEnd.get(r));
                    feld1g = dbProcess.SelectTempValue(ProzessArrayListe.get(1).TempEnd, ProzessArrayListe.get(1).TempGrad, dbProcess.TempEnd.get(r));
                    // Mögliche Lücken ausgleichen.
                    if (feld0g == 0) feld0g = feld1g;
                    if (feld1g == 0) feld1g = feld0g;
                    wert = dbProcess.InterpolateValue(feld0g, feld1g, dbDye.DyeAmt(AmtClasses.get(0)), dbDye.DyeAmt(AmtClasses.get(1)), AnteilKonzProSE[i]);

                    dbProcess.TempGrad.add(new Float(wert));

                } // Ende alle Endtemperaturen.

                dbProcess.Exh1 = new ArrayList(dbProcess.TempEnd.size());

                for (int r = 0; r < dbProcess.TempEnd.size(); r++)
                {
                    feld0g = dbProcess.SelectExhValue(ProzessArrayListe.get(0).TempEnd, ProzessArrayListe.get(0).Exh1, dbProcess.TempEnd.get(r));
                    feld1g = dbProcess.SelectExhValue(ProzessArrayListe.get(1).TempEnd, ProzessArrayListe.get(1).Exh1, dbProcess.TempEnd.get(r));
                    // Mögliche Lücken ausgleichen: ab der vierten Stufe Nullwerte durch den größten Auszugswert der Klasse ersetzen.
                    if ((feld0g == 0) && (r > 2)) feld0g = CEFeldverarbeitung.MaxBruchzahl(ProzessArrayListe.get(0).Exh1);
                    if ((feld1g == 0) && (r > 2)) feld1g = CEFeldverarbeitung.MaxBruchzahl(ProzessArrayListe.get(1).Exh1);
                    wert = dbProcess.InterpolateValue(feld0g, feld1g, dbDye.DyeAmt(AmtClasses.get(0)), dbDye.DyeAmt(AmtClasses.get(1)), AnteilKonzProSE[i]);

                    dbProcess.Exh1.add(new Float(wert));

                } // Ende alle Endtemperaturen.
            }
            else dbProcess = ProzessArrayListe.get(0);

            // Stand nach SQL-Bezug ergänzen.
            ProtokollStandort = dbProcess.Protokoll(ProtokollStandort, "Modellierungsdaten");

            // Mindestfärbetemperatur dieses Farbstoffs.
            float PfadinterpolationBedarf = 0;

            if (dbProcess.TempEnd.size() > 0)
            {
                // Mindestgradient einarbeiten.
                dbProcess.AnpassenFuerMindestgradienten(MindestGradient_CProMin, Farbstoffe.get(i), AktuellesEgalisierhilfsmittelID, 5f, Starttemperatur_C, Faerbetemperatur_C);
                ProtokollStandort = dbProcess.Protokoll(ProtokollStandort, "Nach MinGradient-Reduzierung");

                // Zwischenschritte bei 120, 125 und 130 °C einfügen.
                dbProcess.InterpoliereZwischenschrittFuerTemperatur(120);
                dbProcess.InterpoliereZwischenschrittFuerTemperatur(125);
                dbProcess.InterpoliereZwischenschrittFuerTemperatur(130);

                // Die am höchsten liegende Endtemperatur ist die Grundlage für alle weiteren Dateneinträge.

                if (dbProcess.TempEnd.get(dbProcess.TempEnd.size() - 1) > HoechsteEndtemperatur) HoechsteEndtemperatur = dbProcess.TempEnd.get(dbProcess.TempEnd.size() - 1);

                // Rückwärts die Mindestfärbetemperatur bestimmen und ungeeignete Phasen entfernen.
                int ProzessgradientenPhase = dbProcess.TempEnd.size();

                for (int r = ProzessgradientenPhase - 1; r >= 0; r--)
                {
                    // Bei ausreichendem Auszug die zugehörige Temperatur vormerken.
                    if (dbProcess.Exh1.get(r) >= (AktuellesEgalisierhilfsmittelID == 2 ? 50f : 45f))
                    {
                        // Auf 5 °C teilbare Temperaturen ab 120 °C übernehmen, darunter mindestens 120 °C.
                        if ((dbProcess.TempEnd.get(r).intValue() % 5 == 0) && (dbProcess.TempEnd.get(r) >= 120))
                        {
                            PfadinterpolationBedarf = dbProcess.TempEnd.get(r);
                        }
                        else if ((dbProcess.TempEnd.get(r) < 120) && (PfadinterpolationBedarf == 0))
                        {
                            PfadinterpolationBedarf = 120;
                        }
                    }
                    // Phasen mit zu steilem Gradienten oder oberhalb der Färbetemperatur entfernen.
                    if ((dbProcess.TempGrad.get(r) > 5) || (dbProcess.TempEnd.get(r) > Faerbetemperatur_C))
                    {
                        dbProcess.TempGrad.remove(r);
                        dbProcess.TempEnd.remove(r);
                        dbProcess.Exh1.remove(r);
                    }

                } // Ende alle Daten dieses Prozesses.

                // Ohne Treffer oder oberhalb von 135 °C gilt 135 °C.
                if ((PfadinterpolationBedarf == 0) || (PfadinterpolationBedarf > 135)) PfadinterpolationBedarf = 135;
            }

            // Alle Gradienten auf den gleichen Wert abstufen, wenn es nur einen Farbstoff gibt.
            if (Farbstoffe.size() == 1)
            {
                dbProcess.AggregiereGradienten();
                ProtokollStandort = dbProcess.Protokoll(ProtokollStandort, "Nach Gradient-Standardisierung (bei nur 1 Farbstoff)");
            }

            // Runs for every dye, even when TempEnd was empty above.
            dbProcess.EliminateIntervals();
            ProtokollStandort = dbProcess.Protokoll(ProtokollStandort, "Nach Zusammenfassung");

            // Objekt dbProcess in Prozessliste dauerhaft ablegen, damit es für weitere Arbeitsschritte zur Verfügung steht.
            dbProcessListe.add(dbProcess);

            // The minimum dyeing temperature becomes the highest path value over all dyes.
            if (PfadinterpolationBedarf > Mindestfaerbetemperatur)
            {
                Mindestfaerbetemperatur = PfadinterpolationBedarf;
            }

        }  // Ende Auslesen alle verfügbaren Messwerte aus Datenbank.

        // Bei mehreren Farbstoffen ein neues Zieldatenobjekt für den gemeinsamen Prozess erstellen.
        dbProcess = new KBO_clsWI_Process("mehrere Farbstoffe", db);

        if (Farbstoffe.size() > 1)
        {
            // Schreibweise 'dbProcess.TempEnd = dbProcessListe.get(0).TempEnd;' führt zu zusammenhängenden Objekten. Es muß aber kopiert werden!
            ArrayList<Float> GeordneteEndtemperaturen = new ArrayList<Float>();
            GeordneteEndtemperaturen.addAll(dbProcessListe.get(0).TempEnd);
            GeordneteEndtemperaturen.addAll(dbProcessListe.get(1).TempEnd);
            if (Farbstoffe.size() == 3)
            {
                GeordneteEndtemperaturen.addAll(dbProcessListe.get(2).TempEnd);
            }
            // The sorted union of all dyes' end temperatures, duplicates kept, is the common grid.
            Collections.sort(GeordneteEndtemperaturen);
            dbProcess.TempEnd = GeordneteEndtemperaturen;

            // Da die Werte nun hochgezählt werden, muß auch die Gradientenliste diese Anzahl haben.
            dbProcess.TempGrad = new ArrayList<Float>(dbProcess.TempEnd.size());

            // Each grid temperature takes the smallest gradient any dye allows there. A zero gap
            // is replaced by a nonzero value from the same list, and the last nonzero one wins.
            // For example, [0, 2.0, 1.5] becomes [1.5, 2.0, 1.5]; sorted, that gives 1.5.
            for (int r = 0; r < dbProcess.TempEnd.size(); r++)
            {
                ArrayList<Float> GradArray = new ArrayList<Float>(3);

                GradArray.add(new Float(dbProcess.SelectTempValue(dbProcessListe.get(0).TempEnd, dbProcessListe.get(0).TempGrad, dbProcess.TempEnd.get(r))));
                GradArray.add(new Float(dbProcess.SelectTempValue(dbProcessListe.get(1).TempEnd, dbProcessListe.get(1).TempGrad, dbProcess.TempEnd.get(r))));
                if (Farbstoffe.size() == 3)
                {
                    GradArray.add(new Float(dbProcess.SelectTempValue(dbProcessListe.get(2).TempEnd, dbProcessListe.get(2).TempGrad, dbProcess.TempEnd.get(r))));
                }
                // Mögliche Lücken ausgleichen.
                for (int i = 0; i < GradArray.size(); i++)
                {
                    if (GradArray.get(i) == 0)
                    {
                        for (int p = 0; p < GradArray.size(); p++)
                        {
                            if (GradArray.get(p) != 0) GradArray.set(i, GradArray.get(p));
                        }
                    }
                }

                // Das Array muß jetzt der Größe nach sortiert werden, damit die kleinste von allen Zahlen ganz vorne steht.
                Collections.sort(GradArray);

                dbProcess.TempGrad.add(GradArray.get(0)); // Kleinsten Gradienten übernehmen.
            }

            ProtokollStandort = dbProcess.Protokoll(ProtokollStandort, "Nach Optimierung bei mehreren Farbstoffen");
            // Evening out the gradients first lets the next step join adjacent intervals with
            // equal temperature and gradient.
            dbProcess.AggregiereGradienten();
            ProtokollStandort = dbProcess.Protokoll(ProtokollStandort, "Nach Gradient-Standardisierung bei mehreren Farbstoffen");
            dbProcess.EliminiereIntervalleGleicherTempUndGrad();
            ProtokollStandort = dbProcess.Protokoll(ProtokollStandort, "Nach Zusammenfassung bei mehreren Farbstoffen");

            // The exhaustion lists are rebuilt only now, after the grid may have shrunk, so each
            // has exactly one value per remaining end temperature.
            dbProcess.Exh1 = new ArrayList<Float>(dbProcess.TempEnd.size());
            dbProcess.Exh2 = new ArrayList<Float>(dbProcess.TempEnd.size());
            if (Farbstoffe.size() == 3)
            {
                dbProcess.Exh3 = new ArrayList<Float>(dbProcess.TempEnd.size());
            }

            // For each grid temperature, each dye's exhaustion is looked up in its own data. From
            // the fourth step on, a zero is replaced by that dye's largest value.
            for (int r = 0; r < dbProcess.TempEnd.size(); r++)
            {
                dbProcess.Exh1.add(dbProcess.SelectExhValue(dbProcessListe.get(0).TempEnd, dbProcessListe.get(0).Exh1, dbProcess.TempEnd.get(r)));
                dbProcess.Exh2.add(dbProcess.SelectExhValue(dbProcessListe.get(1).TempEnd, dbProcessListe.get(1).Exh1, dbProcess.TempEnd.get(r)));
                // Mögliche Lücken ausgleichen -- ab der vierten Stufe Nullwerte durch den größten Wert ersetzen.
                if ((dbProcess.Exh1.get(dbProcess.Exh1.size() - 1) == 0) && (r > 2)) dbProcess.Exh1.set(dbProcess.Exh1.size() - 1, CEFeldverarbeitung.MaxBruchzahl(dbProcessListe.get(0).Exh1));
                if ((dbProcess.Exh2.get(dbProcess.Exh2.size() - 1) == 0) && (r > 2)) dbProcess.Exh2.set(dbProcess.Exh2.size() - 1, CEFeldverarbeitung.MaxBruchzahl(dbProcessListe.get(1).Exh1));

                if (Farbstoffe.size() == 3)
                {
                    dbProcess.Exh3.add(dbProcess.SelectExhValue(dbProcessListe.get(2).TempEnd, dbProcessListe.get(2).Exh1, dbProcess.TempEnd.get(r)));
                    // Mögliche Lücken ausgleichen -- ab der vierten Stufe Nullwerte durch den größten Wert ersetzen.
                    if ((dbProcess.Exh3.get(dbProcess.Exh3.size() - 1) == 0) && (r > 2)) dbProcess.Exh3.set(dbProcess.Exh3.size() - 1, CEFeldverarbeitung.MaxBruchzahl(dbProcessListe.get(2).Exh1));
                }

            }
        }
        else dbProcess = dbProcessListe.get(0);

        ProtokollStandort = dbProcess.Protokoll(ProtokollStandort, "Nach Auszugsberechnung bei mehreren Farbstoffen");

        // Letzte Endtemperatur auf die Färbetemperatur anheben, falls diese höher liegt.
        int AktulleLetztePhase = dbProcess.TempEnd.size();
        if (HoechsteEndtemperatur < Faerbetemperatur_C)
        {
            dbProcess.TempEnd.set(AktulleLetztePhase -1, new Float(Faerbetemperatur_C));

            HoechsteEndtemperatur = Faerbetemperatur_C;
        }

        // The first phase heats at 5 °C/min; a single-phase process keeps its own gradient.
        if (dbProcess.TempGrad.size() > 1)
        {
            dbProcess.TempGrad.set(0, new Float(5)); // Erste Phase immer mit 5 °C/min aufheizen.
        }

        // Auszüge bis 70 °C auf null setzen und vor der ersten höheren Temperatur einen Eintrag mit 70 °C einfügen.
        for (int r = 0; r < dbProcess.TempEnd.size(); r++)
        {
            if (dbProcess.TempEnd.get(r) > 70)
            {
                dbProcess.TempEnd.add(r, new Float(70));
                dbProcess.TempGrad.add(r, new Float(dbProcess.TempGrad.get(r)));
                dbProcess.Exh1.add(r, new Float(0));
                if (Farbstoffe.size() > 1) dbProcess.Exh2.add(r, new Float(0));
                if (Farbstoffe.size() == 3) dbProcess.Exh3.add(r, new Float(0));
                break;
            }
            dbProcess.Exh1.set(r, new Float(0));
            if (Farbstoffe.size() > 1) dbProcess.Exh2.set(r, new Float(0));
            if (Farbstoffe.size() == 3) dbProcess.Exh3.set(r, new Float(0));
        }

        // Haltezeitberechnungsvariablen zurücksetzen.
        int Haltedauer_min = 0;

        // Haltedauer als Endklasse ergänzen
        if (dbProcess.TempEnd.size() > 0)
        {
            int LetzterIndex = dbProcess.TempEnd.size() - 1;

            // The final exhaustion of each dye selects its row in the hold-time table.
            float BereichMin1 = dbProcess.Exh1.get(LetzterIndex);
            float AktFloat2 = 0f;
            float AktFloat3 = 0f;

            // A row matches when AuszugVon <= value < AuszugBis. When the value is exactly 100,
            // the upper bound is inclusive, so full exhaustion still matches the top range.
            // Locale.ROOT keeps a dot as decimal separator inside the SQL text.
            String Bedingung1 = String.format(Locale.ROOT, "(Bemacron_Haltedauer.AuszugVon_Proz <= %f AND Bemacron_Haltedauer.AuszugBis_Proz %s %f AND Bemacron_Farbstoff.Bezeichnung = '%s')",
                    BereichMin1, (BereichMin1 == 100f ? ">=" : ">"), BereichMin1, SqlZeichenkette(Farbstoffe.get(0).Bezeichnung));

            String Bedingung2 = "";
            if (Farbstoffe.size() > 1)
            {
                AktFloat2 = dbProcess.Exh2.get(LetzterIndex);
                Bedingung2 = String.format(Locale.ROOT, " OR (Bemacron_Haltedauer.AuszugVon_Proz <= %f AND Bemacron_Haltedauer.AuszugBis_Proz %s %f AND Bemacron_Farbstoff.Bezeichnung = '%s')",
                        AktFloat2, (AktFloat2 == 100f ? ">=" : ">"), AktFloat2, SqlZeichenkette(Farbstoffe.get(1).Bezeichnung));
            }

            String Bedingung3 = "";
            if (Farbstoffe.size() == 3)
            {
                AktFloat3 = dbProcess.Exh3.get(LetzterIndex);
                Bedingung3 = String.format(Locale.ROOT, " OR (Bemacron_Haltedauer.AuszugVon_Proz <= %f AND Bemacron_Haltedauer.AuszugBis_Proz %s %f AND Bemacron_Farbstoff.Bezeichnung = '%s')",
                        AktFloat3, (AktFloat3 == 100f ? ">=" : ">"), AktFloat3, SqlZeichenkette(Farbstoffe.get(2).Bezeichnung));
            }

            // Aggregates over the rows of all dyes: MIN makes each flag 1 only if it is 1 for
            // every dye, and MAX picks the longest hold time among them. The OR parts for missing
            // dyes are empty strings.
            String sql = String.format("SELECT MIN(Bemacron_Haltedauer.Berechnung) AS MinBerechnung, MIN(Bemacron_Haltedauer.FinalerAuszug) AS MinFinalerAuszug, MAX(Bemacron_Haltedauer.Haltedauer_min) AS MaxHaltedauer_min, MIN(Bemacron_Haltedauer.EgalitaetAusreichend) AS MinEgalitaetAusreichend FROM Bemacron_Haltedauer INNER JOIN Bemacron_Farbstoff ON Bemacron_Haltedauer.HaltedauergruppeID = Bemacron_Farbstoff.HaltedauergruppeID WHERE Bemacron_Haltedauer.EgalisiermittelID = %d AND Bemacron_Haltedauer.Faerbetemperatur_GrC = %d AND (%s %s %s)",
                    AktuellesEgalisierhilfsmittelID, (int)Faerbetemperatur_C, Bedingung1, Bedingung2, Bedingung3);

            Cursor c = db.DatensaetzeMitSQL(sql);

            // Each flag is set only when the query returns a row; otherwise all three stay false
            // from the reset.
            if (c.getCount() > 0) {
                c.moveToFirst();

                // Prüfen ob ausreichend hohe Färbetemperatur gewählt wurde.
                // Berechnung aus SQL-Ergebnisfeld entnehmen.
                if (c.getInt(0) == 1) BerechnungAnzeigen = true;
                else {
                    BerechnungAnzeigen = false;
                }
                if (c.getInt(1) == 100) AuszugVollstaendig = true;
                else {
                    AuszugVollstaendig = false;
                }
                if (c.getInt(3) == 1) EgalitaetAusreichend = true;
                else {
                    EgalitaetAusreichend = false;
                }

                // Only with the calculation flag set does the hold time count and the final
                // exhaustion of each dye get fetched. DBRek2 and DBRek3 are -1 for dyes that are
                // not used.
                if (BerechnungAnzeigen)
                {
                    Haltedauer_min = c.getInt(2);

                    Log.v(Fingerabdruck, String.format("----> %s", "SELECT Bemacron_Haltedauer.FinalerAuszug FROM Bemacron_Haltedauer INNER JOIN Bemacron_Farbstoff ON Bemacron_Haltedauer.HaltedauergruppeID = Bemacron_Farbstoff.HaltedauergruppeID WHERE Bemacron_Haltedauer.EgalisiermittelID = %d AND Faerbetemperatur_GrC = %d AND AuszugVon_Proz <= %f AND AuszugBis_Proz %s %f AND Bemacron_Farbstoff.Bezeichnung = '%s'"));

                    // Finalen Auszug je Farbstoff ermitteln und daraus die Haltephase berechnen.

                    sql = String.format(Locale.ROOT, "SELECT Bemacron_Haltedauer.FinalerAuszug FROM Bemacron_Haltedauer INNER JOIN Bemacron_Farbstoff ON Bemacron_Haltedauer.HaltedauergruppeID = Bemacron_Farbstoff.HaltedauergruppeID WHERE Bemacron_Haltedauer.EgalisiermittelID = %d AND Faerbetemperatur_GrC = %d AND AuszugVon_Proz <= %f AND AuszugBis_Proz %s %f AND Bemacron_Farbstoff.Bezeichnung = '%s'",
                            AktuellesEgalisierhilfsmittelID, (int)Faerbetemperatur_C, BereichMin1, (BereichMin1 == 100f ? ">=" : ">"), BereichMin1, SqlZeichenkette(Farbstoffe.get(0).Bezeichnung));

                    float DBRek = db.ErsterWertBruchzahlMitSQL(sql);

                    float DBRek2;
                    if (Farbstoffe.size() > 1)
                    {
                        sql = String.format(Locale.ROOT, "SELECT Bemacron_Haltedauer.FinalerAuszug FROM Bemacron_Haltedauer INNER JOIN Bemacron_Farbstoff ON Bemacron_Haltedauer.HaltedauergruppeID = Bemacron_Farbstoff.HaltedauergruppeID WHERE Bemacron_Haltedauer.EgalisiermittelID = %d AND Faerbetemperatur_GrC = %d AND AuszugVon_Proz <= %f AND AuszugBis_Proz %s %f AND Bemacron_Farbstoff.Bezeichnung = '%s'",
                                AktuellesEgalisierhilfsmittelID, (int)Faerbetemperatur_C, AktFloat2, (AktFloat2 == 100f ? ">=" : ">"), AktFloat2, SqlZeichenkette(Farbstoffe.get(1).Bezeichnung));

                        DBRek2 = db.ErsterWertBruchzahlMitSQL(sql);
                    }
                    else DBRek2 = -1;

                    float DBRek3;
                    if (Farbstoffe.size() == 3)
                    {
                        sql = String.format(Locale.ROOT, "SELECT Bemacron_Haltedauer.FinalerAuszug FROM Bemacron_Haltedauer INNER JOIN Bemacron_Farbstoff ON Bemacron_Haltedauer.HaltedauergruppeID = Bemacron_Farbstoff.HaltedauergruppeID WHERE Bemacron_Haltedauer.EgalisiermittelID = %d AND Faerbetemperatur_GrC = %d AND AuszugVon_Proz <= %f AND AuszugBis_Proz %s %f AND Bemacron_Farbstoff.Bezeichnung = '%s'",
                                AktuellesEgalisierhilfsmittelID, (int)Faerbetemperatur_C, AktFloat3, (AktFloat3 == 100f ? ">=" : ">"), AktFloat3, SqlZeichenkette(Farbstoffe.get(2).Bezeichnung));

                        DBRek3 = db.ErsterWertBruchzahlMitSQL(sql);
                    }
                    else DBRek3 = -1;

                    // The third argument is the rise still needed during the hold time in °C per
                    // minute. For example, a dyeing temperature of 130, a last end of 125 and 10
                    // minutes give 0.5. After the raise above it is often 0.
                    dbProcess.ErrechneHaltephaseFuer(new Float(Haltedauer_min), Faerbetemperatur_C, (Faerbetemperatur_C - dbProcess.TempEnd.get(LetzterIndex)) / Haltedauer_min, DBRek, DBRek2, DBRek3);

                } // Ende berechnungsseitig vorgesehene Haltephase.
            }

            // Closed whether or not a row was read.
            db.AbfrageSchliessen(c);

            // Spezifische Mindestfärbetemperatur feststellen.
            sql = String.format("SELECT MAX(SpezMinFaerbetemperatur_GrC) AS MinFaerbetemperatur_GrC FROM (SELECT Bemacron_Farbstoff.Bezeichnung, MIN(Bemacron_Haltedauer.Faerbetemperatur_GrC) AS SpezMinFaerbetemperatur_GrC FROM Bemacron_Haltedauer INNER JOIN Bemacron_Farbstoff ON Bemacron_Haltedauer.HaltedauergruppeID = Bemacron_Farbstoff.HaltedauergruppeID WHERE Bemacron_Haltedauer.EgalisiermittelID = %d AND Bemacron_Haltedauer.Berechnung = 1 AND Bemacron_Haltedauer.FinalerAuszug = 100 AND Bemacron_Haltedauer.EgalitaetAusreichend = 1 AND (%s %s %s) GROUP BY Bemacron_Farbstoff.Bezeichnung)",
                    AktuellesEgalisierhilfsmittelID, String.format("Bemacron_Farbstoff.Bezeichnung = '%s'", SqlZeichenkette(Farbstoffe.get(0).Bezeichnung)), (Farbstoffe.size() > 1 ? String.format(" OR Bemacron_Farbstoff.Bezeichnung = '%s'", SqlZeichenkette(Farbstoffe.get(1).Bezeichnung)) : ""), (Farbstoffe.size() == 3 ? String.format(" OR Bemacron_Farbstoff.Bezeichnung = '%s'", SqlZeichenkette(Farbstoffe.get(2).Bezeichnung)) : ""));

            Cursor d = db.DatensaetzeMitSQL(sql);
            if (d.getCount() > 0) {
                d.moveToFirst();
                if (d.getInt(0) > Mindestfaerbetemperatur) {
                    Mindestfaerbetemperatur = d.getInt(0);
                }
            }

            db.AbfrageSchliessen(d);

            ProtokollStandort = dbProcess.Protokoll(ProtokollStandort, "Nach Haltezeit-Berechnung u.a.");
        }

        // Runs once per used dye on the shared temperature and gradient lists, so every list
        // passed in can change.
        KBO_clsWI_Process.EliminiereAuszugsstufen(dbProcess.Exh1, dbProcess.TempEnd, dbProcess.TempGrad, Haltedauer_min);
        if (Farbstoffe.size() > 1) KBO_clsWI_Process.EliminiereAuszugsstufen(dbProcess.Exh2, dbProcess.TempEnd, dbProcess.TempGrad, Haltedauer_min);
        if (Farbstoffe.size() == 3) KBO_clsWI_Process.EliminiereAuszugsstufen(dbProcess.Exh3, dbProcess.TempEnd, dbProcess.TempGrad, Haltedauer_min);
        ProtokollStandort = dbProcess.Protokoll(ProtokollStandort, "Nach Interpolationsausgleich bei Stufen (Auszug verändert sich mehrere Schritte lang nicht) [Testvariante 2]");

        int ProzessgradientenPhase = 0;

        // Created on first use; later runs clear and refill the same list.
        if (ZeiteinheitenDetail == null) {
            ZeiteinheitenDetail = new ArrayList<KBOZeiteinheit>(dbProcess.TempEnd.size());
        }

        ProzessgradientenPhase = dbProcess.TempEnd.size();

        // Without phases, the run ends here; lists and metrics stay reset and Protokoll keeps its
        // old text.
        if (ProzessgradientenPhase == 0)
        {
            return;
        }

        // Intervalldaten mit farbstoffspezifischen Werten je Zeiteinheit.

        for (int r = 0; r < ProzessgradientenPhase; r++)
        {
            KBOZeiteinheit einheit = new KBOZeiteinheit();

            // Phasenlängen und Endzeiten zum Speichern vorbereiten.
            if (r == 0)
            {
                einheit.Starttemperatur_Celsius = (Starttemperatur_C > 0 ? Starttemperatur_C : 20f);
            }
            else
            {
                einheit.Starttemperatur_Celsius = (float)ZeiteinheitenDetail.get(r-1).Endtemperatur_Celsius;
            }

            einheit.Endtemperatur_Celsius = dbProcess.TempEnd.get(r).floatValue();

            einheit.Gradient_CelsiusProMin = dbProcess.TempGrad.get(r).floatValue();

            einheit.Startzeitpunkt_min = (r == 0 ? 0 : ZeiteinheitenDetail.get(r - 1).Endzeitpunkt_min);

            // With a hold phase, each of the last ten detail phases lasts a tenth of the hold
            // time: 30 minutes give 3 minutes each.
            if (BerechnungAnzeigen && (r >= ProzessgradientenPhase - 10)) // Haltephase bei Einhaltung grundsätzlich immer am Ende.
            {
                einheit.Endzeitpunkt_min = einheit.Startzeitpunkt_min + (Haltedauer_min / 10f);
            }
            else
            {
                einheit.Endzeitpunkt_min = einheit.Startzeitpunkt_min + ((einheit.Endtemperatur_Celsius - einheit.Starttemperatur_Celsius) / einheit.Gradient_CelsiusProMin);
            }

            // Missing dyes get -1 as exhaustion, which marks them as unused for the reader of the
            // list.
            einheit.AuszugFarbstoff1_Proz = dbProcess.Exh1.get(r);
            if (Farbstoffe.size() > 1)
            {
                einheit.AuszugFarbstoff2_Proz = dbProcess.Exh2.get(r);
            }
            else
            {
                einheit.AuszugFarbstoff2_Proz = -1;
            }
            if (Farbstoffe.size() == 3)
            {
                einheit.AuszugFarbstoff3_Proz = dbProcess.Exh3.get(r);
            }
            else {
                einheit.AuszugFarbstoff3_Proz = -1;
            }

            ZeiteinheitenDetail.add(einheit);
        } // Ende Eintragen alle Prozessphasen (w/ interpolations).


        // Zusammengefasste Phasen für die Tabelleninhalte.

        dbProcess.EliminateIntervals();
        ProtokollStandort = dbProcess.Protokoll(ProtokollStandort, "Nach Zusammenfassung für Tabelleninhalte");

        if (Zeiteinheiten == null) {
            Zeiteinheiten = new ArrayList<KBOZeiteinheit>(dbProcess.TempEnd.size());
        }

        ProzessgradientenPhase = dbProcess.TempEnd.size();

        if (ProzessgradientenPhase == 0)
        {
            return;
        }

        // Länge der einzelen Intervalle berechnen.
        for (int r = 0; r < ProzessgradientenPhase; r++)
        {
            KBOZeiteinheit einheit = new KBOZeiteinheit();

            // Phasenlängen und Endzeiten zum Speichern vorbereiten.
            if (r == 0)
            {
                einheit.Starttemperatur_Celsius = (Starttemperatur_C > 0 ? Starttemperatur_C : 20f);
            }
            else
            {
                einheit.Starttemperatur_Celsius = (float)Zeiteinheiten.get(r-1).Endtemperatur_Celsius;
            }

            einheit.Endtemperatur_Celsius = dbProcess.TempEnd.get(r);

            einheit.Gradient_CelsiusProMin = dbProcess.TempGrad.get(r);

            einheit.Startzeitpunkt_min = (r == 0 ? 0 : Zeiteinheiten.get(r - 1).Endzeitpunkt_min);

            if (BerechnungAnzeigen && (r == ProzessgradientenPhase - 1)) // Haltephase bei Einhaltung grundsätzlich immer am Ende.
            {
                einheit.Endzeitpunkt_min = einheit.Startzeitpunkt_min + Haltedauer_min;
            }
            else
            {
                einheit.Endzeitpunkt_min = einheit.Startzeitpunkt_min + ((einheit.Endtemperatur_Celsius - einheit.Starttemperatur_Celsius) / einheit.Gradient_CelsiusProMin);
            }

            einheit.AuszugFarbstoff1_Proz = dbProcess.Exh1.get(r);
            if (Farbstoffe.size() > 1)
            {
                einheit.AuszugFarbstoff2_Proz = dbProcess.Exh2.get(r);
            }
            else
            {
                einheit.AuszugFarbstoff2_Proz = -1;
            }
            if (Farbstoffe.size() == 3)
            {
                einheit.AuszugFarbstoff3_Proz = dbProcess.Exh3.get(r);
            }
            else {
                einheit.AuszugFarbstoff3_Proz = -1;
            }

            Zeiteinheiten.add(einheit);
        } // Ende Eintragen alle Prozessphasen (w/ interpolations).

        // With a hold phase, heating ends with the second-to-last phase. For example, phase ends
        // of 10, 25 and 55 minutes give 25.
        Aufheizdauer_min = Zeiteinheiten.get(ProzessgradientenPhase - (BerechnungAnzeigen ? 2 : 1)).Endzeitpunkt_min;
        // Example with two dyes at 90 % and 80 % final exhaustion and 45 minutes of heating: (90 +
        // 80) / 2 / 45 ≈ 1.89 % per minute.
        if (Farbstoffe.size() == 1) Ausziehgeschwindigkeit_ProzProMin = Zeiteinheiten.get(ProzessgradientenPhase - 1).AuszugFarbstoff1_Proz / Aufheizdauer_min;
        if (Farbstoffe.size() == 2) Ausziehgeschwindigkeit_ProzProMin = ((Zeiteinheiten.get(ProzessgradientenPhase - 1).AuszugFarbstoff1_Proz + Zeiteinheiten.get(ProzessgradientenPhase - 1).AuszugFarbstoff2_Proz) / 2) / Aufheizdauer_min;
        if (Farbstoffe.size() == 3) Ausziehgeschwindigkeit_ProzProMin = ((Zeiteinheiten.get(ProzessgradientenPhase - 1).AuszugFarbstoff1_Proz + Zeiteinheiten.get(ProzessgradientenPhase - 1).AuszugFarbstoff2_Proz + Zeiteinheiten.get(ProzessgradientenPhase - 1).AuszugFarbstoff3_Proz) / 3) / Aufheizdauer_min;

        // The difference between the last two end times, which is the hold time when a hold phase
        // is present.
        if (ProzessgradientenPhase > 1) Mindestfaerbedauer_min = Zeiteinheiten.get(ProzessgradientenPhase - 1).Endzeitpunkt_min - Zeiteinheiten.get(ProzessgradientenPhase - 2).Endzeitpunkt_min;
        else {
            Mindestfaerbedauer_min = Zeiteinheiten.get(0).Endzeitpunkt_min;
        }

        // Only a run that gets this far publishes its log.
        Protokoll = ProtokollStandort;
    }

    // Einfache Anführungszeichen für SQL-Zeichenkettenliterale verdoppeln.
    private static String SqlZeichenkette(String wert) {
        // Doubles single quotes so a name can sit inside a quoted SQL literal, for example O'X
        // becomes O''X. Null stays null, which String.format then writes as null.
        return wert == null ? null : wert.replace("'", "''");
    }

    /**
     * Fills only Zeiteinheiten and the three metrics with random values; ZeiteinheitenDetail and
     * the flags keep what the last run left.
     */
    public void Berechnen_Zufall() {
        // Methode um Testdaten für ein Diagramm oder eine Tabelle zu erzeugen.

        CERechner rechner = new CERechner();

        // The number of phases is drawn from the range 3 to 7 for each call.
        int Phasenanzahl = rechner.Zufallsganzzahl(3, 7);

        Zeiteinheiten = new ArrayList<KBOZeiteinheit>();

        for (int i = 0; i < Phasenanzahl; i++) {
            KBOZeiteinheit Phase = new KBOZeiteinheit();

            // Phases are chained: each starts at the previous end time and temperature, with the
            // first at 0 minutes and 20 °C.
            Phase.Startzeitpunkt_min = (i == 0 ? 0 : Zeiteinheiten.get(i - 1).Endzeitpunkt_min);
            Phase.Endzeitpunkt_min = Phase.Startzeitpunkt_min + rechner.Zufallsganzzahl(1, 10);

            Phase.Starttemperatur_Celsius = (i == 0 ? 20f : Zeiteinheiten.get(i - 1).Endtemperatur_Celsius);
            Phase.Endtemperatur_Celsius = (i == 0 ? 20f : Zeiteinheiten.get(i - 1).Endtemperatur_Celsius) + rechner.Zufallsganzzahl(5, 30);
            // The gradient is derived from the drawn rise and duration, so it matches the phase: a
            // 20 °C rise over 5 minutes gives 4 °C per minute.
            Phase.Gradient_CelsiusProMin = (Phase.Endtemperatur_Celsius - Phase.Starttemperatur_Celsius) / (Phase.Endzeitpunkt_min - Phase.Startzeitpunkt_min);

            // Exhaustion rises cumulatively per dye and is capped at 100 % just below.
            Phase.AuszugFarbstoff1_Proz = (i == 0 ? 0 : Zeiteinheiten.get(i - 1).AuszugFarbstoff1_Proz) + rechner.Zufallsganzzahl(5,20);
            Phase.AuszugFarbstoff2_Proz = (i == 0 ? 0 : Zeiteinheiten.get(i - 1).AuszugFarbstoff2_Proz) + rechner.Zufallsganzzahl(5,20);
            Phase.AuszugFarbstoff3_Proz = (i == 0 ? 0 : Zeiteinheiten.get(i - 1).AuszugFarbstoff3_Proz) + rechner.Zufallsganzzahl(5,20);

            if (Phase.AuszugFarbstoff1_Proz > 100) {
                Phase.AuszugFarbstoff1_Proz = 100;
            }
            if (Phase.AuszugFarbstoff2_Proz > 100) {
                Phase.AuszugFarbstoff2_Proz = 100;
            }
            if (Phase.AuszugFarbstoff3_Proz > 100) {
                Phase.AuszugFarbstoff3_Proz = 100;
            }

            Zeiteinheiten.add(Phase);
        }

        // Unlike Berechnen, the whole profile counts as heating here, because there is no hold
        // phase.
        Aufheizdauer_min = Zeiteinheiten.get(Phasenanzahl - 1).Endzeitpunkt_min;
        Ausziehgeschwindigkeit_ProzProMin = ((Zeiteinheiten.get(Phasenanzahl - 1).AuszugFarbstoff1_Proz + Zeiteinheiten.get(Phasenanzahl  - 1).AuszugFarbstoff2_Proz + Zeiteinheiten.get(Phasenanzahl  - 1).AuszugFarbstoff3_Proz) / 3) / Aufheizdauer_min;
        // Total time plus a random extra, so this value does not match the last-phase length
        // computed by Berechnen.
        Mindestfaerbedauer_min = Zeiteinheiten.get(Phasenanzahl - 1).Endzeitpunkt_min + rechner.Zufallsganzzahl(0, 100);
    }

}

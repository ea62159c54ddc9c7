package de.minobex.farbstoffsortiment.KalkulationWellVAT;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.view.ViewGroup;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.Formular.Formularfeld;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.KWVAuswahlliste.KWVAuswahllisteDialogAufpasser;
import de.minobex.farbstoffsortiment.db.KalkulationsformulareDB;
import de.minobex.farbstoffsortiment.db.NutzerdatenDB;
import de.minobex.farbstoffsortiment.objects.Navigationshelfer;
import de.ce.bibliothek.CEDatenbankabfrage;
import de.ce.bibliothek.CEDialogfolge;
import de.ce.bibliothek.CEFormatierung;
import de.ce.bibliothek.CEKonvertierung;
import de.ce.bibliothek.CERechner;
import de.ce.bibliothek.CETextverarbeitung;

import info.hoang8f.android.segmented.SegmentedGroup;
import java.util.ArrayList;
import java.util.Hashtable;

public class KWVActivity extends Activity implements CEDialogfolge, KWVAuswahllisteDialogAufpasser, Navigationshelfer
{
    private int AktSeite;
    protected KalkulationsformulareDB DBVerbindung;
    protected NutzerdatenDB DBVerbindungNutzerdaten;
    private Hashtable<String,Hashtable> Feldsammlung;
    private CEFormatierung Zahlenformatierer;

    /**
     * Returns false and writes nothing when the field does not exist on that page.
     */
    private boolean SetzeBruchzahlenwert(float FeldWert, int AnzahlNachkommastellen, String FeldName, int FeldSeite)
    {
        if (HoleFormularfeld(FeldSeite, FeldName) != null)
        {
            SetzeTextfeldtext(FeldSeite, FeldName, Zahlenformatierer.BruchzahlMitFixenStellen(CERechner.Runde(FeldWert, AnzahlNachkommastellen), AnzahlNachkommastellen));
            // The stored value is the cleaned form of the same rounded, fixed-decimal text, so
            // display and value match.
            SetzeFeldwert(FeldSeite, FeldName, CEKonvertierung.ZahltextBereinigen(Zahlenformatierer.BruchzahlMitFixenStellen(CERechner.Runde(FeldWert, AnzahlNachkommastellen), AnzahlNachkommastellen)));
            return true;
        }
        else
        {
            return false;
        }
    }
    /**
     * The double is narrowed to float before rounding.
     */
    private boolean SetzeBruchzahlenwert(double FeldWert, int AnzahlNachkommastellen, String FeldName, int FeldSeite){return SetzeBruchzahlenwert((float)FeldWert, AnzahlNachkommastellen, FeldName, FeldSeite);}

    private void LoescheFormularfeld(int FeldSeite, String FeldName)
    {
        if (ExistiertFormularfeld(FeldSeite, FeldName))
        {
            Formularfeld Feldobjekt = HoleFormularfeld(FeldSeite, FeldName);

            if (Feldobjekt.Feld != null)
            {
                // The view is detached from its parent before the reference is dropped.
                ViewGroup Eltern = (ViewGroup)Feldobjekt.Feld.getParent();
                if (Eltern != null)
                {
                    Eltern.removeView(Feldobjekt.Feld);
                }
                Feldobjekt.Feld = null;
            }

            // Fields are grouped per page under the key "Seite" plus the page number, for example
            // "Seite2".
            Feldsammlung.get(String.format("Seite%d", FeldSeite)).remove(FeldName);
        }
    }

    public Boolean VerfahrensabhaengigeVariablenSetzen()
    {
        int BezugID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = 0 AND Spezifikation = 'AktRezeptID'", 1));
        int VerfahrenID = CEKonvertierung.TextZuGanzzahl(HoleFeldwert(AktSeite, "Verfahren"));
        int MitTemp = DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT ProposedTemp FROM WellVAT_Verfahren WHERE VerfahrenID = %d", VerfahrenID));
        String ProcType = DBVerbindung.ErsterWertTextMitSQL(String.format("SELECT ProcType FROM WellVAT_Verfahren WHERE VerfahrenID = %d", VerfahrenID));
        String TempSpez = "Temperatur";
        // The field "Faerbetemperatur" is used only when exactly one such field has a display
        // condition containing "=" followed by the ProcType. Otherwise the suggestion goes to
        // "Temperatur".
        if (DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(FeldID) FROM Feld WHERE Bezeichnung = 'Faerbetemperatur' AND BedingungAnzeige LIKE '%%=%s%%'", ProcType)) == 1)
            TempSpez = "Faerbetemperatur";

        // Farbgruppen
        boolean SingleCO = !"CO".equals(DBVerbindung.ErsterWertTextMitSQL(String.format("SELECT Kuerzel FROM WellVAT_Verfahren INNER JOIN WellVAT_Verfahrensgruppe ON WellVAT_Verfahrensgruppe.VerfahrensgruppeID = WellVAT_Verfahren.VerfahrensgruppeID WHERE VerfahrenID = %d", VerfahrenID)));

        // PES - Flotte bestimmen
        boolean PESUseRatio = DBVerbindung.ErsterWertWahrFalschMitSQL(String.format("SELECT UseRatio FROM WellVAT_Verfahren WHERE VerfahrenID = %d", VerfahrenID));

        // Both switches come from the chosen Verfahren. Only a Verfahrensgruppe with Kuerzel "CO"
        // unlocks the Farbgruppe, and only UseRatio unlocks the CO share.
        FarbgruppeAktivieren(SingleCO);
        SubstratePESAktivieren(PESUseRatio);

        // Vorgeschlagene Temperatur nur eintragen, wenn noch kein Wert gespeichert ist
        if (DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(FormulardatenID) FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", 1, BezugID, 2, TempSpez)) == 0)
            DBVerbindungNutzerdaten.AktionMitSQL(String.format("INSERT INTO Formulardaten (FormulardatenID, FormularID, ID, Seitennummer, Spezifikation, Wert) SELECT (SELECT MAX(FormulardatenID) + 1 FROM Formulardaten), %d, %d, %d, '%s', '%d'", 1, BezugID, 2, TempSpez, MitTemp));
            
        // The suggested temperature is stored only when page 2 of the current recipe has no value
        // for TempSpez yet, so a value the user entered is kept.
        return true;
    }

    public Boolean VerfahrenRuecksetzen()
    {
        String SelectedGroup = HoleFeldwert(1, "Verfahrensgruppe");
        String SelectedProc = HoleFeldwert(1, "Verfahren");

        // "*" means any group, so the chosen Verfahren is kept. An empty group, or one that
        // differs from the ProcType of the chosen Verfahren, clears the Verfahren field and its
        // text.
        if (!SelectedGroup.equals("*"))
            if (SelectedGroup.equals("") || !SelectedGroup.equals(DBVerbindung.ErsterWertTextMitSQL(String.format("SELECT ProcType FROM WellVAT_Verfahren WHERE AK = %s", DatabaseUtils.sqlEscapeString(String.valueOf(SelectedProc))))))
            {
                SetzeFeldwert(1, "Verfahren", "");
                SetzeTextfeldtext(1, "Verfahren", "");
            }

        return true;
    }

    private void FarbgruppeAktivieren(boolean aktivieren)
    {
        // The field is protected when the group is not selectable, and reset to entry "0" so text
        // and stored value agree.
        FeldSchuetzen(HoleFeld(1, "Farbgruppe"), !aktivieren);
        if (!aktivieren)
        {
            SetzeTextfeldtext(1, "Farbgruppe", HoleAuswahllistenwert("Farbgruppe", "0", false));
            SetzeFeldwert(1, "Farbgruppe", "0");
        }
    }

    public Boolean SubstratePESBerechnen()
    {

        Boolean Ergebnis = true;

        // PES wird aus der Eingabe von CO errechnet
        String Ganzzahl = CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, "SubstrateCO"));

        if (IstGanzzahlZwischen(Ganzzahl, "0", "100"))
        {
            // PES is the rest to 100. For example, CO 70 gives PES 30. Input outside 0 to 100
            // leaves PES unchanged and returns false.
            Ganzzahl = String.format("%d", 100 - CEKonvertierung.TextZuGanzzahl(Ganzzahl));
            SetzeTextfeldtext(AktSeite, "SubstratePES", Ganzzahl);
            SetzeFeldwert(AktSeite, "SubstratePES", Ganzzahl);
        }
        else
            Ergebnis = false;

        return Ergebnis;
    }

    public void SubstratePESAktivieren(boolean aktivieren)
    {
        // Without a ratio the substrate is fixed to 100 CO and 0 PES, and CO is locked.
        if (!aktivieren)
        {
            FeldSchuetzen(HoleFeld(AktSeite, "SubstrateCO"), true);
            SetzeTextfeldtext(AktSeite, "SubstrateCO", "100");
            SetzeFeldwert(AktSeite, "SubstrateCO", "100");
            SetzeTextfeldtext(AktSeite, "SubstratePES", "0");
            SetzeFeldwert(AktSeite, "SubstratePES", "0");
        }
        else
            FeldSchuetzen(HoleFeld(AktSeite, "SubstrateCO"), false);
    }

    public ArrayList<String> TemperaturenJeNachVerfahren()
    {
        ArrayList<String> TempString;

        int BezugID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = 0 AND Spezifikation = 'AktRezeptID'", 1));
        int VerfahrenID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = 'Verfahren'", 1, BezugID, 1));

        CEDatenbankabfrage AnfrageResult = DBVerbindung.CEDatensaetzeMitSQL(String.format("SELECT MinTemp, MaxTemp, TempStep FROM WellVAT_Verfahren WHERE VerfahrenID = %d", VerfahrenID));

        // Temperaturschleife vorbereiten
        int LoopIndex = 0, MaxIndex = 0, Inkrement = 0;

        if (AnfrageResult.getCount() > 0)
        {
            AnfrageResult.moveToFirst();
            LoopIndex = AnfrageResult.Ganzzahl("MinTemp");
            MaxIndex = AnfrageResult.Ganzzahl("MaxTemp");
            Inkrement = AnfrageResult.Ganzzahl("TempStep");
        }

        AnfrageResult.close();

        // Spielraum für die Temperatur generieren
        if ((LoopIndex == MaxIndex) || (Inkrement == 0))
        {
            // If no row was found, all three values stay 0 and the list holds only "0". Equal min
            // and max, or a step of 0, also give a single entry, and a step of 0 cannot loop
            // forever.
            TempString = new ArrayList<>(1);
            TempString.add(String.format("%d", LoopIndex));
        }
        else
        {
            // The capacity is the number of steps from MinTemp to MaxTemp inclusive. For example,
            // 60 to 100 in steps of 20 gives 3 entries: 60, 80, 100.
            TempString = new ArrayList<>((MaxIndex - LoopIndex) / Inkrement + 1);

            while (LoopIndex <= MaxIndex)
            {
                TempString.add(String.format("%d", LoopIndex));
                LoopIndex += Inkrement;
            }
        }

        return TempString;
    }

    public Boolean AlkalitaetZugabeBeschriftungAnpassen()
    {
        SegmentedGroup AlkalitaetAuswahl = (SegmentedGroup)HoleFeld(2, "AlkalitaetZugabe");

        if (AlkalitaetAuswahl != null)
        {
            switch (AlkalitaetAuswahl.HoleIndexAngehaktesSegment())
            {
                case 0:
                case 1:
                    SetzeBeschriftungsfeldtext(2, "AlkalitaetEinheit", BeschriftungFuer_AufSeite("AlkalitaetEinheitGradBaume", 2));
                    // Nur korrigieren, wenn der bisherige Wert leer ist oder dem Prozentwert entspricht
                    if (HoleFeldwert(2, "Alkalitaet").equals("100") || HoleFeldwert(2, "Alkalitaet").equals(""))
                    {
                        // 38 is set only over an empty value or the percent value 100, so a value
                        // the user entered for the first two choices is kept.
                        SetzeTextfeldtext(2, "Alkalitaet", "38");
                        SetzeFeldwert(2, "Alkalitaet", "38");
                    }
                    FeldSchuetzen(HoleFeld(2, "Alkalitaet"), false);
                    break;

                case 2:
                    // The percent choice fixes the value to 100 and locks the field.
                    SetzeBeschriftungsfeldtext(2, "AlkalitaetEinheit", BeschriftungFuer_AufSeite("AlkalitaetEinheitProzent", 2));
                    SetzeTextfeldtext(2, "Alkalitaet", "100");
                    SetzeFeldwert(2, "Alkalitaet", "100");
                    FeldSchuetzen(HoleFeld(2, "Alkalitaet"), true);
                    break;
            }
        }
        return true;
    }

    public Boolean AnsatzBerechnenFuer(String AnsatzArt, String Binnensuffix)
    {

        // Without a Binnensuffix, the type follows the field name. With one, the suffix goes in
        // front. For example, ("Entwicklung", "") reads "FlottenaufnahmeEntwicklung", and
        // ("Entwicklung", "Differenz") reads "DifferenzFlottenaufnahme".
        String Buchstabensuffix = Binnensuffix.equals("") ? AnsatzArt : "";
        String[] RelevanteFelder = {"Laenge", "GewichtProLaenge", String.format("%sFlottenaufnahme%s", Binnensuffix, Buchstabensuffix), String.format("Chassis%s", AnsatzArt)};

        // Formularfelder abfragen
        if (ZahlenwerteHolbarFuer(AktSeite, RelevanteFelder))
        {
            // Absolutes Maß und Gewicht pro Meter errechnen
            float Zahl = CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, RelevanteFelder[0]))) *
                (CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, RelevanteFelder[1]))) / 1000f);
            // Flottenaufnahme in Prozent beachten
            Zahl = Zahl * (CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, RelevanteFelder[2]))) / 100f);
            // Chassis dazuschlagen
            Zahl = Math.round(Zahl) + CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, String.format("Chassis%s", AnsatzArt))));

            // Example: length 100, 200 per length unit (/1000 gives 0.2), so 20. At 80 % pickup
            // that is 16, rounded, plus chassis 5 gives 21. Only the product is rounded before the
            // chassis is added.
            SetzeGanzzahlenwert((double)Zahl, String.format("AnsatzErrechnet%s", AnsatzArt), AktSeite);
        }

        return true;

    }
    public Boolean AnsatzKlotzBerechnen(){return AnsatzBerechnenFuer("Klotz", "");}
    public Boolean AnsatzEntwicklungBerechnen()
    {
        // Both results are computed before they are combined, so the DFA calculation runs even if
        // FA fails.
        Boolean Erg1 = AnsatzEntwicklungFABerechnen();
        Boolean Erg2 = AnsatzEntwicklungDFABerechnen();

        return (Erg1 && Erg2);
    }
    public Boolean AnsatzEntwicklungFABerechnen(){return AnsatzBerechnenFuer("Entwicklung", "");}
    public Boolean AnsatzEntwicklungDFABerechnen(){return AnsatzBerechnenFuer("Entwicklung", "Differenz");}

    public Boolean IstKleinerAlsErrechneterAnsatz(String EingabeTxt, String Binnensuffix)
    {
        Boolean Ergebnis = true;

        String[] RelevanteFeldnamen = {String.format("AnsatzErrechnet%s", Binnensuffix)};

        if (!EingabeTxt.equals(""))
            if (CETextverarbeitung.TextEnthaelt(EingabeTxt, "."))
            {
                // Keine Ganzzahleingabe
                Ergebnis = false;
                ZeigeMeldung(BeschriftungFuer_AufSeite("Eingabefehler", 0), BeschriftungFuer_AufSeite("FehlerGanzzahl", 0));
            }
            else
            {
                if (ZahlenwerteHolbarFuer(AktSeite, RelevanteFeldnamen))
                {
                    // Mindesteinsatz prüfen
                    if ((double)CEKonvertierung.TextZuZahl(EingabeTxt) < CEKonvertierung.TextZuZahl(HoleFeldwert(AktSeite, String.format("AnsatzErrechnet%s", Binnensuffix))))
                    {
                        // The input must not be below the computed Ansatz. If that field cannot be
                        // read as a number, any whole number is accepted.
                        Ergebnis = false;
                        ZeigeMeldung(BeschriftungFuer_AufSeite("Eingabefehler", 0), BeschriftungFuer_AufSeite("FehlerAnsatzlimit", 2));
                    }
                }
            }

        return Ergebnis;

    }

    public Boolean FlotteBerechnen()
    {

        String[] RelevanteFelder = {"Gewicht", "Flottenverhaeltnis"};

        if (ZahlenwerteHolbarFuer(AktSeite, RelevanteFelder))
        {

            // Flotte = Gewicht × Flottenverhaeltnis, rounded. For example, 10 × 8 gives 80.
            double Zahl = Math.round(CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, RelevanteFelder[0])))
                * CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, RelevanteFelder[1]))));

            SetzeGanzzahlenwert(Zahl, "Flotte", AktSeite);

        }

        return true;

    }

    public Boolean FlotteBerechnenSC()
    {

        String[] RelevanteFelder = {"Laenge", "GewichtProLaenge", "Flottenverhaeltnis"};

        if (ZahlenwerteHolbarFuer(AktSeite, RelevanteFelder))
        {

            // The weight comes from length × weight per length / 1000. For example, 100 × 200 /
            // 1000 = 20, and with ratio 8 the Flotte is 160.
            double Zahl = Math.round((CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, RelevanteFelder[0])))
                * (CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, RelevanteFelder[1]))) / 1000f))
                * CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, RelevanteFelder[2]))));

            SetzeGanzzahlenwert(Zahl, "Flotte", AktSeite);

        }

        return true;

    }

    public Boolean FlottenverhaeltnisBerechnen()
    {

        String[] RelevanteFelder = {"Gewicht", "Flotte"};

        if (ZahlenwerteHolbarFuer(AktSeite, RelevanteFelder))
        {

            // The inverse of FlotteBerechnen, shown with one decimal. For example, Flotte 85 and
            // Gewicht 10 give 8.5.
            double Zahl = (CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, RelevanteFelder[1])))
                / CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, RelevanteFelder[0]))));

            SetzeBruchzahlenwert(Zahl, 1, "Flottenverhaeltnis", AktSeite);

        }

        return true;

    }

    public Boolean FlottenverhaeltnisBerechnenSC()
    {

        String[] RelevanteFelder = {"Laenge", "GewichtProLaenge", "Flotte"};

        if (ZahlenwerteHolbarFuer(AktSeite, RelevanteFelder))
        {

            // The inverse of FlotteBerechnenSC. The divisor is length × weight per length / 1000.
            double Zahl = CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, RelevanteFelder[2])))
                / (CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, RelevanteFelder[0])))
                * CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, RelevanteFelder[1]))) / 1000f);

            SetzeBruchzahlenwert(Zahl, 1, "Flottenverhaeltnis", AktSeite);

        }

        return true;

    }

    public Boolean ZeitProPassageBerechnenUndPruefen(String Eingabe)
    {

        String[] RelevanteFelder = {"Laenge", "Geschwindigkeit"};

        Boolean Ergebnis = true;

        // The old comment is cleared first, so it only reappears if this input triggers the
        // warning again.
        SetzeBeschriftungsfeldtext(2, "GeschwindigkeitKommentar", "");

        boolean FelderMithabsErfolg = ZahlenwerteHolbarFuer(2, RelevanteFelder);

        if (!Eingabe.equals(""))
        {
            if (CETextverarbeitung.TextEnthaelt(Eingabe, "."))
            {
                // Keine Ganzzahleingabe
                Ergebnis = false;
                ZeigeMeldung(BeschriftungFuer_AufSeite("Eingabefehler", 0), BeschriftungFuer_AufSeite("FehlerGanzzahl", 0));
            }
            else
            {
                // Formularfelder abfragen
                if (FelderMithabsErfolg)
                {
                    // Laenge is read as a decimal number, but Geschwindigkeit as a whole number.
                    // Its text has just been checked to contain no ".".
                    float Laenge = CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(2, RelevanteFelder[0])));
                    int Geschwindigkeit = CEKonvertierung.TextZuGanzzahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(2, RelevanteFelder[1])));

                    // Zeit je Passage vorab berechnen; empfohlen sind Werte von 8 bis 15
                    float ZeitJePassage = CERechner.Runde(Laenge / Geschwindigkeit, 0);

                    // Only a rounded time outside 8 to 15 leads to the range check. The warning is
                    // shown only when both the time is out of range and the speed lies outside the
                    // computed range.
                    if ((ZeitJePassage < 8) || (ZeitJePassage > 15))
                    {
                        // Untere Startschwelle bestimmen
                        double Schwelle = Laenge;
                        // Speed range for the message. The lower bound starts at ceil(Laenge / 15)
                        // and goes down while Laenge / (bound - 1) still rounds to 15 or less. The
                        // upper bound starts at floor(Laenge / 8) and goes up while Laenge /
                        // (bound + 1) still rounds to 8 or more, and it never stays 0. For Laenge
                        // 100 the lower bound is 7, because 100 / 6 rounds to 17. The upper bound
                        // is 13: 100 / 13 rounds to 8, then 100 / 14 rounds to 7.
                        int UntereSchwelle = (int)Math.ceil(Schwelle / 15);

                        // Untere Grenze prüfen
                        while (Math.round(Laenge / (UntereSchwelle - 1)) <= 15)
                            --UntereSchwelle;

                        // Obere Grenze erkennen
                        int ObereSchwelle = (int)Math.floor(Schwelle / 8);

                        // Obere Grenze prüfen
                        while ((Math.round(Laenge / (ObereSchwelle + 1)) >= 8) || (ObereSchwelle == 0))
                            ++ObereSchwelle;

                        // The time condition is already known to be true here. It is repeated so
                        // the rule matches KommentarZuGeschwindigkeit.
                        if (((Geschwindigkeit < UntereSchwelle) || (Geschwindigkeit > ObereSchwelle)) && ((ZeitJePassage < 8) || (ZeitJePassage > 15)))
                        {
                            SetzeBeschriftungsfeldtext(2, "GeschwindigkeitKommentar", BeschriftungFuer_AufSeite("KommentarNichtEmpfohlen", 2));
                            // The rounded time picks the message, below 8 or above 15. Both bounds
                            // are passed to the format in the order lower, upper.
                            if (ZeitJePassage < 8)
                            {
                                ZeigeMeldung(BeschriftungFuer_AufSeite("Eingabefehler", 0), String.format(BeschriftungFuer_AufSeite("FehlerZeitProPassageZuNiedrig", 2), UntereSchwelle, ObereSchwelle));
                            }
                            else
                            {
                                ZeigeMeldung(BeschriftungFuer_AufSeite("Eingabefehler", 0), String.format(BeschriftungFuer_AufSeite("FehlerZeitProPassageZuHoch", 2), UntereSchwelle, ObereSchwelle));
                            }
                        }
                    }

                    // The time is written even when a warning was shown, so the field always shows
                    // the rounded Laenge / Geschwindigkeit.
                    SetzeGanzzahlenwert(ZeitJePassage, "ZeitProPassage", 2);
                }
            }
        }

        return Ergebnis;

    }
    /**
     * With empty input the checks and the calculation are skipped. Only the speed comment is
     * cleared.
     */
    public Boolean ZeitProPassageBerechnenUndPruefen()
    {return ZeitProPassageBerechnenUndPruefen("");}

    public String KommentarZuGeschwindigkeit()
    {
        String[] RelevanteFelder = {"Laenge", "Geschwindigkeit"};

        String KommentarText = "";

        SetzeBeschriftungsfeldtext(2, "GeschwindigkeitKommentar", "");

        if (ZahlenwerteHolbarFuer(2, RelevanteFelder))
        {
            float Laenge = CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(2, RelevanteFelder[0])));
            int Geschwindigkeit = CEKonvertierung.TextZuGanzzahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(2, RelevanteFelder[1])));

            // Zeit je Passage vorab berechnen; empfohlen sind Werte von 8 bis 15
            double ZeitJePassage = CERechner.Runde(Laenge / Geschwindigkeit, 0);

            // Untere Startschwelle bestimmen
            double Schwelle = Laenge;
            int UntereSchwelle = (int)Math.ceil(Schwelle / 15);

            // Untere Grenze prüfen
            while (Math.round(Laenge / (UntereSchwelle - 1)) <= 15)
                --UntereSchwelle;

            // Obere Grenze erkennen
            int ObereSchwelle = (int)Math.floor(Schwelle / 8);

            // Obere Grenze prüfen
            while ((Math.round(Laenge / (ObereSchwelle + 1)) >= 8) || (ObereSchwelle == 0))
                ++ObereSchwelle;

            // Same thresholds and condition as in ZeitProPassageBerechnenUndPruefen. The speed
            // comment is returned without any message being shown.
            if (((Geschwindigkeit < UntereSchwelle) || (Geschwindigkeit > ObereSchwelle)) && ((ZeitJePassage < 8) || (ZeitJePassage > 15)))
                KommentarText = BeschriftungFuer_AufSeite("KommentarNichtEmpfohlen", 2);
        }

        return KommentarText;
    }

    public Boolean PassagenBerechnenMitErhoehungVon(double Gradbetrag)
    {

        String[] RelevanteFelder = {"Laenge", "Geschwindigkeit"};

        // Passagen = Geschwindigkeit / Laenge × 60, plus Gradbetrag, then rounded. For example, 50
        // / 100 × 60 + 0 gives 30.
        if (ZahlenwerteHolbarFuer(AktSeite, RelevanteFelder))
        {

            // Anzahl Passagen errechnen
            double Zahl = Math.round(CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, RelevanteFelder[1])))
                / CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen(HoleTextfeldtext(AktSeite, RelevanteFelder[0]))) * 60f
                + Gradbetrag);

            // Zahl auf Feld setzen
            SetzeGanzzahlenwert(Zahl, "Passagen", AktSeite);

        }

        return true;

    }

}

package de.minobex.farbstoffsortiment.KalkulationWellVAT;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.widget.EditText;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.Formular.Formularfeld;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.KWVAuswahlliste.KWVAuswahllisteDialog;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.KWVAuswahlliste.KWVAuswahllisteDialogAufpasser;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.KWVAuswahlliste.KWVAuswahllisteneintrag;
import de.minobex.farbstoffsortiment.db.KalkulationsformulareDB;
import de.minobex.farbstoffsortiment.db.NutzerdatenDB;
import de.minobex.farbstoffsortiment.objects.Navigationshelfer;
import de.ce.bibliothek.CEDatenbankabfrage;
import de.ce.bibliothek.CEDialogfolge;
import de.ce.bibliothek.CEFormatierung;
import de.ce.bibliothek.CEKonvertierung;
import de.ce.bibliothek.CETextverarbeitung;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class KWVActivity extends Activity implements CEDialogfolge, KWVAuswahllisteDialogAufpasser, Navigationshelfer {

    private int AktSeite;
    boolean RezeptWurdeGewechselt, VerfahrenGeaendert;
    String AktAuswahllisteBezug;
    int zuVerarbeitendesRezeptID;

    protected KalkulationsformulareDB DBVerbindung;
    protected NutzerdatenDB DBVerbindungNutzerdaten;
    private Hashtable<String, Hashtable> Feldsammlung;
    private Dialog Altdialog = null;

    private CEFormatierung Zahlenformatierer;

    private String HoleAuswahllistenwert(String Feldbezug, String Auswahlwert, boolean mehrfach)
    {
        String SQLs, AWS, AWS_IDFeldname, AWS_Tabellenname;
        boolean Testwert;
        SQLs = AWS = "";

        // Dye fields are recognised when the piece that CETextverarbeitung extracts around
        // "Farbstoff" and "Name" is a pure number. Their labels come from WellVAT_Farbstoff, keyed
        // by FarbstoffID.
        Testwert = CETextverarbeitung.TextIstPureZahl(CETextverarbeitung.ErsterWertVon(CETextverarbeitung.ZweiterWertVon(Feldbezug, "Farbstoff"), "Name"));
        if (Testwert)
        {
            AWS_IDFeldname = "FarbstoffID";
            AWS_Tabellenname = "WellVAT_Farbstoff";
        }
        else if (Feldbezug.equals("Anwendungsbereich") || Feldbezug.equals("Verfahrensgruppe") || Feldbezug.equals("Verfahren") || Feldbezug.equals("Farbgruppe"))
        {
            // The ID column and table follow from the field name. For example, "Verfahren" reads
            // VerfahrenID from WellVAT_Verfahren.
            AWS_IDFeldname = String.format("%sID", Feldbezug);
            AWS_Tabellenname = String.format("WellVAT_%s", Feldbezug);
        }
        else
        {
            // Any other field has no lookup table, so its stored value gets no label and an empty
            // string is returned.
            return "";
        }

        if ( ! Auswahlwert.equals("") || AWS_IDFeldname.equals("Kuerzel"))
        {
            // A multiple choice is stored as a comma-separated ID list such as "3, 7". That list
            // goes straight into the IN clause.
            if (mehrfach && Auswahlwert.indexOf(", ") > -1)
            {
                Auswahlwert = AWS_IDFeldname.equals("Kuerzel") ? String.format("'%s'", CETextverarbeitung.TeilenUndZusammenfuegen(Auswahlwert, ", ", "', '")) : Auswahlwert;
                // HoleWertefeldText gets the column name and the rest of the query separately. It
                // returns one label per matching row, and these are joined back with ", ".
                SQLs = String.format("FROM %s WHERE %s IN (%s)", AWS_Tabellenname, AWS_IDFeldname, Auswahlwert);
                AWS = CETextverarbeitung.Zusammenfuegen(UebersetzeAuswahllistenwerte(DBVerbindung.HoleWertefeldText("Bezeichnung", SQLs, false), Feldbezug), ", ");
            }
            else
            {
                // A single value, or a list without ", ", is looked up by equality and yields one
                // translated label.
                SQLs = String.format("SELECT %s FROM %s WHERE %s = %s%s%s", "Bezeichnung", AWS_Tabellenname, AWS_IDFeldname, AWS_IDFeldname.equals("Kuerzel") ? "'" : "", Auswahlwert, AWS_IDFeldname.equals("Kuerzel") ? "'" : "");
                AWS = DBVerbindung.ErsterWertTextMitSQL(SQLs);
                AWS = UebersetzeAuswahllistenwert(AWS, Feldbezug);
            }
        }

        return AWS;
    }

    /**
     * Queries on recipe data go to the user-data connection; everything else goes to the
     * form-definition connection. Column 0 must be the integer key and column 1 the display text.
     */
    private ArrayList<KWVAuswahllisteneintrag> HoleAuswahlliste(String IndexFeldname, String TextFeldname, String Abfragerest)
    {
        ArrayList<KWVAuswahllisteneintrag> Liste = new ArrayList<>();
        Cursor cursor;

        // The routing is decided only by the substring "Rezept" in the query rest.
        // HoleRezeptliste's filter on 'Rezeptname' is what sends it to the user-data connection.
        cursor = (Abfragerest.indexOf("Rezept") > -1 ? DBVerbindungNutzerdaten : DBVerbindung).DatensaetzeMitSQL(String.format("SELECT DISTINCT %s, %s %s", IndexFeldname, TextFeldname, Abfragerest));

        if (cursor.getCount() > 0)
        {
            String AWT;
            int AWI;
            cursor.moveToFirst();
            while( ! cursor.isAfterLast())
            {
                AWI = cursor.getInt(0);
                AWT = cursor.getString(1);
                Liste.add(new KWVAuswahllisteneintrag(AWI, AWT));
                cursor.moveToNext();
            }
        }
        // An empty result still reaches this close, so the cursor is released either way.
        DBVerbindung.AbfrageSchliessen(cursor);
        return Liste;
    }

    /**
     * The action entries use negative IDs, so they cannot collide with recipe IDs. With more than
     * one recipe the list is [-1 new, -3 delete, -2 duplicate, 0 separator, recipes…]. Otherwise
     * it is [-1 new, -2 duplicate, 0 separator, recipes…].
     */
    private ArrayList<KWVAuswahllisteneintrag> HoleRezeptliste(int IDZuBeschreibendesRezept)
    {
        int FormularID_Rezepte;
        String Rezeptname, SQLs;

        FormularID_Rezepte = 1;
        // The current recipe's name is filled into the duplicate and delete labels.
        Rezeptname = DBVerbindungNutzerdaten.ErsterWertTextMitSQL(String.format("SELECT Formulardaten.Wert FROM Formulardaten WHERE Formulardaten.FormularID = %d AND Formulardaten.ID = %d AND Formulardaten.Spezifikation = 'Rezeptname'", FormularID_Rezepte, IDZuBeschreibendesRezept));

        ArrayList<KWVAuswahllisteneintrag> Liste = HoleAuswahlliste("ID", "Wert", String.format("FROM Formulardaten WHERE FormularID = %d AND Spezifikation = 'Rezeptname' ORDER BY Wert", FormularID_Rezepte));

        Liste.add(0, new KWVAuswahllisteneintrag(-1, BeschriftungFuer_AufSeite("Rezeptliste_NeuesRezept", AktSeite), "fett"));
        Liste.add(1, new KWVAuswahllisteneintrag(-2, String.format(BeschriftungFuer_AufSeite("Rezeptliste_RezeptDuplizieren", AktSeite), Rezeptname), "fett"));

        SQLs = String.format("SELECT COUNT(ID) FROM Formulardaten WHERE FormularID = %d AND Spezifikation = 'Rezeptname'", FormularID_Rezepte);
        int AnzahlRezepte = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(SQLs);

        // Delete is offered only when at least two recipes exist, so the last recipe cannot be
        // removed from this list. Its insertion at index 1 shifts duplicate to 2, so the separator
        // goes to 3.
        if (AnzahlRezepte > 1) {
            Liste.add(1, new KWVAuswahllisteneintrag(-3, String.format(BeschriftungFuer_AufSeite("Rezeptliste_RezeptLoeschen", AktSeite), Rezeptname), "fett"));
            Liste.add(3, new KWVAuswahllisteneintrag(0, "", "unselektierbar"));
        } else Liste.add(2, new KWVAuswahllisteneintrag(0, "", "unselektierbar"));

        return Liste;
    }

    /**
     * The current recipe ID lives in the Formulardaten row with Spezifikation 'AktRezeptID' of
     * form 1.
     */
    public void Rezeptwahl()
    {
        int FormularID_Rezepte, aktRezeptID;
        String SQLs;

        FormularID_Rezepte = 1;
        SQLs = String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND Spezifikation = 'AktRezeptID'", FormularID_Rezepte);
        aktRezeptID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(SQLs);

        Rezeptwahl(aktRezeptID);
    }

    public void Rezeptwahl(int aktRezeptID)
    {
        KWVAuswahllisteDialog AWL;
        int FormularID_Rezepte;

        FormularID_Rezepte = 1;
        AktAuswahllisteBezug = "Rezeptname";
        zuVerarbeitendesRezeptID = aktRezeptID;
        // This saves under the stored AktRezeptID, not under aktRezeptID. It must run before the
        // dialog opens, so entries on the current page are not lost when another recipe is chosen.
        SpeichereRezeptdaten();
        // Aktuelle Eingabedaten sichern!

        AWL = new KWVAuswahllisteDialog();
        AWL.setMehrfachwahl(false);
        // The recipe name field is looked up on page 1 of the field collection under the key
        // "Rezeptname".
        AWL.setAuswahllisteDialogAufpasser(this, DBVerbindung, HoleRezeptliste(aktRezeptID), (Formularfeld) Feldsammlung.get(String.format("Seite%d", FormularID_Rezepte)).get(AktAuswahllisteBezug), String.format("%d", aktRezeptID), 0);
        AWL.show(this.getFragmentManager(), "KWVAuswahllisteDialog");

        if (RezeptWurdeGewechselt)
        {
            RezeptWurdeGewechselt = false;
        }
    }

    /**
     * The new dialog is opened first, and the old one is only remembered here. It stays visible
     * until RezeptwahlAktualisierungB cancels it.
     */
    public void RezeptwahlAktualisierung(Dialog d, int aktRezeptID)
    {
        Rezeptwahl(aktRezeptID);
        Altdialog = d;
    }

    public void RezeptwahlAktualisierungB()
    {
        // Clearing the reference makes a repeated call a no-op.
        if (Altdialog != null)
        {
            Altdialog.cancel();
            Altdialog = null;
        }
    }

    private KWVAuswahllisteneintrag RezeptNeu()
    {
        int FormularID_Rezepte, neueID, kopierNummer;
        String SQLs, Rezeptname;

        FormularID_Rezepte = 1;
        // The maximum runs over all rows of form 1, including the settings row with ID 0. So the
        // first recipe added to an otherwise empty form gets ID 1.
        SQLs = String.format("SELECT MAX(ID) + 1 FROM Formulardaten WHERE FormularID = %d", FormularID_Rezepte);
        neueID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(SQLs);
        kopierNummer = 1;

        // first unused name of the form "No. n"
        while (DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT COUNT(ID) FROM Formulardaten WHERE FormularID = %d AND Spezifikation = 'Rezeptname' AND Wert = 'No. %d'", FormularID_Rezepte, kopierNummer)) > 0)
        {
            kopierNummer ++;
        }
        Rezeptname = String.format("No. %d", kopierNummer);

        // A new recipe gets only its name row, on page 1. Every other field falls back to its
        // default when the form is filled.
        SQLs = String.format("INSERT INTO Formulardaten (FormulardatenID, FormularID, ID, Seitennummer, Spezifikation, Wert) SELECT (SELECT MAX(FormulardatenID) + 1 FROM Formulardaten WHERE FormularID = %d), %d, %s, 1, 'Rezeptname', '%s'", FormularID_Rezepte, FormularID_Rezepte, neueID, Rezeptname);
        DBVerbindungNutzerdaten.AktionMitSQL(SQLs);

        // The new recipe becomes the current one.
        SQLs = String.format("UPDATE Formulardaten SET Wert = '%s' WHERE FormularID = %d AND Spezifikation = 'AktRezeptID'", neueID, FormularID_Rezepte);
        DBVerbindungNutzerdaten.AktionMitSQL(SQLs);

        return new KWVAuswahllisteneintrag(neueID, Rezeptname);
    }

    private KWVAuswahllisteneintrag RezeptDuplizieren()
    {
        String SQLs, Originalname, Rezeptname;
        int FormularID_Rezepte, neuerIndex, kopierNummer;

        FormularID_Rezepte = 1;

        // The copy gets a fresh recipe ID. All its rows are taken from zuVerarbeitendesRezeptID,
        // which Rezeptwahl sets.
        SQLs = String.format("SELECT MAX(ID) + 1 FROM Formulardaten WHERE FormularID = %d", FormularID_Rezepte);
        neuerIndex = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(SQLs);

        Originalname = DBVerbindungNutzerdaten.ErsterWertTextMitSQL(String.format("SELECT Formulardaten.Wert FROM Formulardaten WHERE Formulardaten.FormularID = %d AND Formulardaten.ID = %d AND Formulardaten.Spezifikation = 'Rezeptname'", FormularID_Rezepte, zuVerarbeitendesRezeptID));
        kopierNummer = 1;
        // Suffixes start at 2. A copy of "Mix" is "Mix - 2", or "Mix - 3" if that name is taken.
        // Apostrophes are doubled so names containing them match in SQL.
        do
        {
            kopierNummer++;
            Rezeptname = String.format("%s - %d", Originalname, kopierNummer);
            SQLs = String.format("SELECT COUNT(ID) FROM Formulardaten WHERE FormularID = %d AND Spezifikation = 'Rezeptname' AND Wert = '%s'", FormularID_Rezepte, Rezeptname.replace("'", "''"));
        } while (DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(SQLs) > 0);

        // This copies every page and field row of the source recipe under the new ID, including
        // the old name.
        SQLs = String.format("INSERT INTO Formulardaten (FormulardatenID, FormularID, ID, Seitennummer, Spezifikation, Wert) SELECT (SELECT MAX(FormulardatenID) + 1 FROM Formulardaten WHERE FormularID = %d), FormularID, %d, Seitennummer, Spezifikation, Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d", FormularID_Rezepte, neuerIndex, FormularID_Rezepte, zuVerarbeitendesRezeptID);
        DBVerbindungNutzerdaten.AktionMitSQL(SQLs);

        // The copied name row is then renamed to the free name found above.
        SQLs = String.format("UPDATE Formulardaten SET Wert = '%s' WHERE FormularID = %d AND ID = %d AND Spezifikation = 'Rezeptname'", Rezeptname.replace("'", "''"), FormularID_Rezepte, neuerIndex);
        DBVerbindungNutzerdaten.AktionMitSQL(SQLs);

        SQLs = String.format("UPDATE Formulardaten SET Wert = '%d' WHERE FormularID = %d AND Spezifikation = 'AktRezeptID'", neuerIndex, FormularID_Rezepte);
        DBVerbindungNutzerdaten.AktionMitSQL(SQLs);

        return new KWVAuswahllisteneintrag(neuerIndex, Rezeptname);
    }

    /**
     * This removes all rows of the recipe. If it was the current recipe, the highest remaining ID
     * becomes current. The returned entry always describes the recipe now current.
     */
    private KWVAuswahllisteneintrag RezeptLoeschen()
    {
        String SQLs, Rezeptname;
        int FormularID_Rezepte, neuerIndex;

        FormularID_Rezepte = 1;

        SQLs = String.format("DELETE FROM Formulardaten WHERE FormularID = %d AND ID = %d", FormularID_Rezepte, zuVerarbeitendesRezeptID);
        DBVerbindungNutzerdaten.AktionMitSQL(SQLs);

        SQLs = String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND Spezifikation = 'AktRezeptID'", FormularID_Rezepte);
        neuerIndex = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(SQLs);

        // Deleting a recipe that is not current leaves the current choice unchanged.
        if (zuVerarbeitendesRezeptID == neuerIndex)
        {
            SQLs = String.format("SELECT MAX(ID) FROM Formulardaten WHERE FormularID = %d", FormularID_Rezepte);
            neuerIndex = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(SQLs);

            SQLs = String.format("UPDATE Formulardaten SET Wert = '%d' WHERE FormularID = %d AND Spezifikation = 'AktRezeptID'", neuerIndex, FormularID_Rezepte);
            DBVerbindungNutzerdaten.AktionMitSQL(SQLs);
        }

        SQLs = String.format("SELECT Wert FROM Formulardaten WHERE Formulardaten.FormularID = %d AND ID = %d AND Spezifikation = 'Rezeptname'", FormularID_Rezepte, neuerIndex);
        Rezeptname = DBVerbindungNutzerdaten.ErsterWertTextMitSQL(SQLs);

        return new KWVAuswahllisteneintrag(neuerIndex, Rezeptname);
    }

    private void AktRezeptIDSetzen(String neueID)
    {
        String SQLs;

        SQLs = String.format("UPDATE Formulardaten SET Wert = '%s' WHERE FormularID = %d AND Spezifikation = 'AktRezeptID'", neueID, 1);
        DBVerbindungNutzerdaten.AktionMitSQL(SQLs);
    }

    private void AktRezeptIDSetzen(int neueID)
    {
        String SQLs;

        SQLs = String.format("UPDATE Formulardaten SET Wert = '%d' WHERE FormularID = %d AND Spezifikation = 'AktRezeptID'", neueID, 1);
        DBVerbindungNutzerdaten.AktionMitSQL(SQLs);
    }

    /**
     * Pages 2 and 3 are dropped from the field collection so they are rebuilt. Their stored values
     * for the current recipe are erased only when the procedure changed. Page 1 data always
     * survives.
     */
    private void LoescheRestformular()
    {
        Feldsammlung.remove("Seite2");
        Feldsammlung.remove("Seite3");

        if (VerfahrenGeaendert)
            DBVerbindungNutzerdaten.AktionMitSQL(String.format("DELETE FROM Formulardaten WHERE FormularID = %d AND ID = (SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = 0 AND Spezifikation = 'AktRezeptID') AND Seitennummer > 1", 1, 1));

    }

    /**
     * This writes stored values of the current recipe into the fields already built. Pages missing
     * from the field collection are skipped.
     */
    private void FuelleFormularMitRezeptdaten()
    {
        String SQLs, Feldtitel, Feldtext, Feldwert;
        int Anzahl, aktRezeptID, FormularID_Rezepte, AktualisiereSeite;
        boolean StartgesetztNachSeite = false;

        FormularID_Rezepte = 1;

        Hashtable AkteSeite = null;
        AktualisiereSeite = 0;

        SQLs = String.format("Feld.Optionen, Feld.Mehrfachwahl, Datentyp.Bezeichnung AS Datentyp, Feld.Vorgabewert ");
        SQLs += String.format("FROM Feld INNER JOIN Feldtyp ON Feld.FeldtypID = Feldtyp.FeldtypID ");
        SQLs += String.format("INNER JOIN Seite ON Feld.SeiteID = Seite.SeiteID ");
        SQLs += String.format("INNER JOIN Datentyp ON Feld.DatentypID = Datentyp.DatentypID ");
        SQLs += String.format("WHERE Seite.FormularID = %d ", FormularID_Rezepte);
        // The page-change check below relies on this ordering by page number.
        SQLs += String.format("ORDER BY Seite.Nummer, Feld.Reihenfolge");
        SQLs = String.format("SELECT Seite.Nummer AS Seite, Feld.Bezeichnung, Feldtyp.Bezeichnung AS Typ,  %s", SQLs);

        CEDatenbankabfrage Abfrage = DBVerbindung.CEDatensaetzeMitSQL(SQLs);

        SQLs = String.format("SELECT COUNT(FormulardatenID) FROM Formulardaten WHERE FormularID = %d", FormularID_Rezepte);
        Anzahl = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(SQLs);

        SQLs = String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = 0 AND Spezifikation = 'AktRezeptID'", FormularID_Rezepte);
        aktRezeptID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(SQLs);

        while (Abfrage.moveToNext())
        {
            Feldtitel = Abfrage.Text("Bezeichnung");

            // Page changes are detected as the page number moves. AkteSeite keeps the last page
            // found, and StartgesetztNachSeite gates every field on a page that is not present.
            if (AktualisiereSeite != Abfrage.Ganzzahl("Seite"))
            {
                AktualisiereSeite = Abfrage.Ganzzahl("Seite");
                StartgesetztNachSeite = Feldsammlung.containsKey(String.format("Seite%d", AktualisiereSeite));
                if (StartgesetztNachSeite)
                {
                    AkteSeite = Feldsammlung.get(String.format("Seite%d", AktualisiereSeite));
                    StartgesetztNachSeite = true;
                }
            }

            if (StartgesetztNachSeite)
            {
                // Segment fields are never filled from stored data.
                if (AkteSeite.containsKey(Feldtitel) && !Abfrage.Text("Typ").equals("Segmentfeld"))
                {
                    if (Abfrage.Text("Typ").equals("Textfeld") || Abfrage.Text("Typ").equals("Zahlenfeld"))
                    {
                        EditText T = (EditText) ((Formularfeld ) AkteSeite.get(Feldtitel)).Feld;
                        Feldtext = DBVerbindungNutzerdaten.ErsterWertTextMitSQL(String.format("SELECT WERT FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", FormularID_Rezepte, aktRezeptID, AktualisiereSeite, Feldtitel));

                        // With no stored row the field falls back to its default value from the
                        // form definition.
                        if (Feldtext == null)
                            Feldtext = Abfrage.Text("Vorgabewert");

                        // the field shows the formatted number, its value keeps the unformatted text
                        Feldwert = Feldtext;

                        // Only "Bruchzahl" and "Ganzzahl" are reformatted. Other data types are
                        // shown as stored.
                        switch (Abfrage.Text("Datentyp"))
                        {
                            case "Bruchzahl":
                                // If a stored value cannot be read as a number, both the shown
                                // text and the value are replaced by the default.
                                try {
                                    float x = Zahlenformatierer.decimalStringToFloat(Feldtext);
                                    Feldtext = Zahlenformatierer.BruchzahlMitRelevantenNachkommastellen(x);
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                    Feldtext = Abfrage.Text("Vorgabewert");
                                    Feldwert = Feldtext;
                                }
                                break;

                            case "Ganzzahl":
                                try {
                                    Feldtext = Zahlenformatierer.GanzzahlMitTausenderpunkten(CEKonvertierung.TextZuGanzzahlOderNull(Feldtext));
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                    Feldtext = Abfrage.Text("Vorgabewert");
                                    Feldwert = Feldtext;
                                }
                                break;
                        }

                        T.setText(Feldtext);

                        // For the recipe name the field shows the name, but its value holds the
                        // recipe ID. SpeichereRezeptdaten therefore reads the name back from the
                        // EditText.
                        if (Feldtitel.equals("Rezeptname"))
                            Feldwert = String.format("%s", aktRezeptID);

                        ((Formularfeld) AkteSeite.get(Feldtitel)).Wert = Feldwert;
                    }

                    else if (Abfrage.Text("Typ").equals("Auswahlliste"))
                    {
                        EditText T = (EditText) ((Formularfeld) AkteSeite.get(Feldtitel)).Feld;

                        Feldtext = DBVerbindungNutzerdaten.ErsterWertTextMitSQL(String.format("SELECT WERT FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", FormularID_Rezepte, aktRezeptID, AktualisiereSeite, Feldtitel));

                        if (Feldtext == null)
                            Feldtext = Abfrage.Text("Vorgabewert");

                        ((Formularfeld) AkteSeite.get(Feldtitel)).Wert = Feldtext;
                        // The value keeps the stored ID or ID list, while the field shows the
                        // looked-up labels. An empty value stays empty without a lookup.
                        if (! Feldtext.equals(""))  {
                            Feldtext = HoleAuswahllistenwert(Feldtitel, Feldtext, DBVerbindung.int2Boolean(Abfrage, "Mehrfachwahl"));
                        }
                        T.setText(Feldtext);
                    }
                }
            }
        }
    }

    /**
     * This saves the fields of the page currently shown into the current recipe. Only pages 1 to 3
     * are saved, and nothing is saved for a page not in the field collection.
     */
    private void SpeichereRezeptdaten()
    {
        String SQLs, Feldtext;
        int Anzahl, aktRezeptID, FormularID_Rezepte, AltSeite;

        FormularID_Rezepte = 1;
        SQLs = String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = 0 AND Spezifikation = 'AktRezeptID'", FormularID_Rezepte);
        aktRezeptID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(SQLs);

        Hashtable<String, Formularfeld> AkteSeite;
        AltSeite = AktSeite;

        if (AltSeite > 3) return;

        AkteSeite = Feldsammlung.get(String.format("Seite%d", AltSeite));

        if (AkteSeite == null) return;

        Enumeration e = AkteSeite.keys();
        String Feldtitel;

        while (e.hasMoreElements())
        {
            Feldtitel = (String) e.nextElement();
            Feldtext = null;

            // Labels, headings and buttons hold no input, so they are not stored.
            if (AkteSeite.get(Feldtitel).Typ.equals("Beschriftung") || AkteSeite.get(Feldtitel).Typ.equals("Ueberschrift") || AkteSeite.get(Feldtitel).Typ.equals("Knopf") ) continue;

            if (Feldtitel.equals("Rezeptname"))
            {
                EditText T = (EditText) AkteSeite.get(Feldtitel).Feld;
                Feldtext = T.getText().toString();
            }
            else
                Feldtext = AkteSeite.get(Feldtitel).Wert;

            // A field whose value was never set leaves any stored row untouched.
            if (Feldtext == null) continue;

            // This is an update or insert. Each recipe, page and field name has at most one row
            // written here.
            SQLs = String.format("SELECT COUNT(FormulardatenID) FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", FormularID_Rezepte, aktRezeptID, AltSeite, Feldtitel);
            Anzahl = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(SQLs);

            if (Anzahl > 0)
                SQLs = String.format("UPDATE Formulardaten SET Wert = '%s' WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", Feldtext.replace("'", "''"), FormularID_Rezepte, aktRezeptID, AltSeite, Feldtitel);
            else
                SQLs = String.format("INSERT INTO Formulardaten (FormulardatenID, FormularID, ID, Seitennummer, Spezifikation, Wert) SELECT (SELECT MAX(FormulardatenID) + 1 FROM Formulardaten), %d, %d, %d, '%s', '%s'", FormularID_Rezepte, aktRezeptID, AltSeite, Feldtitel, Feldtext.replace("'", "''"));
            DBVerbindungNutzerdaten.AktionMitSQL(SQLs);
        }
    }
}

package de.minobex.farbstoffsortiment.KalkulationWellVAT;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.Formular.Formularfeld;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.KWVAuswahlliste.KWVAuswahllisteDialogAufpasser;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.KWVAuswahlliste.KWVAuswahllisteneintrag;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.db.KalkulationsformulareDB;
import de.minobex.farbstoffsortiment.db.NutzerdatenDB;
import de.minobex.farbstoffsortiment.objects.Navigationshelfer;
import de.ce.bibliothek.CEBildbearbeitung;
import de.ce.bibliothek.CEDateiverarbeitung;
import de.ce.bibliothek.CEDialogfolge;
import de.ce.bibliothek.CEKonvertierung;
import de.ce.bibliothek.CEReaktor;
import de.ce.bibliothek.CERechner;
import de.ce.bibliothek.CESystem;
import de.ce.bibliothek.CETextverarbeitung;
import java.util.ArrayList;
import java.util.Hashtable;

public class KWVActivity extends Activity implements CEDialogfolge, KWVAuswahllisteDialogAufpasser,
        Navigationshelfer
{
    // Variablen

    protected GlobalData data;
    protected KalkulationsformulareDB DBVerbindung;
    protected NutzerdatenDB DBVerbindungNutzerdaten;
    private CEReaktor Funktionsreaktor;
    protected ProgressBar WarteAnimation;

    boolean VerfahrensgruppeNeuGesetzt;
    boolean VerfahrenGeaendert;
    boolean AnwendungsbereichGeaendert;
    boolean FarbgruppeGeaendert;
    boolean RezeptWurdeGewechselt;
    private int AktSeite;
    String AktAuswahllisteBezug;
    private boolean AktionWegenFehlerUnterbrechen;
    private EditText FehlerhaftesTextfeld;
    String ExportPfadUndDateiname;
    private Hashtable<String, Hashtable> Feldsammlung;

    private ArrayList<KWVAuswahllisteneintrag> HoleAnwendungsbereichsliste()
    {
        String SQL = "FROM WellVAT_Anwendungsbereich"+
                " ORDER BY WellVAT_Anwendungsbereich.AnwendungsbereichID";
        ArrayList<KWVAuswahllisteneintrag> Auswahlliste=HoleAuswahlliste("AnwendungsbereichID","Bezeichnung",SQL);
        return UebersetzeAuswahlliste(Auswahlliste, "Anwendungsbereich");
    }

    private ArrayList<KWVAuswahllisteneintrag> HoleVerfahrensgruppenliste()
    {
        String SQL = "FROM WellVAT_Verfahrensgruppe"+
                " ORDER BY WellVAT_Verfahrensgruppe.VerfahrensgruppeID";
        ArrayList<KWVAuswahllisteneintrag> Auswahlliste=HoleAuswahlliste("VerfahrensgruppeID","Bezeichnung",SQL);
        return UebersetzeAuswahlliste(Auswahlliste, "Verfahrensgruppe");
    }

    private ArrayList<KWVAuswahllisteneintrag> HoleVerfahrenslisteMitBedingung(String Bedingung)
    {
        String SQL = "";
        if (Bedingung.equals(""))
        {
            SQL = "FROM WellVAT_Verfahren"+
                    " ORDER BY WellVAT_Verfahren.VerfahrenID";
        }
        else
        {
            SQL = String.format("FROM WellVAT_Verfahren"+
                    " WHERE %s"+
                    " ORDER BY WellVAT_Verfahren.AK", Bedingung);
        }

        ArrayList<KWVAuswahllisteneintrag> Auswahlliste=HoleAuswahlliste("VerfahrenID","Bezeichnung",SQL);
        return UebersetzeAuswahlliste(Auswahlliste, "Verfahren");
    }

    private ArrayList<KWVAuswahllisteneintrag> HoleFarbgruppenliste()
    {
        String SQL = "FROM WellVAT_Farbgruppe"+
                " ORDER BY WellVAT_Farbgruppe.Reihenfolge";
        ArrayList<KWVAuswahllisteneintrag> Auswahlliste=HoleAuswahlliste("FarbgruppeID","Bezeichnung",SQL);
        return UebersetzeAuswahlliste(Auswahlliste, "Farbgruppe");
    }

    private ArrayList<KWVAuswahllisteneintrag> HoleFarbstoffliste()
    {
        ArrayList<KWVAuswahllisteneintrag> Auswahlliste=new ArrayList<KWVAuswahllisteneintrag>();

        String SQL = String.format("SELECT Kuerzel FROM WellVAT_Verfahrensgruppe WHERE VerfahrensgruppeID = %s",
                ((Formularfeld)Feldsammlung.get("Seite1").get("Verfahrensgruppe")).Wert);
        String Verfahrensgruppenkuerzel = DBVerbindung.ErsterWertTextMitSQL(SQL);

        if (Feldsammlung.get("Seite1").containsKey("Verfahren") &&
                ((Formularfeld)Feldsammlung.get("Seite1").get("Verfahren")).Wert != null)
        {
            int AktVerfahrenID = CEKonvertierung.TextZuGanzzahl(((Formularfeld)Feldsammlung.get("Seite1").get("Verfahren")).Wert);
            int AktAnwendungsbereichID = 0;
            if (Feldsammlung.get("Seite1").containsKey("Anwendungsbereich") &&
                    ((Formularfeld)Feldsammlung.get("Seite1").get("Anwendungsbereich")).Wert != null)
            {
                AktAnwendungsbereichID = CEKonvertierung.TextZuGanzzahl(((Formularfeld)Feldsammlung.get("Seite1").get("Anwendungsbereich")).Wert);
            }
            int AktFarbgruppeID = 0;
            if (Feldsammlung.get("Seite1").containsKey("Farbgruppe") &&
                    ((Formularfeld)Feldsammlung.get("Seite1").get("Farbgruppe")).Wert != null)
            {
                AktFarbgruppeID = CEKonvertierung.TextZuGanzzahl(((Formularfeld)Feldsammlung.get("Seite1").get("Farbgruppe")).Wert);
            }
            // Farbstoffe with no ProcType, or one whose text contains ':' followed by the
            // Verfahrensgruppe Kuerzel, pass this filter. '%%' is written so that String.format
            // leaves a literal '%' wildcard for LIKE.
            String SQLBasis = String.format("WHERE (WellVAT_Farbstoff.ProcType IS NULL OR WellVAT_Farbstoff.ProcType = '' OR WellVAT_Farbstoff.ProcType LIKE '%%:%s%%')",
                            Verfahrensgruppenkuerzel);
            Boolean NurProcType = false;
            // Only for the Kuerzel "CO" is the Verfahren-to-Farbstofftyp join left out, so the
            // Verfahren choice alone does not narrow the list.
            if (Verfahrensgruppenkuerzel.equals("CO"))
            {
                NurProcType = true;
            }
            String SQLTabellen = "FROM WellVAT_Farbstoff";
            String SQLBedingung = "";
            if (!NurProcType)
            {
                SQLTabellen = String.format("%s %s", SQLTabellen, "INNER JOIN WellVAT_FarbstoffFarbstofftyp ON WellVAT_Farbstoff.FarbstoffID = WellVAT_FarbstoffFarbstofftyp.FarbstoffID"+
                                    " INNER JOIN WellVAT_VerfahrenFarbstofftyp ON WellVAT_FarbstoffFarbstofftyp.FarbstofftypID = WellVAT_VerfahrenFarbstofftyp.FarbstofftypID");
                // SQLBedingung begins empty, so each added piece starts with " AND " and it only
                // works after SQLBasis's WHERE. For example, Verfahren 7 gives " AND
                // WellVAT_VerfahrenFarbstofftyp.VerfahrenID = 7".
                SQLBedingung = String.format("%s AND %s%d", SQLBedingung, "WellVAT_VerfahrenFarbstofftyp.VerfahrenID = ", AktVerfahrenID);
            }
            // An ID of 0 means no Anwendungsbereich was chosen, or the value did not parse, so no
            // join or condition is added for it.
            if (AktAnwendungsbereichID > 0)
            {
                SQLTabellen = String.format("%s %s", SQLTabellen, "INNER JOIN WellVAT_AnwendungsbereichFarbstoff ON WellVAT_Farbstoff.FarbstoffID = WellVAT_AnwendungsbereichFarbstoff.FarbstoffID");
                SQLBedingung = String.format("%s AND %s %d", SQLBedingung, "WellVAT_AnwendungsbereichFarbstoff.AnwendungsbereichID =", AktAnwendungsbereichID);
            }
            if (AktFarbgruppeID > 0)
            {
                SQLTabellen = String.format("%s %s", SQLTabellen, "INNER JOIN WellVAT_FarbgruppeFarbstoff ON WellVAT_Farbstoff.FarbstoffID = WellVAT_FarbgruppeFarbstoff.FarbstoffID");
                SQLBedingung = String.format("%s AND %s%d", SQLBedingung, "WellVAT_FarbgruppeFarbstoff.FarbgruppeID = ", AktFarbgruppeID);
            }

            KWVAuswahllisteneintrag Auswahlzeile;
            Cursor Ergebnis;

            // Only the CO group with neither a Anwendungsbereich nor a Farbgruppe chosen gets a
            // plain list, with every row marked 'normal'.
            if (NurProcType && AktAnwendungsbereichID <= 0 && AktFarbgruppeID <= 0)
            {
                SQL = String.format("SELECT DISTINCT WellVAT_Farbstoff.FarbstoffID, "+
                                            "WellVAT_Farbstoff.Bezeichnung, "+
                                            "'normal' AS Stil, "+
                                            "WellVAT_Farbstoff.Reihenfolge "+
                                            "FROM WellVAT_Farbstoff "+
                                            "%s "+
                                            "ORDER BY Reihenfolge", SQLBasis);
                Ergebnis = DBVerbindung.DatensaetzeMitSQL(SQL);
            }
            else
            {
                // The first part selects the Farbstoffe that match every chosen condition and
                // marks them 'fett'. The second part adds every other Farbstoff that passes
                // SQLBasis and marks it 'normal'. Sorting by Stil puts 'fett' before 'normal',
                // because the strings sort in that order, and so the matching block comes first.
                SQL = String.format("SELECT WellVAT_Farbstoff.FarbstoffID, "+
                                            "WellVAT_Farbstoff.Bezeichnung, "+
                                            "'fett' AS Stil, "+
                                            "WellVAT_Farbstoff.Reihenfolge "+
                                            "%s "+
                                            "%s %s "+
                                            " UNION "+
                                            "SELECT WellVAT_Farbstoff.FarbstoffID, "+
                                            "WellVAT_Farbstoff.Bezeichnung, "+
                                            "'normal' AS Stil, "+
                                            "WellVAT_Farbstoff.Reihenfolge "+
                                            "FROM WellVAT_Farbstoff "+
                                            "%s "+
                                            "AND WellVAT_Farbstoff.FarbstoffID NOT IN (SELECT WellVAT_Farbstoff.FarbstoffID "+
                                            "%s %s) "+
                                            "ORDER BY Stil, Reihenfolge",
                                    SQLTabellen, SQLBasis, SQLBedingung, SQLBasis, SQLTabellen, SQLBedingung);
                Ergebnis = DBVerbindung.DatensaetzeMitSQL(SQL);
            }

            // When there are no rows the list stays empty. The get(0) below then throws
            // IndexOutOfBoundsException, so this method expects at least one row.
            if (Ergebnis.getCount() > 0)
            {
                Ergebnis.moveToFirst();
                while (!Ergebnis.isAfterLast())
                {
                    Auswahlzeile = new KWVAuswahllisteneintrag(Ergebnis.getInt(0), Ergebnis.getString(1), Ergebnis.getString(2), Ergebnis.getInt(3));
                    Auswahlliste.add(Auswahlzeile);
                    Ergebnis.moveToNext();
                }
            }

            DBVerbindung.AbfrageSchliessen(Ergebnis);

            // The headers are only added when there is a 'fett' block at the top. The insertions
            // happen at fixed indexes, so their order matters: after two rows are added at index
            // 0, the first 'fett' entry sits at index 2.
            if (Auswahlliste.get(0).Format.equals("fett"))
            {
                // Negative and zero IDs with the format "unselektierbar" mark layout rows and not
                // real Farbstoffe. The IDs -1 to -4 keep the rows apart.
                Auswahlzeile=new KWVAuswahllisteneintrag(0, "", "unselektierbar", 0); // Umbruchzeile
                Auswahlliste.add(0, Auswahlzeile);
                String Text = BeschriftungFuer_AufSeite("FarbstofflisteErklaerungAndroidTeil1", 3);
                Auswahlzeile=new KWVAuswahllisteneintrag(-1, Text, "unselektierbar", -1); // Kopfzeile 1
                Auswahlliste.add(0, Auswahlzeile);
                // The scan starts at index 2, the first Farbstoff, and stops at the first 'normal'
                // row or at the end of the list. Adding at the same index Zahler three times
                // leaves the rows in this order: break -4, header -3, break -2.
                int Zahler=2;
                while (Zahler < Auswahlliste.size() && !Auswahlliste.get(Zahler).Format.equals("normal"))
                {
                    Zahler++;
                }
                Auswahlzeile=new KWVAuswahllisteneintrag(-2, "", "unselektierbar", 0); // Umbruchzeile
                Auswahlliste.add(Zahler, Auswahlzeile);
                Text = BeschriftungFuer_AufSeite("FarbstofflisteErklaerungAndroidTeil2", 3);
                Auswahlzeile=new KWVAuswahllisteneintrag(-3, Text, "unselektierbar", -1); // Kopfzeile 2
                Auswahlliste.add(Zahler, Auswahlzeile);
                Auswahlzeile=new KWVAuswahllisteneintrag(-4, "", "unselektierbar", 0); // Umbruchzeile
                Auswahlliste.add(Zahler, Auswahlzeile);
            }

            return(UebersetzeAuswahlliste(Auswahlliste, "Farbe"));
        }

        // The method returns null when Verfahren is missing or has no value. Callers that use the
        // result must handle null.
        return(null);
    }

    @Override
    public void beiAuswahllisteAusgewaehlt(String NeuerFormularwert, String NeuerTextwert)
    {
        // AktSeite and AktAuswahllisteBezug must already point to the field that opened the list.
        // A missing page or key causes a NullPointerException.
        Formularfeld AktPositionFeld = (Formularfeld)Feldsammlung.get(String.format("Seite%d", AktSeite)).get(AktAuswahllisteBezug);

        if (AktAuswahllisteBezug.equals("Rezeptname"))
        {
            int RezeptID = CEKonvertierung.TextZuGanzzahl(NeuerFormularwert);
            KWVAuswahllisteneintrag Ergebnis;
            // Negative Rezept IDs are menu commands and not stored Rezepte: -1 means new, -2 means
            // duplicate, -3 means delete. Any other negative value gives a placeholder with ID 0.
            if (RezeptID < 0)
            {   // Neues Rezept, Duplikat oder Löschen
                if (RezeptID == -1) // Neu
                {
                    Ergebnis = RezeptNeu();
                }
                else
                {
                    if (RezeptID == -2) // Duplizieren
                    {
                        Ergebnis = RezeptDuplizieren();
                    }
                    else
                    {
                        if (RezeptID == -3) // Löschen
                        {
                            Ergebnis = RezeptLoeschen();
                        }
                        else
                        {
                            Ergebnis = new KWVAuswahllisteneintrag(0, "Fehler");
                        }
                    }
                }
                // After a command, the field shows the Rezept that the command returned, and not
                // the menu entry that was picked.
                NeuerFormularwert = String.format("%d", Ergebnis.ID);
                NeuerTextwert = Ergebnis.Bezeichnung;
            }
            else
            {   // Rezept aus der Auswahlliste
                AktRezeptIDSetzen(RezeptID);
            }
            // The rest of the form is cleared before it is filled again from the Rezept data. The
            // Verfahren-dependent state is computed last, so it sees the new values.
            RezeptWurdeGewechselt = true;
            LoescheRestformular();
            FuelleFormularMitRezeptdaten();
            VerfahrensabhaengigeVariablenSetzen();
        }

        else
        {   // Kein Rezept

            if (AktAuswahllisteBezug.equals("Verfahrensgruppe"))
            {
                VerfahrensgruppeNeuGesetzt = true;
            }
            else
            {
                if (AktAuswahllisteBezug.equals("Verfahren"))
                {
                    VerfahrenGeaendert = true;
                    LoescheRestformular();
                }
                else
                {
                    if (AktAuswahllisteBezug.equals("Anwendungsbereich"))
                    {
                        AnwendungsbereichGeaendert = true;
                    }
                    else
                    {
                        if (AktAuswahllisteBezug.equals("Farbgruppe"))
                        {
                            FarbgruppeGeaendert = true;
                        }
                    }
                    // This check is not tied to the Anwendungsbereich and Farbgruppe branches
                    // above. It runs for every other key that contains "Farbstoff".
                    if (AktAuswahllisteBezug.indexOf("Farbstoff") > -1)
                    {
                        // Bei anderem Farbstoff die zugehörige Konzentration leeren
                        if (NeuerFormularwert == null ? AktPositionFeld.Wert != null : !NeuerFormularwert.equals(AktPositionFeld.Wert))
                        {
                            // The matching concentration key comes from the field name. The
                            // percent key is tried first, and the g/l key is the fallback. If
                            // neither exists, the code below throws.
                            String TargetKey = AktAuswahllisteBezug.replace("Name", "KonzentrationProz");
                            if (!Feldsammlung.get(String.format("Seite%d", AktSeite)).containsKey(TargetKey))
                            {
                                TargetKey = AktAuswahllisteBezug.replace("Name", "KonzentrationGProL");
                            }
                            ((EditText)((Formularfeld)Feldsammlung.get(String.format("Seite%d", AktSeite)).get(TargetKey)).Feld).setText("");
                            ((Formularfeld)Feldsammlung.get(String.format("Seite%d", AktSeite)).get(TargetKey)).Wert = "";
                        }
                    }
                }
            }
        }

        // The value and text are written before the change handlers run, because those handlers
        // read the new content from the field.
        AktPositionFeld.Wert = NeuerFormularwert;
        ((EditText)AktPositionFeld.Feld).setText(NeuerTextwert);
        ListenwahlAenderung((EditText)AktPositionFeld.Feld);
        FormulartabelleAnAenderungenAnpassen();
    }

    private void ListenwahlAenderung(EditText Textfeld)
    {
        String FunktionBeiAenderung = (String)Textfeld.getTag(R.id.FunktionBeiAenderung_String);
        if (FunktionBeiAenderung != null && !FunktionBeiAenderung.equals(""))
        {
            // getText() returns an Editable, so comparing it to "" with equals is never true here.
            // The placeholder text is never used and an empty string is put in instead.
            if (Textfeld.getText().equals(""))
            {
                FunktionBeiAenderung = FunktionBeiAenderung.replace("%s", "- keine Listenwahl -");
            }
            else
            {
                FunktionBeiAenderung = FunktionBeiAenderung.replace("%s", Textfeld.getText());
            }
            // The reactor result is cast to Boolean and unboxed. A null result throws. A false
            // result marks the action to be stopped, without naming a faulty field.
            Boolean Erfolg = (Boolean)Funktionsreaktor.FunktionenAusfuehren(FunktionBeiAenderung);
            if (!Erfolg)
            {
                AktionWegenFehlerUnterbrechen = true;
                FehlerhaftesTextfeld = null;
            }
        }
    }

    /**
     * This only shows a notice and always returns true, so an entry that is not recommended is
     * never blocked.
     */
    public Boolean FarbstoffempfehlungPruefen(String AktFarbstoffname)
    {
        if (!FarbstoffEmpfohlen(AktFarbstoffname))
        {
            String Titel = BeschriftungFuer_AufSeite("Hinweis", 0);
            String Meldung = BeschriftungFuer_AufSeite("HinweisFarbstoffNichtEmpfohlen", 3);
            ZeigeMeldung(Titel, Meldung);
        }
        return(true);
    }

    /**
     * Before the first 'fett' row, any name match counts as recommended. Once the 'fett' block has
     * started, only 'fett' rows count. A 'normal' row with the same name then returns false, as
     * does a name that is not found.
     */
    private boolean FarbstoffEmpfohlen(String Farbstoffname)
    {
        // HoleFarbstoffliste can return null, and size() would then throw.
        ArrayList<KWVAuswahllisteneintrag> Farbstoffliste = HoleFarbstoffliste();

        int IndexFarbstoff;
        Boolean EmpfohleneListeAktiv = false; // Sonst nicht empfohlene Liste aktiv

        for (IndexFarbstoff = 0; IndexFarbstoff < Farbstoffliste.size(); IndexFarbstoff++)
        {
            if (!EmpfohleneListeAktiv && Farbstoffliste.get(IndexFarbstoff).Format.equals("fett"))
            {
                EmpfohleneListeAktiv = true;
            }

            if (Farbstoffname.equals(Farbstoffliste.get(IndexFarbstoff).Bezeichnung))
            {
                if (!EmpfohleneListeAktiv || Farbstoffliste.get(IndexFarbstoff).Format.equals("fett"))
                {
                    return(true);
                }
                else
                {
                    return(false);
                }
            }
        }

        return(false);
    }

    public void GrafikJeNachVerfahren(String LiveOderKonto)
    {
        String Sicherungspfad = getApplicationContext().getExternalFilesDir(null).toString();
        // The form ID 1 with record ID 0 stores the current Rezept ID. That Rezept's page 1 stores
        // its Verfahren.
        int AktRezeptID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = 0 AND Spezifikation = 'AktRezeptID'", 1));
        int AktVerfahrenID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = 'Verfahren'", 1, AktRezeptID, 1));
        String Verfahrensgruppe = DBVerbindung.ErsterWertTextMitSQL(String.format("SELECT ProcType FROM WellVAT_Verfahren WHERE VerfahrenID = %d", AktVerfahrenID));
        String SQLVerfahrensgruppe = String.format("SELECT COUNT(FeldID) FROM Feld"+
                " WHERE Bezeichnung = 'Faerbetemperatur'" +
                " AND BedingungAnzeige LIKE '%%=%s%%'", Verfahrensgruppe);
        // The "Faerbetemperatur" field is used only when exactly one Feld row is shown for this
        // ProcType. In every other case page 2's "Temperatur" is read.
        Boolean Faerbetemperatur = (DBVerbindung.ErsterWertGanzzahlMitSQL(SQLVerfahrensgruppe) == 1);
        int Temperatur = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'", 1, AktRezeptID, 2, (Faerbetemperatur ? "Faerbetemperatur" : "Temperatur")));
        // Auf 5 Grad gerundet
        Temperatur = CERechner.GerundeteGanzzahlAusBruchzahl(CERechner.Runde(Temperatur * 0.2, 0) * 5.0);
        String Grafik = DBVerbindung.ErsterWertTextMitSQL(String.format("SELECT Grafik%s FROM WellVAT_Verfahren WHERE VerfahrenID = %d", LiveOderKonto, AktVerfahrenID));
        if (Grafik == null)
        {
            Grafik = "";
        }
        else
        {
            // Stored names use "%@" as the placeholder, so it is changed to "%s" before
            // String.format runs.
            Grafik = Grafik.replace("%@", "%s");
            // The order of the format arguments must match the placeholders in the name: the
            // temperature for %d, then the image number for %s. A name with other or extra
            // placeholders makes String.format throw.
            if (CETextverarbeitung.TextEnthaelt(Grafik, "%d") && CETextverarbeitung.TextEnthaelt(Grafik, "GradC"))
            {
                if (CETextverarbeitung.TextEnthaelt(Grafik, "image%s.gif"))
                {
                    Grafik = String.format(Grafik, Temperatur, "002");
                }
                else
                {
                    Grafik = String.format(Grafik, Temperatur); // ersetzt das %d
                }
            }
            else
            {
                if (CETextverarbeitung.TextEnthaelt(Grafik, "image%s.gif"))
                {
                    if (CETextverarbeitung.TextEnthaelt(Grafik, "Entwicklung"))
                    {
                        Grafik = String.format(Grafik, "001");
                    }
                    else
                    {
                        Grafik = String.format(Grafik, "002");
                    }
                }
            }
        }
        if (ExistiertFormularfeld(5, String.format("Grafik%s", LiveOderKonto)) && HoleFeld(5, String.format("Grafik%s", LiveOderKonto)) != null)
        {
            TextView Grafikbeschriftung = (TextView)HoleFeld(5, String.format("Grafik%sBeschriftung", LiveOderKonto));
            ImageView Grafikfeld = (ImageView)HoleFeld(5, String.format("Grafik%s", LiveOderKonto));
            if (Grafik != null && !Grafik.equals(""))
            {
                // The image folder is unpacked from the ZIP only once, when the folder is missing
                // but the archive is there.
                if (!CEDateiverarbeitung.DateiExistiert(String.format("%s%s", Sicherungspfad, "/Grafiken/WellVAT_Grafiken")) && // Ordner nicht vorhanden
                        CEDateiverarbeitung.DateiExistiert(String.format("%s%s", Sicherungspfad, "/WellVAT_Grafiken.zip"))) // aber ZIP-Archiv vorhanden
                {   // Ordner aus der vorhandenen zip-Datei extrahieren
                    CEDateiverarbeitung.DekomprimiereZIPDatei(String.format("%s%s", Sicherungspfad, "/WellVAT_Grafiken.zip"), String.format("%s%s", Sicherungspfad, "/Grafiken"), true);
                }
                if (CEDateiverarbeitung.DateiExistiert(String.format("%s%s%s", Sicherungspfad, "/Grafiken/WellVAT_Grafiken/", Grafik)))
                {
                    Bitmap Bild = CEBildbearbeitung.LadeBitmapAusDatei(String.format("%s%s%s", Sicherungspfad, "/Grafiken/WellVAT_Grafiken/", Grafik));
                    Grafikfeld.setImageBitmap(Bild);
                    Grafikfeld.setScaleType(ImageView.ScaleType.FIT_START);


                    // The image fills the screen width minus 20 dp. The height keeps the aspect
                    // ratio: for example, a 400x300 bitmap at 1000 px width gives a height of 750.
                    Grafikfeld.setMinimumWidth(CESystem.BildschirmgroesseInPx(this).x - CESystem.DpInPixel(this, 20));
                    // This assumes LadeBitmapAusDatei returned a bitmap. A null bitmap would throw
                    // here.
                    Grafikfeld.setMinimumHeight(Math.round(((float)Bild.getHeight() / Bild.getWidth()) * Grafikfeld.getMinimumWidth()));
                    if (Grafikbeschriftung != null)
                    {
                        Grafikbeschriftung.setVisibility(View.VISIBLE);
                    }
                    Grafikfeld.setVisibility(View.VISIBLE);
                }
                else
                {
                    if (Grafikbeschriftung != null)
                    {
                        Grafikbeschriftung.setVisibility(View.INVISIBLE);
                    }
                    Grafikfeld.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                if (Grafikbeschriftung != null)
                {
                    Grafikbeschriftung.setVisibility(View.INVISIBLE);
                }
                Grafikfeld.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void VersandPDF()
    {
        ExportPfadUndDateiname = String.format("%s/%s", data.getPDFDirectory(), "WellVATExport.pdf");

        // The spinner is created once and then reused for each export.
        if (WarteAnimation == null)
        {
            WarteAnimation = WarteAnimationNeu();
        }
        PDFVersand_SeparaterProzess AktionWarten = new PDFVersand_SeparaterProzess();
        AktionWarten.execute();
    }

    public ProgressBar WarteAnimationNeu()
    {
        ProgressBar AeraAnime = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
        AeraAnime.setVisibility(View.INVISIBLE);
        return(AeraAnime);
    }

    public void WarteAnimationAnzeigen()
    {
        LinearLayout Menuebalken = (LinearLayout) findViewById(R.id.menuebalken);

        // The spinner is 10 px shorter than the menu bar and has a 5 px top margin, so it sits
        // centred in the bar. WarteAnimationNeu must have run first, and it must not still be
        // attached to another parent.
        LinearLayout.LayoutParams WarteAnimationLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, Menuebalken.getHeight()-10);

        WarteAnimationLayout.leftMargin = 0;
        WarteAnimationLayout.topMargin = 5;
        WarteAnimation.setLayoutParams(WarteAnimationLayout);

        Menuebalken.addView(WarteAnimation);

        WarteAnimation.setVisibility(View.VISIBLE);
    }

    public void WarteAnimationAnzeigen_alt() // alte Version ohne Navigationsbalken
    {
        // This only attaches the spinner when page 6 has the PDF button. The spinner is made
        // visible in every case, even when it was not added to any layout.
        if (Feldsammlung.containsKey("Seite6"))
        {
            if (Feldsammlung.get("Seite6").containsKey("KnopfVersandPDF"))
            {
                Button Kopieren = ((Button)((Formularfeld)Feldsammlung.get("Seite6").get("KnopfVersandPDF")).Feld);
                TableRow.LayoutParams WarteAnimationLayout = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                WarteAnimationLayout.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                WarteAnimation.setLayoutParams(WarteAnimationLayout);
                TableRow TabellenZeile = (TableRow)Kopieren.getParent();
                if (TabellenZeile != null)
                {
                    TabellenZeile.addView(WarteAnimation);
                }
            }
        }
        WarteAnimation.setVisibility(View.VISIBLE);
    }

    public void WarteAnimationWegnehmen()
    {
        WarteAnimation.setVisibility(View.INVISIBLE);
        LinearLayout Menuebalken = (LinearLayout) findViewById(R.id.menuebalken);
        // This removes the spinner from the bar so that WarteAnimationAnzeigen can add it again
        // next time.
        Menuebalken.removeView(WarteAnimation);
    }

    public void WarteAnimationWegnehmen_alt() // alte Version ohne Navigationsbalken
    {
        WarteAnimation.setVisibility(View.INVISIBLE);
        if (Feldsammlung.containsKey("Seite6"))
        {
            if (Feldsammlung.get("Seite6").containsKey("KnopfVersandPDF"))
            {
                Button Kopieren = ((Button)((Formularfeld)Feldsammlung.get("Seite6").get("KnopfVersandPDF")).Feld);
                // The layout parameters are set again here even though the view is being removed.
                // The removal itself depends only on the button's row.
                TableRow.LayoutParams WarteAnimationLayout = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                WarteAnimationLayout.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                WarteAnimation.setLayoutParams(WarteAnimationLayout);
                TableRow TabellenZeile = (TableRow)Kopieren.getParent();
                if (TabellenZeile != null)
                {
                    TabellenZeile.removeView(WarteAnimation);
                }
            }
        }
    }
}

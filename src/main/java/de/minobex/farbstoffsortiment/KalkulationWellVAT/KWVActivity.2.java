package de.minobex.farbstoffsortiment.KalkulationWellVAT;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.Formular.Formularfeld;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.KWVAuswahlliste.KWVAuswahllisteDialogAufpasser;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.db.KalkulationsformulareDB;
import de.minobex.farbstoffsortiment.db.NutzerdatenDB;
import de.minobex.farbstoffsortiment.objects.Navigationshelfer;
import de.minobex.farbstoffsortiment.util.Farbschema;
import de.ce.bibliothek.CEDatenbankabfrage;
import de.ce.bibliothek.CEDialogfolge;
import de.ce.bibliothek.CEFormatierung;
import de.ce.bibliothek.CEKonvertierung;
import de.ce.bibliothek.CEPruefer;
import de.ce.bibliothek.CEReaktor;
import de.ce.bibliothek.CERechner;
import de.ce.bibliothek.CESystem;
import de.ce.bibliothek.CETextverarbeitung;

import info.hoang8f.android.segmented.SegmentedGroup;
import java.util.ArrayList;
import java.util.Hashtable;

public class KWVActivity extends Activity implements CEDialogfolge,
        KWVAuswahllisteDialogAufpasser, Navigationshelfer {

    protected KalkulationsformulareDB DBVerbindung;
    protected NutzerdatenDB DBVerbindungNutzerdaten;
    private CEFormatierung Zahlenformatierer;
    protected GlobalData data;
    private CEReaktor Funktionsreaktor;
    private Hashtable<String, Hashtable> Feldsammlung;

    private boolean AktionWegenFehlerUnterbrechen;
    private EditText FehlerhaftesTextfeld;
    private int AktSeite;

    // *** Reaktionen auf Benutzeraktionen
    private View.OnClickListener AuswahlfeldTippreaktion;
    private View.OnClickListener KnopfTippreaktion;
    private View.OnFocusChangeListener TextfeldFokusaenderungsreaktion;
    private TextView.OnEditorActionListener TextfeldTastaturWeiterAktion;
    private View.OnClickListener TextfeldTippreaktion;
    private TextWatcher ZahlenfeldAenderungsreaktion;

    private boolean GeraetIstTablet;


    /**************************************************************************************
     *************************   Formularaufbau    ****************************************
     ***************************************************************************************/

    // Liest die Felder einer Seite aus der Datenbank, legt sie in der Feldsammlung ab
    // und baut sie, falls es die aktuelle Seite ist, in die Formulartabelle ein.
    private void BaueFormularFuerSeite(int Seite) {
        Integer FormularID = 1;
        Class[] MarginParameterTypen = {int.class};
        Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        boolean IstAktuelleSeite = (Seite == AktSeite);
        String SeitenSchluessel = String.format("Seite%d", Integer.valueOf(Seite));
        int AktRezeptID = DBVerbindungNutzerdaten.ErsterWertGanzzahlMitSQL(String.format("SELECT Wert FROM Formulardaten WHERE FormularID = %d AND ID = 0 AND Spezifikation = 'AktRezeptID'",
                FormularID));
        String sVerfahrensbedingung;
        if (Seite != 2 && Seite != 3) {
            sVerfahrensbedingung = "";
        } else {
            // Pages 2 and 3 read the chosen procedure from the page 1 field, so page 1 must
            // already be in the field collection; otherwise this lookup fails on a null map or a
            // missing field.
            int VerfahrenAK = Integer.parseInt(((Formularfeld) Feldsammlung.get("Seite1").get("Verfahren")).Wert);
            // The filter keeps fields with no display condition or whose condition names the
            // procedure group or the procedure. The doubled percent signs survive String.format as
            // the SQL wildcards. With procedure 7 the two LIKE patterns are "%VerfahrenAK=7 %" and
            // "%VerfahrenAK=7", so a condition for procedure 71 does not match.
            sVerfahrensbedingung = String.format(" AND (BedingungAnzeige IS NULL OR BedingungAnzeige LIKE '%%VerfahrensgruppeKuerzel=%s%%' OR BedingungAnzeige LIKE '%%VerfahrenAK=%d %%' OR BedingungAnzeige LIKE '%%VerfahrenAK=%d')",
                    DBVerbindung.ErsterWertTextMitSQL(String.format("SELECT ProcType FROM WellVAT_Verfahren WHERE AK = %d",
                    Integer.valueOf(VerfahrenAK))), Integer.valueOf(VerfahrenAK), Integer.valueOf(VerfahrenAK));
        }
        KalkulationsformulareDB DB = DBVerbindung;
        // This builds a template and not yet SQL: the %s and %d inside the joined pieces are
        // filled by the second String.format below, in the order row column, column column, span
        // column, form, page, procedure filter.
        String sAbfrage = String.format("SELECT Feld.FeldID, Feld.Bezeichnung, Feldtyp.Bezeichnung AS Typ, Textausrichtung.Bezeichnung AS Ausrichtung, %s%s%s%s%s%s%s%s%s%s",
                "Feld.Optionen, Feld.Mehrfachwahl, Feld.Reihenfolge, Datentyp.Bezeichnung AS Datentyp, Feld.Vorgabewert, ",
                "Feld.FunktionBeiVerlassen, Feld.FunktionBeiAenderung, Feld.FunktionBeiKlicken, Feld.EingabeZwingend, Feld.geschuetzt, ",
                "Feld.%s AS Zeile, Feld.%s AS Spalte, Feld.%s AS AnzahlSpalten ",
                "FROM Feld INNER JOIN Feldtyp ON Feld.FeldtypID = Feldtyp.FeldtypID ",
                "INNER JOIN Textausrichtung ON Feld.TextausrichtungID = Textausrichtung.TextausrichtungID ",
                "INNER JOIN Seite ON Feld.SeiteID = Seite.SeiteID ",
                "LEFT OUTER JOIN Datentyp ON Feld.DatentypID = Datentyp.DatentypID ",
                "WHERE Seite.FormularID = %d AND Seite.Nummer = %d %s ", "AND Zeile > 0 AND Spalte > 0 ",
                "ORDER BY Zeile, Spalte");
        boolean IstTablet = GeraetIstTablet;
        // Tablets and phones keep separate row, column and span columns, so the same field can sit
        // in a different place on each device.
        CEDatenbankabfrage Abfrage = DB.CEDatensaetzeMitSQL(String.format(sAbfrage,
                IstTablet ? "Zeile_AndroidTablet" : "Zeile_AndroidPhone", IstTablet ? "Spalte_AndroidTablet" : "Spalte_AndroidPhone",
                IstTablet ? "AnzahlSpalten_AndroidTablet" : "AnzahlSpalten_AndroidPhone", FormularID, Integer.valueOf(Seite), sVerfahrensbedingung));
        // Fields stay in the collection across rebuilds, so a page that was built before reuses
        // its views and values instead of reading them again from the user data.
        if (!Feldsammlung.containsKey(SeitenSchluessel)) {
            Feldsammlung.put(SeitenSchluessel, new Hashtable<>());
        }
        Hashtable Feldsammlung_Seite = Feldsammlung.get(SeitenSchluessel);
        Abfrage.moveToFirst();
        boolean MarginStartEndVerfuegbar;
        int AktZeile;
        boolean MarginPruefungErfolgt;
        int Abstand;
        RelativeLayout KnopfPlatzhalter;
        TableLayout Formulartabelle;
        // Only the current page is drawn. Other pages are still run through this loop so that
        // their fields and values exist in the collection for the calculations.
        if (IstAktuelleSeite) {
            if (GeraetIstTablet) {
                KnopfPlatzhalter = (RelativeLayout) findViewById(R.id.PlatzhalterVorZurueckKnoepfe);
                KnopfPlatzhalter.setBackgroundColor(Hintergrundfarbe());
            } else {
                KnopfPlatzhalter = null;
            }
            Formulartabelle = (TableLayout) findViewById(R.id.Formulartabelle);
            Formulartabelle.setBackgroundColor(Hintergrundfarbe());
            Formulartabelle.setStretchAllColumns(true);
            Abstand = CESystem.DpInPixel(this, 5);
            if (GeraetIstTablet) {
                Formulartabelle.setPadding(Abstand, Abstand, Abstand, Abstand);
            }
            RelativeLayout.LayoutParams TabellenParameter = new RelativeLayout.LayoutParams(-1, -2);
            // Aligns the table to the top of the parent layout.
            TabellenParameter.addRule(10);
            // Aligns the top of the table with the view whose id is 5.
            TabellenParameter.addRule(6, 5);
            Formulartabelle.setLayoutParams(TabellenParameter);
            AktZeile = 0;
            MarginPruefungErfolgt = false;
            MarginStartEndVerfuegbar = false;
        } else {
            Abstand = 0;
            AktZeile = 0;
            MarginPruefungErfolgt = false;
            Formulartabelle = null;
            MarginStartEndVerfuegbar = false;
            KnopfPlatzhalter = null;
        }
        int LetzteSpalte = 0;
        TableRow AktTableRow = null;
        while (!Abfrage.isAfterLast()) {
            String Feldname = Abfrage.Text("Bezeichnung");
            String Feldtyp = Abfrage.Text("Typ");
            int Zeile = Abfrage.Ganzzahl("Zeile");
            int Spalte = Abfrage.Ganzzahl("Spalte");
            int AnzahlSpalten = Abfrage.Ganzzahl("AnzahlSpalten");
            Formularfeld AktFeld;
            if (!Feldsammlung_Seite.containsKey(Feldname)) {
                AktFeld = new Formularfeld();
                AktFeld.Seite = Seite;
                if (Abfrage.Ganzzahl("Reihenfolge") > 0) {
                    AktFeld.Reihenfolge = Abfrage.Ganzzahl("Reihenfolge");
                }
                AktFeld.Zeile = Zeile;
                AktFeld.Spalte = Spalte;
                AktFeld.EingabeZwingend = DBVerbindung.int2Boolean(Abfrage, "EingabeZwingend");
                AktFeld.Typ = Feldtyp;
            } else {
                AktFeld = (Formularfeld) Feldsammlung_Seite.get(Feldname);
            }
            if (IstAktuelleSeite) {
                // neue Tabellenzeile(n) anlegen, höchstens eine Leerzeile dazwischen
                if (Zeile > AktZeile) {
                    // This layout parameter object is not assigned to anything and has no effect.
                    new TableRow.LayoutParams(-2, -2).span = 5;
                    int AnzahlLeerzeilen = 0;
                    for (; AktZeile < Zeile && Zeile != 999; AktZeile++) {
                        if (AktTableRow != null) {
                            Formulartabelle.addView(AktTableRow);
                        }
                        AktTableRow = new TableRow(getApplicationContext());
                        if (AktZeile < Zeile - 1 && AnzahlLeerzeilen < 1) {
                            AktTableRow.addView(NeuesLeerfeldUeberSpalten(5));
                            AnzahlLeerzeilen++;
                        }
                    }
                    // A new row starts its column count from zero, so the gap filling below begins
                    // at column 1.
                    LetzteSpalte = 0;
                }
                // Lücke bis zur Spalte des Feldes auffüllen
                if (Spalte > LetzteSpalte + 1 && Spalte != 999) {
                    new TableRow.LayoutParams(-2, -2);
                    AktTableRow.addView(NeuesLeerfeldUeberSpalten(Spalte - LetzteSpalte - 1));
                }
            }
            TableRow.LayoutParams ZellenParameter = new TableRow.LayoutParams(-1, -2);
            ZellenParameter.span = AnzahlSpalten;
            ZellenParameter.setMargins(Abstand, Abstand, 0, 0);
            // The check for the start and end margin methods runs only once for each build, and
            // the result holds for every cell after it.
            if (!MarginPruefungErfolgt) {
                MarginStartEndVerfuegbar = CEPruefer.MethodeExistiert(ZellenParameter, "setMarginStart", MarginParameterTypen)
                        && CEPruefer.MethodeExistiert(ZellenParameter, "setMarginEnd", MarginParameterTypen);
                MarginPruefungErfolgt = true;
            }
            if (MarginStartEndVerfuegbar) {
                ZellenParameter.setMarginStart(5);
                ZellenParameter.setMarginEnd(5);
            }
            boolean IstBeschriftung = Feldtyp.equals("Beschriftung");
            if (!IstBeschriftung && !Feldtyp.equals("Ueberschrift")) {
                if (IstAktuelleSeite && Feldtyp.equals("Knopf")) {
                    Button Knopf;
                    // A button that already has a view is reused as it is, so its text, look and
                    // click action are not set again.
                    if (Feldsammlung_Seite.containsKey(Feldname) && ((Formularfeld) Feldsammlung_Seite.get(Feldname)).Feld != null) {
                        Knopf = (Button) ((Formularfeld) Feldsammlung_Seite.get(Feldname)).Feld;
                    } else {
                        Knopf = new Button(new ContextThemeWrapper(this, R.style.ButtonRed), null, 0);
                        // The trailing spaces belong to the button text. That padded text is also
                        // stored as the field value.
                        Knopf.setText(String.format("%s   ", BeschriftungFuer_AufSeite(Feldname, Seite)));
                        Knopf.setTypeface(data.SchriftStandard());
                        Knopf.setTextSize(0, getResources().getDimension(R.dimen.text_size));
                        Knopf.setTextColor(Farbschema.Verweisfarbe());
                        if (Abfrage.Text("Ausrichtung").equals("zentriert")) {
                            Knopf.setGravity(1);
                            Knopf.setTextAlignment(4);
                        } else if (Abfrage.Text("Ausrichtung").equals("rechts")) {
                            Knopf.setGravity(5);
                            Knopf.setTextAlignment(1);
                        } else {
                            Knopf.setGravity(3);
                            Knopf.setTextAlignment(1);
                        }
                        // Zeile und Spalte 999: Vor-/Zurück-Knöpfe außerhalb der Tabelle
                        if (Zeile == 999 && Spalte == 999) {
                            RelativeLayout.LayoutParams KnopfParameter = new RelativeLayout.LayoutParams(-2, -2);
                            if (Feldname.equals("KnopfVor")) {
                                // Next aligns right, back aligns left, and any other button is
                                // centered horizontally.
                                KnopfParameter.addRule(11);
                                KnopfParameter.setMargins(0, 0, CESystem.DpInPixel(this, 15), CESystem.DpInPixel(this, 10));
                            } else if (Feldname.equals("KnopfZurueck")) {
                                KnopfParameter.addRule(9);
                                KnopfParameter.setMargins(CESystem.DpInPixel(this, 15), 0, 0, CESystem.DpInPixel(this, 10));
                            } else {
                                KnopfParameter.addRule(14);
                                KnopfParameter.setMargins(0, 0, 0, CESystem.DpInPixel(this, 10));
                            }
                            Knopf.setLayoutParams(KnopfParameter);
                            Knopf.setPadding(Abstand, Abstand, Abstand, Abstand);
                        } else {
                            if (Abfrage.Text("Ausrichtung").equals("zentriert")) {
                                ZellenParameter.gravity = 1;
                            } else if (Abfrage.Text("Ausrichtung").equals("rechts")) {
                                ZellenParameter.gravity = 5;
                            } else {
                                ZellenParameter.gravity = 3;
                            }
                            Knopf.setLayoutParams(ZellenParameter);
                        }
                        Knopf.setTag(R.id.FunktionBeiKlicken_String, Abfrage.Text("FunktionBeiKlicken"));
                        Knopf.setOnClickListener(KnopfTippreaktion);
                        AktFeld.Feld = Knopf;
                        AktFeld.Wert = Knopf.getText().toString();
                    }
                    if (Zeile == 999 && Spalte == 999) {
                        KnopfPlatzhalter.addView(Knopf);
                    } else {
                        AktTableRow.addView(Knopf);
                    }
                } else if (Feldtyp.equals("Segmentfeld")) {
                    SegmentedGroup Segmentfeld;
                    // An existing entry is treated as a segment field with a view. A reused field
                    // whose view is null would fail when its layout is set.
                    if (Feldsammlung_Seite.containsKey(Feldname)) {
                        Segmentfeld = (SegmentedGroup) ((Formularfeld) Feldsammlung_Seite.get(Feldname)).Feld;
                    } else {
                        Segmentfeld = new SegmentedGroup(this);
                        Segmentfeld.setTag(R.id.Feldbezeichnung_String, Feldname);
                        Segmentfeld.setOrientation(0);
                        String sOptionen = Abfrage.Text("Optionen");
                        String[] Segmente;
                        // Options that contain a pipe are a fixed list of segment texts. Without a
                        // pipe the option text is a function call whose result list supplies the
                        // segments.
                        if (sOptionen.indexOf("|") > -1) {
                            Segmente = CETextverarbeitung.Teilen(sOptionen, "|");
                            BeschriftungFuerSegmentfeld(Segmente, Feldname, Seite);
                        } else {
                            Segmente = CEKonvertierung.ArrayListStringZuStringArray((ArrayList) Funktionsreaktor.FunktionenAusfuehren(sOptionen));
                        }
                        for (int p = 0; p < Segmente.length; p++) {
                            RadioButton Segmentknopf = (RadioButton) getLayoutInflater().inflate(R.layout.radiobutton, null);
                            Segmentknopf.setText(Segmente[p]);
                            Segmentfeld.addView(Segmentknopf);
                        }
                        Segmentfeld.Schrifttyp = data.SchriftStandard();
                        // The tint colors depend on the color scheme: for a background value of -1
                        // the selected segment is red on white, otherwise it is white on red.
                        if (Farbschema.Hintergrundfarbe() == -1) {
                            Segmentfeld.setTintColor(getResources().getColor(R.color.red_base),
                                    getResources().getColor(R.color.white));
                            Segmentfeld.setUnCheckedTintColor(getResources().getColor(R.color.gray_light),
                                    Farbschema.Schriftfarbe());
                        } else {
                            Segmentfeld.setTintColor(getResources().getColor(R.color.white),
                                    getResources().getColor(R.color.red_base));
                            Segmentfeld.setUnCheckedTintColor(Farbschema.Menuefarbe(), Farbschema.SchriftfarbeMenue());
                        }
                        int Bildschirmbreite = CESystem.BildschirmgroesseInPx(this).x;
                        int Gesamtbreite;
                        // The total width is a fraction of the screen scaled by the column span.
                        // For example, on a 1080 px phone with a 3 column span the width is 1080 /
                        // 9 * 3 = 360, and with 4 segments each one is at least 90 px.
                        if (GeraetIstTablet) {
                            if (AnzahlSpalten == 1) {
                                Gesamtbreite = CERechner.GerundeteGanzzahlAusBruchzahl(Bildschirmbreite / 3.5 * AnzahlSpalten);
                            } else {
                                Gesamtbreite = AnzahlSpalten == 2 ? CERechner.GerundeteGanzzahlAusBruchzahl(Bildschirmbreite / 5.0 * AnzahlSpalten)
                                        : CERechner.GerundeteGanzzahlAusBruchzahl(Bildschirmbreite / 8.0 * AnzahlSpalten);
                            }
                        } else {
                            Gesamtbreite = AnzahlSpalten == 5 ? CERechner.GerundeteGanzzahlAusBruchzahl(Bildschirmbreite / 7.5 * AnzahlSpalten)
                                    : CERechner.GerundeteGanzzahlAusBruchzahl(Bildschirmbreite / 9.0 * AnzahlSpalten);
                        }
                        Segmentfeld.SetzeMinBreiteSegmente(CERechner.GerundeteGanzzahlAusBruchzahl(Math.floor((float) Gesamtbreite
                                / Segmente.length)));
                        Segmentfeld.setTag(R.id.FunktionBeiAenderung_String, Abfrage.Text("FunktionBeiAenderung"));
                        Segmentfeld.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup Gruppe, int checkedId) {
                                KWVActivity.this.BeiAllenTippaktionen();
                                KWVActivity.this.SegmentfeldVeraendert((SegmentedGroup) Gruppe, checkedId);
                            }
                        });
                        String sWert = DBVerbindungNutzerdaten.ErsterWertTextMitSQL(String.format("SELECT WERT FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'",
                                FormularID, Integer.valueOf(AktRezeptID), Integer.valueOf(Seite), Feldname));
                        // The order of precedence is the value saved for the current recipe, then
                        // the field default.
                        if (sWert == null) {
                            sWert = Abfrage.Text("Vorgabewert");
                        }
                        // Temperaturfelder speichern den Segmenttext, alle anderen den Index
                        int iIndex;
                        // For fields whose name contains "temperatur" the stored value is the
                        // segment text, which is matched exactly; no match leaves nothing
                        // selected. Other fields store the numeric index.
                        if (Feldname.toLowerCase().indexOf("temperatur") > -1) {
                            for (iIndex = 0; iIndex < Segmente.length && !Segmente[iIndex].equals(sWert); iIndex++) {}
                            if (iIndex >= Segmente.length || !Segmente[iIndex].equals(sWert)) {
                                iIndex = -1;
                            }
                        } else {
                            iIndex = CEKonvertierung.TextZuGanzzahl(sWert);
                        }
                        if (iIndex > -1) {
                            Segmentfeld.SelektiereSegmentUeberIndex(iIndex);
                        }
                        AktFeld.Feld = Segmentfeld;
                        AktFeld.Wert = sWert;
                    }
                    if (IstAktuelleSeite) {
                        Segmentfeld.setLayoutParams(ZellenParameter);
                        AktTableRow.addView(Segmentfeld);
                    }
                } else if (!Feldtyp.equals("Textfeld") && !Feldtyp.equals("Zahlenfeld")) {
                    if (Feldtyp.equals("Auswahlliste")) {
                        EditText Auswahlfeld;
                        if (Feldsammlung_Seite.containsKey(Feldname)) {
                            Auswahlfeld = (EditText) ((Formularfeld) Feldsammlung_Seite.get(Feldname)).Feld;
                        } else {
                            Auswahlfeld = new EditText(new ContextThemeWrapper(this, R.style.EditText), null, 0);
                            Auswahlfeld.setTag(R.id.Feldbezeichnung_String, Feldname);
                            // This input type matches the single-line text flag combination on
                            // Android. The field is not focusable, so tapping it opens the picker
                            // through the click handler instead of the keyboard.
                            Auswahlfeld.setInputType(524288);
                            Auswahlfeld.setTypeface(data.SchriftStandard());
                            Auswahlfeld.setTextSize(0, getResources().getDimension(R.dimen.text_size_edittext));
                            Auswahlfeld.setFocusable(false);
                            // For names starting with "Farbstoff", the tenth character (index 9)
                            // is passed as the dye number, for example "Farbstoff3Name" gives
                            // beiFarbstoffXNameKlick(3,false). The name must be at least ten
                            // characters long, or substring fails.
                            if (Feldname.indexOf("Farbstoff") == 0) {
                                Auswahlfeld.setTag(R.id.FunktionBeiKlicken_String,
                                        new StringBuilder("beiFarbstoffXNameKlick(").append(Feldname.substring(9, 10))
                                        .append(",").append(Abfrage.Ganzzahl("Mehrfachwahl") == 1).append(")")
                                        .toString());
                            } else {
                                // For any other field the click function name is built from the
                                // field name, for example "Verfahren" gives
                                // beiVerfahrenKlick(true) when multiple choice is on.
                                Auswahlfeld.setTag(R.id.FunktionBeiKlicken_String,
                                        new StringBuilder("bei").append(Feldname).append("Klick(")
                                        .append(Abfrage.Ganzzahl("Mehrfachwahl") == 1).append(")").toString());
                            }
                            Auswahlfeld.setOnClickListener(AuswahlfeldTippreaktion);
                            String sFunktionBeiAenderung = Abfrage.Text("FunktionBeiAenderung");
                            if (sFunktionBeiAenderung != null && !sFunktionBeiAenderung.equals("")) {
                                // Placeholders written as "%@" in the database become "%s" so that
                                // the stored function text can later be filled with String.format.
                                Auswahlfeld.setTag(R.id.FunktionBeiAenderung_String, sFunktionBeiAenderung.replace("%@", "%s"));
                            }
                            Auswahlfeld.setLayoutParams(ZellenParameter);
                            AktFeld.Feld = Auswahlfeld;
                            String sWert = DBVerbindungNutzerdaten.ErsterWertTextMitSQL(String.format("SELECT WERT FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'",
                                    FormularID, Integer.valueOf(AktRezeptID), Integer.valueOf(Seite), Feldname));
                            if (sWert == null) {
                                sWert = Abfrage.Text("Vorgabewert");
                            }
                            // A selection list falls back to "0" when neither a saved value nor a
                            // default exists.
                            if (sWert == null) {
                                sWert = "0";
                            }
                            AktFeld.Wert = sWert;
                            Auswahlfeld.setText(HoleAuswahllistenwert(Feldname, sWert,
                                    DBVerbindung.int2Boolean(Abfrage, "Mehrfachwahl")));
                        }
                        if (IstAktuelleSeite) {
                            Auswahlfeld.setLayoutParams(ZellenParameter);
                            AktTableRow.addView(Auswahlfeld);
                        }
                    } else if (Feldtyp.equals("Bild")) {
                        ImageView Bild;
                        if (Feldsammlung_Seite.containsKey(Feldname)) {
                            Bild = (ImageView) ((Formularfeld) Feldsammlung_Seite.get(Feldname)).Feld;
                        } else {
                            Bild = new ImageView(this);
                            Bild.setBackgroundColor(Hintergrundfarbe());
                            AktFeld.Feld = Bild;
                            // Pictures are added to the collection right away. The check at the
                            // end of the loop then does not add them a second time.
                            Feldsammlung_Seite.put(Feldname, AktFeld);
                        }
                        String sOptionen = Abfrage.Text("Optionen");
                        if (sOptionen != null && !sOptionen.equals("")) {
                            // The picture options run as a function on every build, including
                            // rebuilds of a page that already has a picture.
                            Funktionsreaktor.FunktionAusfuehren(sOptionen);
                        }
                        if (IstAktuelleSeite) {
                            Bild.setLayoutParams(ZellenParameter);
                            AktTableRow.addView(Bild);
                        }
                    }
                } else {
                    EditText Textfeld;
                    if (Feldsammlung_Seite.containsKey(Feldname)) {
                        Textfeld = (EditText) ((Formularfeld) Feldsammlung_Seite.get(Feldname)).Feld;
                    } else {
                        // If the themed constructor throws, a plain EditText without the style is
                        // used.
                        try {
                            Textfeld = new EditText(new ContextThemeWrapper(this, R.style.EditText), null, 0);
                        } catch (Exception e) {
                            Textfeld = new EditText(this);
                        }
                        Textfeld.setTag(R.id.Feldbezeichnung_String, Feldname);
                        Textfeld.setMinimumWidth(CESystem.DpInPixel(this, 40));
                        Textfeld.setTypeface(data.SchriftStandard());
                        Textfeld.setTextSize(0, getResources().getDimension(R.dimen.text_size_edittext));
                        // Protected fields get no listeners, so neither a leave function nor
                        // number reformatting ever runs for them.
                        if (DBVerbindung.int2Boolean(Abfrage, "geschuetzt")) {
                            FeldSchuetzen(Textfeld, true);
                        } else {
                            FeldSchuetzen(Textfeld, false);
                            if (Feldtyp.equals("Zahlenfeld")) {
                                // This is the number input type with decimals allowed. The key
                                // listener then narrows the allowed characters: fraction fields
                                // accept both "." and "," and whole numbers accept digits only.
                                Textfeld.setInputType(8194);
                                if (Abfrage.Text("Datentyp").equals("Bruchzahl")) {
                                    Textfeld.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
                                } else {
                                    Textfeld.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                                }
                            } else {
                                Textfeld.setInputType(524288);
                            }
                            Textfeld.setOnClickListener(TextfeldTippreaktion);
                            Textfeld.setOnEditorActionListener(TextfeldTastaturWeiterAktion);
                            Textfeld.setOnFocusChangeListener(TextfeldFokusaenderungsreaktion);
                            String sFunktionBeiVerlassen = Abfrage.Text("FunktionBeiVerlassen");
                            if (sFunktionBeiVerlassen != null && !sFunktionBeiVerlassen.equals("")) {
                                Textfeld.setTag(R.id.FunktionBeiVerlassen_String, sFunktionBeiVerlassen.replace("%@", "%s"));
                            }
                            if (Feldtyp.equals("Zahlenfeld")) {
                                Textfeld.addTextChangedListener(ZahlenfeldAenderungsreaktion);
                            }
                        }
                        AktFeld.Feld = Textfeld;
                        String sWert = DBVerbindungNutzerdaten.ErsterWertTextMitSQL(String.format("SELECT WERT FROM Formulardaten WHERE FormularID = %d AND ID = %d AND Seitennummer = %d AND Spezifikation = '%s'",
                                FormularID, Integer.valueOf(AktRezeptID), Integer.valueOf(Seite), Feldname));
                        if (sWert == null) {
                            sWert = Abfrage.Text("Vorgabewert");
                        }
                        if (sWert == null) {
                            sWert = "";
                        }
                        // The recipe name field keeps the current recipe id as its value, while
                        // the shown text is the saved or default name.
                        if (Feldname.equals("Rezeptname")) {
                            AktFeld.Wert = String.format("%d", Integer.valueOf(AktRezeptID));
                        } else {
                            AktFeld.Wert = sWert;
                        }
                        // Only the shown text is formatted, for example whole numbers with
                        // thousands dots. The stored value keeps the raw text.
                        if (Feldtyp.equals("Zahlenfeld") && sWert != null && !sWert.equals("")) {
                            if (Abfrage.Text("Datentyp").equals("Bruchzahl")) {
                                sWert = Zahlenformatierer.BruchzahlMitRelevantenNachkommastellen(CEKonvertierung.TextZuZahl(sWert));
                            } else if (Abfrage.Text("Datentyp").equals("Ganzzahl")) {
                                sWert = Zahlenformatierer.GanzzahlMitTausenderpunkten(CEKonvertierung.TextZuGanzzahl(sWert));
                            }
                        }
                        Textfeld.setText(sWert);
                    }
                    if (IstAktuelleSeite) {
                        Textfeld.setLayoutParams(ZellenParameter);
                        AktTableRow.addView(Textfeld);
                    }
                }
            } else {
                TextView Beschriftung;
                if (Feldsammlung_Seite.containsKey(Feldname)) {
                    Beschriftung = (TextView) ((Formularfeld) Feldsammlung_Seite.get(Feldname)).Feld;
                } else {
                    Beschriftung = new TextView(this);
                    Beschriftung.setText(BeschriftungFuer_AufSeite(Feldname, Seite));
                    if (Feldtyp.equals("Ueberschrift")) {
                        Beschriftung.setTypeface(data.SchriftUeberschrift());
                    } else {
                        Beschriftung.setTypeface(data.SchriftStandard());
                    }
                    Beschriftung.setBackgroundColor(Hintergrundfarbe());
                    Beschriftung.setTextColor(Farbschema.Schriftfarbe());
                    Beschriftung.setTextSize(0, getResources().getDimension(R.dimen.text_size));
                    Beschriftung.setGravity(16);
                    if (Abfrage.Text("Ausrichtung").equals("zentriert")) {
                        Beschriftung.setGravity(1);
                        Beschriftung.setTextAlignment(4);
                    } else if (Abfrage.Text("Ausrichtung").equals("rechts")) {
                        Beschriftung.setGravity(5);
                        Beschriftung.setTextAlignment(1);
                    } else {
                        Beschriftung.setGravity(3);
                        Beschriftung.setTextAlignment(1);
                    }
                    AktFeld.Feld = Beschriftung;
                    AktFeld.Wert = Beschriftung.getText().toString();
                }
                if (IstAktuelleSeite) {
                    Beschriftung.setLayoutParams(ZellenParameter);
                    AktTableRow.addView(Beschriftung);
                }
            }
            // AktFeld is never null at this point, so this adds only fields seen for the first
            // time.
            if (AktFeld != null && !Feldsammlung_Seite.containsKey(Feldname)) {
                Feldsammlung_Seite.put(Feldname, AktFeld);
            }
            // This records the last column the field covers. For example, column 2 with a span of
            // 3 ends at column 4.
            LetzteSpalte = Spalte + AnzahlSpalten - 1;
            Abfrage.moveToNext();
        }
        DBVerbindung.AbfrageSchliessen(Abfrage);
        if (IstAktuelleSeite && Formulartabelle != null) {
            // The last open row is only added after the loop. If the page has no fields, a null
            // row is added here.
            Formulartabelle.addView(AktTableRow);
            // Phones get a trailing blank row so the last fields are not tight against the bottom.
            if (!GeraetIstTablet) {
                TableRow Leerzeile = new TableRow(getApplicationContext());
                Leerzeile.addView(NeuesLeerfeldUeberSpalten(5));
                Formulartabelle.addView(Leerzeile);
            }
        }
        // The page-specific steps need every field of the page to be in the collection, so they
        // run only after the loop has finished.
        if (IstAktuelleSeite) {
            FeldreihenfolgeSetzen(AktSeite, true);
            if (Seite == 1) {
                VerfahrensabhaengigeVariablenSetzen();
            } else if (Seite == 2) {
                AlkalitaetZugabeBeschriftungAnpassen();
            } else if (Seite == 3) {
                AenderungAnzahlFarbstoffe();
            } else if (Seite == 4) {
                ErgebnistabelleBauen();
            }
            BeschriftungenAktualisierenFuerSeite(Seite);
            // A rebuilt page starts with no pending input error.
            AktionWegenFehlerUnterbrechen = false;
            FehlerhaftesTextfeld = null;
        }
    }
}

package de.minobex.farbstoffsortiment.KalkulationWellVAT;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import crl.android.pdfwriter.PDFWriter;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.Formular.Formularfeld;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.KWVAuswahlliste.KWVAuswahllisteDialogAufpasser;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.KWVBerechnung.KWVBerechner;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.db.KalkulationsformulareDB;
import de.minobex.farbstoffsortiment.db.NutzerdatenDB;
import de.minobex.farbstoffsortiment.objects.Favoriten;
import de.minobex.farbstoffsortiment.objects.Navigationshelfer;
import de.minobex.farbstoffsortiment.objects.Navigator;
import de.ce.bibliothek.CEBildbearbeitung;
import de.ce.bibliothek.CEDialogfolge;
import de.ce.bibliothek.CEFeldverarbeitung;
import de.ce.bibliothek.CEKonvertierung;
import de.ce.bibliothek.CEPruefer;
import de.ce.bibliothek.CESystem;
import de.ce.bibliothek.CETextverarbeitung;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class KWVActivity extends Activity implements CEDialogfolge, KWVAuswahllisteDialogAufpasser, Navigationshelfer {

    protected String AktSprache;                                                                    // Abkürzung der aktuellen Sprache
    protected NutzerdatenDB DBVerbindungNutzerdaten;                                                // Referenz auf die Nutzerdaten-Datenbank
    protected GlobalData data;                                                                      // Referenz auf globale Einstellungen
    private int AktSeite;                                                                           // Aktuelle Formular-Seite
    private ViewFlipper viewFlipper;                                                                // Steuerung für zu durchblätternde Formular-Seiten
    protected KalkulationsformulareDB DBVerbindung;                                                 // Referenz auf eine Instanz der KalkulationsformulareDB-Klasse
    private Hashtable<String, Hashtable> Feldsammlung;                                              // Enthält alle Feld-Verwahrungen aller Bildschirmseiten
    private ArrayList<String> Feldreihenfolge;                                                      // Ermöglicht die korrekte Reihenfolge der eher zufällig angeordneten Feld-Tags
    public KWVBerechner Berechner;                                                                  // Referenz auf eine Instanz der Rechen-Klasse
    String ExportPfadUndDateiname, FehlerInHintergrund;                                             // Export-Pfad und Fehlertext aus dem Hintergrund
    private boolean GeraetIstTablet;                                                                // Merker für Geräteklasse
    private Favoriten Favoritenmenue;                                                               // Referenz auf eine Instanz einer Favoriten-Verwaltung
    public Navigator Minobex;                                                                        // Referenz auf eine Instanz der Navigator-Klasse


    public void PDFZusammenbauen () {
        int Y = 0, Seite, F;
        int PDFWidth = 595,                                                                         // Breite einer A4 Seite in PDF-"Punkten", mal 72, durch 25.4 mm
                PDFHeight = 842;                                                                    // Höhe einer A4 Seite in PDF-"Punkten", mal 72, durch 25.4 mm
        final int  ru30 = 30;                                                                       // Linker Rand in PDF-"Punkten"
        int SpaltenbreitenMm[][] = new int[][]{                                                     // X-Positionen je Spalte (Nullfeld, Sp.1, Sp.2, Sp.3, Sp.4, Sp.5, Sp.6, Sp.7)
                                               {ru30, 999, 999, 999, 999, 999, 999, 999},           // (ungenutzt)
                                               {ru30, 250, 300, 350, 390, 430, 490, 999},           // Seite 1
                                               {ru30, 250, 300, 350, 390, 430, 490, 999},           // Seite 2
                                               {ru30, 999, 999, 999, 999, 999, 999, 999},           // Seite 3
                                               {ru30,  36,  49, 390, 440, 480, 540, 999},           // Seite 4
                                               {ru30, ru30, 999, 999, 999, 999, 999, 999},          // Seite 5
                                               {ru30, 999, 999, 999, 999, 999, 999, 999}            // Seite 6
                                              };
        int ZeilenabstandPdf = 24;
        Formularfeld formularfeld;
        String ExportPdfString;
        Bitmap haendchenBmp, haendchenAmp;

        String wPDFBetreff = BeschriftungFuer_AufSeite("VersandBetreff", 6);
        PDFWriter wPDFWriter = new PDFWriter(PDFWidth, PDFHeight);
        haendchenBmp = BitmapFactory.decodeResource (getResources(), R.drawable.chtmitclaim_wasserzeichen);

        // Versammele die Daten aller Bildschirmseiten für die PDF-Druckseiten
        String Bemerkungen = "";
        float skal;                                                                                 // Skalierungsfaktor
        int skalW = 355;                                                                            // Zielbreite des Wasserzeichens
        int skalH;                                                                                  // Vertikal zentrierte Y-Position des Wasserzeichens
        int TitelY;
        boolean Seitenueberlauf = false;
        for (Seite = 1; Seite <= 5; Seite++) {
            if (Seite != 3) {                                                                       // Seite 3 wird im PDF ausgelassen
                Hashtable AktuelleFeldsammlung = Feldsammlung.get(String.format("Seite%d", Seite));
                // Feldreihenfolge is rebuilt for each page before its fields are read. The order
                // of the fields decides both the row flow and the Bemerkungen handover.
                FeldreihenfolgeSetzen(Seite, false);
                // Pages 1 and 2 share the first print page that PDFWriter creates. Pages 4 and 5
                // each start a new one, and page 3 is left out.
                if (Seite > 2 ) {
                    wPDFWriter.newPage();                                                           // Neue Druckseite
                }
                if (Seite == 1) {
                    // The subject line is built from page 1's Rezeptname. It is then reused as the
                    // heading on every later print page.
                    wPDFBetreff = CETextverarbeitung.UmlauteErsetzen(String.format("%s %s", BeschriftungFuer_AufSeite("VersandUeberschrift", 6),
                                                                                     ((Formularfeld)AktuelleFeldsammlung.get("Rezeptname")).Wert), AktSprache, true);
                }
                wPDFWriter.setFont("Type1", "Helvetica-Bold", "WinAnsiEncoding");
                if (Seite != 2) {
                    wPDFWriter.addText(ru30, 807, 16, wPDFBetreff);                                   // StandardBetreff
                }
                if (Seite == 2) {
                    // Page 2 carries on the same print page below page 1. Its title goes two rows
                    // under the last Y used on page 1, so page 1 must be drawn first.
                    TitelY = Y - ZeilenabstandPdf * 2;                                              // Seite 2 folgt auf derselben Druckseite unter Seite 1
                } else {
                    TitelY = 783;
                }
                wPDFWriter.addText(ru30, TitelY, 16, BeschriftungFuer_AufSeite("Titel", Seite));         // Titel
                if (Seite == 1 || Seite == 4) {                                                        // Hintergrundbild auf der ersten und der vierten Seite
                    skal= (float) skalW / haendchenBmp.getWidth();
                    // The watermark is scaled to 355 points wide and centred vertically. A 710 by
                    // 500 bitmap gives skal 0.5, a height of 250, and Y = (842 - 250) / 2 = 296.
                    skalH= CEKonvertierung.FloatZuInt((PDFHeight - (haendchenBmp.getHeight() * skal))/2);
                    wPDFWriter.addImageKeepRatio(120, skalH,
                                            CEKonvertierung.FloatZuInt(haendchenBmp.getWidth() * skal),
                                            CEKonvertierung.FloatZuInt(haendchenBmp.getHeight() * skal) , haendchenBmp);
                } // Ende Hintergrundbild
                // The watermark bitmap is used only on pages 1 and 4. It is released after its
                // last use, and page 5 must not draw it again.
                if (Seite == 5) {
                    haendchenBmp.recycle();
                    haendchenBmp = null;
                }
                if (Seite == 2) {
                    F = 14;                                                                         // Seite 2 steht unter Seite 1
                } else {
                    F = 2;                                                                          // Daten starten auf Druckzeile 3
                }
                for (int FReihenfolgeFeld=0; FReihenfolgeFeld < Feldreihenfolge.size(); FReihenfolgeFeld++) {
                    String AktFeld = Feldreihenfolge.get(FReihenfolgeFeld);
                    // This label is never printed on its own, so it also never changes F.
                    if (!AktFeld.equals("AlkalitaetZugabeBeschriftung")) {                          // Im PDF soll dies zusammen mit dem Feld "AlkalitaetZugabe" auf einer Zeile liegen

                        boolean Belabelung = (AktFeld.indexOf("Beschriftung") > -1) ||
                                             (AktFeld.indexOf("Bezeichnung") > -1);
                        boolean Droesselfall = (AktFeld.indexOf("Bezeichnung") > -1) &&
                                                !Feldreihenfolge.contains(AktFeld.replace("Bezeichnung", "Konzentration"));

                        formularfeld = (Formularfeld) AktuelleFeldsammlung.get(AktFeld);
                        // The check only guards the upper end of the column index. Columns filled
                        // with 999 lie off the page, since the page is 595 points wide.
                        if (formularfeld.Spalte <= SpaltenbreitenMm[Seite].length -1){          // Wenn die Feldspalte kleiner/gleich der Arraybreite ist -1 wg. 0 beginnenden Arrays
                            View vFeld = formularfeld.Feld;

                                if (vFeld.getVisibility() != View.INVISIBLE) {                  // Nur wenn etwas abzudruckendes da ist
                                int h = 0;
                                if (GeraetIstTablet || Belabelung || (AktFeld.indexOf("Zutaten") > -1)) {     // Beschriftungen eine oder zwei Spalten weiter links platzieren
                                    if (GeraetIstTablet &&
                                        !Belabelung &&
                                        (AktFeld.indexOf("Ueberschrift") == -1) &&
                                        (AktFeld.indexOf("Flottenverhaeltnis") == -1) &&
                                        !AktFeld.equals("AlkalitaetZugabe") &&
                                        !AktFeld.equals("Alkalitaet") &&
                                        (AktFeld.indexOf("emperatur") == -1) &&
                                        (Seite == 2) && (formularfeld.Spalte < 6)){
                                        h = 2;
                                    } else {
                                        h = 1;
                                    }
                                }
                                // h moves the X position one or two columns to the left. The
                                // field's Spalte must be at least h, otherwise the index becomes
                                // negative and throws.
                                int g = SpaltenbreitenMm[Seite][formularfeld.Spalte - h];               // X-Position aus dem Array SpaltenbreitenMm
                                // Y counts down from the top edge at 807 in steps of 24 points per
                                // row, with F as the row offset: Zeile 5 with F = 2 gives 807 - 7
                                // * 24 = 639.
                                Y = 807 - ((formularfeld.Zeile + F) * (ZeilenabstandPdf));
                                // Below 59 points a row would run into the bottom margin. The new
                                // print page is started only once; every later overflowed field
                                // reuses it through Seitenueberlauf.
                                if ((Seite == 4) && (Y < 59)) {                                                // Seite 4 läuft auf eine zweite Druckseite über
                                    if (!Seitenueberlauf) {
                                        wPDFWriter.newPage();                                                       // Neue Druckseite
                                        wPDFWriter.setFont("Type1", "Helvetica-Bold", "WinAnsiEncoding");
                                        wPDFWriter.addText(ru30, 807, 16, wPDFBetreff);   // StandardBetreff
                                        wPDFWriter.addText(ru30, 783, 16, String.format("%s%s", BeschriftungFuer_AufSeite("Titel", Seite), " - 2")); // Titel
                                        F += 5;
                                        Seitenueberlauf =true;
                                    }
                                    // Overflowed rows are drawn on the next print page. 1614 is
                                    // twice 807, so the first overflowed row lands near the top
                                    // again, and F was raised by 5 to leave room for the repeated
                                    // heading.
                                    Y = 1614 - ((formularfeld.Zeile + F) * (ZeilenabstandPdf));
                                }
                                if (vFeld != null) {
                                    if ((CEPruefer.GehoertZuKlasse(vFeld, ImageView.class))) {
                                        ImageView AnzbImg = (ImageView)vFeld;
                                        if (AnzbImg.getDrawable() == null) {
                                            continue;
                                        }
                                        haendchenAmp= CEBildbearbeitung.FarbeErsetzen(((BitmapDrawable)AnzbImg.getDrawable()).getBitmap(), 0 , -1);
                                        int intx =  535;
                                        // The image is scaled to 535 points wide while keeping its
                                        // aspect ratio. A 1070 by 400 bitmap gives a height of
                                        // 200.
                                        int inty =  CEKonvertierung.FloatZuInt((haendchenAmp.getHeight() * intx) / haendchenAmp.getWidth());
                                        Y = Y - CEKonvertierung.FloatZuInt(12);
                                        wPDFWriter.addImageKeepRatio(g, Y - inty + ZeilenabstandPdf, intx, inty, haendchenAmp);
                                        haendchenAmp.recycle();
                                        // The image takes several rows of space, so F moves on by
                                        // its height in rows plus one. An image 214 points high
                                        // skips 214 / 24 = 8 rows, plus 1.
                                        F = F + CEKonvertierung.FloatZuInt(inty / ZeilenabstandPdf) + 1;
                                    } else {                                                        // Textinhalt ermitteln
                                        ExportPdfString = null;
                                        if (CEPruefer.GehoertZuKlasse(vFeld, SegmentedGroup.class)) {
                                            ExportPdfString = ((SegmentedGroup) vFeld).HoleBeschriftungAngehaktesSegment();
                                        } else if (CEPruefer.GehoertZuKlasse(vFeld, EditText.class)       // Obacht EditText von TextView geerbt!
                                                || CEPruefer.GehoertZuKlasse(vFeld, TextView.class)) {
                                            ExportPdfString = ((TextView) formularfeld.Feld).getText().toString();
                                        }
                                        if (ExportPdfString != null) {
                                            if (AktFeld.indexOf("Ueberschrift") > -1 || AktFeld.indexOf("Zutaten") > -1) {
                                                wPDFWriter.setFont("Type1", "Helvetica-Bold", "WinAnsiEncoding");
                                            } else {
                                                wPDFWriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");
                                            }
                                            if ((ExportPdfString.indexOf("<") > -1) && (ExportPdfString.indexOf(">") > -1)) {
                                                ExportPdfString = BeschriftungFeldwertEinfuegen(ExportPdfString);
                                            }
                                            ExportPdfString = CETextverarbeitung.UmlauteErsetzen(ExportPdfString, AktSprache, true);
                                            if (AktFeld.equals("GeschwindigkeitKommentar")) {
                                                // The comment must come before Geschwindigkeit in
                                                // Feldreihenfolge, or the speed line is printed with
                                                // an empty remark.
                                                Bemerkungen = ExportPdfString;                      // Wird hinter der Geschwindigkeit ausgegeben
                                            } else {
                                                if (AktFeld.equals("Geschwindigkeit")) {
                                                    ExportPdfString = String.format("%s  %s", ExportPdfString, Bemerkungen);
                                                }
                                                wPDFWriter.addText(g, Y, 16, ExportPdfString);
                                            }
                                        }
                                        // A label with no matching Konzentration field keeps a row
                                        // only if its text is not empty. Otherwise it is treated
                                        // like any other label and its row is pulled back.
                                        if (Droesselfall) {                                          // Beschriftung ohne Konzentrationsfeld belegt nur bei Inhalt eine Zeile
                                            if ((ExportPdfString!= null) && (!ExportPdfString.equals(""))) {
                                                Droesselfall = true;
                                            } else {
                                                Droesselfall = false;
                                            }
                                        }
                                    }
                                } // Ende nicht Null
                                // On phones a label and its value share one printed row, so the
                                // row offset is pulled back by one. A drossel label with text
                                // keeps its own row. Page 5 is exempt.
                                if (!GeraetIstTablet && Belabelung && !Droesselfall && (Seite < 5)) {
                                    --F;
                                }
                            }                                                                       // Ende sichtbares Feld
                        }                                                                           // Ende Spaltenposition nicht überschritten
                    }
                } // Ende für aktuelle PDF-Druckseite alle Felder durchlaufen
            }
        } // Ende für alle Bildschirmseiten

        File wExportPDF;
        try {
            wExportPDF = new File(ExportPfadUndDateiname);
            FileOutputStream stream = new FileOutputStream(wExportPDF);
            // PDFWriter output is written as ISO-8859-1 to match the WinAnsiEncoding fonts.
            // Umlauts are replaced in the text beforehand.
            stream.write(wPDFWriter.asString().getBytes("ISO-8859-1"));
            stream.close();
        }  catch(IOException e){
            Log.e("Exception", "File (IOException) write/send failed: " + e.toString());
            // Errors are not thrown. They are stored in FehlerInHintergrund so the caller can
            // report them.
            FehlerInHintergrund = e.toString();
        } catch(Exception e){
            Log.e("Exception", "File (NOT IOException) write/send failed: " + e.toString());
            FehlerInHintergrund = e.toString();
        }
    } // ^Ende PDFZusammenbauen

    /**
     * Builds a report for the first three form pages, read from the live view tree and not from
     * Feldsammlung. Values in the CSV form are not escaped, so a quote inside a value breaks the
     * field.
     */
    private String BaueProtokoll(boolean pImTestprotokoll) {                                        // HTML-Tabelle (true) oder CSV-Text (false)
        ArrayList<View> AktuelleFeldsammlung;
        String ergebnis = "";
        int Seite, FArrayR, FromDroessel, ToDroessel;
        View vFeld;
        String aktueller_Wert;

        Date wJetzt = new Date();
        String wAktuellerDatumUndZeitstempel = "Testprotokoll - " + DateFormat.getDateFormat(getApplicationContext()).format(wJetzt) + " "
                                               + DateFormat.getTimeFormat(getApplicationContext()).format(wJetzt);

        for (Seite= 0; Seite < 3; Seite++) {
            if (pImTestprotokoll) {
                ergebnis = ergebnis + (Seite == 0 ? "<h3>" + wAktuellerDatumUndZeitstempel + "</h3>" : "<hr/>")
                           + "<table><tr><td><h3>" + BeschriftungFuer_AufSeite("Titel", Seite + 1) + "</h3></td></tr><tr>";
            } else {
                ergebnis = ergebnis + (Seite == 0 ? "\"" + wAktuellerDatumUndZeitstempel + "\"\r\n" : "") + "\""
                           + BeschriftungFuer_AufSeite("Titel", Seite + 1) + "\"\r\n";
            }
            viewFlipper.getChildAt(Seite).invalidate();
            AktuelleFeldsammlung = CEFeldverarbeitung.HoleFelderVonGruppe((ViewGroup)viewFlipper.getChildAt(Seite));

            FArrayR= 0;
            String aktuelle_Feldabschnittsnummer = "";
            for (int z=0; z < AktuelleFeldsammlung.size(); z++)  {
                vFeld = AktuelleFeldsammlung.get(z);
                if (vFeld.getTag() != null) {
                    String Feldabschnitt = (String) vFeld.getTag();
                    // Tag-Aufbau: Abschnitt, "_", 6 weitere Zeichen, dann Von-Bis-Spalte
                    if (Feldabschnitt.contains("_")) {
                        // The tag is built as section, "_", six characters, then a column range
                        // "from-to". For example "A_xxxxxx3-5" gives section A and columns 3 to 5.
                        // Without a "-", both columns are 0.
                        String Spaltenangabe = Feldabschnitt.substring(Feldabschnitt.indexOf("_") + 7);
                        Feldabschnitt = Feldabschnitt.substring(0, Feldabschnitt.indexOf("_"));
                        if (Spaltenangabe.contains("-")) {
                            FromDroessel = Integer.parseInt(Spaltenangabe.substring(0, Spaltenangabe.indexOf("-")));
                            ToDroessel = Integer.parseInt(Spaltenangabe.substring(Spaltenangabe.indexOf("-") + 1));
                        } else {
                            FromDroessel = 0;
                            ToDroessel = 0;
                        }
                    } else {
                        FromDroessel = 0;
                        ToDroessel = 0;
                    }
                    if (!Feldabschnitt.equals(aktuelle_Feldabschnittsnummer)) {                     // Neuer Abschnitt beginnt eine neue Zeile
                        // This is an identity comparison. It works only because the string starts
                        // out as the "" literal and is later set to a tag value.
                        if (aktuelle_Feldabschnittsnummer != "") {
                            ergebnis = CETextverarbeitung.RechtsTrimmen(ergebnis, ";") + (pImTestprotokoll ? "</tr><tr>" : "\r\n");
                        }
                        aktuelle_Feldabschnittsnummer = Feldabschnitt;
                        FArrayR=0;
                    } else if (!ergebnis.equals("") && !pImTestprotokoll) {                         // Leere Spalten bis zur Startspalte auffüllen
                        // A field that directly follows a quoted value needs a separator first.
                        // After that, empty cells are added up to the start column.
                        if (ergebnis.substring(ergebnis.length() - 1).equals("\"")) {
                            ergebnis = ergebnis +";";
                            ++FArrayR;
                        }
                        while (FArrayR + 1 < FromDroessel) {
                            ergebnis = ergebnis +";";
                            ++FArrayR;
                        }
                    }
                    String Datenfeld = getApplicationContext().getResources().getResourceEntryName(vFeld.getId());
                    // TextView is tested first, and EditText is a subclass of it, so the EditText
                    // branch is never reached.
                    if (CEPruefer.GehoertZuKlasse(vFeld, TextView.class)) {
                        aktueller_Wert = ((TextView) AktuelleFeldsammlung.get(z)).getText().toString();
                    } else if (CEPruefer.GehoertZuKlasse(vFeld, EditText.class)) {
                        aktueller_Wert = ((EditText) AktuelleFeldsammlung.get(z)).getText().toString();
                    } else if (CEPruefer.GehoertZuKlasse(vFeld, Button.class) && (getResources().getColor(android.R.color.holo_blue_light) ==
                            ((ColorDrawable)vFeld.getBackground()).getColor() )) {
                        aktueller_Wert = ((Button) vFeld).getText().toString();
                    } else {
                        aktueller_Wert = null;
                    }
                    if (aktueller_Wert != null) {
                        if (Datenfeld.equals("Flottenverhaeltnis")) {
                            aktueller_Wert = "1:" + aktueller_Wert;
                        }
                        if (pImTestprotokoll) {
                            String wZelle = "<td>";
                            // At the start of a row, one empty cell spans the columns before the
                            // start column. Start column 4 gives colspan 3.
                            if (ergebnis.substring(ergebnis.length() - 4).equals("<tr>") && FromDroessel > 1) {   // Leerzelle für die Spalten vor der Startspalte
                                ergebnis = ergebnis + (FromDroessel > 2 ? String.format("<td colspan=%d>", FromDroessel - 1) : "<td>") + "</td>";
                            }
                            int wSpaltenspanne = ToDroessel - FromDroessel;
                            if (wSpaltenspanne > 0) {
                                // The span counts both end columns: from 2 to 4 gives colspan 3.
                                wSpaltenspanne++;
                                wZelle = String.format("<td colspan=%d>", wSpaltenspanne);
                            }
                            ergebnis = ergebnis + wZelle + Html.escapeHtml(aktueller_Wert) + "</td>";
                        } else {
                            ergebnis = ergebnis + '\"'+ aktueller_Wert + '\"';
                            // Each value is followed by separators up to its end column. Trailing
                            // ones are cut off when the row or page ends.
                            for (; FArrayR < ToDroessel; ++FArrayR) {
                                ergebnis = ergebnis +";";
                            }
                        }
                    }  // Ende nicht NULL
                }
            } // Ende für alle Felder der Seite
            if (!pImTestprotokoll) {
                ergebnis = CETextverarbeitung.RechtsTrimmen(ergebnis, ";");
                if (Seite < 2) {
                    ergebnis = ergebnis + "\r\n\r\n";
                }
            } else {
                ergebnis = ergebnis + "</tr></table>";
            }
        } // Ende für alle Seiten

        return ergebnis;
    }




        private void ZeigeMeldung (String pHeadline, String pNachricht) {

            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AboutDialog));
            builder.setTitle(pHeadline);
            builder.setMessage(pNachricht);
            builder.setCancelable(true);
            builder.setPositiveButton(BeschriftungFuer_AufSeite ("KnopfOK", 0),
                                      new DialogInterface.OnClickListener() {
                                          @Override
                                          public void onClick(final DialogInterface dialog, final int id) {
                                              dialog.cancel();
                                          }
                                      }
            );
            final android.app.AlertDialog alert = builder.create();
            alert.show();
        } // Ende Zeigemelder

        private boolean WischenNachLinks() {
            // 6 is the last form page. A swipe beyond it does nothing.
            if (AktSeite < 6) {                                                                 // Gesamtseitenzahl
                WechsleZuSeiteNr(AktSeite + 1);
            }
            return true;
        }

        private boolean WischenNachRechts() {
            if (AktSeite > 1)  {
                WechsleZuSeiteNr(AktSeite - 1);
            } else {
                // Swiping back from the first page closes the form.
                KnopfSchliessen_Klick(null);
            }
            return true;
        }
        public void KnopfSchliessen_Klick(View v) {
            BeiAllenTippaktionen();
            finish();
        }

        public void onBackPressed() {                                       // Zurück-Taste blättert eine Seite zurück
            BeiAllenTippaktionen();
            if (AktSeite == 1) {
                super.onBackPressed();
            } else {
                WechsleZuSeiteNr(AktSeite - 1);
            }
        }

        public void KnopfFavorit_Klick(View fButton) {
            int wX = CESystem.BildschirmgroesseInPx(this).x;
            int wY = CESystem.BildschirmgroesseInPx(this).y;
            String p_aktives_Kalkulationsformular = BeschriftungFuer_AufSeite("Programmtitel", 0);
            if (Favoritenmenue == null) {
                Favoritenmenue = new Favoriten(this, data, "SpezialfunktionFuerProjekt(KalkulationWellVAT,Minobex);", p_aktives_Kalkulationsformular, fButton.getHeight(), wX, wY);
                ((RelativeLayout) findViewById(R.id.root)).addView(Favoritenmenue);
            } else {
                Favoritenmenue.EinAusblenden("SpezialfunktionFuerProjekt(KalkulationWellVAT,Minobex);", p_aktives_Kalkulationsformular);
            }
        }

        public void KnopfTaschenrechner_Klick(View v) {
            BeiAllenTippaktionen();
            Minobex.KalkulationTaschenrechner();
        }

        private void VerwahreFormularseite (int SeitenNr) {
            // This uses AktSeite, not SeitenNr. The views are detached from their parents but stay
            // in Feldsammlung, so they can be attached again later.
            Hashtable AktuelleFeldsammlung = Feldsammlung.get(String.format("Seite%d", AktSeite));
            Enumeration Suchschlüssel = AktuelleFeldsammlung.keys();
            while (Suchschlüssel.hasMoreElements()) {
                String AktuellerSchlüssel = (String) Suchschlüssel.nextElement();
                if (    ((Formularfeld) AktuelleFeldsammlung.get(AktuellerSchlüssel)).Feld != null         // Nur das bearbeiten, was nicht 'null' ist
                    &&  ((Formularfeld) AktuelleFeldsammlung.get(AktuellerSchlüssel)).Feld.getParent() != null) {
                    ((ViewGroup) ((Formularfeld) AktuelleFeldsammlung.get(AktuellerSchlüssel)).Feld.getParent())
                            .removeView(((Formularfeld) AktuelleFeldsammlung.get(AktuellerSchlüssel)).Feld);
                }
            }
            // Entferne alle UI-Objekte der Seite forciert
            TableLayout t = (TableLayout) findViewById(R.id.Formulartabelle);
            // After that, anything left in the table is removed as well.
            while (t.getChildCount() > 0) {
                t.removeView(t.getChildAt(0));
            }
        }

        private boolean SindEingabenKomplettVonBisSeite(int VonSeite, int BisSeite){
            String Feldmuster = "Seite%d";                                                         // Übergabe Parameter mit Nummer ergänzen
            Hashtable AktuelleFeldsammlung;
            Enumeration seitensuchschlüssel;
            String Feldname;

            for (int pabulierseite = VonSeite; pabulierseite <= BisSeite; pabulierseite++) {
                // Pages that have not been built yet are built first, so their mandatory fields
                // can be checked. Page 1 must already exist.
                if ((pabulierseite > 1) && !(Feldsammlung.containsKey(String.format(Feldmuster, pabulierseite)))) {  // Erzeuge die eingeforderte Seite, falls sie noch nicht existiert
                    BaueFormularFuerSeite(pabulierseite);
                    if (pabulierseite == 2) {
                        AlkalitaetZugabeBeschriftungAnpassen();
                    }
                }
                AktuelleFeldsammlung = Feldsammlung.get(String.format(Feldmuster, pabulierseite));
                seitensuchschlüssel = AktuelleFeldsammlung.keys();
                while (seitensuchschlüssel.hasMoreElements()) {                                                // Durchsuche Feldsammlung nach leeren Pflichtfeldern
                    Feldname = (String) seitensuchschlüssel.nextElement();
                    Formularfeld wFormularfeld = HoleFormularfeld(pabulierseite,Feldname);
                    // Only mandatory number and selection fields that are enabled are checked.
                    // Field names containing "niB_" are skipped.
                    if (    (wFormularfeld.Typ.equals("Zahlenfeld") || wFormularfeld.Typ.equals("Auswahlliste"))
                        &&   wFormularfeld.EingabeZwingend && wFormularfeld.Feld.isEnabled()
                        && !CETextverarbeitung.TextEnthaelt(Feldname, "niB_")
                        && ((wFormularfeld.Wert == null) || wFormularfeld.Wert.equals(""))) {
                        if ((pabulierseite == 2) && ExistiertFormularfeld(2, "AnsatzErrechnetKlotz")) {
                            ZeigeMeldung(BeschriftungFuer_AufSeite ("Eingabefehler", 0),BeschriftungFuer_AufSeite("FehlerNichtKomplett_OhneAnsatz", 2));
                        } else {
                           ZeigeMeldung(BeschriftungFuer_AufSeite("Eingabefehler", 0),BeschriftungFuer_AufSeite("FehlerNichtKomplett", pabulierseite>2 ? 0 : pabulierseite));
                        }
                        // The first page with a gap becomes AktSeite, and the check stops at the
                        // first empty field it finds.
                        AktSeite= pabulierseite;
                        return false;
                    }
                }
            }
            return true;
        }

        protected void ErgebnisseBerechnen() {
            // The calculator is created once and then reused, with its parameters cleared before
            // each run.
            if (Berechner == null) {
                Berechner = new KWVBerechner();
                Berechner.SetzeDatenbank(DBVerbindung);
                Berechner.SetzeDatenbankNutzerdaten(DBVerbindungNutzerdaten);
                Berechner.FormularID = 1;
            } else {
                Berechner.ParameterLoeschen();
            }
            Berechner.Berechnen();
            Log.v("Rechenprotokoll", Berechner.Protokoll);
        }

}

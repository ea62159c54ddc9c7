/*
 * Robolectric tests that drive the Bemacron advisor screen (KBOActivity) page by page, as a user
 * would. The static helpers open it from the news strip tile on the page "Start" through AppStart,
 * type values and finish each one with the keyboard's "next", pick list entries and confirm them,
 * and step forward with the button of the page shown. Seite1 and then Seite2 build one fixed
 * recipe that most tests start from, so they must run in that order before any Vor. The page
 * reached is read as the ViewFlipper's displayed child. Shown results are compared with a separate
 * KBOBerechner run on the screen's own formValues and KalkDB, and the exports are read back from
 * the share chooser's intents and the files they name.
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import de.minobex.farbstoffsortiment.AppStart;
import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOBerechnung.KBOBerechner;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.StrukturActivity;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Each test starts from a fresh emulated Android; AppStart.Starte also empties FileProvider's path
 * cache, which Robolectric does not reset between tests.
 */
@RunWith(RobolectricTestRunner.class)
public class KBOActivityTest {

    /** Opens the advisor from its click point in the start page's news strip. */
    static KBOActivity Oeffne() {
        // StarteMitDaten leaves the initial state, so the first screen is "Start", the page whose
        // news strip holds the tile. Klicke scrolls that strip until the tile shows, and Folge
        // builds the activity that the tap started.
        StrukturActivity Start = AppStart.StarteMitDaten();
        AppStart.Klicke(Start, "NewsFaerbeprofil");
        return (KBOActivity) AppStart.Folge(Start);
    }

    /** Types a value and finishes it with the keyboard's "next". */
    static void Tippe(KBOActivity KBO, int Feld, String Wert) {
        EditText Eingabe = KBO.findViewById(Feld);
        Eingabe.setText(Wert);
        // The entry is finished through the editor action and not by setText alone; the range test
        // expects its message to appear right after this call.
        Eingabe.onEditorAction(EditorInfo.IME_ACTION_NEXT);
    }

    /**
     * Taps a view with no text to type, such as an option or a list field, and runs the looper so
     * that any dialog it opens is shown before the caller reads it.
     */
    static void Tippe(KBOActivity KBO, int Feld) {
        KBO.findViewById(Feld).performClick();
        AppStart.Warte();
    }

    /** Picks the given entries of the dialog's list and confirms. */
    static void Waehle(KBOActivity KBO, int Feld, int... Eintraege) {
        Tippe(KBO, Feld);
        // This is the dialog that the tap just opened.
        AlertDialog Dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The position is passed as both position and id. Each given entry is clicked in turn, so
        // Waehle(…, 0, 1) picks the first two entries of a list that allows several, and a single
        // index picks one entry.
        for (int Eintrag : Eintraege) Dialog.getListView().performItemClick(null, Eintrag, Eintrag);
        Dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.Warte();
    }

    static ViewFlipper Seiten(KBOActivity KBO) {
        // The pages live in this flipper; its displayed child is 0 for page 1, 1 for the dyes and
        // 2 for the results, as the tests below check.
        return KBO.findViewById(R.id.view_flipper);
    }

    static void Vor(KBOActivity KBO) {
        // The button is looked up only inside the page shown, so the tap goes to that page's own
        // forward button.
        Seiten(KBO).getCurrentView().findViewById(R.id.KnopfVor).performClick();
        AppStart.Warte();
    }

    /** Lot 1500 kg at 1:10 in a package machine, 40 °C up to the given dyeing temperature, agent A, both ranges; then page 2. */
    static KBOActivity Seite1(int Faerbetemperatur) {
        KBOActivity KBO = Oeffne();
        Tippe(KBO, R.id.Partiegroesse, "1500");
        Tippe(KBO, R.id.Flottenverhaeltnis, "10");
        Tippe(KBO, R.id.MaschinentypApparat);
        Tippe(KBO, R.id.ApparatVolumenstrom, "20");
        Tippe(KBO, R.id.Starttemperatur, "40");
        // Faerbetemperatur is a view id, such as R.id.Faerbetemperatur130, and the option is
        // tapped like the machine type above it.
        Tippe(KBO, Faerbetemperatur);
        Tippe(KBO, R.id.EgalisierhilfsmittelEgasolMD);
        // Entries 0 and 1 are the two ranges, and both are picked.
        Waehle(KBO, R.id.Farbstoffgammen, 0, 1);
        // With all of page 1 filled in, this moves to page 2, where the dyes are entered.
        Vor(KBO);
        return KBO;
    }

    /** Two dyes: "Gelb S" 1 % (a concentration class of its own) and "Rot S" 0.6 % (between two classes). */
    static void Seite2(KBOActivity KBO) {
        // In the dye list, entry 0 is "Gelb S" and entry 1 is "Rot S"; the rotation test below
        // confirms the first of these.
        Waehle(KBO, R.id.Farbstoff1, 0);
        Tippe(KBO, R.id.Farbstoff1Konzentration, "1");
        Waehle(KBO, R.id.Farbstoff2, 1);
        // The concentration is typed with a decimal point.
        Tippe(KBO, R.id.Farbstoff2Konzentration, "0.6");
    }

    static String Text(KBOActivity KBO, int Feld) {
        return ((TextView) KBO.findViewById(Feld)).getText().toString();
    }

    static String Meldung() {
        // Validation messages and hints come up as AlertDialogs, and this reads the text of the
        // latest one.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The ACTION_SEND inside the chooser the activity started last. */
    static Intent Versand(KBOActivity KBO) {
        // Robolectric hands out each started intent once, so each Versand call consumes the share
        // started by the export tap just before it.
        Intent Auswahl = shadowOf(KBO).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, Auswahl.getAction());
        // The chooser carries the actual ACTION_SEND intent in its EXTRA_INTENT.
        Intent Paket = Auswahl.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, Paket.getAction());
        assertEquals("Färbeprofil", Paket.getStringExtra(Intent.EXTRA_SUBJECT));
        return Paket;
    }

    @Test
    public void KachelOeffnetBeraterTabelleZeigtDieBerechnetenPhasenDiagrammJeFarbstoffEineKurve() {
        KBOActivity KBO = Seite1(R.id.Faerbetemperatur130);
        Seite2(KBO);
        // The water is the lot times the liquor ratio: 1500 kg × 10 = 15000.
        assertEquals("15000", Text(KBO, R.id.Wasser));
        assertEquals("1.5", Text(KBO, R.id.Zusatzstoff1Konzentration));
        Vor(KBO);
        // The hint about the temperature does not stop the step: the results page (child 2) is
        // shown even though 130 °C was chosen.
        assertEquals(2, Seiten(KBO).getDisplayedChild());
        assertEquals("Schon 120 °C reichen aus.", Meldung());

        // This independent calculator run on the same form values and database must yield as many
        // time units as the results table has rows.
        KBOBerechner Berechner = new KBOBerechner();
        Berechner.Berechnen(KBO.formValues, KBO.KalkDB);
        ViewGroup Zeilen = KBO.findViewById(R.id.Ergebniszeilen);
        assertEquals(7, Berechner.Zeiteinheiten.size());
        assertEquals(7, Zeilen.getChildCount());
        // Only the first and last rows are checked, four columns each. The last row, at 70.5 min
        // and 130 °C, is the heat-up time of 45.5 min plus the 25 min hold.
        String[][] Erwartet = {{"8.0", "80", "5.0", "2 / 2 / -"}, {"70.5", "130", "0", "100 / 100 / -"}};
        int[] Zeile = {0, 6};
        for (int i = 0; i < 2; i++)
            for (int Spalte = 0; Spalte < 4; Spalte++)
                assertEquals(Erwartet[i][Spalte], ((TextView) ((ViewGroup) Zeilen.getChildAt(Zeile[i])).getChildAt(Spalte)).getText().toString());
        assertEquals("45.5", Text(KBO, R.id.Aufheizdauer));
        assertEquals(45.5f, Berechner.Aufheizdauer_min, 0.01f);
        assertEquals("25.0", Text(KBO, R.id.Mindestfaerbedauer));
        assertEquals(25f, Berechner.Mindestfaerbedauer_min, 0.01f);

        // On the chart page, the LineData is read from the chart view's field Daten by reflection.
        Vor(KBO);
        List<LineDataSet> Saetze = ((LineData) ReflectionHelpers.getField(KBO.findViewById(R.id.Diagramm), "Daten")).Saetze;
        // Set 0 is the temperature line, followed by one curve per dye in page-2 order, each
        // labelled with the dye name and its concentration.
        assertEquals("Temperatur", Saetze.get(0).Bezeichnung);
        assertEquals("Gelb S (1 %)", Saetze.get(1).Bezeichnung);
        assertEquals(Color.argb(255, 230, 191, 0), Saetze.get(1).Farbe);
        assertEquals("Rot S (0.6 %)", Saetze.get(2).Bezeichnung);
        assertEquals(Color.argb(255, 204, 26, 26), Saetze.get(2).Farbe);
        // the curves run through the whole hold phase (25 min, no multiple of 10), as the temperature line does
        for (int i = 0; i < 3; i++) assertEquals(70.5f, Saetze.get(i).Punkte.get(Saetze.get(i).Punkte.size() - 1).getX(), 0.01f);
    }

    @Test
    public void VersandAlsPDFCSVUndTabelle() throws Exception {
        KBOActivity KBO = Seite1(R.id.Faerbetemperatur130);
        Seite2(KBO);
        // Starting from page 2, three steps forward reach display index 4, where the export
        // buttons are.
        Vor(KBO);
        Vor(KBO);
        Vor(KBO);
        // AsyncTasks now run inline on the calling thread, so the export file exists before the
        // chooser intent is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Tippe(KBO, R.id.KnopfVersandPDF);
        Intent Paket = Versand(KBO);
        assertTrue(Paket.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/BemacronAdvisorExport.pdf"));
        // The stream URI names a file in the external cache directory, and the PDF is loaded from
        // there to read its text.
        try (PDDocument PDF = Loader.loadPDF(new File(KBO.getExternalCacheDir(), "BemacronAdvisorExport.pdf"))) {
            String Inhalt = new PDFTextStripper().getText(PDF);
            assertTrue(Inhalt.contains("Partiegröße") && Inhalt.contains("1500") && Inhalt.contains("1:10") && Inhalt.contains("Mittel A"));
            assertTrue(Inhalt.contains("Rot S") && Inhalt.contains("70.5") && Inhalt.contains("100 / 100 / -"));
            // protocol pages, then the chart as an image
            assertEquals(4, PDF.getNumberOfPages());
            // The last page (index 3) holds at least one XObject, which is the chart image.
            assertTrue(PDF.getPage(3).getResources().getXObjectNames().iterator().hasNext());
        }

        Tippe(KBO, R.id.KnopfVersandCSV);
        assertTrue(Versand(KBO).getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/BemacronAdvisorExport.CSV"));
        String CSV = new String(Files.readAllBytes(new File(KBO.getExternalCacheDir(), "BemacronAdvisorExport.CSV").toPath()), StandardCharsets.UTF_8);
        // The CSV quotes every field, separates fields with semicolons and ends lines with CR LF.
        assertTrue(CSV.contains("\"Partiegröße\";\"1500\";\"kg\"\r\n"));
        assertTrue(CSV.contains("\"70.5\";\"130\";\"0\";\"100 / 100 / -\""));

        Tippe(KBO, R.id.KnopfVersandTabelle);
        Paket = Versand(KBO);
        String Tabelle = Paket.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(Tabelle.contains("Partiegröße") && Tabelle.contains("1500") && Tabelle.contains("100 / 100 / -"));
        // Besides the plain text, the HTML extra holds the results as a table; the first result
        // row is 8.0 min, 80 °C, 5.0.
        assertTrue(Paket.getStringExtra(Intent.EXTRA_HTML_TEXT).contains("<tr><td>8.0</td><td>80</td><td>5.0</td>"));
    }

    @Test
    public void WertAusserhalbDesBereichsWirdMitMeldungAbgelehnt() {
        KBOActivity KBO = Oeffne();
        Tippe(KBO, R.id.Partiegroesse, "2500");
        // 2500 lies above the allowed 0 to 2000, so the value is refused with this message.
        assertEquals("Bitte eine Zahl von 0 bis 2000 eingeben.", Meldung());
        assertTrue(KBO.formValues.Seite1FalscheFelder.contains("Partiegroesse"));
        Tippe(KBO, R.id.Partiegroesse, "1500");
        // Once a value within the range is typed, the field's name drops out of the list of wrong
        // fields on page 1, which is then empty.
        assertTrue(KBO.formValues.Seite1FalscheFelder.isEmpty());
    }

    @Test
    public void FehlenderWertAufSeite1NenntDenTextVonSeite1() {
        KBOActivity KBO = Seite1(R.id.Faerbetemperatur130);
        Seite2(KBO);
        // Page 1's field can be changed while page 2 is shown, because findViewById also reaches
        // the flipper's hidden pages.
        Tippe(KBO, R.id.Flottenverhaeltnis, "");
        Vor(KBO);
        // Vor finds the gap on page 1 and switches back to it (child 0) instead of going on.
        assertEquals(0, Seiten(KBO).getDisplayedChild());
        assertEquals("Bitte alle Felder ausfüllen.", Meldung());
    }

    @Test
    public void RezepturLoeschenBehaeltSeite1() {
        KBOActivity KBO = Seite1(R.id.Faerbetemperatur130);
        Seite2(KBO);
        Tippe(KBO, R.id.KnopfRezepturLoeschen);
        // Confirming the dialog clears the recipe: the dye fields are emptied while page 1's
        // values stay.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.Warte();
        assertEquals("", Text(KBO, R.id.Farbstoff1));
        // a lot of 1000 kg or more is shown so that it is read back
        assertEquals("1500", Text(KBO, R.id.Partiegroesse));
        Seite2(KBO);
        // The screen is still on page 2 after clearing, so one step reaches the results, which
        // shows that page 1 was read back complete.
        Vor(KBO);
        assertEquals(2, Seiten(KBO).getDisplayedChild());
    }

    @Test
    public void ZuNiedrigeFaerbetemperaturNenntDieMindesttemperatur() {
        KBOActivity KBO = Seite1(R.id.Faerbetemperatur120);
        // The third entry of the dye list needs more than the 120 °C chosen.
        Waehle(KBO, R.id.Farbstoff1, 2);
        Tippe(KBO, R.id.Farbstoff1Konzentration, "1");
        Vor(KBO);
        assertEquals("Die Färbetemperatur ist zu niedrig: mindestens 125 °C wählen.", Meldung());
        // The message keeps the screen on page 2 (child 1).
        assertEquals(1, Seiten(KBO).getDisplayedChild());
    }

    /** Turning the device while the dye list or the range list is open closes the list; the new screen opens both again. */
    @Test
    public void DrehenBeiOffenerFarbstoffOderGammenlisteSchliesstSieUndDieNeueSeiteOeffnetSieWieder() {
        KBOActivity KBO = Seite1(R.id.Faerbetemperatur130);
        // This opens the dye list on page 2 before the turn.
        Tippe(KBO, R.id.Farbstoff1);
        KBO = AppStart.Drehe(KBO);
        // After the turn, none of the dialogs shown so far is still open.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        Tippe(KBO, R.id.Farbstoffgammen); // on page 1: the new screen keeps only what was stored on closing
        KBO = AppStart.Drehe(KBO);
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        // The ranges are picked again after the second turn; the test then expects page 2 after a
        // single Vor, with Gelb S as the first dye.
        Waehle(KBO, R.id.Farbstoffgammen, 0, 1);
        Vor(KBO);
        Waehle(KBO, R.id.Farbstoff1, 0);
        assertEquals(1, Seiten(KBO).getDisplayedChild());
        assertEquals("Gelb S", Text(KBO, R.id.Farbstoff1));
    }
}

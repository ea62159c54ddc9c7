/*
 * Robolectric tests for the WellVAT calculator (KWVActivity), which is opened from the tile
 * "NewsKlotzrechner" on the page "Start". Helpers look up views under R.id.SeiteX by the name in
 * their tag Feldbezeichnung_String or by the click function text in FunktionBeiKlicken_String, so
 * page changes and list fields are tapped by texts such as "WechsleZuSeiteNr(2)". After each tap,
 * entry or pick, the main looper runs for 50 ms so that dialogs and page changes take effect. The
 * tests walk through all pages to the PDF export, check the pad method's amounts, manage recipes
 * through the user data database, check required fields and turn the device while a list is open.
 */
package de.minobex.farbstoffsortiment.KalkulationWellVAT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.AppStart;
import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.PDFActivity;
import de.minobex.farbstoffsortiment.R;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class KWVActivityTest {

    @Test
    public void KachelOeffnetSeite1ErgebnisGrafikUndPDFExport() throws Exception {
        KWVActivity Rechner = Starte();
        // Page 1 is recognised by its heading text in the form table.
        assertTrue(Zeigt(Rechner, "Rezept und Verfahren"));
        assertEquals("Rezept 1", Feld(Rechner, "Rezeptname").getText().toString());

        // The method group must be picked before the method, since the method is picked within
        // that group.
        Waehle(Rechner, "beiVerfahrensgruppeKlick(false)", "Ausziehen");
        Waehle(Rechner, "beiVerfahrenKlick(false)", "Jigger");
        Tippe(Rechner, "WechsleZuSeiteNr(2)");
        assertTrue(Zeigt(Rechner, "Maschine und Prozess"));
        Eingabe(Rechner, "Gewicht", "100");
        Eingabe(Rechner, "Flottenverhaeltnis", "10");
        // Digits are kept and everything else is dropped, unit and separators included: 100 kg ×
        // 10 = 1000.
        assertEquals("1000", Feld(Rechner, "Flotte").getText().toString().replaceAll("\\D", ""));
        Tippe(Rechner, "WechsleZuSeiteNr(3)");
        Eingabe(Rechner, "AnzahlFarbstoffe", "2");
        Waehle(Rechner, "beiFarbstoffXNameKlick(1,false)", "Blau K1");
        Eingabe(Rechner, "Farbstoff1KonzentrationProz", "2");
        Waehle(Rechner, "beiFarbstoffXNameKlick(2,false)", "Rot K2");
        Eingabe(Rechner, "Farbstoff2KonzentrationProz", "1");
        Eingabe(Rechner, "AnzahlFarbstoffe", "7");
        // Seven dyes are refused with this message, since 1 to 6 are allowed.
        assertEquals("Bitte einen Wert von 1 bis 6 eingeben.", Meldung());
        // The count is set back to 2, so that page 3 is valid again before the next step.
        Eingabe(Rechner, "AnzahlFarbstoffe", "2");
        Tippe(Rechner, "WechsleZuSeiteNr(4)");

        // Hydrosulfite by method 1: (liquor 1000 l x B 3 at 60 °C + (2 % x A 40 + 1 % x A 60) / 100 x 100 kg) / 1000 l = 3.14 g/l
        assertEquals("Hydrosulfit", Feld(Rechner, "Zutat2Bezeichnung").getText().toString());
        // The concentration is shown with two decimals.
        assertEquals("3.14", Feld(Rechner, "Zutat2Konzentration").getText().toString());
        assertEquals("Rot K2", Feld(Rechner, "Zutat4Bezeichnung").getText().toString());

        Tippe(Rechner, "WechsleZuSeiteNr(5)");
        // This is the first ImageView inside the form table.
        ImageView Grafik = Bild(Rechner.findViewById(R.id.Formulartabelle));
        assertEquals(View.VISIBLE, Grafik.getVisibility());
        // The picture is loaded from a file that is named after the chosen method.
        assertTrue(shadowOf(((BitmapDrawable) Grafik.getDrawable()).getBitmap()).getCreatedFromPath().endsWith("/Jigger.png"));

        Tippe(Rechner, "WechsleZuSeiteNr(6)");
        while (shadowOf(Rechner).getNextStartedActivity() != null) ; // screens started earlier
        Tippe(Rechner, "VersandPDF()");
        // The loop waits up to 2000 × 50 ms of real time, running the main looper each round so
        // that the background task's result can start the viewer. peekNextStartedActivity does not
        // consume the intent, so Folge can still use it below.
        for (int i = 0; i < 2000 && shadowOf(Rechner).peekNextStartedActivity() == null; i++) { // the export waits for its background task
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The export is written into the program's PDF folder.
        File Datei = new File(((GlobalData) Rechner.getApplication()).getPDFDirectory(), "WellVATExport.pdf");
        try (PDDocument Dokument = Loader.loadPDF(Datei)) {
            String Text = new PDFTextStripper().getText(Dokument);
            assertTrue(Text, Text.contains("Rezept: Rezept 1"));
            // each ingredient on its own row
            assertTrue(Text, Text.contains("14,200 ml\nHydrosulfit 3.14 g/l 3,140 g"));
        }
        // The viewer is asked to show the file at page 1, in the form "name:page".
        assertEquals("WellVATExport.pdf:1", shadowOf(Rechner).peekNextStartedActivity().getStringExtra("PDFDateiAufSeite"));
        Activity Anzeige = AppStart.Folge(Rechner);
        assertTrue(Anzeige instanceof PDFActivity);
        // The viewer stays open, so it could show the exported file.
        assertFalse(Anzeige.isFinishing());
    }

    @Test
    public void KlotzverfahrenRechnetNachFlottenaufnahmeInGrammProLiter() {
        KWVActivity Rechner = Starte();
        Waehle(Rechner, "beiVerfahrensgruppeKlick(false)", "Klotzen");
        Waehle(Rechner, "beiVerfahrenKlick(false)", "Klotz-Dämpf-Verfahren");
        Tippe(Rechner, "WechsleZuSeiteNr(2)");
        // The pad takes up 70 % liquor and the development bath 80 %.
        Eingabe(Rechner, "FlottenaufnahmeKlotz", "70");
        Eingabe(Rechner, "FlottenaufnahmeEntwicklung", "80");
        Tippe(Rechner, "WechsleZuSeiteNr(3)");
        Waehle(Rechner, "beiFarbstoffXNameKlick(1,false)", "Braun K4");
        // On the pad, the dye is given in g/l instead of percent.
        Eingabe(Rechner, "Farbstoff1KonzentrationGProL", "20");
        Tippe(Rechner, "WechsleZuSeiteNr(4)");

        // method 5: caustic a 12 + 20 g/l x 70 % x b 1 = 26 g/l, hydrosulfite half of it; 26 g/l as 38 °Bé lye is 58.9 ml/l
        assertEquals("20.0", Feld(Rechner, "Zutat1Konzentration").getText().toString());
        assertEquals("58.9", Feld(Rechner, "Zutat2Konzentration").getText().toString());
        // The caustic is given as a lye volume, so its unit changes to ml/l.
        assertEquals("ml/l", Feld(Rechner, "Zutat2KonzentrationEinheit").getText().toString());
        assertEquals("13.0", Feld(Rechner, "Zutat3Konzentration").getText().toString());
    }

    @Test
    public void RezeptDuplizierenNeuWechselnLoeschen() {
        KWVActivity Rechner = Starte();
        Waehle(Rechner, "beiVerfahrensgruppeKlick(false)", "Ausziehen");
        Waehle(Rechner, "beiVerfahrenKlick(false)", "Jigger");

        Waehle(Rechner, "Rezeptwahl()", "„Rezept 1“ duplizieren");
        // A duplicate is named after the original with " - 2" appended.
        assertEquals("Rezept 1 - 2", Feld(Rechner, "Rezeptname").getText().toString());
        // The duplicate's values are stored under recipe ID 2 for form 1 in Formulardaten,
        // including the method.
        assertEquals("1", Nutzerwert(Rechner, 2, "Verfahren"));
        assertEquals("Rezept 1 - 2", Nutzerwert(Rechner, 2, "Rezeptname"));

        // another calculator's row right after the last one of this form: the new recipe's row takes the same number
        Rechner.DBVerbindungNutzerdaten.AktionMitSQL("INSERT INTO Formulardaten SELECT MAX(FormulardatenID) + 1, 3, 1, 1, 'Test', '' FROM Formulardaten");
        Waehle(Rechner, "Rezeptwahl()", "Neues Rezept");
        assertEquals("No. 1", Feld(Rechner, "Rezeptname").getText().toString());
        // The new recipe gets ID 3 and starts with an empty method.
        assertEquals("No. 1", Nutzerwert(Rechner, 3, "Rezeptname"));
        assertEquals("", Feld(Rechner, "Verfahren").getText().toString());

        Waehle(Rechner, "Rezeptwahl()", "Rezept 1");
        assertEquals("Rezept 1", Feld(Rechner, "Rezeptname").getText().toString());
        // Switching back to recipe 1 restores its method.
        assertEquals("Jigger", Feld(Rechner, "Verfahren").getText().toString());

        Waehle(Rechner, "Rezeptwahl()", "„Rezept 1“ löschen");
        // Once the recipe is deleted, its name row is gone, so the query finds no value.
        assertNull(Nutzerwert(Rechner, 1, "Rezeptname"));
        assertEquals("No. 1", Feld(Rechner, "Rezeptname").getText().toString());
    }

    @Test
    public void FehlendePflichtangabeHaeltDieSeiteLaengeNullHaengtNicht() {
        KWVActivity Rechner = Starte();
        Tippe(Rechner, "WechsleZuSeiteNr(2)");
        assertTrue(Zeigt(Rechner, "Rezept und Verfahren"));
        // Page 2 is refused as long as group and method are missing, and the page-1 heading is
        // still shown.
        assertEquals("Bitte Verfahrensgruppe und Verfahren wählen.", Meldung());

        Waehle(Rechner, "beiVerfahrensgruppeKlick(false)", "Ausziehen");
        Waehle(Rechner, "beiVerfahrenKlick(false)", "Jigger");
        Tippe(Rechner, "WechsleZuSeiteNr(2)");
        Tippe(Rechner, "WechsleZuSeiteNr(3)");
        assertTrue(Zeigt(Rechner, "Maschine und Prozess"));
        // Page 3 needs weight, liquor and pickup, so the screen stays on page 2.
        assertEquals("Bitte Warengewicht, Flotte und Flottenaufnahme angeben.", Meldung());

        Eingabe(Rechner, "Geschwindigkeit", "10");
        Eingabe(Rechner, "Laenge", "0");
        // A length of 0 gives a passage time of 0, which is shown together with a hint instead of
        // hanging.
        assertTrue(Meldung().startsWith("Eine Passage dauert unter 8 min."));
        assertEquals("0", Feld(Rechner, "ZeitProPassage").getText().toString());
    }

    /** Turning the device while a list is open closes the list; the new screen opens it again and takes the choice. */
    @Test
    public void DrehenBeiOffenerListeSchliesstSieUndDieNeueSeiteOeffnetSieWieder() {
        KWVActivity Rechner = Starte();
        // This opens the method-group list before the turn.
        Tippe(Rechner, "beiVerfahrensgruppeKlick(false)");
        Rechner = AppStart.Drehe(Rechner);
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        // On the new screen the list opens again, and the pick is stored in the field
        // "Verfahrensgruppe".
        Waehle(Rechner, "beiVerfahrensgruppeKlick(false)", "Ausziehen");
        assertEquals("Ausziehen", Feld(Rechner, "Verfahrensgruppe").getText().toString());
    }

    private static String Meldung() {
        // Messages are AlertDialogs, and the text is taken from the latest dialog shown.
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    private static String Nutzerwert(KWVActivity Rechner, int RezeptID, String Spezifikation) {
        // The value is read from the user data rows of form 1 for the given recipe ID and field
        // name; the delete test expects null once no such row exists.
        return Rechner.DBVerbindungNutzerdaten.ErsterWertTextMitSQL(String.format(
                "SELECT Wert FROM Formulardaten WHERE FormularID = 1 AND ID = %d AND Spezifikation = '%s'", RezeptID, Spezifikation));
    }

    private static KWVActivity Starte() {
        Activity Start = AppStart.StarteMitDaten();
        AppStart.Klicke(Start, "NewsKlotzrechner");
        return (KWVActivity) AppStart.Folge(Start);
    }

    /** The field whose name (tag Feldbezeichnung_String) or click function is the given text. */
    private static TextView Feld(Activity Rechner, String Name) {
        View Sicht = Suche(Rechner.findViewById(R.id.SeiteX), Name);
        // A missing field fails the test with its name as the message.
        assertNotNull(Name, Sicht);
        return (TextView) Sicht;
    }

    private static View Suche(View Sicht, String Name) {
        return AppStart.Finde(Sicht, Kind -> Name.equals(Kind.getTag(R.id.Feldbezeichnung_String)) || Name.equals(Kind.getTag(R.id.FunktionBeiKlicken_String)));
    }

    private static ImageView Bild(View Sicht) {
        return (ImageView) AppStart.Finde(Sicht, Kind -> Kind instanceof ImageView);
    }

    /** Whether the page shows a text view with this text. */
    private static boolean Zeigt(Activity Rechner, String Text) {
        return Zeigt(Rechner.findViewById(R.id.Formulartabelle), Text);
    }

    private static boolean Zeigt(View Sicht, String Text) {
        // The text is trimmed before it is compared, so padding around a heading does not matter.
        return AppStart.Finde(Sicht, Kind -> Kind instanceof TextView && Text.equals(((TextView) Kind).getText().toString().trim())) != null;
    }

    private static void Tippe(Activity Rechner, String Name) {
        Feld(Rechner, Name).performClick();
        Leerlauf();
    }

    /** Types the text into the field and leaves it with the keyboard's done key. */
    private static void Eingabe(Activity Rechner, String Name, String Text) {
        EditText Textfeld = (EditText) Feld(Rechner, Name);
        // The field is tapped before the text is set, as a user would, and the done action then
        // finishes the entry.
        Textfeld.performClick();
        Textfeld.setText(Text);
        Textfeld.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Leerlauf();
    }

    /** Opens the list of a pick field, taps the entry with the given text and confirms. */
    private static void Waehle(Activity Rechner, String Klickfunktion, String Eintrag) {
        Tippe(Rechner, Klickfunktion);
        AlertDialog Dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView Liste = Dialog.getListView();
        for (int i = 0; i < Liste.getCount(); i++)
            if (Eintrag.equals(Liste.getItemAtPosition(i).toString())) shadowOf(Liste).performItemClick(i);
        Leerlauf();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Leerlauf();
    }

    /** Runs what is due on the main thread (dialogs, fragment transactions). */
    private static void Leerlauf() {
        // This runs only 50 ms, much less than AppStart.Warte's 500 ms, and is enough for dialogs
        // and fragment transactions here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}

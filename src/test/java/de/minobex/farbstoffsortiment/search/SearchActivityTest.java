/*
 * Robolectric tests for the PDF search. The PDFs are put in place and the search is opened from
 * the start page's menu bar. A helper types a phrase, taps either the quick (title) search or the
 * full-text search, and runs the main looper until the result is in. Rows and footer are read by
 * asking the list's adapter for fresh views. The last row is always the footer, so it is left out
 * of the rows and read on its own.
 */
package de.minobex.farbstoffsortiment.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.AppStart;
import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.PDFActivity;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.StrukturActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void SchnellsucheFindetTitelUndOeffnetDasPDF() throws Exception {
        SearchActivity Suche = OeffneSuche(AppStart.StarteMitDaten());
        Suche(Suche, "farbstoffe", R.id.btn_search_quick);
        // The lowercase phrase still finds both titles starting with "Farbstoffe".
        assertEquals(List.of("Farbstoffe: Handbuch", "Farbstoffe: Farbkarte"), Zeilen(Suche, R.id.pdf_name));
        assertEquals("Gefunden: 2", Fusszeile(Suche));

        ListView Liste = Suche.findViewById(R.id.list);
        // Position 1 is the second row, Farbkarte. The PDF activity gets file name and page as
        // "Farbkarte.pdf:1".
        Liste.performItemClick(null, 1, Liste.getItemIdAtPosition(1));
        Activity Anzeige = AppStart.Folge(Suche);
        assertEquals(PDFActivity.class, Anzeige.getClass());
        assertEquals("Farbkarte.pdf:1", Anzeige.getIntent().getStringExtra("PDFDateiAufSeite"));

        // An empty phrase in the quick search lists nothing.
        Suche(Suche, "", R.id.btn_search_quick);
        assertEquals("Gefunden: 0", Fusszeile(Suche));
    }

    @Test
    public void VolltextsucheZeigtNurDateienMitTrefferUndIhreAnzahl() throws Exception {
        SearchActivity Suche = OeffneSuche(AppStart.StarteMitDaten());
        Suche(Suche, "Temperatur", R.id.btn_search_complete);
        assertEquals(List.of("Farbstoffe: Handbuch"), Zeilen(Suche, R.id.pdf_name));
        assertEquals(List.of("3 Treffer"), Zeilen(Suche, R.id.pdf_occurrences));
        // Both files are searched, but only one contains the phrase, and it has 3 hits.
        assertEquals("2 von 2 Dateien durchsucht, 1 gefunden", Fusszeile(Suche));

        Suche(Suche, "Seide", R.id.btn_search_complete);
        assertEquals(List.of(), Zeilen(Suche, R.id.pdf_name));
        assertEquals("2 von 2 Dateien durchsucht, 0 gefunden", Fusszeile(Suche));

        Suche(Suche, "Wolle.", R.id.btn_search_complete); // as typed, not a pattern
        assertEquals(List.of("3 Treffer"), Zeilen(Suche, R.id.pdf_occurrences));

        ((EditText) Suche.findViewById(R.id.edit_search)).setText("");
        Suche.findViewById(R.id.btn_search_complete).performClick();
        assertTrue(Suche.findViewById(R.id.btn_search_quick).isEnabled());
    }

    @Test
    public void VolltextsucheOhneDateiInDerSpracheListetNichts() throws Exception {
        StrukturActivity Struktur = AppStart.StarteMitDaten();
        Struktur.findViewById(R.id.knopfeinstellungen).performClick();
        AppStart.Warte();
        // With French chosen, the full-text search has no file to search.
        AppStart.Klicke(Struktur, "Franzoesisch"); // no PDF has a French title
        Struktur.findViewById(R.id.knopfstart).performClick();
        AppStart.Warte();
        SearchActivity Suche = OeffneSuche(Struktur);
        assertEquals("Franzoesisch", ((GlobalData) Suche.getApplication()).AktSprache());
        ((EditText) Suche.findViewById(R.id.edit_search)).setText("Temperatur");
        Suche.findViewById(R.id.btn_search_complete).performClick();
        AppStart.Warte();
        assertEquals(List.of(), Zeilen(Suche, R.id.pdf_name));
        assertTrue(Suche.findViewById(R.id.btn_search_quick).isEnabled());
    }

    /** Puts the PDFs in place and opens the search with the menu bar's search button. */
    private static SearchActivity OeffneSuche(StrukturActivity Struktur) throws Exception {
        AppStart.LegePDFsAb();
        Struktur.findViewById(R.id.knopfsuche).performClick();
        return (SearchActivity) AppStart.Folge(Struktur);
    }

    /** Types the phrase, taps the button and waits until the search has finished (the quick search button is enabled again and the footer changed). */
    private static void Suche(SearchActivity Suche, String Text, int Knopf) throws InterruptedException {
        String Vorher = Fusszeile(Suche);
        ((EditText) Suche.findViewById(R.id.edit_search)).setText(Text);
        Suche.findViewById(Knopf).performClick();
        // An enabled button alone could mean the search has not started yet; the changed footer
        // shows a new result has arrived.
        WarteBis(() -> Suche.findViewById(R.id.btn_search_quick).isEnabled() && !Fusszeile(Suche).equals(Vorher));
    }

    private static void WarteBis(BooleanSupplier Bedingung) throws InterruptedException {
        // At most 400 rounds of 25 ms sleep plus 25 ms of looper time, which is 10 s of sleep
        // before giving up without failing.
        for (int i = 0; i < 400 && !Bedingung.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25)); // a pending frame holds back plain messages
        }
    }

    /** The text of the given view in each result row, as the list shows them (the footer row left out). */
    private static List<String> Zeilen(SearchActivity Suche, int Feld) {
        ListView Liste = Suche.findViewById(R.id.list);
        List<String> Texte = new ArrayList<>();
        // The last adapter row is the footer, so the loop stops one short. Each row is built
        // afresh with no view to reuse.
        for (int i = 0; i < Liste.getCount() - 1; i++)
            Texte.add(((TextView) Liste.getAdapter().getView(i, null, Liste).findViewById(Feld)).getText().toString());
        return Texte;
    }

    private static String Fusszeile(SearchActivity Suche) {
        ListView Liste = Suche.findViewById(R.id.list);
        // The list has no adapter until the first search, so the footer reads as empty.
        if (Liste.getAdapter() == null) return ""; // before the first search
        return ((TextView) Liste.getAdapter().getView(Liste.getCount() - 1, null, Liste).findViewById(R.id.pdf_name)).getText().toString();
    }
}

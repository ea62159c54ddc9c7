/*
 * Robolectric tests that drive the app from its structure screen into the PDF viewer. They check
 * loading the manual, turning a page into a favourite, stepping through search hits, jumping by
 * thumbnail and sharing the file. Each test starts the app with data through AppStart and uses
 * OeffneHandbuchAufSeite2 to place the PDFs, tap the manual entry and take the activity that
 * follows. Anzeige finds the PDF view by walking the tree below R.id.root. Suche fills the search
 * field and presses its start button.
 */
package de.minobex.farbstoffsortiment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.radaee.reader.PDFLayoutView;
import com.radaee.util.PDFThumbView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PDFActivityTest {

    @Test
    public void KlickpunktOeffnetDasDokumentAufSeiteMitTitel() throws Exception {
        StrukturActivity Struktur = AppStart.StarteMitDaten();
        AppStart.Klicke(Struktur, "KachelDokumente");
        AppStart.Klicke(Struktur, "HandbuchAnwendung");
        // The PDFs are not placed yet, so tapping the entry shows this dialog instead of opening
        // the viewer.
        assertEquals("Datei fehlt", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        PDFActivity Aktivitaet = OeffneHandbuchAufSeite2(Struktur);
        assertTrue(Anzeige(Aktivitaet).PDFGetDoc().getDocPath().endsWith("/pdf/Handbuch.pdf"));
        assertEquals(4, Anzeige(Aktivitaet).PDFGetDoc().GetPageCount());
        // The entry opens page 2, which the view reports as 1, so page numbers here count from
        // zero.
        assertEquals(1, Anzeige(Aktivitaet).PDFGetCurrPage());

        Aktivitaet.findViewById(R.id.knopffavorit).performClick();
        // The button is found by its tag, which holds the favourite address with the file name and
        // page 2.
        Button Hinzufuegen = (Button) Finde(Aktivitaet.findViewById(R.id.root), "SpezialfunktionFuerProjekt(PDFLeser,Minobex,Handbuch.pdf:2);");
        assertEquals("Farbstoffe: Handbuch (S. 2)", Hinzufuegen.getText().toString());

        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(Aktivitaet); // closing the viewer releases the document
        // The field is read by reflection because the document object offers no getter for it
        // here.
        assertNull(ReflectionHelpers.getField(Anzeige(Aktivitaet).PDFGetDoc(), "Dokument"));
    }

    @Test
    public void SucheZaehltFundstellenUndGehtZurNaechsten() throws Exception {
        PDFActivity Aktivitaet = OeffneHandbuchAufSeite2(AppStart.StarteMitDaten());
        Aktivitaet.findViewById(R.id.knopfsuche).performClick();
        TextView Fundstellen = Aktivitaet.findViewById(R.id.fundstellen);
        View Leiste = (View) Fundstellen.getParent(); // the frame's menu bar has its own knopfzurueck

        Suche(Aktivitaet, "temperatur");
        // The counter reads current hit / total, so "1 / 3" is the first of three hits.
        assertEquals("1 / 3", Fundstellen.getText().toString());
        Leiste.findViewById(R.id.knopfweiter).performClick();
        Leiste.findViewById(R.id.knopfweiter).performClick();
        assertEquals("3 / 3", Fundstellen.getText().toString());
        // The third hit lies on page index 2.
        assertEquals(2, Anzeige(Aktivitaet).PDFGetCurrPage());
        Leiste.findViewById(R.id.knopfzurueck).performClick();
        assertEquals("2 / 3", Fundstellen.getText().toString());

        Suche(Aktivitaet, "Ware"); // hits on pages 2 and 3
        Leiste.findViewById(R.id.knopfweiter).performClick();
        Leiste.findViewById(R.id.knopfweiter).performClick(); // one step past the last hit
        Leiste.findViewById(R.id.knopfzurueck).performClick();
        // Two steps forward and one back end on the second of two hits, still on page index 2.
        assertEquals("2 / 2", Fundstellen.getText().toString());
        assertEquals(2, Anzeige(Aktivitaet).PDFGetCurrPage());

        Suche(Aktivitaet, "Seide");
        // A word with no hits shows zero on both sides.
        assertEquals("0 / 0", Fundstellen.getText().toString());
    }

    @Test
    public void MiniaturGehtZurSeiteVersandGibtDieDateiAlsInhaltsadresse() throws Exception {
        PDFActivity Aktivitaet = OeffneHandbuchAufSeite2(AppStart.StarteMitDaten());
        Aktivitaet.findViewById(R.id.knopfminiaturen).performClick();
        AppStart.Warte();
        PDFThumbView Miniaturen = Aktivitaet.findViewById(R.id.miniaturen);
        // Each thumbnail is taken as 60 dp wide, so 3.5 widths is the middle of the fourth one,
        // page index 3. At density 1.0 with no scroll, x is 210 px.
        float x = 3.5f * 60 * Aktivitaet.getResources().getDisplayMetrics().density - Miniaturen.getScrollX();
        long Zeit = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a tap on the strip.
        Miniaturen.dispatchTouchEvent(MotionEvent.obtain(Zeit, Zeit, MotionEvent.ACTION_DOWN, x, 10, 0));
        Miniaturen.dispatchTouchEvent(MotionEvent.obtain(Zeit, Zeit + 50, MotionEvent.ACTION_UP, x, 10, 0));
        assertEquals(3, Anzeige(Aktivitaet).PDFGetCurrPage());

        Aktivitaet.findViewById(R.id.knopfversand).performClick();
        Intent Versand = shadowOf(Aktivitaet).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, Versand.getAction());
        // The file is shared as a content address under the app's provider rather than as a file
        // path.
        assertEquals(Uri.parse("content://de.minobex.farbstoffsortiment.provider/pdf/Handbuch.pdf"), Versand.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Puts the PDFs in place and taps "Handbuch: Anwendung" (page 2) on the page "Dokumente". */
    private static PDFActivity OeffneHandbuchAufSeite2(StrukturActivity Struktur) throws Exception {
        AppStart.LegePDFsAb();
        // The first test is already on "Dokumente" after the missing-file dialog, so the tile is
        // tapped only when another page is shown.
        if (!"Dokumente".equals(AppStart.Seite(Struktur))) AppStart.Klicke(Struktur, "KachelDokumente");
        AppStart.Klicke(Struktur, "HandbuchAnwendung");
        return (PDFActivity) AppStart.Folge(Struktur);
    }

    private static PDFLayoutView Anzeige(PDFActivity Aktivitaet) {
        // A null address makes Finde match the first PDFLayoutView instead of a tagged text view.
        return (PDFLayoutView) Finde(Aktivitaet.findViewById(R.id.root), null);
    }

    /** The first text view below Wurzel with the favourite address as tag, or (Adresse null) the PDF view. */
    private static View Finde(View Wurzel, String Adresse) {
        return AppStart.Finde(Wurzel, Sicht -> Adresse == null ? Sicht instanceof PDFLayoutView
                : Sicht instanceof TextView && Adresse.equals(Sicht.getTag(R.id.Zieladresse_String)));
    }

    private static void Suche(PDFActivity Aktivitaet, String Wort) {
        ((EditText) Aktivitaet.findViewById(R.id.suchtext)).setText(Wort);
        Aktivitaet.findViewById(R.id.knopfsuchestarten).performClick();
    }
}

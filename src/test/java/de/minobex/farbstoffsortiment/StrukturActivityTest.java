/*
 * Robolectric tests for the main page activity. They cover the welcome page on first launch and
 * the start page once data exists, tiles and back navigation, the settings for language and colour
 * scheme, the welcome HTML link, recycling in the news strip, and the favourites bar. AppStart
 * does the starting, the clicking by click-point name and the waiting. Favoritenknoepfe opens the
 * favourites bar when needed and collects its buttons by their target-address tag. Favourites are
 * checked through the preference string "Favoriten".
 */
package de.minobex.farbstoffsortiment;

import static de.minobex.farbstoffsortiment.AppStart.Klicke;
import static de.minobex.farbstoffsortiment.AppStart.Seite;
import static de.minobex.farbstoffsortiment.AppStart.Titel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.core.graphics.ColorUtils;

import de.minobex.farbstoffsortiment.objects.Bildleiste;
import de.minobex.farbstoffsortiment.objects.Favoriten;
import de.minobex.farbstoffsortiment.search.SearchActivity;
import de.minobex.farbstoffsortiment.util.Farbschema;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StrukturActivityTest {

    @Test
    public void ErsterStartZeigtWillkommenSpaetererStartDieStartseite() {
        // Started without data the app shows Willkommen, while StarteMitDaten below lands on
        // Start.
        StrukturActivity Aktivitaet = (StrukturActivity) AppStart.Starte();
        assertEquals("Willkommen", Seite(Aktivitaet));
        assertEquals("Willkommen", Titel(Aktivitaet));

        Aktivitaet = AppStart.StarteMitDaten();
        assertEquals("Start", Seite(Aktivitaet));
        assertNotNull(AppStart.Klickpunkt(Aktivitaet, "KachelDokumente"));
        assertNotNull(AppStart.Klickpunkt(Aktivitaet, "NewsStandards"));
    }

    @Test
    public void KachelOeffnetSeiteZurueckKehrtHeimFunktionskachelStartetIhrenBildschirm() {
        StrukturActivity Aktivitaet = AppStart.StarteMitDaten();
        Klicke(Aktivitaet, "KachelDokumente");
        assertEquals("Dokumente", Titel(Aktivitaet));
        assertNotNull(AppStart.Klickpunkt(Aktivitaet, "Handbuch: Anwendung"));

        Aktivitaet.onBackPressed();
        AppStart.Warte();
        assertEquals("Start", Seite(Aktivitaet));

        Klicke(Aktivitaet, "KachelSuche");
        // The search tile starts another activity instead of switching the page, so the next
        // started intent's component is checked.
        assertEquals(SearchActivity.class.getName(), shadowOf(Aktivitaet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void SprachwahlWechseltDieTitelFarbwahlDenRahmen() {
        StrukturActivity Aktivitaet = AppStart.StarteMitDaten();
        Aktivitaet.findViewById(R.id.knopfeinstellungen).performClick();
        AppStart.Warte();
        assertEquals("Einstellungen", Titel(Aktivitaet));

        Klicke(Aktivitaet, "Englisch");
        assertEquals("Settings", Titel(Aktivitaet));

        // The frame colour is read before Grau is picked so the change can be compared; the cast
        // requires the root background to be a ColorDrawable.
        int Rahmenfarbe = ((ColorDrawable) Aktivitaet.findViewById(R.id.root).getBackground()).getColor();
        Klicke(Aktivitaet, "Grau");
        assertEquals("a2_hauptrahmen_grau", Farbschema.Seitenhintergrund());
        assertNotEquals(Rahmenfarbe, ((ColorDrawable) Aktivitaet.findViewById(R.id.root).getBackground()).getColor());
        // Changing the colour scheme leaves the chosen language in place.
        assertEquals("Settings", Titel(Aktivitaet));
    }

    @Test
    public void HTMLVerweisOeffnetSeineSeiteInfoknopfZeigtSeinenText() {
        StrukturActivity Aktivitaet = (StrukturActivity) AppStart.Starte();
        WebView Anzeige = Aktivitaet.HTMLAnzeige;
        // The HTML spells the scheme "Sammlung", but the call below passes "sammlung". The test
        // therefore also requires the override to accept the scheme regardless of case.
        assertTrue(shadowOf(Anzeige).getLastLoadDataWithBaseURL().data.contains("href=\"Sammlung://Ziel=Start\""));
        shadowOf(Anzeige).getWebViewClient().shouldOverrideUrlLoading(Anzeige, "sammlung://Ziel=Start");
        AppStart.Warte();
        assertEquals("Start", Seite(Aktivitaet));

        Klicke(Aktivitaet, "KachelGalerie");
        assertEquals("Galerie", Titel(Aktivitaet));
        Klicke(Aktivitaet, "RotInfo");
        // The info click point opens an alert dialog, so its message is read from the latest
        // dialog.
        assertEquals("Rot: kräftig, lichtecht, für Baumwolle", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** After the news strip has been scrolled on (its cells recycled and bound anew), each cell holds only the item it shows now. */
    @Test
    public void NachrichtenleisteZeigtNachDemBlaetternJeZelleNurIhrenPunkt() {
        StrukturActivity Aktivitaet = AppStart.StarteMitDaten();
        ViewGroup Leiste = (ViewGroup) AppStart.Finde(Aktivitaet.getWindow().getDecorView(), Sicht -> Sicht instanceof Bildleiste);
        // Each pass scrolls by half a width and then waits, so six passes move the strip three
        // widths and its cells are bound again several times.
        for (int i = 0; i < 6; i++) {
            Leiste.scrollBy(Leiste.getWidth() / 2, 0);
            AppStart.Warte();
        }
        // Every cell must hold exactly one child; a child left over from an earlier binding would
        // raise the count.
        for (int i = 0; i < Leiste.getChildCount(); i++)
            assertEquals(1, ((ViewGroup) Leiste.getChildAt(i)).getChildCount());
    }

    @Test
    public void FavoritHinzufuegenHochschiebenAufrufenLoeschen() {
        StrukturActivity Aktivitaet = AppStart.StarteMitDaten();
        // The application object is GlobalData, through which the stored preferences are read.
        GlobalData Daten = (GlobalData) Aktivitaet.getApplication();
        Klicke(Aktivitaet, "KachelDokumente");
        Favoritenknoepfe(Aktivitaet, "Dokumente").get(0).performClick(); // add row
        Aktivitaet.onBackPressed();
        AppStart.Warte();
        Klicke(Aktivitaet, "KachelGalerie");
        Favoritenknoepfe(Aktivitaet, "Galerie").get(0).performClick();
        // Entries are joined by "|", and each has three "&"-separated fields: here the page name
        // twice and its 1-based rank in the order added.
        assertEquals("Dokumente&Dokumente&1|Galerie&Galerie&2", Daten.HolePreferenzen_String("Favoriten", ""));

        // Galerie sits in the second row, which has an up button, so index 1 is "up". Its rank
        // swaps with Dokumente's.
        Favoritenknoepfe(Aktivitaet, "Galerie").get(1).performClick(); // move up
        assertEquals("Galerie&Galerie&1|Dokumente&Dokumente&2", Daten.HolePreferenzen_String("Favoriten", ""));

        // Index 0 is the row's title button, which opens the page.
        Favoritenknoepfe(Aktivitaet, "Dokumente").get(0).performClick(); // open
        AppStart.Warte();
        assertEquals("Dokumente", Seite(Aktivitaet));

        // Dokumente is now the second row, so its buttons are title, up and delete, and index 2
        // deletes it. Galerie is left alone at rank 1.
        Favoritenknoepfe(Aktivitaet, "Dokumente").get(2).performClick(); // delete
        assertEquals("Galerie&Galerie&1", Daten.HolePreferenzen_String("Favoriten", ""));
    }

    /** A page whose title holds the list separator "|" is stored as a favourite that the bar still reads back on the next page. */
    @Test
    public void FavoritMitTrennzeichenImTitelBleibtLesbar() {
        StrukturActivity Aktivitaet = AppStart.StarteMitDaten();
        // Dokumente's German title is changed in the database before the page is opened, so the
        // favourite is stored with a "|" inside its title.
        Aktivitaet.DBVerbindungStruktur.AktionMitSQL("UPDATE Objekt SET TitelDeutsch = 'Dokumente|Handbücher' WHERE Bezeichnung = 'Dokumente'");
        Klicke(Aktivitaet, "KachelDokumente");
        Favoritenknoepfe(Aktivitaet, "Dokumente").get(0).performClick(); // add row
        Aktivitaet.onBackPressed();
        AppStart.Warte();
        Klicke(Aktivitaet, "KachelGalerie");
        // Read back on another page, the button shows the "|" as a space, and the entry was not
        // split into two.
        assertEquals("Dokumente Handbücher", ((Button) Favoritenknoepfe(Aktivitaet, "Dokumente").get(0)).getText().toString());
    }

    @Test
    public void FavoritenleisteZeigtIhreZeileLesbarAufDerMenuefarbe() {
        StrukturActivity Aktivitaet = AppStart.StarteMitDaten();
        Klicke(Aktivitaet, "KachelDokumente");
        Button Titel = (Button) Favoritenknoepfe(Aktivitaet, "Dokumente").get(1); // add row
        // Warte lets the bar lay out before its visible rectangle and colours are checked.
        AppStart.Warte();
        assertTrue(Titel.getGlobalVisibleRect(new Rect())); // not squeezed to nothing under an action bar
        assertTrue(ColorUtils.calculateContrast(Titel.getCurrentTextColor(), Farbschema.Menuefarbe()) > 3); // scheme "Blau"
    }

    /** Opens the favourites bar and returns its buttons for the address: title (or add), up (not in the first row), delete. */
    private static List<View> Favoritenknoepfe(StrukturActivity Aktivitaet, String Adresse) {
        // Only direct children of the root are searched; if several are Favoriten bars, the last
        // one is used.
        ViewGroup Wurzel = Aktivitaet.findViewById(R.id.root);
        Favoriten Leiste = null;
        for (int i = 0; i < Wurzel.getChildCount(); i++)
            if (Wurzel.getChildAt(i) instanceof Favoriten) Leiste = (Favoriten) Wurzel.getChildAt(i);
        // If the bar is missing or hidden, the favourites button is tapped and the lookup starts
        // over. This repeats until a shown bar is found.
        if (Leiste == null || !Leiste.eingeblendet()) {
            Aktivitaet.findViewById(R.id.knopffavorit).performClick();
            return Favoritenknoepfe(Aktivitaet, Adresse);
        }
        List<View> Knoepfe = new ArrayList<>();
        for (int z = 0; z < Leiste.getChildCount(); z++) {
            ViewGroup Zeile = (ViewGroup) Leiste.getChildAt(z);
            for (int k = 0; k < Zeile.getChildCount(); k++)
                if (Adresse.equals(Zeile.getChildAt(k).getTag(R.id.Zieladresse_String))) Knoepfe.add(Zeile.getChildAt(k));
        }
        return Knoepfe;
    }
}

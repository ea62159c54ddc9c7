/*
 * Robolectric tests that open the film screen from a click point on the start page and read the
 * HTML loaded into its web view. They check the page title and the embedded player source. Closing
 * the screen must first run a stop script in the page and then finish the activity. Oeffne yields
 * the activity, Anzeige finds the web view in it, and HTML decodes what the view was given.
 */
package de.minobex.farbstoffsortiment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;

@RunWith(RobolectricTestRunner.class)
public class FirmenfilmActivityTest {

    /** Taps the film's click point on the start page and returns the film screen it opens. */
    private static Activity Oeffne(String Klickpunkt) {
        StrukturActivity Start = AppStart.StarteMitDaten();
        AppStart.Klicke(Start, Klickpunkt);
        return AppStart.Folge(Start);
    }

    private static WebView Anzeige(Activity Film) {
        // The web view must be the first child of the seiteninhalt container; any other first
        // child makes the cast fail.
        return (WebView) ((ViewGroup) Film.findViewById(R.id.seiteninhalt)).getChildAt(0);
    }

    private static String HTML(Activity Film) throws Exception {
        // The last loaded data is URL-decoded as UTF-8, so the substring checks can compare plain
        // markup with quotes and angle brackets.
        return URLDecoder.decode(shadowOf(Anzeige(Film)).getLastLoadData().data, "UTF-8");
    }

    @Test
    public void FirmenfilmKachelLaedtDenFirmenfilmSchliessenStopptIhn() throws Exception {
        Activity Film = Oeffne("KachelFilm");
        String HTML = HTML(Film);
        assertTrue(HTML, HTML.contains("<title>Firmenfilm</title>"));
        assertTrue(HTML, HTML.contains("src='http://www.youtube.com/embed/FirmaFilm01?"));

        Film.findViewById(R.id.knopfschliessen).performClick();
        // The stop script must be the last JavaScript the view evaluated, so nothing may run in
        // the page between the close click and this check.
        assertEquals("YTSpielerStoppen();", shadowOf(Anzeige(Film)).getLastEvaluatedJavascript());
        assertTrue(Film.isFinishing());
    }

    @Test
    public void AppFilmLaedtDenAppFilm() throws Exception {
        String HTML = HTML(Oeffne("NewsAppFilm"));
        assertTrue(HTML, HTML.contains("<title>App-Film</title>"));
        assertTrue(HTML, HTML.contains("src='http://www.youtube.com/embed/AppFilm0001?"));
    }
}

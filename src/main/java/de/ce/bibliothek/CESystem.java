/*
 * Helpers for an Android Activity: screen size in pixels, dp and sp, conversion from dp to pixels,
 * showing and hiding the soft keyboard, and timing log lines. There is also a reflective lookup of
 * resource ids by name. Display densities and timing marks are kept in static fields, so they are
 * shared across all callers in the process.
 */
package de.ce.bibliothek;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import de.minobex.farbstoffsortiment.R;

import java.lang.reflect.Field;

public class CESystem {

    public static Point BildschirmgroesseInPx(Activity derAuftraggeber) {
        Display display = derAuftraggeber.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int Breite = outMetrics.widthPixels;
        int Hoehe = outMetrics.heightPixels;

        // The smaller side is always returned as x and the larger as y, whatever the orientation.
        // A 1920x1080 landscape screen gives (1080, 1920).
        return new Point((Breite < Hoehe) ? Breite : Hoehe, (Breite < Hoehe) ? Hoehe : Breite);
    }

    /**
     * Cached on first use and reused afterwards. A value of 0 means it has not been read yet.
     * BildschirmgroesseInDp and DpInPixel share it.
     */
    static float Dichte;
    static float skalierteDichte;
    public static Point BildschirmgroesseInDp(Activity derAuftraggeber) {
        Point Bildschirmgroesse  = BildschirmgroesseInPx(derAuftraggeber);
        if (Dichte == 0) {
            Dichte = derAuftraggeber.getResources().getDisplayMetrics().density;
        }
        // Each side is divided by the density and rounded. 1080 px at density 2.625 gives 411.43,
        // which rounds to 411 dp.
        return (new Point((int) CERechner.Runde(Bildschirmgroesse.x / Dichte, 0),(int) CERechner.Runde(Bildschirmgroesse.y / Dichte, 0)));
    }

    public static boolean GeraetIstTablet(Activity derAuftraggeber) {
        return derAuftraggeber.getResources().getBoolean(R.bool.ist_tablet);
    }

    public static Point BildschirmgroesseInSp(Activity derAuftraggeber) {
        Point Bildschirmgroesse  = BildschirmgroesseInPx(derAuftraggeber);
        // The scaled density is read once and then reused for the rest of the process.
        if (skalierteDichte == 0) {
            skalierteDichte = derAuftraggeber.getResources().getDisplayMetrics().scaledDensity;
        }
        return (new Point((int) CERechner.Runde(Bildschirmgroesse.x / skalierteDichte, 0),(int) CERechner.Runde(Bildschirmgroesse.y / skalierteDichte, 0)));
    }

    public static int DpInPixel(Activity derAuftraggeber, int WelcheDpWerdenZuPixel) {
        if (Dichte == 0) {
            Dichte = derAuftraggeber.getResources().getDisplayMetrics().density;
        }
        // 48 dp at density 2.0 gives 96 px.
        return (int) CERechner.Runde((WelcheDpWerdenZuPixel * Dichte), 0);
    }

    public static void TastaturWeg(Activity derAuftraggeber) {
        InputMethodManager imm = (InputMethodManager) derAuftraggeber.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Check if no view has focus:
        View view = derAuftraggeber.getCurrentFocus();
        if (view == null) {
            // A new, unattached View still supplies a window token to pass when nothing has focus.
            view = new View(derAuftraggeber);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void TastaturHerFuer(Activity derAuftraggeber, View WohinMitTastatur) {
        InputMethodManager imm = (InputMethodManager) derAuftraggeber.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (WohinMitTastatur != null) {
            imm.showSoftInput(WohinMitTastatur, 0);
        }
    }

    static int Startzeit;
    static int ZeitLetzterSchritt;
    public static void SetzeStartzeit() {
        // The millisecond clock is truncated to int. Differences between two such values stay
        // correct for short intervals, because int subtraction wraps in the same way.
        Startzeit = (int) System.currentTimeMillis();
        ZeitLetzterSchritt = Startzeit;
    }

    public static void LoggeZeitstempelSeitStartzeit(String Tag, String LogWertMitAngezeigt, String LogText) {
        int LogZeit = (int) System.currentTimeMillis();
        // Shows the time since SetzeStartzeit and since the previous log call. Without an earlier
        // SetzeStartzeit, Startzeit is 0 and the first figure is the raw truncated clock.
        Log.i(Tag, String.format("%s Zeit: %d, dZeit: %d - %s", LogWertMitAngezeigt, LogZeit - Startzeit, LogZeit - ZeitLetzterSchritt, LogText));
        ZeitLetzterSchritt = LogZeit;
    }

    public static int HoleRessourceID(String id, Class<?> resourceClass) {
        int retval = 0;
        try {

            try {
                Field idField = resourceClass.getDeclaredField(id);
                // For a static field the object argument is ignored, so passing the Field itself
                // works. Only fields declared directly in the given class are found.
                retval = idField.getInt(idField);
            } catch (Exception e) {
                // The outer catch catches this exception at once, so any lookup failure returns 0.
                throw new RuntimeException("Keine Resource ID gefunden für: "
                        + id + " / " + resourceClass, e);
            }

        } catch (Throwable t) {
            // Nicht gefunden: 0 zurückgeben
        }
        return retval;
    }
}

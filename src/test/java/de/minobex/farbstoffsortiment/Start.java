/*
 * Drives the app from launch through two pages and records each one. After the launcher activity
 * has come up, the first page is recorded. The welcome link is then followed by handing its URL
 * straight to the WebView client's shouldOverrideUrlLoading, as a tap on the link would. After a
 * wait, the page it leads to is recorded. Zeige reads page name, title and click points through
 * AppStart, then draws the whole window into a bitmap.
 */
package de.minobex.farbstoffsortiment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import de.minobex.farbstoffsortiment.objects.Klickpunkt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The start command (README): runs the launcher InitActivity, follows it to the first screen and on to the page
 * "Start" through the welcome text's link; prints each page's title and click points and saves target/<page>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class Start {

    @Test
    public void Start() throws IOException {
        // The cast is needed because HTMLAnzeige, used below, is a member of StrukturActivity.
        StrukturActivity Aktivitaet = (StrukturActivity) AppStart.Starte();
        Zeige(Aktivitaet);
        shadowOf(Aktivitaet.HTMLAnzeige).getWebViewClient().shouldOverrideUrlLoading(Aktivitaet.HTMLAnzeige, "Sammlung://Ziel=Start");
        // Warte lets the page switch run before the second Zeige reads the title and click points.
        AppStart.Warte();
        Zeige(Aktivitaet);
    }

    private static void Zeige(Activity Aktivitaet) throws IOException {
        String Seite = AppStart.Seite(Aktivitaet);
        System.out.println("Seite " + Seite + ": " + AppStart.Titel(Aktivitaet));
        Set<String> Zeilen = new LinkedHashSet<>(); // a circular strip shows its points three times
        for (Klickpunkt Punkt : AppStart.Klickpunkte(Aktivitaet)) {
            // Points with neither target nor function are left out; when both are set, the
            // function is printed.
            if (Punkt.getTarget() != null || Punkt.getFunction() != null)
                Zeilen.add("  " + Punkt.getName() + " [" + Punkt.getBeschriftung().replaceAll("\\s+", " ") + "] -> "
                        + (Punkt.getFunction() != null ? Punkt.getFunction() : Punkt.getTarget()));
        }
        Zeilen.forEach(System.out::println);
        View Fenster = Aktivitaet.getWindow().getDecorView();
        OhneAnimation(Fenster); // a page's fade-in would start at this first drawing
        // The bitmap takes the decor view's laid-out size. On the configured screen of 360 by 640
        // dp at hdpi (1.5 px per dp), that is 540 by 960 pixels.
        Bitmap Bild = Bitmap.createBitmap(Fenster.getWidth(), Fenster.getHeight(), Bitmap.Config.ARGB_8888);
        Fenster.draw(new Canvas(Bild));
        // The target directory must already exist, since FileOutputStream does not create it and
        // throws otherwise.
        File Datei = new File("target", Seite + ".png");
        try (FileOutputStream Ausgabe = new FileOutputStream(Datei)) {
            // PNG is lossless, so the quality value 100 has no effect here.
            Bild.compress(Bitmap.CompressFormat.PNG, 100, Ausgabe);
        }
        System.out.println("  Bild: " + Datei.getPath());
    }

    /**
     * Walks the view and all its descendants depth first, clearing each one's animation.
     */
    private static void OhneAnimation(View Sicht) {
        Sicht.clearAnimation();
        if (Sicht instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) Sicht).getChildCount(); i++) OhneAnimation(((ViewGroup) Sicht).getChildAt(i));
    }
}

package de.minobex.farbstoffsortiment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import de.minobex.farbstoffsortiment.objects.Bildleiste;
import de.minobex.farbstoffsortiment.objects.Klickpunkt;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Test helpers: start the program from its launcher and find what a structure page shows.
 */
public class AppStart {

    /**
     * Launches InitActivity as the launcher does and returns the screen it starts (on a fresh install: StrukturActivity
     * on "Willkommen"). Frames come every 16 ms of the test clock, so smooth scrolling (news strip) ends.
     */
    public static Activity Starte() {
        try { // FileProvider keeps the paths of an earlier test's files folder (Robolectric resets only Android's state)
            Field Pfade = FileProvider.class.getDeclaredField("sCache");
            Pfade.setAccessible(true);
            ((Map<?, ?>) Pfade.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        return Folge(Robolectric.buildActivity(InitActivity.class).setup().get());
    }

    /** Launches the program as after a data update (no longer in its initial state): the first screen is the page "Start". */
    public static StrukturActivity StarteMitDaten() {
        ((GlobalData) RuntimeEnvironment.getApplication()).setInitStateFalse();
        return (StrukturActivity) Starte();
    }

    /** Creates and shows the activity that the given one started next (null if it started none). */
    @SuppressWarnings("unchecked")
    public static Activity Folge(Activity Aufrufer) {
        Intent Absicht = shadowOf(Aufrufer).getNextStartedActivity();
        if (Absicht == null) return null;
        try {
            Class<? extends Activity> Klasse = (Class<? extends Activity>) Class.forName(Absicht.getComponent().getClassName());
            Activity Ziel = Robolectric.buildActivity(Klasse, Absicht).setup().get();
            Warte();
            return Ziel;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Recreates the activity as the system does when the device rotates: saves its state, ends it and builds a new one of the same
     *  class with the same intent and that state (shown, the looper run). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T Drehe(T Alt) {
        Instrumentation Instrumentierung = InstrumentationRegistry.getInstrumentation();
        Bundle Zustand = new Bundle();
        Instrumentierung.callActivityOnPause(Alt);
        Instrumentierung.callActivityOnSaveInstanceState(Alt, Zustand);
        Instrumentierung.callActivityOnDestroy(Alt);
        T Neu = Robolectric.buildActivity((Class<T>) Alt.getClass(), Alt.getIntent()).setup(Zustand).get();
        Warte();
        return Neu;
    }

    /** Lets the main looper run for half a second (layout, page animations); the news strip re-posts itself, so never idle it to the end. */
    public static void Warte() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Puts the sample PDFs (assets pdf/) into the program's PDF folder, as a data update does. */
    public static void LegePDFsAb() throws IOException {
        GlobalData Daten = (GlobalData) RuntimeEnvironment.getApplication();
        for (String Name : Daten.getAssets().list("pdf"))
            try (InputStream Quelle = Daten.getAssets().open("pdf/" + Name)) {
                Files.copy(Quelle, new File(Daten.getPDFDirectory(), Name).toPath());
            }
    }

    /** The name of the structure page shown now. */
    public static String Seite(Activity Aktivitaet) {
        return ((GlobalData) Aktivitaet.getApplication()).Struktur_AktSeite();
    }

    /** The title shown on the structure page (the click point "Titel"). */
    public static String Titel(Activity Aktivitaet) {
        return Klickpunkt(Aktivitaet, "Titel").getBeschriftung();
    }

    /** The click points shown on the screen, in view order (a circular strip shows its points more than once). */
    public static List<Klickpunkt> Klickpunkte(Activity Aktivitaet) {
        List<Klickpunkt> Liste = new ArrayList<>();
        Sammle(Aktivitaet.getWindow().getDecorView(), Liste, new ArrayList<>());
        return Liste;
    }

    /** The first click point shown whose name (Klickpunkt.Bezeichnung) or label is the given text; null if none. */
    public static Klickpunkt Klickpunkt(Activity Aktivitaet, String NameOderText) {
        for (Klickpunkt Punkt : Klickpunkte(Aktivitaet))
            if (NameOderText.equals(Punkt.getName()) || NameOderText.equals(Punkt.getBeschriftung())) return Punkt;
        return null;
    }

    /** Taps the first click point shown with the given name or label and lets the page settle; the news strip is scrolled until it shows the point. */
    public static void Klicke(Activity Aktivitaet, String NameOderText) {
        for (int Versuch = 0; Versuch < 20; Versuch++) {
            List<Klickpunkt> Punkte = new ArrayList<>();
            List<View> Sichten = new ArrayList<>();
            Sammle(Aktivitaet.getWindow().getDecorView(), Punkte, Sichten);
            for (int i = 0; i < Punkte.size(); i++) {
                if (NameOderText.equals(Punkte.get(i).getName()) || NameOderText.equals(Punkte.get(i).getBeschriftung())) {
                    Sichten.get(i).performClick();
                    Warte();
                    return;
                }
            }
            View Leiste = Finde(Aktivitaet.getWindow().getDecorView(), Sicht -> Sicht instanceof Bildleiste);
            if (Leiste == null) break;
            Leiste.scrollBy(Leiste.getWidth() / 2, 0);
            Warte();
        }
        throw new AssertionError("Kein Klickpunkt " + NameOderText + " auf " + Seite(Aktivitaet));
    }

    /** The first view in the tree below Sicht (itself included) that the test accepts; null if none. */
    public static View Finde(View Sicht, Predicate<View> Gesucht) {
        if (Gesucht.test(Sicht)) return Sicht;
        if (Sicht instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) Sicht).getChildCount(); i++) {
                View Gefunden = Finde(((ViewGroup) Sicht).getChildAt(i), Gesucht);
                if (Gefunden != null) return Gefunden;
            }
        return null;
    }

    private static void Sammle(View Sicht, List<Klickpunkt> Punkte, List<View> Sichten) {
        if (shadowOf(Sicht).getOnClickListener() instanceof Klickpunkt) {
            Punkte.add((Klickpunkt) shadowOf(Sicht).getOnClickListener());
            Sichten.add(Sicht);
        }
        if (Sicht instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) Sicht).getChildCount(); i++)
                Sammle(((ViewGroup) Sicht).getChildAt(i), Punkte, Sichten);
    }
}

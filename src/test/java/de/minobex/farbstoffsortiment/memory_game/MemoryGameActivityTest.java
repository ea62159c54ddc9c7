/*
 * Robolectric tests for the memory game. They open it from its start-page tile and give its window
 * focus so the table is laid out. They let background loading and dealing finish by sleeping and
 * running the main looper in 16 ms frames. Each card's state is read from which of its children
 * are visible. Pairs are found through the private "tiles" field and each tile's matchId, so a
 * test can flip chosen pairs or mismatches.
 */
package de.minobex.farbstoffsortiment.memory_game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.AppStart;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.StrukturActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class MemoryGameActivityTest {

    /** Taps the game tile on the start page; the game lays out its table once its window has focus. */
    private static MemoryGameActivity Oeffne() {
        StrukturActivity Start = AppStart.StarteMitDaten();
        AppStart.Klicke(Start, "KachelSpiel");
        MemoryGameActivity Spiel = (MemoryGameActivity) AppStart.Folge(Start);
        Spiel.onWindowFocusChanged(true); // as the window manager does; Robolectric's setup() gives no focus
        return Spiel;
    }

    /** The cards are loaded and dealt by background tasks: let them and the main looper run until all are shown (the reset button is enabled then). */
    private static void WarteAufKarten(MemoryGameActivity Spiel) throws InterruptedException {
        // There are up to 1000 rounds. Each sleeps 5 ms so the background threads get real time,
        // then runs 16 ms of the looper so their posted results are handled. The extra 500 ms
        // afterwards lets the last flips end.
        for (int i = 0; i < 1000 && !Spiel.findViewById(R.id.reset_button).isEnabled(); i++) {
            Thread.sleep(5);
            Laufe(16);
        }
        Laufe(500);
    }

    /** Runs the main looper frame by frame for the given time (each idle step runs one frame of the card flips). */
    private static void Laufe(int Millisekunden) {
        // Time runs in 16 ms steps while t is below the limit. For example, 300 ms gives steps at
        // t = 0, 16, …, 288, which is 19 idles or 304 ms.
        for (int t = 0; t < Millisekunden; t += 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** What each card on the table shows: "leer" (removed or not dealt), "Rueckseite" or "Bild". */
    private static List<String> Karten(MemoryGameActivity Spiel) {
        List<String> Karten = new ArrayList<>();
        ViewGroup Tisch = Spiel.findViewById(R.id.image_container);
        for (int r = 0; r < Tisch.getChildCount(); r++) {
            ViewGroup Reihe = (ViewGroup) Tisch.getChildAt(r);
            for (int k = 0; k < Reihe.getChildCount(); k++) {
                ViewGroup Karte = (ViewGroup) Reihe.getChildAt(k);
                String Zustand = "leer";
                // Child 0 is never checked. A visible child 1 means the back, and a visible later
                // child means the image; the last visible one wins, and none visible leaves
                // "leer".
                for (int s = 1; s < Karte.getChildCount(); s++)
                    if (Karte.getChildAt(s).getVisibility() == View.VISIBLE) Zustand = s == 1 ? "Rueckseite" : "Bild";
                Karten.add(Zustand);
            }
        }
        return Karten;
    }

    private static long Anzahl(List<String> Karten, String Zustand) {
        return Karten.stream().filter(Zustand::equals).count();
    }

    /** The dealt tiles; tile i of the result and tile i + 15 are a pair. */
    private static List<Tile> Paare(MemoryGameActivity Spiel) {
        List<Tile> Karten = ReflectionHelpers.getField(Spiel, "tiles");
        Tile[] Paare = new Tile[30];
        // The first tile seen with a matchId goes to slot matchId, and the second to matchId + 15.
        // For example, matchId 3 fills slots 3 and 18.
        for (Tile Karte : Karten) Paare[Paare[Karte.matchId] == null ? Karte.matchId : Karte.matchId + 15] = Karte;
        return Arrays.asList(Paare);
    }

    private static void Decke(Tile Erste, Tile Zweite) {
        Erste.back.performClick();
        // 300 ms lets the first card turn before the second tap. 1500 ms then lets a pair
        // disappear or a miss turn back.
        Laufe(300);
        Zweite.back.performClick();
        Laufe(1500);
    }

    private static String Titel(MemoryGameActivity Spiel) {
        return ((TextView) Spiel.findViewById(R.id.title_bar_text)).getText().toString();
    }

    @Test
    public void SpielTeilt30KartenVerdecktEinPaarVerschwindetEinFehlgriffDrehtZurueck() throws InterruptedException {
        MemoryGameActivity Spiel = Oeffne();
        WarteAufKarten(Spiel);
        assertEquals(30, Anzahl(Karten(Spiel), "Rueckseite"));

        List<Tile> Paare = Paare(Spiel);
        // Slots 0 and 15 are always a pair, while slots 1 and 2 hold different matchIds, so the
        // second Decke is a miss.
        Decke(Paare.get(0), Paare.get(15));
        assertEquals(28, Anzahl(Karten(Spiel), "Rueckseite"));
        assertEquals(2, Anzahl(Karten(Spiel), "leer"));
        assertEquals("Versuche: 1, Paare: 1", Titel(Spiel));

        Decke(Paare.get(1), Paare.get(2));
        assertEquals(28, Anzahl(Karten(Spiel), "Rueckseite"));
        assertEquals("Versuche: 2, Paare: 1", Titel(Spiel));
    }

    @Test
    public void AllePaareZeigenDenRekordNeuesSpielTeiltNeu() throws InterruptedException {
        MemoryGameActivity Spiel = Oeffne();
        WarteAufKarten(Spiel);
        List<Tile> Paare = Paare(Spiel);
        for (int i = 0; i < 15; i++) Decke(Paare.get(i), Paare.get(i + 15));
        assertEquals(30, Anzahl(Karten(Spiel), "leer"));
        // All 15 pairs are found in 15 tries, one per pair.
        assertEquals("Neuer Rekord: 15 Versuche!", Titel(Spiel));

        Spiel.findViewById(R.id.reset_button).performClick();
        WarteAufKarten(Spiel);
        assertEquals(30, Anzahl(Karten(Spiel), "Rueckseite"));
    }

    @Test
    public void KartenKommenAuchWennDasAustragenErstSpaeterStartet() throws InterruptedException {
        CountDownLatch Frei = new CountDownLatch(1);
        // The latch keeps this task waiting, so the serial executor runs nothing else until
        // countDown.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> { // another task still runs on the serial executor (e.g. the update check)
            try { Frei.await(); } catch (InterruptedException e) { }
        });
        MemoryGameActivity Spiel = Oeffne();
        AsyncTask<?, ?, ?> Laden = ReflectionHelpers.getField(Spiel, "tileImagesLoaderTask");
        // The loader has to finish while the executor is still held. The blocker is released only
        // after that, so dealing starts after loading has ended.
        for (int i = 0; i < 1000 && Laden.getStatus() != AsyncTask.Status.FINISHED; i++) { // all cards loaded and handed on
            Thread.sleep(5);
            Laufe(16);
        }
        Frei.countDown();
        WarteAufKarten(Spiel);
        assertEquals(30, Anzahl(Karten(Spiel), "Rueckseite"));
    }
}

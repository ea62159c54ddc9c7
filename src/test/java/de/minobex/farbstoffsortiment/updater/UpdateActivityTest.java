/*
 * Robolectric tests that drive the data update from the start page through UpdateActivity against
 * a local HTTPS server, which is started on the built release before each test and stopped after
 * it. Wi-Fi is reported as connected through the shadow ConnectivityManager unless a test turns it
 * off. The update runs on background threads and over the network, so each step waits in WarteBis,
 * which advances the main looper and sleeps in turns until a condition holds. Kopie swaps the
 * server for one serving a temporary copy that a test may break. Results are read from the
 * screen's text views and from the HTML last loaded into its WebView.
 */
package de.minobex.farbstoffsortiment.updater;

import static de.minobex.farbstoffsortiment.AppStart.Klicke;
import static de.minobex.farbstoffsortiment.AppStart.Titel;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import de.minobex.farbstoffsortiment.AppStart;
import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.StrukturActivity;
import de.minobex.farbstoffsortiment.db.KalkulationsformulareDB;
import de.minobex.farbstoffsortiment.objects.Bildleiste;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/** The data update against the update server stand-in, which serves the release built into target/server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHerunterladeverwalter.class)
public class UpdateActivityTest {

    /**
     * A path relative to the working directory; the release must already be built there, and the
     * first test also reads the expected PDF bytes from it.
     */
    private static final File Veroeffentlichung = new File("target/server");
    /**
     * Matched as a substring of the WebView message, not as the whole text.
     */
    private static final String Erfolg = "Die Daten sind auf dem neuesten Stand.";

    /**
     * A fresh folder for each test that is removed afterwards; only Kopie writes into it.
     */
    @Rule
    public TemporaryFolder Ordner = new TemporaryFolder();

    private HttpsServer Server;

    @Before
    public void StarteServerMitWlan() throws Exception {
        // Every test starts online; the offline test turns Wi-Fi off again itself.
        Server = Aktualisierungsserver.Starte(Veroeffentlichung);
        Wlan(true);
    }

    @After
    public void HalteServerAn() {
        // A delay of zero stops at once instead of waiting for open exchanges to finish.
        Server.stop(0);
    }

    @Test
    public void SucheZeigtStandUndAenderungenAktualisierungErsetztDatenbankenListenUndPDFs() throws Exception {
        StrukturActivity Start = AppStart.StarteMitDaten();
        File PDFOrdner = ((GlobalData) Start.getApplication()).getPDFDirectory();
        Files.write(new File(PDFOrdner, "Rundschreiben.pdf").toPath(), new byte[] {1}); // loaded by an earlier update
        Klicke(Start, "NewsDatenaktualisierung");
        UpdateActivity Bildschirm = (UpdateActivity) AppStart.Folge(Start);
        // The search for changes runs in the background, so the line is awaited before its exact
        // text is checked.
        WarteBis(() -> Text(Bildschirm, R.id.updater_sub_text_2).contains("Änderungen"));
        assertEquals("Datenstand: 15.01.2024 / 3 Änderungen verfügbar", Text(Bildschirm, R.id.updater_sub_text_2));

        Bildschirm.findViewById(R.id.update_button).performClick();
        WarteBis(() -> Nachricht(Bildschirm).contains(Erfolg));
        assertEquals("Datenstand: 01.06.2024", Text(Bildschirm, R.id.updater_sub_text_1));
        // The downloaded PDF must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(Veroeffentlichung, "medien/Neuheiten 2024.pdf").toPath()),
                Files.readAllBytes(new File(PDFOrdner, "Neuheiten 2024.pdf").toPath()));
        // The file written at the start must be gone after the update.
        assertFalse(new File(PDFOrdner, "Rundschreiben.pdf").exists());
        KalkulationsformulareDB Kalkulation = new KalkulationsformulareDB(Start);
        // The join resolves product 10001 through its class to the standard, so it only gives this
        // text if the new product-standard tables were imported.
        assertEquals("Abwasser: Abwasser gering", Kalkulation.ErsterWertTextMitSQL("SELECT s.Bezeichnung || ': ' || k.Bezeichnung"
                + " FROM Produktstandards_FarbstoffStandardklasse AS fk JOIN Produktstandards_Farbstoff AS f ON fk.FarbstoffID = f.FarbstoffID"
                + " JOIN Produktstandards_Standardklasse AS k ON fk.StandardklasseID = k.StandardklasseID"
                + " JOIN Produktstandards_Standard AS s ON k.StandardID = s.StandardID WHERE f.GlobalProductNumber = '10001'"));
        Kalkulation.Aufraeumen();
        UpdateStorage Speicher = new UpdateStorage(Start);
        // A delta of 0 demands exactly the value that the release holds for Region1.
        assertEquals(0.55f, Speicher.getRegion("Region1").oil.EUR, 0f);
        Speicher.cleanup();

        // Going back must leave a working start page on which the documents tile still opens its
        // page.
        Bildschirm.onBackPressed();
        Klicke(Start, "KachelDokumente");
        assertEquals("Dokumente und Karten", Titel(Start));
    }

    @Test
    public void OhneWlanMeldungNeustartSuchtErneutAbbruchEndetGescheitert() {
        // Wi-Fi is switched off before the start, so the update screen's first search already
        // fails.
        Wlan(false);
        StrukturActivity Start = AppStart.StarteMitDaten();
        Start.findViewById(R.id.knopfdatenaktualisierung).performClick();
        // The screen is built by hand from the started intent, so after its restart the controller
        // still hands out the current instance.
        ActivityController<UpdateActivity> Steuerung =
                Robolectric.buildActivity(UpdateActivity.class, shadowOf(Start).getNextStartedActivity()).setup();
        assertTrue(Text(Steuerung.get(), R.id.updater_maintext).startsWith("Keine Verbindung zum Server. Die Aktualisierung braucht WLAN."));

        Wlan(true);
        // restart ("Datenaktualisierung") creates the screen anew, which needs a frame while the clock stands still:
        // the start page's news strip is stopped first (as a touch does), so frames may come at once
        assertEquals("Datenaktualisierung", Text(Steuerung.get(), R.id.update_button));
        // The arguments 0, 0, false stop the strip's automatic scrolling.
        Nachrichtenleiste(Start.getWindow().getDecorView()).setAutoScroll(0, 0, false);
        AppStart.Warte();
        // The choreographer runs for 100 ms of looper time only, which is enough for the recreated
        // screen to get its frame; it is then paused again.
        ShadowChoreographer.setPaused(false);
        Steuerung.get().findViewById(R.id.update_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowChoreographer.setPaused(true);
        // Read only after the restart, so it refers to the screen in use then and not to the one
        // that failed.
        UpdateActivity Bildschirm = Steuerung.get();
        WarteBis(() -> Text(Bildschirm, R.id.updater_sub_text_2).contains("3 Änderungen"));

        Bildschirm.findViewById(R.id.update_button).performClick(); // start
        Bildschirm.findViewById(R.id.update_button).performClick(); // abort while the addresses are looked up
        // Lets the abort finish; "3 offen" means that none of the three changes was applied.
        AppStart.Warte();
        assertTrue(Nachricht(Bildschirm).contains("Die Aktualisierung ist gescheitert (3 offen)."));
        assertEquals("Aktualisieren", Text(Bildschirm, R.id.update_button));
    }

    /** Serves a copy of the release instead, which the test then changes. */
    private Path Kopie() throws Exception {
        // The running server is stopped before the one on the copy starts; the field then points
        // to the new one for @After.
        Server.stop(0);
        Path Kopie = Ordner.getRoot().toPath();
        try (Stream<Path> Dateien = Files.walk(Veroeffentlichung.toPath())) {
            // The cast turns the stream's iterator into an Iterable for the for-each loop, and the
            // try block closes the walk afterwards.
            for (Path Datei : (Iterable<Path>) Dateien::iterator)
                if (Files.isRegularFile(Datei)) {
                    // The relative path keeps the layout, so target/server/medien/x.pdf becomes
                    // <root>/medien/x.pdf.
                    Path Ziel = Kopie.resolve(Veroeffentlichung.toPath().relativize(Datei));
                    Files.createDirectories(Ziel.getParent());
                    // Without options Files.copy throws if the target exists, which cannot happen
                    // because the temporary root starts empty.
                    Files.copy(Datei, Ziel);
                }
        }
        Server = Aktualisierungsserver.Starte(Kopie.toFile());
        return Kopie;
    }

    @Test
    public void KaputteListeEndetImFehlerzustand() throws Exception {
        // Breaking the list only on the copy leaves the built release unchanged for the other
        // tests.
        Files.write(Kopie().resolve("DateilisteCMS.xml"), "kaputt".getBytes());

        StrukturActivity Start = AppStart.StarteMitDaten();
        Klicke(Start, "NewsDatenaktualisierung");
        UpdateActivity Bildschirm = (UpdateActivity) AppStart.Folge(Start);
        WarteBis(() -> Text(Bildschirm, R.id.updater_sub_text_2).contains("Änderungen"));
        Bildschirm.findViewById(R.id.update_button).performClick();
        WarteBis(() -> Nachricht(Bildschirm).contains("gescheitert"));
        // After the failure the button is back to "Aktualisieren", so the update can be started
        // again.
        assertEquals("Aktualisieren", Text(Bildschirm, R.id.update_button));
    }

    /** A first update whose PDF download fails leaves the program in its initial state. */
    @Test
    public void ErsteAktualisierungMitFehlendemPDFBleibtImUrzustand() throws Exception {
        Files.delete(Kopie().resolve("medien/Neuheiten 2024.pdf"));

        // Unlike StarteMitDaten, the app starts here in its initial state, so this is a first
        // update.
        Activity Willkommen = AppStart.Starte();
        Willkommen.findViewById(R.id.knopfdatenaktualisierung).performClick();
        UpdateActivity Bildschirm = (UpdateActivity) AppStart.Folge(Willkommen);
        WarteBis(() -> Text(Bildschirm, R.id.updater_sub_text_2).contains("Änderungen"));
        Bildschirm.findViewById(R.id.update_button).performClick();
        WarteBis(() -> Nachricht(Bildschirm).contains("gescheitert"));
        // The failed download must not leave the program halfway between its initial state and new
        // data.
        assertTrue(((GlobalData) Willkommen.getApplication()).isInitState());
    }

    @Test
    public void StartseiteRaetZurAktualisierungIhrKnopfStartetSieDirekt() {
        Context Programm = RuntimeEnvironment.getApplication();
        // An older data date is stored before the start, so the start page sees the release as
        // newer and asks; commit writes it synchronously.
        Programm.getSharedPreferences(Programm.getString(R.string.schluessel_sharedpreferences), Context.MODE_PRIVATE).edit()
                .putString(Programm.getString(R.string.schluessel_datumdatenstand), "15.01.2024").commit();
        StrukturActivity Start = AppStart.StarteMitDaten();
        WarteBis(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog Dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Es gibt neue Daten. Jetzt aktualisieren?", shadowOf(Dialog).getMessage().toString());

        // Tapping "yes" must open the update screen, which then runs the update to success on its
        // own.
        Dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.Warte(); // the dialog hands the tap on through the main looper
        UpdateActivity Bildschirm = (UpdateActivity) AppStart.Folge(Start);
        WarteBis(() -> Nachricht(Bildschirm).contains(Erfolg));
    }

    private static void Wlan(boolean Verbunden) {
        ConnectivityManager Verwalter = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the detailed and the plain state are set, with subtype 0 and the network reported
        // as available.
        shadowOf(Verwalter).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                Verbunden ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                Verbunden ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** Runs the main looper (and lets the background tasks and the server work) until the condition holds, a minute at most. */
    private static void WarteBis(BooleanSupplier Bedingung) {
        // At most 1200 rounds, each advancing the looper by 100 ms and sleeping 50 ms of real
        // time, which gives a minute of real waiting; a condition that already holds runs no
        // round.
        for (int i = 0; i < 1200 && !Bedingung.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Interruption becomes an unchecked exception because the method declares none.
                throw new IllegalStateException(e);
            }
        }
        // If the rounds run out, the test fails here.
        assertTrue(Bedingung.getAsBoolean());
    }

    private static Bildleiste Nachrichtenleiste(View Sicht) {
        // Finde searches the view tree with this predicate; the result is cast to Bildleiste.
        return (Bildleiste) AppStart.Finde(Sicht, Kind -> Kind instanceof Bildleiste);
    }

    private static String Text(UpdateActivity Bildschirm, int Kennung) {
        // update_button is read through this method too, so that view must be a TextView or a
        // subclass of it.
        return ((TextView) Bildschirm.findViewById(Kennung)).getText().toString();
    }

    /** The messages the update screen shows in its WebView. */
    private static String Nachricht(UpdateActivity Bildschirm) {
        ShadowWebView.LoadDataWithBaseURL Geladen = shadowOf((WebView) Bildschirm.findViewById(R.id.output_web_view)).getLastLoadDataWithBaseURL();
        // Before anything has been loaded the result is "", so contains() gives false instead of
        // throwing.
        return Geladen == null ? "" : Geladen.data;
    }
}

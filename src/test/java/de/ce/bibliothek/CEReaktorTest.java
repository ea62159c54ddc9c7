/*
 * Checks with Robolectric how CEReaktor runs command text against an activity. The cases are a
 * call by name on the activity, a call on one of its public fields through a dotted name, several
 * calls separated by semicolons and run in order, and a missing method. Auftraggeber supplies the
 * methods and keeps Protokoll as state shared between calls. Werkzeug is the field target.
 */
package de.ce.bibliothek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CEReaktorTest {

    public static class Werkzeug {
        public String Verdopple(String Zahl) {
            return String.valueOf(2 * Integer.parseInt(Zahl));
        }
    }

    public static class Auftraggeber extends Activity implements CEDialogfolge {
        public Werkzeug Helfer = new Werkzeug();
        public String Protokoll = "";

        public String Verbinde(String a, String b) {
            return a + "+" + b;
        }

        public void Merke(String Wert) {
            Protokoll += Wert;
        }

        public String Protokoll() {
            return Protokoll;
        }

        /**
         * Required by CEDialogfolge; none of these tests presses a dialog button.
         */
        @Override
        public void ReagiereAufDialogknopfMitStichwort(String Stichwort) {
        }
    }

    /**
     * JUnit creates a new instance for each test method, so every test gets a fresh activity and
     * an empty Protokoll.
     */
    private final Auftraggeber Aktivitaet = Robolectric.buildActivity(Auftraggeber.class).setup().get();
    private final CEReaktor Reaktor = new CEReaktor(Aktivitaet);

    @Test
    public void FunktionenLaufenAufDemAuftraggeberOderSeinemFeld() {
        // The argument keeps the space after the comma, which gives "a+ b". The trailing semicolon
        // is accepted.
        assertEquals("a+ b", Reaktor.FunktionenAusfuehren("Verbinde(a, b);"));
        // "7" reaches Verdopple as text and comes back as "14", so arguments and results travel as
        // strings.
        assertEquals("14", Reaktor.FunktionenAusfuehren("Helfer.Verdopple(7);"));
        // A name before the dot that is no field of the caller falls back to the caller itself
        assertEquals("x+y", Reaktor.FunktionenAusfuehren("Unbekannt.Verbinde(x,y)"));
    }

    @Test
    public void MehrereBefehleLaufenNacheinanderUndDerLetzteGibtZurueck() {
        // Merke appends to Protokoll, so the final Protokoll() call sees "1" and then "2", giving
        // "12".
        assertEquals("12", Reaktor.FunktionenAusfuehren("Merke(1);Merke(2);Protokoll()"));
    }

    @Test
    public void FehlendeMethodeGibtNullUndMeldetSich() {
        assertNull(Reaktor.FunktionenAusfuehren("GibtEsNicht(1);"));
        // Besides returning null, a missing method shows an alert dialog, which the shadow records
        // as the latest one.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}

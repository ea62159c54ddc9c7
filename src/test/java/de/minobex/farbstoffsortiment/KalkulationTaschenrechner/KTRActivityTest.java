/*
 * Robolectric tests that open the calculator from the start page's menu bar, press its keys by
 * their labels and read the result and formula fields. Oeffne builds each test's calculator, Tippe
 * presses keys in turn and Knopf finds a key by label. Between them they check operator
 * precedence, brackets, power, root, percent, memory, sign change, formula errors and the help and
 * back buttons.
 */
package de.minobex.farbstoffsortiment.KalkulationTaschenrechner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import de.minobex.farbstoffsortiment.AppStart;
import de.minobex.farbstoffsortiment.PDFActivity;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.StrukturActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KTRActivityTest {

    /** Opens the calculator with the calculator button of the start page's menu bar. */
    static KTRActivity Oeffne() {
        StrukturActivity Start = AppStart.StarteMitDaten();
        Start.findViewById(R.id.knopftaschenrechner).performClick();
        // The cast fails at once if the calculator button opened any screen other than
        // KTRActivity.
        return (KTRActivity) AppStart.Folge(Start);
    }

    /** Taps the keys with the given labels in turn and returns the result field's text. */
    static String Tippe(KTRActivity Rechner, String... Tasten) {
        for (String Taste : Tasten) {
            View Knopf = Knopf(Rechner.getWindow().getDecorView(), Taste);
            // A missing label fails the test with that label, rather than with a
            // NullPointerException on the click.
            if (Knopf == null) throw new AssertionError("Keine Taste " + Taste);
            Knopf.performClick();
        }
        return Rechner.Ergebnisfeld.getText().toString();
    }

    private static View Knopf(View Sicht, String Beschriftung) {
        // Labels are trimmed before comparing, so keys whose text has surrounding spaces still
        // match.
        return AppStart.Finde(Sicht, Kind -> Kind instanceof Button && ((Button) Kind).getText().toString().trim().equals(Beschriftung));
    }

    @Test
    public void MenueknopfOeffnetRechnerPunktVorStrichUndKlammern() {
        KTRActivity Rechner = Oeffne();
        // Multiplication is done first: 12 + 3 × 4 = 12 + 12 = 24, whereas working left to right
        // would give 15 × 4 = 60.
        assertEquals("24", Tippe(Rechner, "1", "2", "+", "3", "×", "4", "="));
        assertEquals("12+3×4", Rechner.Rechnungsfeld.getText().toString());
        // The brackets force the sum first: (12 + 3) × 4 = 60.
        assertEquals("60", Tippe(Rechner, "(", "1", "2", "+", "3", ")", "×", "4", "="));
    }

    @Test
    public void PotenzWurzelUndProzent() {
        KTRActivity Rechner = Oeffne();
        assertEquals("1024", Tippe(Rechner, "2", "xʸ", "1", "0", "="));
        // The root key comes after its operand: 16 √ gives 4.
        assertEquals("4", Tippe(Rechner, "1", "6", "√", "="));
        assertEquals("0.5", Tippe(Rechner, "5", "0", "%", "="));
        Tippe(Rechner, "5", "E", "3", "%");
        // Percent on 5E3 lowers the exponent by two, so the formula shows 5E1 and evaluates to 50.
        assertEquals("5E1", Rechner.Rechnungsfeld.getText().toString());
        assertEquals("50", Tippe(Rechner, "="));
    }

    @Test
    public void SpeicherBehaeltErgebnisCLeertBeideFelder() {
        KTRActivity Rechner = Oeffne();
        assertEquals("42", Tippe(Rechner, "6", "×", "7", "=", "M1+"));
        assertEquals("42 in M1", ShadowToast.getTextOfLatestToast());
        assertEquals("", Tippe(Rechner, "C"));
        assertEquals("", Rechner.Rechnungsfeld.getText().toString());
        // The memory survives C: the recalled 42 plus 1 gives 43.
        assertEquals("43", Tippe(Rechner, "M1", "+", "1", "="));
    }

    @Test
    public void MinusEinsIstEineZahl() {
        KTRActivity Rechner = Oeffne();
        assertEquals("-1", Tippe(Rechner, "2", "-", "3", "="));
        // ± turns the typed 1 into -1, and -1 + 5 = 4.
        assertEquals("4", Tippe(Rechner, "1", "±", "+", "5", "="));
    }

    @Test
    public void UnfertigeRechnungZeigtFormelfehler() {
        KTRActivity Rechner = Oeffne();
        // A formula that ends in an operator puts the error text in the result field instead of a
        // number.
        assertEquals("Fehler in der Formel", Tippe(Rechner, "5", "×", "="));
    }

    @Test
    public void InfoknopfOeffnetHilfeZurueckSchliesst() {
        KTRActivity Rechner = Oeffne();
        Rechner.findViewById(R.id.knopfinfo).performClick();
        Intent Absicht = shadowOf(Rechner).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), Absicht.getComponent().getClassName());
        // The help screen gets the file name and page as "name:page".
        assertEquals("Taschenrechner.pdf:1", Absicht.getStringExtra("PDFDateiAufSeite"));

        Rechner.onBackPressed();
        // Back ends the calculator itself rather than going to another screen.
        assertTrue(Rechner.isFinishing());
    }
}

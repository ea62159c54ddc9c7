/*
 * Checks the arithmetic text evaluator and the number formatting and parsing helpers under a
 * German default locale. Output is therefore expected with comma decimals and point thousands
 * separators.
 */
package de.ce.bibliothek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Locale;

import org.junit.Test;

public class CERechnerUndFormatierungTest {

    static {
        // A static block sets the locale before any test method runs or builds a formatter.
        Locale.setDefault(Locale.GERMANY);
    }

    @Test
    public void RechentextMitPotenzUndWurzel() {
        assertEquals(24.0, CERechner.BerechneAusRechentext("12+3*4"), 1e-9);
        assertEquals(60.0, CERechner.BerechneAusRechentext("(12+3)*4"), 1e-9);
        assertEquals(1024.0, CERechner.BerechneAusRechentext("Potenz(2,10)"), 1e-9);
        assertEquals(3.0, CERechner.BerechneAusRechentext("Wurzel(27,3)"), 1e-9);
        // An odd root of a negative number gives the negative real root. An even root of a
        // negative number and an incomplete expression both give null.
        assertEquals(-2.0, CERechner.BerechneAusRechentext("Wurzel(-8,3)"), 1e-9);
        assertNull(CERechner.BerechneAusRechentext("Wurzel(-4,2)"));
        assertNull(CERechner.BerechneAusRechentext("5*"));
    }

    @Test
    public void ZahlenWerdenTextUndZurueck() throws Exception {
        CEFormatierung Formatierer = new CEFormatierung("Deutsch");

        assertEquals("1,500", Formatierer.BruchzahlMitFixenStellen(1.5f, 3));
        assertEquals("0", Formatierer.BruchzahlMitFixenStellen(0f, 3));
        // A negative value formats to "", and zero drops the fixed decimals to give "0".
        assertEquals("", Formatierer.BruchzahlMitFixenStellen(-1f, 3));
        // 10511.6 rounds to 10512 before the thousands point is added.
        assertEquals("10.512", Formatierer.GanzzahlMitTausenderpunkten(10511.6f));
        assertEquals("1,2E-4", Formatierer.ExponentialschreibweiseFuer(0.00012));
        assertEquals(1.5f, Formatierer.decimalStringToFloat("1.5"), 1e-6f);

        assertEquals("-1.5", CEKonvertierung.ZahltextBereinigen("-1,5"));
        // A decimal comma becomes a point, and a minus inside the number is dropped, so "1-5"
        // becomes "15".
        assertEquals("15", CEKonvertierung.ZahltextBereinigen("1-5"));
        assertEquals(-1.5f, CEKonvertierung.TextZuZahl(CEKonvertierung.ZahltextBereinigen("-1,5")), 1e-6f);
        // Text that cannot be parsed gives 0 from the integer variant but null from the OrNull
        // variant.
        assertEquals(0, CEKonvertierung.TextZuGanzzahl("x"));
        assertNull(CEKonvertierung.TextZuZahlOderNull("x"));
    }
}

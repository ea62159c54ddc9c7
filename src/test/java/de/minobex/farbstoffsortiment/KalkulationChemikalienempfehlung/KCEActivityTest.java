/*
 * Robolectric tests for the chemical recommendation opened from its news tile on the start page.
 * Form fields are found by their name tag in the view tree. Segments are tapped by view id, and
 * number fields are filled and finished with IME_ACTION_DONE. The result is read from the first
 * monospace text view with its white space collapsed. The tests cover defaults, amounts from table
 * and formula, dependent segments reset by a group change, an extra converted caustic soda line,
 * and values kept over closing and reopening.
 */
package de.minobex.farbstoffsortiment.KalkulationChemikalienempfehlung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.AppStart;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.StrukturActivity;

import info.hoang8f.android.segmented.SegmentedGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KCEActivityTest {

    /** Opens the chemical recommendation with its news tile on the start page. */
    static KCEActivity Oeffne() {
        StrukturActivity Start = AppStart.StarteMitDaten();
        AppStart.Klicke(Start, "NewsChemikalien");
        return (KCEActivity) AppStart.Folge(Start);
    }

    /** The form field with the given name (segment and input fields carry it as tag). */
    static View Feld(View Sicht, String Name) {
        // Depth-first: the view itself is checked before its children, and the first match wins.
        // Null means no such field, which the density test uses to prove the field is absent.
        if (Name.equals(Sicht.getTag(R.id.Feldbezeichnung_String))) return Sicht;
        if (Sicht instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) Sicht).getChildCount(); i++) {
                View Gefunden = Feld(((ViewGroup) Sicht).getChildAt(i), Name);
                if (Gefunden != null) return Gefunden;
            }
        return null;
    }

    /** Taps the segment with the given ID of a segment field. */
    static void Waehle(KCEActivity Aktivitaet, String Name, int ID) {
        // ID is the view id of the segment inside the field, not its position; for example,
        // Waehle(Aktivitaet, "Prozess", 2) clicks the child with id 2.
        Feld(Aktivitaet.getWindow().getDecorView(), Name).findViewById(ID).performClick();
    }

    /** Types a value into a number field and leaves it with the keyboard's done key. */
    static void Tippe(KCEActivity Aktivitaet, String Name, String Wert) {
        EditText Eingabe = (EditText) Feld(Aktivitaet.getWindow().getDecorView(), Name);
        // The field is clicked before typing, as a user would focus it.
        Eingabe.performClick();
        Eingabe.setText(Wert);
        Eingabe.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** The result text (the monospace field "Ergebnis") with runs of white space made single spaces. */
    static String Ergebnis(View Sicht) {
        // The result view is recognised by identity with Typeface.MONOSPACE, and the first such
        // view in depth-first order is used. Collapsing white space lets expected text such as "1.
        // Salz 60.0 g/l 2. Soda 20.0 g/l" ignore line breaks and padding.
        if (Sicht instanceof TextView && ((TextView) Sicht).getTypeface() == Typeface.MONOSPACE)
            return ((TextView) Sicht).getText().toString().replaceAll("\\s+", " ").trim();
        if (Sicht instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) Sicht).getChildCount(); i++) {
                String Text = Ergebnis(((ViewGroup) Sicht).getChildAt(i));
                if (Text != null) return Text;
            }
        return null;
    }

    static String Ergebnis(KCEActivity Aktivitaet) {
        return Ergebnis(Aktivitaet.getWindow().getDecorView());
    }

    @Test
    public void KachelOeffnetEmpfehlungMitVorgabenUndErgebnis() {
        KCEActivity Aktivitaet = Oeffne();
        // Defaults are substrate segment id 1 and concentration 2, which give salt 60 and soda 20.
        assertEquals(1, ((SegmentedGroup) Feld(Aktivitaet.getWindow().getDecorView(), "Substrat")).getCheckedRadioButtonId());
        assertEquals("2", ((EditText) Feld(Aktivitaet.getWindow().getDecorView(), "FarbstoffkonzentrationProzent")).getText().toString());
        assertEquals("1. Salz 60.0 g/l 2. Soda 20.0 g/l", Ergebnis(Aktivitaet));
    }

    @Test
    public void SubstratProzessUndKonzentrationGebenMengenAusTabelleUndFormel() {
        KCEActivity Aktivitaet = Oeffne();
        Waehle(Aktivitaet, "Substrat", 2);
        Waehle(Aktivitaet, "Prozess", 2);
        Tippe(Aktivitaet, "FarbstoffkonzentrationProzent", "1.5");
        // viscose, hot, liquor ratio 1:5: salt fixed 40 g/l, soda by "8*c(FS)+25" = 8 * 1.5 + 25 = 37 g/l
        assertEquals("1. Salz 40.0 g/l 2. Soda 37.0 g/l", Ergebnis(Aktivitaet));
    }

    @Test
    public void FarbstoffgruppeSetztVerfahrenAufDessenErstes() {
        KCEActivity Aktivitaet = Oeffne();
        Waehle(Aktivitaet, "Farbstoffgruppe", 2);
        View Seite = Aktivitaet.getWindow().getDecorView();
        // Picking group 2 must move Verfahren to id 4 and Prozess to id 5 and empty the
        // concentration, so the result stays open until 1.4 is typed.
        assertEquals(4, ((SegmentedGroup) Feld(Seite, "Verfahren")).getCheckedRadioButtonId());
        assertEquals(5, ((SegmentedGroup) Feld(Seite, "Prozess")).getCheckedRadioButtonId());
        assertEquals("", ((EditText) Feld(Seite, "FarbstoffkonzentrationProzent")).getText().toString());
        Tippe(Aktivitaet, "FarbstoffkonzentrationProzent", "1.4");
        assertEquals("1. Salz 12.0 g/l 2. Netzmittel 1.00 g/l", Ergebnis(Aktivitaet));
    }

    @Test
    public void VorratNatronlaugeUngleich38GradBeFuegtUmgerechneteZeileAn() {
        KCEActivity Aktivitaet = Oeffne();
        // The stock density field exists only after alkali system 2 is chosen, so Feld returns
        // null here.
        assertNull(Feld(Aktivitaet.getWindow().getDecorView(), "VorratNatronlaugeDichte"));
        Waehle(Aktivitaet, "Alkalisystem", 2);
        assertEquals("1. Salz 60.0 g/l 2. Soda 5.00 g/l 3. Natronlauge 2.00 ml/l 38°Bé", Ergebnis(Aktivitaet));
        Tippe(Aktivitaet, "VorratNatronlaugeDichte", "30");
        // 2 ml/l * (1.3551 * 32.60) / (1.2609 * 23.81) = 2.94 ml/l at 30 °Bé
        assertEquals("1. Salz 60.0 g/l 2. Soda 5.00 g/l 3. Natronlauge 2.00 ml/l 38°Bé bzw. 2.94 ml/l 30°Bé", Ergebnis(Aktivitaet));
    }

    @Test
    public void KonzentrationAusserhalbAllerBereicheIstUnvollstaendigWerteBleibenErhalten() {
        KCEActivity Aktivitaet = Oeffne();
        // 8 % lies outside every concentration range, so the message replaces the amounts. The
        // value 1 typed afterwards must still be there after close and reopen, with its result 50
        // and 20.
        Tippe(Aktivitaet, "FarbstoffkonzentrationProzent", "8");
        assertEquals("Für diese Angaben gibt es keine Empfehlung.", Ergebnis(Aktivitaet));

        Tippe(Aktivitaet, "FarbstoffkonzentrationProzent", "1");
        Aktivitaet.findViewById(R.id.knopfschliessen).performClick();
        Aktivitaet = Oeffne();
        assertEquals("1", ((EditText) Feld(Aktivitaet.getWindow().getDecorView(), "FarbstoffkonzentrationProzent")).getText().toString());
        assertEquals("1. Salz 50.0 g/l 2. Soda 20.0 g/l", Ergebnis(Aktivitaet));
    }
}

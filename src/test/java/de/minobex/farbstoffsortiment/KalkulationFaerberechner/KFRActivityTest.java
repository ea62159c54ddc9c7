/*
 * Robolectric tests for the multi-page dyer's calculator. Each test opens it from the start page
 * tile and jumps to a page through the button tagged "WechsleZuSeiteNr(n)". It then types into
 * fields found by their name tag inside the form table and reads the recomputed fields or the
 * latest dialog message. Segment fields are RadioGroups chosen by child index. Swipes are fed
 * straight to the touch listener of the sliding layer as down, move and up events. The back key
 * and swipes change pages and keep typed values.
 */
package de.minobex.farbstoffsortiment.KalkulationFaerberechner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;

import de.minobex.farbstoffsortiment.AppStart;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.StrukturActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class KFRActivityTest {

    @Test
    public void NaOHBedarfAusRezeptkonzentrationUndZweiStaerken() {
        KFRActivity Rechner = OeffneSeite(2);
        Eingabe(Rechner, "NaOH_Bedarf_RezeptKonzentration", "10");
        Eingabe(Rechner, "NaOH_Bedarf_RezeptDichte", "38");
        Eingabe(Rechner, "NaOH_Bedarf_VorratDichte", "50");
        // Both stock amounts carry the NaOH of the recipe, 10 × 1.3551 × 32.6 % ≈ 4.42, the same
        // value the solid stock gives below.
        assertEquals("5.78", Text(Rechner, "NaOH_Bedarf_VorratLaugeVKonzentration"));
        assertEquals("8.82", Text(Rechner, "NaOH_Bedarf_VorratLaugeMKonzentration"));

        Waehle(Rechner, "NaOH_Bedarf_VorratDarreichungsform", 1); // solid stock: row 100 of the conversion table
        // With solid stock the stock density field is gone, so Feld finds nothing.
        assertNull(Feld(Rechner, "NaOH_Bedarf_VorratDichte"));
        assertEquals("4.42", Text(Rechner, "NaOH_Bedarf_VorratFestKonzentration"));
    }

    @Test
    public void NaOHVolumenZuMasseUndZurueck() {
        KFRActivity Rechner = OeffneSeite(2);
        Eingabe(Rechner, "NaOH_VM_DichteGrBe", "38");
        Eingabe(Rechner, "NaOH_V2M_Volumen", "10");
        // At 38 °Bé the strength is 32.6 %: 10 ml × 1.3551 = 13.55 g of solution, shown as 13.6,
        // and 13.55 × 32.6 % = 4.42 g of NaOH.
        assertEquals("32.6", Text(Rechner, "NaOH_VM_DichteProz"));
        assertEquals("13.6", Text(Rechner, "NaOH_V2M_MasseLoesung"));
        assertEquals("4.42", Text(Rechner, "NaOH_VM_MasseAetznatron"));

        Waehle(Rechner, "NaOH_VM_Bestimmungsart", 1);
        Eingabe(Rechner, "NaOH_M2V_MasseLoesung", "20");
        // Mass to volume the other way: 20 g ÷ 1.3551 = 14.76, shown as 14.8 ml, and 20 × 32.6 % =
        // 6.52 g of NaOH.
        assertEquals("14.8", Text(Rechner, "NaOH_M2V_Volumen"));
        assertEquals("6.52", Text(Rechner, "NaOH_VM_MasseAetznatron"));
    }

    @Test
    public void H2O2VorratsmengeFuerDieRezeptmenge() {
        KFRActivity Rechner = OeffneSeite(3);
        Eingabe(Rechner, "H2O2_RezeptDichte", "35");
        Eingabe(Rechner, "H2O2_RezeptZugabe", "2");
        Eingabe(Rechner, "H2O2_VorratDichte", "50");
        // The stock at 50 is stronger than the recipe's 35, so less than the recipe's 2 is needed.
        assertEquals("1.32", Text(Rechner, "H2O2_VorratZugabe"));
    }

    @Test
    public void ElektrolytdichteUndMeldungUeberDerObergrenze() {
        KFRActivity Rechner = OeffneSeite(4);
        Eingabe(Rechner, "Dichte_KonzentrationGProL", "100");
        // 100 g in a litre weighing about 1.07 kg is about 9.38 % by mass.
        assertEquals("9.38", Text(Rechner, "Dichte_KonzentrationProz"));
        assertEquals("1.07", Text(Rechner, "Dichte_DichteKgProL"));

        Eingabe(Rechner, "Dichte_KonzentrationGProL", "350");
        assertEquals("Diese Konzentration liegt über der Löslichkeit.", Meldung());
        // Above the solubility limit, the message appears and the density result is emptied rather
        // than kept.
        assertEquals("", Text(Rechner, "Dichte_DichteKgProL"));
    }

    @Test
    public void LoeslichkeitBeiEinerTemperaturUndMeldungWennUnbestaendig() {
        KFRActivity Rechner = OeffneSeite(5);
        assertEquals("359", Text(Rechner, "Loeslichkeit_LoeslichkeitGProL")); // NaCl at 20 °C
        Waehle(Rechner, "Loeslichkeit_Elektrolyt", 1);
        Waehle(Rechner, "Loeslichkeit_TemperaturGrC", 0);
        // Segments are picked by index: electrolyte 1 at temperature index 0.
        assertEquals("47.6", Text(Rechner, "Loeslichkeit_LoeslichkeitGProL"));

        Waehle(Rechner, "Loeslichkeit_TemperaturGrC", 2);
        assertEquals("Bei dieser Temperatur ist der Stoff nicht beständig.", Meldung());
        assertEquals("", Text(Rechner, "Loeslichkeit_LoeslichkeitGProL"));
    }

    @Test
    public void WasserhaerteVonGradDHInEineAndereEinheitBis22GradDH() {
        KFRActivity Rechner = OeffneSeite(6);
        Eingabe(Rechner, "Haerte_Ausgangswert", "12");
        // 1 °dH is about 1.78 °fH, so 12 °dH gives 21.4 °fH; target unit index 3 gives ten times
        // that, 214 ppm.
        assertEquals("21.4", Text(Rechner, "Haerte_Zielwert")); // °fH
        Waehle(Rechner, "Haerte_Zieleinheit", 3);
        assertEquals("214", Text(Rechner, "Haerte_Zielwert")); // ppm CaCO3

        Eingabe(Rechner, "Haerte_Ausgangswert", "30");
        // The upper limit for °dH input is 22, so 30 is refused with a message.
        assertEquals("Bitte eine Zahl von 0 bis 22 eingeben.", Meldung());
    }

    /** A tap on another target unit while an input error is pending keeps the unit checked before. */
    @Test
    public void ZieleinheitBleibtBeiOffenemEingabefehler() {
        KFRActivity Rechner = OeffneSeite(6);
        Eingabe(Rechner, "Haerte_Ausgangswert", "12");
        // The checked unit is taken while the input is still valid, so the comparison after the
        // refused 30 shows whether the tap on index 0 was ignored.
        int Vorher = Angehakt(Rechner, "Haerte_Zieleinheit");
        Eingabe(Rechner, "Haerte_Ausgangswert", "30");
        Waehle(Rechner, "Haerte_Zieleinheit", 0);
        assertEquals(Vorher, Angehakt(Rechner, "Haerte_Zieleinheit"));
    }

    /** Emptying the temperature input empties the stored result too, so reopening the page shows no old result. */
    @Test
    public void GeleerteTemperaturLeertAuchDasGespeicherteErgebnis() {
        KFRActivity Rechner = OeffneSeite(7);
        Eingabe(Rechner, "Temperatur_Ausgangswert", "212");
        // 212 °F converts to 100 °C.
        assertEquals("100", Text(Rechner, "Temperatur_Zielwert"));
        Eingabe(Rechner, "Temperatur_Ausgangswert", "");
        Rechner.findViewById(R.id.knopfschliessen).performClick();
        // After close, the page is opened anew from the start page, so the empty target is read
        // back from the stored form.
        assertEquals("", Text(OeffneSeite(7), "Temperatur_Zielwert"));
    }

    @Test
    public void TemperaturMasseUndVolumenUmrechnen() {
        KFRActivity Rechner = OeffneSeite(7);
        Eingabe(Rechner, "Temperatur_Ausgangswert", "212");
        Eingabe(Rechner, "Masse_Ausgangswert", "10");
        Eingabe(Rechner, "Volumen_Ausgangswert", "10");
        assertEquals("100", Text(Rechner, "Temperatur_Zielwert"));
        // 10 lb = 4.54 kg and 10 US gallons = 37.9 l.
        assertEquals("4.54", Text(Rechner, "Masse_Zielwert"));
        assertEquals("37.9", Text(Rechner, "Volumen_Zielwert"));
    }

    @Test
    public void GarnfeinheitVonEinemSystemInsAndere() {
        KFRActivity Rechner = OeffneSeite(8);
        Eingabe(Rechner, "Garn_Ausgangswert1", "1000"); // m
        Eingabe(Rechner, "Garn_Ausgangswert2", "20"); // g
        assertEquals("20.0", Text(Rechner, "Garn_Zielwert")); // tex
        Waehle(Rechner, "Garn_Titersystem", 3);
        // The same yarn in Nm is metres per gram, 1000 ÷ 20 = 50.0.
        assertEquals("50.0", Text(Rechner, "Garn_Zielwert")); // Nm
    }

    @Test
    public void SpulenvolumenUndWickeldichteMeldungWennWickelKleinerAlsHuelse() {
        KFRActivity Rechner = OeffneSeite(9);
        Eingabe(Rechner, "Spule_WickelDurchmesser", "100");
        Eingabe(Rechner, "Spule_HuelseDurchmesser", "40");
        Eingabe(Rechner, "Spule_WickelHoehe", "50");
        Eingabe(Rechner, "Spule_WareGewicht", "0.5");
        // The package is a hollow cylinder: π/4 × (100² − 40²) × 50 mm³ ≈ 329900 mm³, shown as 330
        // cm³; 500 g ÷ 330 cm³ ≈ 1.52.
        assertEquals("330", Text(Rechner, "Spule_Volumen"));
        assertEquals("1.52", Text(Rechner, "Spule_Wickeldichte"));

        Eingabe(Rechner, "Spule_HuelseDurchmesser", "120");
        // A 120 mm core is wider than the 100 mm package, so the message appears.
        assertEquals("Der Wickel muss größer als die Hülse sein.", Meldung());
    }

    @Test
    public void WischenUndZurueckWechselnDieSeitenUndBehaltenDieWerte() {
        KFRActivity Rechner = Oeffne();
        assertEquals("No. 1", Text(Rechner, "Rezeptname"));
        // A negative distance swipes left to the next page; two such swipes reach the hydrogen
        // peroxide page.
        Wische(Rechner, -300);
        Eingabe(Rechner, "NaOH_Bedarf_RezeptKonzentration", "10");
        Wische(Rechner, -300);
        assertNotNull(Feld(Rechner, "H2O2_RezeptDichte"));

        // Back returns one page and keeps the 10 typed there. The right swipes then go back to
        // page 1, and a right swipe on page 1 finishes the activity.
        Rechner.onBackPressed();
        AppStart.Warte();
        assertEquals("10", Text(Rechner, "NaOH_Bedarf_RezeptKonzentration"));
        Wische(Rechner, 300);
        assertEquals("No. 1", Text(Rechner, "Rezeptname"));
        Wische(Rechner, 300);
        assertTrue(Rechner.isFinishing());
    }

    /** Starts the program and opens the dyer's calculator from its news tile on the page "Start". */
    private static KFRActivity Oeffne() {
        StrukturActivity Start = AppStart.StarteMitDaten();
        AppStart.Klicke(Start, "NewsFaerberechner");
        return (KFRActivity) AppStart.Folge(Start);
    }

    /** Opens the calculator and taps the button of page n on page 1. */
    private static KFRActivity OeffneSeite(int n) {
        KFRActivity Rechner = Oeffne();
        // The page button is found by its FunktionBeiKlicken_String tag, for example
        // "WechsleZuSeiteNr(3)"; the search starts at the form table, so the button must be on the
        // page shown first.
        Finde(Rechner.findViewById(R.id.Formulartabelle), R.id.FunktionBeiKlicken_String, "WechsleZuSeiteNr(" + n + ")").performClick();
        AppStart.Warte();
        return Rechner;
    }

    /** The field of the shown page with that name (text field or segment field), null if the page has none. */
    private static View Feld(KFRActivity Rechner, String Name) {
        return Finde(Rechner.findViewById(R.id.Formulartabelle), R.id.Feldbezeichnung_String, Name);
    }

    private static View Finde(View Sicht, int Schluessel, String Wert) {
        // The predicate compares the tag under the given key with Wert; Wert comes first, so views
        // without that tag give false instead of failing.
        return AppStart.Finde(Sicht, Kind -> Wert.equals(Kind.getTag(Schluessel)));
    }

    private static String Text(KFRActivity Rechner, String Name) {
        return ((EditText) Feld(Rechner, Name)).getText().toString();
    }

    /** Taps the field, types the text and leaves it with the keyboard's "next" key. */
    private static void Eingabe(KFRActivity Rechner, String Name, String Eintrag) {
        EditText Textfeld = (EditText) Feld(Rechner, Name);
        // The field gets focus before typing. After the NEXT action, AppStart.Warte runs before
        // any result is read.
        Textfeld.requestFocus();
        Textfeld.setText(Eintrag);
        Textfeld.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        AppStart.Warte();
    }

    /** The index of the checked segment of the segment field. */
    private static int Angehakt(KFRActivity Rechner, String Name) {
        RadioGroup Segmente = (RadioGroup) Feld(Rechner, Name);
        // The checked id is turned back into a child index, so the value can be compared with the
        // indexes Waehle taps.
        return Segmente.indexOfChild(Segmente.findViewById(Segmente.getCheckedRadioButtonId()));
    }

    /** Taps the segment at the index. */
    private static void Waehle(KFRActivity Rechner, String Name, int Index) {
        ((RadioGroup) Feld(Rechner, Name)).getChildAt(Index).performClick();
        AppStart.Warte();
    }

    /** A fast horizontal swipe over the page (negative: to the left). */
    private static void Wische(KFRActivity Rechner, int Weg) {
        View Ebene = Rechner.findViewById(R.id.schiebeebene);
        View.OnTouchListener Hoerer = shadowOf(Ebene).getOnTouchListener();
        // All three events share down time t, 10 ms apart, with the move halfway along, so the
        // gesture is short and fast. x runs from 400 to 400 + Weg at a fixed y of 300.
        long t = SystemClock.uptimeMillis();
        Hoerer.onTouch(Ebene, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        Hoerer.onTouch(Ebene, MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 400 + Weg / 2, 300, 0));
        Hoerer.onTouch(Ebene, MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 400 + Weg, 300, 0));
        AppStart.Warte();
    }

    private static String Meldung() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}

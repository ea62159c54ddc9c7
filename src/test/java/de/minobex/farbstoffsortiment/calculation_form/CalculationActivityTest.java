package de.minobex.farbstoffsortiment.calculation_form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import de.minobex.farbstoffsortiment.AppStart;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.StrukturActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CalculationActivityTest {

    /** Opens the cost comparison with its news tile on the start page (waits until the moving strip shows it). */
    static CalculationActivity Oeffne() {
        StrukturActivity Start = AppStart.StarteMitDaten();
        for (int i = 0; AppStart.Klickpunkt(Start, "NewsKostenvergleich") == null && i < 100; i++) AppStart.Warte();
        AppStart.Klicke(Start, "NewsKostenvergleich");
        return (CalculationActivity) AppStart.Folge(Start);
    }

    /** Opens the comparison and goes on to page 3 (country Deutschland on page 1). */
    static CalculationActivity ZuSeite3() {
        CalculationActivity A = Oeffne();
        Waehle(A, R.id.landInput, "Deutschland");
        Tippe(A, R.id.button_next);
        Tippe(A, R.id.button_next);
        assertEquals(2, Seiten(A).getDisplayedChild());
        return A;
    }

    static ViewFlipper Seiten(CalculationActivity A) {
        return A.findViewById(R.id.view_flipper);
    }

    /** Taps the navigation link with the given id on the page shown. */
    static void Tippe(CalculationActivity A, int Knopf) {
        Seiten(A).getCurrentView().findViewById(Knopf).performClick();
        AppStart.Warte();
    }

    static String Text(View Sicht, int ID) {
        return ((TextView) Sicht.findViewById(ID)).getText().toString();
    }

    /** Types values into the fields with the given ids, in turn. */
    static void Setze(View Sicht, Object... IdUndWert) {
        for (int i = 0; i < IdUndWert.length; i += 2)
            ((EditText) Sicht.findViewById((Integer) IdUndWert[i])).setText((String) IdUndWert[i + 1]);
    }

    /** Types a count and leaves the field, which adds or removes the rows below it. */
    static void Anzahl(CalculationActivity A, int ID, String Wert) {
        EditText Feld = A.findViewById(ID);
        Feld.requestFocus();
        Feld.setText(Wert);
        Feld.clearFocus();
    }

    /** Picks the entry with the given text in the list dialog that the view opens. */
    static void Waehle(CalculationActivity A, int ID, String Eintrag) {
        A.findViewById(ID).performClick();
        AppStart.Warte();
        ShadowAlertDialog Dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        Dialog.clickOnItem(Arrays.asList(Dialog.getItems()).indexOf(Eintrag));
        AppStart.Warte();
    }

    /** Fills pages 2 to 4 (country Deutschland on page 1) and shows the result. */
    static void FuelleAus(CalculationActivity A) {
        Waehle(A, R.id.landInput, "Deutschland");
        Tippe(A, R.id.button_next);
        Setze(A.getWindow().getDecorView(), R.id.partiegroesseInput, "100", R.id.flottenverhaeltnisInput, "10",
                R.id.kaltwassertemperaturInput, "15", R.id.warmwassertemperaturIntput, "50");
        Waehle(A, R.id.maschinentypInput, "Overflow");
        Tippe(A, R.id.button_next);
        Faerbung(A, 3, "60", "80", "60", "20", "60", "20");
        Tippe(A, R.id.button_next);
        Faerbung(A, 4, "60", "40", null, "20", "40", "10");
        Tippe(A, R.id.button_next);
    }

    /** Fills page 3 or 4: dyeing temperature, one or two rinse baths, one dye (price, 2 %), salt, soda and no lye. */
    static void Faerbung(CalculationActivity A, int Seite, String Temperatur, String Bad1, String Bad2, String Preis, String Salz, String Soda) {
        boolean S3 = Seite == 3;
        Setze(A.getWindow().getDecorView(), S3 ? R.id.dye_temperature_input_page3 : R.id.dye_temperature_input_page4, Temperatur);
        Anzahl(A, S3 ? R.id.rinse_bath_count_input_page3 : R.id.rinse_bath_count_input_page4, Bad2 == null ? "1" : "2");
        ViewGroup Baeder = A.findViewById(S3 ? R.id.rinse_bath_inputs_container_page3 : R.id.rinse_bath_inputs_container_page4);
        Setze(Baeder.getChildAt(0), R.id.temperature_input, Bad1);
        if (Bad2 != null) Setze(Baeder.getChildAt(1), R.id.temperature_input, Bad2);
        ViewGroup Farbstoffe = A.findViewById(S3 ? R.id.dye_inputs_container_page3 : R.id.dye_inputs_container_page4);
        Setze(Farbstoffe.getChildAt(0), R.id.name, "Rot", R.id.price, Preis, R.id.concentration, "2");
        Setze(A.getWindow().getDecorView(), S3 ? R.id.salt_input_page3 : R.id.salt_input_page4, Salz,
                S3 ? R.id.soda_input_page3 : R.id.soda_input_page4, Soda, S3 ? R.id.natron_input_page3 : R.id.natron_input_page4, "0");
    }

    @Test
    public void KachelOeffnetVergleichErgebnisZeigtBeideFaerbungenUndMehrgewinn() {
        CalculationActivity A = Oeffne();
        FuelleAus(A);
        assertEquals(4, Seiten(A).getDisplayedChild());
        View S = A.getWindow().getDecorView();
        // Standard by hand (gas, Deutschland = Region1, machine 3000 kg, 30 kW, 200 % carried over): V0 = 100 kg * 10 = 1000 l,
        // refill 1000 - 200 = 800 l. Dye bath 15 -> 60 °C: 45 * (0.5 * 3000 + 4.19 * 1000) = 256050 kJ, (60 - 50) / 2 + 60 + 10 = 75 min.
        // Bath 1 (80 °C): mix (60 * 2338 + 15 * 3352) / 5690 = 33.49 °C, 5690 * (80 - 33.49) = 264640 kJ; warm mix 54.11 °C,
        // (80 - 54.11) / 2 + (80 - 70) / 2 + 10 + 10 = 37.95 min; drains at 70 °C. Bath 2 (60 °C): mix 37.60 °C, 127460 kJ,
        // (60 - 58.22) / 2 + 10 + 10 = 20.89 min. Gas 648150 kJ * 100 / 80 / 1000 / 36 = 22.5 m³; water 1000 + 2 * 800 = 2600 l;
        // 133.84 min. Cost: 22.505 * 0.6 + 133.84 / 2 h * 30 kW * 0.2 + 2.6 m³ * 4 + 133.84 / 60 * 60 + 100 * 2 % * 20 + 1000 l * (60 * 0.1
        // + 20 * 0.3) / 1000 = 223.12, per kg 2.23.
        assertEquals(Arrays.asList("22.5", "2,600", "134", "2.23"), Arrays.asList(Text(S, R.id.energietraegerverbrauchErg),
                Text(S, R.id.wasserverbrauchErg), Text(S, R.id.prozessdauerErg), Text(S, R.id.faerbekostenProKgErg)));
        assertEquals(Arrays.asList("10.2", "1,800", "95", "1.65"), Arrays.asList(Text(S, R.id.energietraegerverbrauchBEZGOErg),
                Text(S, R.id.wasserverbrauchBEZGOErg), Text(S, R.id.prozessdauerBEZGOErg), Text(S, R.id.faerbekostenProKgBEZGOErg)));
        assertEquals("110", Text(S, R.id.erhoeteProduktionErg));
        assertEquals("337,311", Text(S, R.id.erhoeterGewinnErg));
        assertEquals("Davon können Sie 2 Sportwagen kaufen.", Text(S, R.id.txt_image));
    }

    @Test
    public void WaehrungWechseltPreise() {
        CalculationActivity A = Oeffne();
        View S = A.getWindow().getDecorView();
        assertEquals(Arrays.asList("0.45", "€/m³"), Arrays.asList(Text(S, R.id.energietraegerPreisInput), Text(S, R.id.energietraegerPreisEinheit)));
        A.findViewById(R.id.waerungUS).performClick();
        assertEquals(Arrays.asList("0.50", "$/m³"), Arrays.asList(Text(S, R.id.energietraegerPreisInput), Text(S, R.id.energietraegerPreisEinheit)));
    }

    @Test
    public void LeeresPflichtfeldFuehrtZuSeinerSeite() {
        CalculationActivity A = Oeffne();
        for (int i = 0; i < 4; i++) Tippe(A, R.id.button_next);
        assertEquals(1, Seiten(A).getDisplayedChild());
        assertEquals("Bitte alle Felder ausfüllen.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void SendenSchicktProtokollAlsHtml() {
        CalculationActivity A = Oeffne();
        FuelleAus(A);
        Tippe(A, R.id.button_send);
        Intent Absicht = shadowOf(A).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, Absicht.getAction());
        assertEquals("text/html", Absicht.getType());
        assertEquals("Kostenvergleich", Absicht.getStringExtra(Intent.EXTRA_SUBJECT));
        String Protokoll = Absicht.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().replace('\u00a0', ' ');
        assertTrue(Protokoll, Protokoll.contains("Land :  Deutschland"));
        assertTrue(Protokoll, Protokoll.contains("Flottenverhältnis :  1: 10"));
        assertTrue(Protokoll, Protokoll.contains("Kosten pro kg\nStandard :  2.23 €/kg      Optimiert :  1.65 €/kg"));
    }

    @Test
    public void LoeschenLeertSeiten2Bis4LandUndPreiseBleiben() {
        CalculationActivity A = Oeffne();
        Waehle(A, R.id.landInput, "Deutschland");
        Tippe(A, R.id.button_next);
        Setze(A.getWindow().getDecorView(), R.id.partiegroesseInput, "100");
        Tippe(A, R.id.button_next);
        Faerbung(A, 3, "60", "80", "60", "20", "60", "20");
        Tippe(A, R.id.button_prev);
        Tippe(A, R.id.button_delete);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.Warte();
        View S = A.getWindow().getDecorView();
        assertEquals(Arrays.asList("", "", "1", "0.60"), Arrays.asList(Text(S, R.id.partiegroesseInput), Text(S, R.id.dye_temperature_input_page3),
                Text(S, R.id.rinse_bath_count_input_page3), Text(S, R.id.energietraegerPreisInput)));

        // after closing and opening again the country keeps its prices
        A.findViewById(R.id.knopfschliessen).performClick();
        A = Oeffne();
        assertEquals(Arrays.asList("Deutschland", "0.60"), Arrays.asList(Text(A.getWindow().getDecorView(), R.id.landInput),
                Text(A.getWindow().getDecorView(), R.id.energietraegerPreisInput)));
    }

    /** Emptying the rinse-bath count on page 3 and closing saves the rest and keeps the stored count. */
    @Test
    public void LeereSpuelbadanzahlBehaeltBeimSchliessenDieGespeicherteAnzahl() {
        CalculationActivity A = ZuSeite3();
        Anzahl(A, R.id.rinse_bath_count_input_page3, "2");
        A.findViewById(R.id.knopfschliessen).performClick();
        A = ZuSeite3();
        Setze(A.getWindow().getDecorView(), R.id.rinse_bath_count_input_page3, "");
        A.findViewById(R.id.knopfschliessen).performClick();
        assertTrue(A.isFinishing());
        assertEquals("2", Text(Oeffne().getWindow().getDecorView(), R.id.rinse_bath_count_input_page3));
    }

    /** A batch size with decimals keeps its decimal point when it is shown again after closing and opening. */
    @Test
    public void PartiegroesseMitNachkommastelleBleibtNachDemSchliessenErhalten() {
        CalculationActivity A = Oeffne();
        Waehle(A, R.id.landInput, "Deutschland");
        Tippe(A, R.id.button_next);
        Setze(A.getWindow().getDecorView(), R.id.partiegroesseInput, "2.5");
        A.findViewById(R.id.knopfschliessen).performClick();
        assertEquals("2.5", Text(Oeffne().getWindow().getDecorView(), R.id.partiegroesseInput));
    }

    /** Turning the device while the country list (page 1) or the machine list (page 2) is open closes the list; the new screen works on. */
    @Test
    public void DrehenBeiOffenerListeSchliesstSieUndDieNeueSeiteOeffnetSieWieder() {
        CalculationActivity A = Oeffne();
        A.findViewById(R.id.landInput).performClick();
        AppStart.Warte();
        A = AppStart.Drehe(A);
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        Waehle(A, R.id.landInput, "Deutschland");
        assertEquals("Deutschland", Text(A.getWindow().getDecorView(), R.id.landInput));

        Tippe(A, R.id.button_next);
        A.findViewById(R.id.maschinentypInput).performClick();
        AppStart.Warte();
        A = AppStart.Drehe(A);
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        Tippe(A, R.id.button_next); // the new screen starts on page 1: the form is stored only on closing
        Waehle(A, R.id.maschinentypInput, "Overflow");
        assertEquals("Overflow", Text(A.getWindow().getDecorView(), R.id.maschinentypInput));
    }
}

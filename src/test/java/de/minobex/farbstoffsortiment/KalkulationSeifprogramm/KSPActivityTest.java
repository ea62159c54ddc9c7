/*
 * Robolectric tests for the soap program calculator (KSPActivity), which is opened from the tile
 * "NewsSeifprogramm" on the page "Start". The form fields are found by the name stored in their
 * tag Feldbezeichnung_String; numbers are typed and confirmed with the keyboard's "done", and list
 * fields are tapped, an entry is clicked and OK is pressed. The result table of each rinse bath is
 * compared with a separate KSPBerechner run on the same two databases and with the expected
 * numbers formatted by KSPNumberFormatter. Further tests switch baths off, remove the lye, close
 * gaps between dye places, manage recipes and turn the device while a list is open.
 */
package de.minobex.farbstoffsortiment.KalkulationSeifprogramm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.AppStart;
import de.minobex.farbstoffsortiment.KalkulationSeifprogramm.KSPBerechnung.KSPBerechner;
import de.minobex.farbstoffsortiment.KalkulationSeifprogramm.KSPBerechnung.KSPSpuelbad;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.StrukturActivity;
import de.minobex.farbstoffsortiment.db.KalkulationsformulareDB;
import de.minobex.farbstoffsortiment.db.NutzerdatenDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import info.hoang8f.android.segmented.SegmentedGroup;

@RunWith(RobolectricTestRunner.class)
public class KSPActivityTest {

    /**
     * Every expected text is built with this formatter for the language "Deutsch", so decimals and
     * separators match the screen's text.
     */
    private final KSPNumberFormatter Format = new KSPNumberFormatter("Deutsch");

    @Test
    public void KachelOeffnetSeifprogrammZweiFarbstoffeZeigenJeSpuelbadDasErgebnis() {
        KSPActivity Seifprogramm = Oeffne();
        // Before any recipe is entered, the results show "-" and the hint is not empty; once the
        // recipe is complete the hint is empty, as checked below.
        assertEquals("-", Text(Seifprogramm, "Spuelbad1Wasserverbrauch"));
        assertFalse(Text(Seifprogramm, "Hinweis").isEmpty());

        // Gelb 1 goes in place 1 and Blau 3 in place 2.
        FuelleRezept(Seifprogramm, 2, "Blau 3");

        // 100 kg at 1:10 with 80 % carry-over: 1000 l dye liquor + 100 × (10 − 0.8) l rinse water
        assertEquals(Format.ProzentzahlMitFixenStellen(1920, 0), Text(Seifprogramm, "Spuelbad1Wasserverbrauch"));
        assertEquals("", Text(Seifprogramm, "Hinweis"));
        // This calculator reads the recipe that the screen stored, using the same two databases.
        // Every bath must be active, and each of its four shown values must equal its result
        // formatted with the digits used here.
        KSPBerechner Berechner = new KSPBerechner(4);
        Berechner.SetzeDatenbank(new KalkulationsformulareDB(Seifprogramm));
        Berechner.SetzeDatenbankNutzerdaten(new NutzerdatenDB(Seifprogramm));
        Berechner.Berechnen();
        boolean EinPHWertZuHoch = false;
        for (KSPSpuelbad Spuelbad : Berechner.Spuelbaeder) {
            String Name = "Spuelbad" + Spuelbad.Nummer;
            assertTrue(Spuelbad.aktiv);
            assertEquals(Format.ProzentzahlMitFixenStellen(Spuelbad.Wasserverbrauch_l, 0), Text(Seifprogramm, Name + "Wasserverbrauch"));
            // A pH value over the limit is shown with a second line "zu hoch".
            assertEquals(Format.ProzentzahlMitFixenStellen(Spuelbad.pHWert, 1) + (Spuelbad.pHWertZuHoch ? "\nzu hoch" : ""), Text(Seifprogramm, Name + "pHWert"));
            assertEquals(Format.ProzentzahlMitFixenStellen(Spuelbad.Salz_gProL, 2), Text(Seifprogramm, Name + "Salz"));
            assertEquals(Format.ProzentzahlMitFixenStellen(Spuelbad.Gesamtnote, 1), Text(Seifprogramm, Name + "Note"));
            EinPHWertZuHoch |= Spuelbad.pHWertZuHoch;
        }
        Berechner.Schliessen();
        // In this recipe at least one bath is flagged as too high.
        assertTrue(EinPHWertZuHoch);
        // RelativerWasserverbrauch is a field of the calculator and can still be read after
        // Schliessen.
        assertEquals(Format.ProzentzahlMitFixenStellen(Berechner.RelativerWasserverbrauch_lProKg, 1), Text(Seifprogramm, "RelativerWasserverbrauch"));
    }

    @Test
    public void SpuelbadAusZeigtStrichAuchFuerDieFolgenden() {
        KSPActivity Seifprogramm = Oeffne();
        FuelleRezept(Seifprogramm, 2, "Rot 2");
        assertEquals(Format.ProzentzahlMitFixenStellen(1920, 0), Text(Seifprogramm, "Spuelbad1Wasserverbrauch"));

        ((SegmentedGroup) Feld(Seifprogramm, "Spuelbad3Aktiv")).getChildAt(0).performClick();
        for (String Ergebnis : new String[] {"Wasserverbrauch", "pHWert", "Salz", "Note"}) {
            assertEquals("-", Text(Seifprogramm, "Spuelbad3" + Ergebnis));
            assertEquals("-", Text(Seifprogramm, "Spuelbad4" + Ergebnis));
        }
        // With bath 3 switched off, baths 3 and 4 show "-". Bath 2 adds another 100 × (10 − 0.8) =
        // 920 l: 1920 + 920 = 2840.
        assertEquals(Format.ProzentzahlMitFixenStellen(2840, 0), Text(Seifprogramm, "Spuelbad2Wasserverbrauch"));

        ((SegmentedGroup) Feld(Seifprogramm, "Spuelbad4Aktiv")).getChildAt(1).performClick();
        // Switching bath 4 on with the second segment gives bath 3 a value again: 2840 + 920 =
        // 3760.
        assertEquals(Format.ProzentzahlMitFixenStellen(3760, 0), Text(Seifprogramm, "Spuelbad3Wasserverbrauch"));
    }

    @Test
    public void OhneLaugeZeigtDasSpuelbadKeinenPHWert() {
        KSPActivity Seifprogramm = Oeffne();
        // LaugeID 13: the dyeing uses neither soda nor caustic soda
        new KalkulationsformulareDB(Seifprogramm).AktionMitSQL("UPDATE Seifprogramm_BestimmungLauge SET LaugeID = 13");
        FuelleRezept(Seifprogramm, 2, "Rot 2");
        assertEquals(Format.ProzentzahlMitFixenStellen(1920, 0), Text(Seifprogramm, "Spuelbad1Wasserverbrauch"));
        // Even though the water use is still calculated, no bath shows a pH value.
        for (int Nummer = 1; Nummer <= 4; Nummer++) assertEquals("-", Text(Seifprogramm, "Spuelbad" + Nummer + "pHWert"));
    }

    @Test
    public void FarbstoffplaetzeBleibenOhneLuecke() {
        KSPActivity Seifprogramm = Oeffne();
        Waehle(Seifprogramm, "Farbstoff1Name", "Gelb 1");
        Tippe(Seifprogramm, "Farbstoff1Konzentration", "1.2");
        // chosen behind an empty place, a dye goes into that place
        Waehle(Seifprogramm, "Farbstoff3Name", "Rot 2");
        // Rot 2 now sits in place 2, and place 3 stays empty.
        assertEquals(Arrays.asList("Rot 2", ""), Arrays.asList(Text(Seifprogramm, "Farbstoff2Name"), Text(Seifprogramm, "Farbstoff3Name")));
        Tippe(Seifprogramm, "Farbstoff2Konzentration", "1");
        Waehle(Seifprogramm, "Farbstoff3Name", "Blau 3");
        Tippe(Seifprogramm, "Farbstoff3Konzentration", "2");

        // clearing place 2 moves Blau 3 up with its concentration
        Feld(Seifprogramm, "Farbstoff2Name").performClick();
        AppStart.Warte();
        // The list's negative button empties the tapped place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppStart.Warte();
        assertEquals(Arrays.asList("Blau 3", "", ""), Arrays.asList(Text(Seifprogramm, "Farbstoff2Name"), Text(Seifprogramm, "Farbstoff3Name"), Text(Seifprogramm, "Farbstoff3Konzentration")));

        // These are 60 kg at a liquor ratio of 1:15, and the second segment turns off automatic
        // salt before the salt value is typed.
        Tippe(Seifprogramm, "Partiegroesse", "60");
        Tippe(Seifprogramm, "Flottenverhaeltnis", "15");
        ((SegmentedGroup) Feld(Seifprogramm, "SalzAutomatik")).getChildAt(1).performClick();
        Tippe(Seifprogramm, "Salz", "45");
        // Gelb 1 at 1.2 % with Blau 3 at 2 %
        float[] pHWerte = {11.3f, 10.5f, 9.5f, 8.3f}, Noten = {3.5f, 4.5f, 5f, 5f};
        for (int Nummer = 1; Nummer <= 4; Nummer++) {
            // Only the first line is compared, which drops a possible "zu hoch".
            assertEquals(Format.ProzentzahlMitFixenStellen(pHWerte[Nummer - 1], 1), Text(Seifprogramm, "Spuelbad" + Nummer + "pHWert").split("\n")[0]);
            assertEquals(Format.ProzentzahlMitFixenStellen(Noten[Nummer - 1], 1), Text(Seifprogramm, "Spuelbad" + Nummer + "Note"));
        }
    }

    @Test
    public void RezeptwahlLegtAnWechseltUndLoeschtDieWerteFolgen() {
        KSPActivity Seifprogramm = Oeffne();
        Waehle(Seifprogramm, "Farbstoff1Name", "Gelb 1");
        // Picking the first dye creates the first recipe, named "No. 1".
        assertEquals("No. 1", Text(Seifprogramm, "Rezeptname"));

        Waehle(Seifprogramm, "Rezeptname", "Neues Rezept");
        // The new recipe gets the next number and starts with no dyes.
        assertEquals("No. 2", Text(Seifprogramm, "Rezeptname"));
        assertEquals("", Text(Seifprogramm, "Farbstoff1Name"));
        Waehle(Seifprogramm, "Farbstoff1Name", "Blau 3");

        Waehle(Seifprogramm, "Rezeptname", "No. 1");
        assertEquals("No. 1", Text(Seifprogramm, "Rezeptname"));
        // Switching back brings back that recipe's dye.
        assertEquals("Gelb 1", Text(Seifprogramm, "Farbstoff1Name"));

        Waehle(Seifprogramm, "Rezeptname", "No. 1 löschen");
        assertEquals("No. 2", Text(Seifprogramm, "Rezeptname"));
        // Once No. 1 is deleted, the remaining recipe No. 2 is shown with its dye Blau 3.
        assertEquals("Blau 3", Text(Seifprogramm, "Farbstoff1Name"));
        Feld(Seifprogramm, "Rezeptname").performClick();
        AppStart.Warte();
        // The list now holds "Neues Rezept", an empty entry and the one remaining recipe.
        assertEquals(Arrays.asList("Neues Rezept", "", "No. 2"), Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
    }

    /** Turning the device while a list is open closes the list; the new screen opens it again and takes the choice */
    @Test
    public void DrehenBeiOffenerListeSchliesstSieUndDieNeueSeiteOeffnetSieWieder() {
        KSPActivity Seifprogramm = Oeffne();
        Feld(Seifprogramm, "Farbstoff1Name").performClick();
        AppStart.Warte();
        Seifprogramm = AppStart.Drehe(Seifprogramm);
        // The turn closes the open list, and none of the shown dialogs is still open.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        Waehle(Seifprogramm, "Farbstoff1Name", "Gelb 1");
        // On the new screen the list opens again and takes the choice.
        assertEquals("Gelb 1", Text(Seifprogramm, "Farbstoff1Name"));
    }

    /** From the program's start: the tile "Seifprogramm" in the news strip on the page "Start" is tapped */
    private static KSPActivity Oeffne() {
        StrukturActivity Start = AppStart.StarteMitDaten();
        AppStart.Klicke(Start, "NewsSeifprogramm");
        return (KSPActivity) AppStart.Folge(Start);
    }

    /** Dye 1 "Gelb 1" at 2 %, a second dye at 1.5 % in the given place, 100 kg at a liquor ratio of 1:10 */
    private static void FuelleRezept(Activity Seifprogramm, int Platz, String Farbstoff) {
        Waehle(Seifprogramm, "Farbstoff1Name", "Gelb 1");
        Tippe(Seifprogramm, "Farbstoff1Konzentration", "2");
        Waehle(Seifprogramm, "Farbstoff" + Platz + "Name", Farbstoff);
        Tippe(Seifprogramm, "Farbstoff" + Platz + "Konzentration", "1.5");
        Tippe(Seifprogramm, "Partiegroesse", "100");
        Tippe(Seifprogramm, "Flottenverhaeltnis", "10");
    }

    /** The form field with the given name (Feld.Bezeichnung) */
    private static View Feld(Activity Aktivitaet, String Name) {
        // The tree is searched depth first from the window's root, and the first view whose tag
        // equals the name is returned; the result is null if none matches.
        return AppStart.Finde(Aktivitaet.getWindow().getDecorView(), Sicht -> Name.equals(Sicht.getTag(R.id.Feldbezeichnung_String)));
    }


    private static String Text(Activity Aktivitaet, String Name) {
        return ((TextView) Feld(Aktivitaet, Name)).getText().toString();
    }

    /** Types into a number field and confirms with the keyboard's "done" */
    private static void Tippe(Activity Aktivitaet, String Name, String Wert) {
        TextView Feld = (TextView) Feld(Aktivitaet, Name);
        Feld.setText(Wert);
        // The value is taken over through the editor action.
        Feld.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** Taps a list field, picks the entry with the given text and confirms with OK (a recipe list opens anew for the tapped recipe) */
    private static void Waehle(Activity Aktivitaet, String Name, String Eintrag) {
        Feld(Aktivitaet, Name).performClick();
        AppStart.Warte();
        AlertDialog Liste = ShadowAlertDialog.getLatestAlertDialog();
        // The entry is clicked by its position in the list's items.
        shadowOf(Liste).clickOnItem(Arrays.asList(shadowOf(Liste).getItems()).indexOf(Eintrag));
        AppStart.Warte();
        // OK is looked up on the latest dialog again, because picking a recipe opens a new list
        // for it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.Warte();
    }
}

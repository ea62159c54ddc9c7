/*
 * Robolectric tests, run in English, of the standards page for a single dye and of the standards
 * search, both opened from the start page. Standardzeilen reads the first text of each table row.
 * Treffer turns the search result grid into strings of the form "name marks", so that order and
 * ticks can be compared as plain lists. The tests cover wildcards, reversing and sorting by a
 * column, opening a dye from the results and the help button.
 */
package de.minobex.farbstoffsortiment.Standards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.AppStart;
import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.PDFActivity;
import de.minobex.farbstoffsortiment.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Standards of one dye and the standards search (in English, so the dye names are translated), from the start page. */
@RunWith(RobolectricTestRunner.class)
public class StandardsSucheActivityTest {

    @Before
    public void Englisch() {
        ((GlobalData) RuntimeEnvironment.getApplication()).SetzeAktSprache("Englisch");
    }

    private static Activity Oeffne(String Klickpunkt) {
        Activity Start = AppStart.StarteMitDaten();
        AppStart.Klicke(Start, Klickpunkt);
        return AppStart.Folge(Start);
    }

    /** The texts of the standards table, row by row. */
    private static List<String> Standardzeilen(Activity Standards) {
        List<String> Zeilen = new ArrayList<>();
        ViewGroup Tabelle = Standards.findViewById(R.id.Formulartabelle);
        for (int i = 0; i < Tabelle.getChildCount(); i++)
            Zeilen.add(((TextView) ((ViewGroup) Tabelle.getChildAt(i)).getChildAt(0)).getText().toString());
        return Zeilen;
    }

    /** The result matrix: per dye its name and one mark per standard column, "x" ticked, "-" empty. */
    private static List<String> Treffer(Activity Suche) {
        List<String> Treffer = new ArrayList<>();
        ViewGroup Tabelle = Suche.findViewById(R.id.Ergebnisse);
        for (int i = 0; i < Tabelle.getChildCount(); i++) {
            ViewGroup Zeile = (ViewGroup) Tabelle.getChildAt(i);
            for (int k = 0; k < Zeile.getChildCount(); k++) {
                View Zelle = Zeile.getChildAt(k);
                // A button starts a new entry holding its name and a space; the marked cells that
                // follow add their marks to it.
                if (Zelle instanceof Button) Treffer.add(((Button) Zelle).getText() + " ");
                else if (Zelle.getBackground() instanceof GradientDrawable)
                    Treffer.set(Treffer.size() - 1, Treffer.get(Treffer.size() - 1) + (Zelle instanceof ImageView ? "x" : "-"));
            }
        }
        return Treffer;
    }

    private static void Suche(Activity Suche, String Text) {
        ((EditText) Suche.findViewById(R.id.TextfeldSuche)).setText(Text);
        Suche.findViewById(R.id.KnopfSuche).performClick();
    }

    private static View Knopf(View Sicht, String Text) {
        return AppStart.Finde(Sicht, Kind -> Kind instanceof Button && Text.equals(((Button) Kind).getText().toString()));
    }

    @Test
    public void StandardsEinesFarbstoffsZeigenGenauSeineKlassenInfoknopfOeffnetDieHilfe() {
        Activity Standards = Oeffne("NewsStandards");
        // A heading row comes first, then one row for each standard the dye meets.
        assertEquals(Arrays.asList("This dye meets:", "- Schadstoffgeprüft, Klasse I (Babyartikel)", "- Abwasserarm, Stufe 1",
                "- Für Bio-Textilien zugelassen"), Standardzeilen(Standards));

        Standards.findViewById(R.id.knopfinfo).performClick();
        Intent PDF = shadowOf(Standards).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), PDF.getComponent().getClassName());
        assertEquals("Standards.pdf:1", PDF.getStringExtra("PDFDateiAufSeite"));
    }

    /** A standard text a little longer than a phone line (25 characters) gets two lines, so it is not cut off. */
    @Test
    public void StandardtextUeberEineZeileBekommtZweiZeilen() {
        Activity Standards = Oeffne("NewsStandards");
        ViewGroup Tabelle = Standards.findViewById(R.id.Formulartabelle);
        TextView Bio = (TextView) ((ViewGroup) Tabelle.getChildAt(3)).getChildAt(0);
        assertEquals("- Für Bio-Textilien zugelassen", Bio.getText().toString());
        // The 30-character text is longer than the 25-character line, so the row allows 2 lines.
        assertEquals(2, Bio.getMaxLines());
    }

    @Test
    public void SucheMitPlatzhalternSortiertFiltertUndOeffnetEinenFarbstoff() {
        Activity Suche = Oeffne("NewsStandardsSuche");
        Suche(Suche, "R?d");
        // ? matches one character, so "R?d" finds both Red dyes.
        assertEquals(Arrays.asList("Red 2B x--", "Red 5R xx-"), Treffer(Suche));

        Suche.findViewById(2).performClick();
        // Clicking the view with id 2 reverses the order of the two hits.
        assertEquals(Arrays.asList("Red 5R xx-", "Red 2B x--"), Treffer(Suche));

        Suche(Suche, "*");
        // * matches every dye.
        assertEquals(Arrays.asList("Yellow 3G xxx", "TX 40 -x-", "Red 5R xx-", "Red 2B x--", "Navy K ---"), Treffer(Suche));
        Knopf(Suche.findViewById(R.id.Spaltenueberschriften), "Schadstoffgeprüft").performClick();
        // Dyes ticked in that column move to the front, and the previous order is kept within each
        // group: Yellow, Red 5R and Red 2B, then TX 40 and Navy K.
        assertEquals(Arrays.asList("Yellow 3G xxx", "Red 5R xx-", "Red 2B x--", "TX 40 -x-", "Navy K ---"), Treffer(Suche));

        Knopf(Suche.findViewById(R.id.Ergebnisse), "Navy K").performClick();
        Activity Standards = AppStart.Folge(Suche);
        // A dye with no standards shows its name and a line saying so.
        assertEquals(Arrays.asList("Navy K", "No standards are recorded for this dye."), Standardzeilen(Standards));
    }
}

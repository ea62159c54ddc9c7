/*
 * Builds an HTML-formatted email body as an ordered list of string fragments, one block per input
 * page. Each append method pulls labelled values from the KBOEmailTextModel given to the
 * constructor and formats them through addf, which adds one formatted fragment to email. Fragments
 * stay in the order the append methods are called, so calling appendHeader and then appendPage1 to
 * appendPage5 gives the page order. Dye rows and page-5 cost rows go through addDyeLine, which
 * picks a format for each part by its array length.
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt;

import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOEingabeverarbeitung.KBOEingaben;
import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOtext_models.KBOEmailTextModel;

import java.util.ArrayList;
import java.util.List;

public class KBOEmailBuilder {

    /**
     * Each format's %s placeholders need that many strings from the caller; every line-level
     * format ends with NEW_LINE, which is the HTML break tag.
     */
    private static String
            NEW_LINE = "</br>",
            H1_FORMAT = "<h2>%s</h2>" + NEW_LINE,
            H2_FORMAT = "<b>%s</b>" + NEW_LINE,
            H3_FORMAT = "<i>%s</i>" + NEW_LINE,
            K_V_FORMAT = "%s: %s" + NEW_LINE,
            K_V_UNIT_FORMAT = "%s: %s %s" + NEW_LINE,
            PAGE_SEPARATOR = "----------------------------------------";


    /**
     * Holds the formatted fragments in call order; nothing here joins them into one string.
     */
    protected List<String> email = new ArrayList<>();
    private KBOEmailTextModel textModel;


    public KBOEmailBuilder(KBOEmailTextModel textModel) {
        this.textModel = textModel;
    }

    public String buildEmailString(KBOEingaben eingaben) {
        String emailString = "";
        return emailString;
    }

    public void appendHeader() {
        addf(H1_FORMAT, textModel.email_heading1);
    }

    /**
     * K_V_FORMAT fields must supply at least two strings and K_V_UNIT_FORMAT fields at least
     * three; String.format ignores extra strings and throws MissingFormatArgumentException when
     * there are too few.
     */
    public void appendPage1() {
        addf(H2_FORMAT, textModel.page1_header1);
        addf(K_V_FORMAT, textModel.currency);
        addf(K_V_FORMAT, textModel.energy_medium);
        addf(K_V_FORMAT, textModel.heat_recovery);
        addf(K_V_FORMAT, textModel.country);


        addf(H2_FORMAT, textModel.page1_header2);

        addf(K_V_UNIT_FORMAT, textModel.energy_medium_price);
        addf(K_V_UNIT_FORMAT, textModel.water_price);
        addf(K_V_UNIT_FORMAT, textModel.power_price);
        addf(K_V_UNIT_FORMAT, textModel.fixed_costs_price);
        addf(K_V_UNIT_FORMAT, textModel.salt_page3_price);
        addf(K_V_UNIT_FORMAT, textModel.sodium_page3_price);
        addf(K_V_UNIT_FORMAT, textModel.natron_price);

        // The separator plus two breaks closes every page block except page 5.
        addPageSeparator();
    }

    public void appendPage2() {
        addf(H2_FORMAT, textModel.page2_header);
        addf(K_V_UNIT_FORMAT, textModel.batch_size);
        addf(K_V_FORMAT, textModel.liquor_ratio);
        addf(K_V_FORMAT, textModel.machine_type);
        addf(K_V_UNIT_FORMAT, textModel.cold_water_temperature);
        addf(K_V_UNIT_FORMAT, textModel.hot_water_temperature);
        addPageSeparator();
    }

    public void appendPage3() {
        addf(H2_FORMAT, textModel.page3_header1);
        addf(K_V_UNIT_FORMAT, textModel.dyeing_temps_page3);
        addf(K_V_FORMAT, textModel.rinse_bath_count_page3);
        // One line per rinse bath; each entry is a label, value and unit triple.
        for (String[] bathTemp: textModel.rinse_bath_temps_page3) {
            addf(K_V_UNIT_FORMAT, bathTemp);
        }

        // A blank line separates the temperature block from the dye block.
        addBr();

        addf(H2_FORMAT, textModel.page3_header2);
        // Each outer entry of dyes_page3 becomes one line, built by addDyeLine.
        addDyes(textModel.dyes_page3);

        addf(K_V_UNIT_FORMAT, textModel.salt_page3);
        addf(K_V_UNIT_FORMAT, textModel.sodium_page3);
        addf(K_V_UNIT_FORMAT, textModel.soda_page3);

        addPageSeparator();
    }

    public void appendPage4() {

        addf(H2_FORMAT, textModel.page4_header1);

        addf(K_V_UNIT_FORMAT, textModel.dyeing_temps_page4);
        addf(K_V_FORMAT, textModel.rinse_bath_count_page4);
        for (String[] bathTemp: textModel.rinse_bath_temps_page4) {
            addf(K_V_UNIT_FORMAT, bathTemp);
        }

        addBr();

        addf(H2_FORMAT, textModel.page4_header2);

        addDyes(textModel.dyes_page4);

        addf(K_V_UNIT_FORMAT, textModel.salt_page4);
        addf(K_V_UNIT_FORMAT, textModel.sodium_page4);
        addf(K_V_UNIT_FORMAT, textModel.soda_page4);

        addPageSeparator();
    }

    /**
     * Calls addDyeLine once for each line of a three-level array of line, part and strings.
     */
    private void addDyes(String[][][] dyes) {
        for (String [][] dyes_line : dyes) {
            addDyeLine(dyes_line);
        }

    }

    /**
     * Places all parts of one line side by side, then ends the line with a break.
     */
    private void addDyeLine(String[][] dye_line) {
        for (String[] dye_line_part : dye_line) {
            // Part length selects the format: 1 becomes an italic heading, 2 becomes key and
            // value, 3 becomes key, value and unit; parts of any other length are left out without
            // notice.
            if(dye_line_part.length == 1) {
                addf(H3_FORMAT, dye_line_part[0]);
            }

            if(dye_line_part.length == 2) {
                // Trailing spaces keep consecutive parts on the same line visually apart.
                addf("%s: %s     ", dye_line_part);
            }

            if(dye_line_part.length == 3) {
                addf("%s: %s %s     ", dye_line_part);
            }
        }
        addBr();
    }

    public void appendPage5() {

        addf(H2_FORMAT, textModel.page5_header1);

        // Page 5 cost rows use the dye-line layout, so one row can mix a heading with several
        // value parts.
        addDyeLine(textModel.dye_costs);
        addDyeLine(textModel.auxiliary_costs);
        addDyeLine(textModel.process_costs);
        addDyeLine(textModel.gas_consumption);
        addDyeLine(textModel.power_consumption);
        addDyeLine(textModel.water_consumption);
        addDyeLine(textModel.process_time);
        addDyeLine(textModel.dyeing_costs);
        addDyeLine(textModel.productivity);
        addDyeLine(textModel.dyeing_costs_per_kg);

        addf(H2_FORMAT, textModel.page5_header2);

        // Only the first two entries are written, and each needs three strings.
        addf(K_V_UNIT_FORMAT, textModel.difference_standard_bezgo[0]);
        addf(K_V_UNIT_FORMAT, textModel.difference_standard_bezgo[1]);
    }

    private void addPageSeparator() {
        email.add(PAGE_SEPARATOR + NEW_LINE + NEW_LINE);
    }

    private void addBr() {
        email.add(NEW_LINE);
    }

    private void addf(String format, String... args) {
        // The cast makes the array itself the argument list, so each element fills one %s: with
        // K_V_UNIT_FORMAT and {"Batch", "500", "kg"} the fragment is "Batch: 500 kg</br>".
        email.add(String.format(format, (Object[])args));
    }
}

/*
 * Assembles an HTML-flavoured email as a list of string fragments read from an EmailTextModel.
 * Each append method adds one section to the shared email list at the moment it is called, so the
 * caller sets the section order by calling appendHeader and then appendPage1 to appendPage5. The
 * private helpers format each fragment with String.format and fixed tags. The four numbered page
 * sections before the fifth each end with a separator line.
 */
package de.minobex.farbstoffsortiment.calculation_form;

import de.minobex.farbstoffsortiment.calculation_form.text_models.EmailTextModel;
import de.minobex.farbstoffsortiment.calculation_form.values.FormValues;

import java.util.ArrayList;
import java.util.List;

public class EmailBuilder {

    /**
     * The formats take String arrays from the model as arguments: K_V_FORMAT needs two values and
     * K_V_UNIT_FORMAT three. For example, {"Batch","100","kg"} gives "Batch: 100 kg</br>".
     */
    private static String NEW_LINE = "</br>";
    private static String H1_FORMAT = "<h2>%s</h2>"+NEW_LINE;
    private static String H2_FORMAT = "<b>%s</b>"+NEW_LINE;
    private static String H3_FORMAT = "<i>%s</i>"+NEW_LINE;
    private static String K_V_FORMAT = "%s: %s"+NEW_LINE;
    private static String K_V_UNIT_FORMAT = "%s: %s %s"+NEW_LINE;
    private static String PAGE_SEPARATOR = "----------------------------------------";

    /**
     * Holds the fragments in append order; nothing in this class clears it, so repeated appends
     * keep adding to it.
     */
    protected List<String> email = new ArrayList<>();
    private EmailTextModel textModel;

    public EmailBuilder(EmailTextModel textModel) {
        this.textModel = textModel;
    }

    public String buildEmailString(FormValues data) {
    return "";
    }

    public void appendHeader() {
        addf(H1_FORMAT, textModel.email_heading1);
    }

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
        // Writes one line per rinse bath, each array filling the label, value and unit slots.
        for(String[] bath_temp_page3 : textModel.rinse_bath_temps_page3) {
            addf(K_V_UNIT_FORMAT, bath_temp_page3);
        }
        addBr();

        addf(H2_FORMAT, textModel.page3_header2);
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
        for(String[] bath_temp_page4 : textModel.rinse_bath_temps_page4) {
            addf(K_V_UNIT_FORMAT, bath_temp_page4);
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
     * Each entry of dyes is one dye line, written by addDyeLine and closed with a break.
     */
    private void addDyes(String[][][] dyes) {
        for(String[][] dye : dyes){
            addDyeLine(dye);
        }
    }

    private void addDyeLine(String[][] dye) {
/*
        * dye line looks like: (name amount unit)(name amount unit)(name)(name amount unit)(amount unit)...
        * or: (name name)(name name)
        * or: (name)
        */
        for(String[] dye_spec : dye) {
            // The array length picks the layout. One entry is an italic heading, two give "name:
            // value" and three give "name: value unit". Pairs and triples end in spaces so that
            // several share one line, and other lengths are skipped.
            if(dye_spec.length==1) addf(H3_FORMAT, dye_spec[0]);
            else if(dye_spec.length==2) addf("%s: %s     ", dye_spec);
            else if(dye_spec.length==3) addf("%s: %s %s     ", dye_spec);
        }
        addBr();
    }

    public void appendPage5() {
        addf(H2_FORMAT, textModel.page5_header1);
        // Each cost and consumption row uses the dye-line layout, so its arrays may mix headings,
        // pairs and triples.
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
        // Reads only the first two entries, so the array needs at least two rows of three values
        // each.
        addf(K_V_UNIT_FORMAT, textModel.difference_standard_bezgo[0]);
        addf(K_V_UNIT_FORMAT, textModel.difference_standard_bezgo[1]);
    }

    /**
     * The two breaks after the dash line leave a blank gap before the next section.
     */
    private void addPageSeparator() {
        email.add(PAGE_SEPARATOR+NEW_LINE+NEW_LINE);
    }

    private void addBr() {
        email.add(NEW_LINE);
    }

    private void addf(String format, String... args) {
        // The cast spreads the array as separate format arguments. String.format throws if fewer
        // values than placeholders arrive, and it ignores any extras.
        email.add(String.format(format, (Object[]) args));
    }
}

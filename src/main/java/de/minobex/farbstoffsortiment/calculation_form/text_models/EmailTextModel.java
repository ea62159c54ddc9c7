/*
 * Holds the texts for an e-mail that mirrors the calculation form: a heading string per page
 * section plus arrays for the entries under it, all starting empty so no entry is null. Through
 * TextModel, only the plain String headings can be read by getAllFields or written by
 * setFieldValue. The array fields fail the String cast or the set, so they are logged and left
 * out.
 */
package de.minobex.farbstoffsortiment.calculation_form.text_models;

public class EmailTextModel extends TextModel {
    public String email_heading1 = "";
    public String page1_header1 = "";
    /**
     * Page-1 settings and prices are two-slot arrays, unlike the single-slot arrays used for the
     * page-2 to page-4 inputs.
     */
    public String[] currency = {"", ""};
    public String[] energy_medium = {"", ""};
    public String[] heat_recovery = {"", ""};
    public String[] country = {"", ""};
    public String page1_header2 = "";
    public String[] energy_medium_price = {"", ""};
    public String[] water_price = {"", ""};
    public String[] power_price = {"", ""};
    public String[] fixed_costs_price = {"", ""};
    public String[] salt_page3_price = {"", ""};
    public String[] sodium_page3_price = {"", ""};
    public String[] natron_price = {"", ""};

    public String page2_header = "";
    public String[] batch_size = {""};
    public String[] liquor_ratio = {""};
    public String[] machine_type = {""};
    public String[] cold_water_temperature = {""};
    public String[] hot_water_temperature = {""};

    public String page3_header1 = "";
    public String[] dyeing_temps_page3 = {""};
    public String[] rinse_bath_count_page3 = {""};
    /**
     * One level deeper than the bath count above it, so it can hold a list of temperatures per
     * entry.
     */
    public String[][] rinse_bath_temps_page3 = {{""}};

    public String page3_header2 = "";
    /**
     * Three levels deep for the page-3 dye table; dyes_page4 has the same shape.
     */
    public String[][][] dyes_page3 = {{{""}}};
    public String[] salt_page3 = {""};
    public String[] sodium_page3 = {""};
    public String[] soda_page3 = {""};

    public String page4_header1 = "";
    public String[] dyeing_temps_page4 = {""};
    public String[] rinse_bath_count_page4 = {""};
    public String[][] rinse_bath_temps_page4 = {{""}};

    public String page4_header2 = "";
    public String[][][] dyes_page4 = {{{""}}};
    public String[] salt_page4 = {""};
    public String[] sodium_page4 = {""};
    public String[] soda_page4 = {""};

    public String page5_header1 = "";
    /**
     * The result rows are two-dimensional, unlike the flat input arrays of the earlier pages.
     */
    public String[][] dye_costs = {{""}};
    public String[][] auxiliary_costs = {{""}};
    public String[][] process_costs = {{""}};
    public String[][] gas_consumption = {{""}};
    public String[][] power_consumption = {{""}};
    public String[][] water_consumption = {{""}};
    public String[][] process_time = {{""}};
    public String[][] dyeing_costs = {{""}};
    public String[][] productivity = {{""}};
    public String[][] dyeing_costs_per_kg = {{""}};

    public String page5_header2 = "";
    public String[][] difference_standard_bezgo = {{""}};
}

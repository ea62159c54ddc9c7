/*
 * Declares the field set shared by the process-page models, all starting as empty strings. As a
 * result, getAllFields reports empty text rather than null for any field a subclass leaves unset,
 * as Page1TextModel does with all of them.
 */
package de.minobex.farbstoffsortiment.calculation_form.text_models;

public class PageBaseTextModel extends TextModel {
    public String dye_temperature_title = "";
    public String dye_temperature_unit = "";
    public String rinse_bath_count_title = "";
    public String temperature_header = "";
    public String rinse_bath_title = "";
    public String rinse_bath_unit = "";
    public String recipe_header = "";
    public String dye_count_title = "";
    public String dye_name_column_title = "";
    public String dye_title = "";
    public String dye_unit = "";
    public String dye_costPerWeight_column_title = "";
    public String dye_concentration_column_title = "";
    public String salz = "";
    public String soda = "";
    public String natron = "";
    public String salzUnit = "";
    public String sodaUnit = "";
    public String natronUnit = "";
}

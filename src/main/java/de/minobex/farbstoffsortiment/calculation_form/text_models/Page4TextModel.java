/*
 * Fills the same PageBaseTextModel fields as Page3TextModel, but with Seite4_GO keys for the
 * second process page.
 */
package de.minobex.farbstoffsortiment.calculation_form.text_models;

public class Page4TextModel extends PageBaseTextModel {
    public Page4TextModel() {
        // This title and rinse_bath_count_title carry the same Seite3_Standard keys as
        // Page3TextModel, so both pages hold identical keys for these two entries.
        dye_temperature_title = "Seite3_StandardFaerbetemperaturBeschriftung";
        dye_temperature_unit = "Seite4_GOFaerbetemperaturEinheit";
        rinse_bath_count_title = "Seite3_StandardAnzahlSpuelbaederBeschriftung";
        temperature_header = "Seite4_GOUeberschriftTemperatur";
        rinse_bath_title = "Seite4_GOSpuelbad<n>TemperaturBeschriftung";
        rinse_bath_unit = "Seite4_GOSpuelbad<n>TemperaturEinheit";
        recipe_header = "Seite4_GOUeberschriftRezeptur";
        dye_count_title = "Seite4_GOAnzahlFarbstoffeBeschriftung";
        dye_name_column_title = "Seite4_GOZwischenueberschriftName";
        dye_costPerWeight_column_title = "";
        dye_concentration_column_title = "Seite4_GOZwischenueberschriftKonzentration";
        dye_title = "Seite4_GOFarbstoff<n>Beschriftung";
        dye_unit = "Seite4_GOFarbstoff<n>KonzentrationEinheit";
        salz = "Seite4_GOKonzentrationSalzBeschriftung";
        soda = "Seite4_GOKonzentrationSodaBeschriftung";
        natron = "Seite4_GOKonzentrationNatronlaugeBeschriftung";
        salzUnit = "Seite4_GOKonzentrationSalzEinheit";
        sodaUnit = "Seite4_GOKonzentrationSodaEinheit";
        natronUnit = "Seite4_GOKonzentrationNatronlaugeEinheit";
    }
}

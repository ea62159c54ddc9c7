/*
 * Fills the shared PageBaseTextModel fields with the Seite3_Standard keys for the standard process
 * page and declares no fields of its own, so getAllFields lists the same names as for
 * Page4TextModel.
 */
package de.minobex.farbstoffsortiment.calculation_form.text_models;

public class Page3TextModel extends PageBaseTextModel{

    public Page3TextModel () {
        dye_temperature_title = "Seite3_StandardFaerbetemperaturBeschriftung";
        dye_temperature_unit = "Seite3_StandardFaerbetemperaturEinheit";
        rinse_bath_count_title = "Seite3_StandardAnzahlSpuelbaederBeschriftung";
        temperature_header = "Seite3_StandardUeberschriftTemperatur";
        // The <n> marker is not one of the two placeholders TextModel replaces, so
        // resolveDynamicContent leaves it in the text.
        rinse_bath_title = "Seite3_StandardSpuelbad<n>TemperaturBeschriftung";
        rinse_bath_unit = "Seite3_StandardSpuelbad<n>TemperaturEinheit";
        recipe_header = "Seite3_StandardUeberschriftRezeptur";
        dye_count_title = "Seite3_StandardAnzahlFarbstoffeBeschriftung";
        dye_name_column_title = "Seite3_StandardZwischenueberschriftName";
        // This stays empty as in the base class and is the only field here that gets no key.
        dye_costPerWeight_column_title = "";
        dye_concentration_column_title = "Seite3_StandardZwischenueberschriftKonzentration";
        dye_title = "Seite3_StandardFarbstoff<n>Beschriftung";
        dye_unit = "Seite3_StandardFarbstoff<n>KonzentrationEinheit";
        salz = "Seite3_StandardKonzentrationSalzBeschriftung";
        soda = "Seite3_StandardKonzentrationSodaBeschriftung";
        natron = "Seite3_StandardKonzentrationNatronlaugeBeschriftung";
        salzUnit = "Seite3_StandardKonzentrationSalzEinheit";
        sodaUnit = "Seite3_StandardKonzentrationSodaEinheit";
        natronUnit = "Seite3_StandardKonzentrationNatronlaugeEinheit";
    }

}

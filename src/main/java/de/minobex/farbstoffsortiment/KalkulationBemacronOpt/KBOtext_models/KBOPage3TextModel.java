/*
 * Labels of the third page: column headings and units plus two labelled durations, all keyed with
 * the prefix "Seite3_".
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOtext_models;

public class KBOPage3TextModel extends KBOTextModel {
    public String ZeitBeschriftung, TemperaturBeschriftung, GradientBeschriftung, AuszugBeschriftung,
            ZeitEinheit, TemperaturEinheit, GradientEinheit, AuszugEinheit, AufheizdauerBeschriftung,
            AufheizdauerEinheit, MindestfaerbedauerBeschriftung, MindestfaerbedauerEinheit;

    public KBOPage3TextModel() {
        super("Seite3_");
    }
}

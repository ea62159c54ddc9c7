/*
 * One label of the fourth page, keyed "Seite4_TemperaturBeschriftung".
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOtext_models;

public class KBOPage4TextModel extends KBOTextModel {
    public String TemperaturBeschriftung;

    public KBOPage4TextModel() {
        super("Seite4_");
    }
}

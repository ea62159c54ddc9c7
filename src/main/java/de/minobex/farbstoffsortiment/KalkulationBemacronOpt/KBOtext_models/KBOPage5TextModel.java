/*
 * Labels of the fifth page's three send buttons and of the mail subject, with the prefix
 * "Seite5_".
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOtext_models;

public class KBOPage5TextModel extends KBOTextModel {
    public String KnopfVersandPDF, KnopfVersandCSV, KnopfVersandTabelle, VersandBetreff;

    public KBOPage5TextModel() {
        super("Seite5_");
    }
}

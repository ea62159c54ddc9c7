/*
 * Labels of the second page: water, three dye rows and three additive rows, each with label and
 * unit fields, plus the Ja and Nein options of ZusatzstoffeAutomatik. All keys start with
 * "Seite2_".
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOtext_models;

public class KBOPage2TextModel extends KBOTextModel {
    /**
     * Field names form the keys, e.g. Farbstoff2MasseEinheit becomes
     * "Seite2_Farbstoff2MasseEinheit".
     */
    public String WasserBeschriftung, WasserEinheit, FarbstoffeBeschriftung,
            FarbstoffeKonzentrationBeschriftung, FarbstoffeMasseBeschriftung, Farbstoff1Beschriftung,
            Farbstoff1KonzentrationEinheit, Farbstoff1MasseEinheit, Farbstoff2Beschriftung,
            Farbstoff2KonzentrationEinheit, Farbstoff2MasseEinheit, Farbstoff3Beschriftung,
            Farbstoff3KonzentrationEinheit, Farbstoff3MasseEinheit, ZusatzstoffeBeschriftung,
            ZusatzstoffeKonzentrationBeschriftung, ZusatzstoffeMasseBeschriftung,
            ZusatzstoffeAutomatikBeschriftung, ZusatzstoffeAutomatikJa, ZusatzstoffeAutomatikNein,
            Zusatzstoff1Beschriftung, Zusatzstoff1KonzentrationEinheit, Zusatzstoff1MasseEinheit,
            Zusatzstoff2Beschriftung, Zusatzstoff2KonzentrationEinheit, Zusatzstoff2MasseEinheit,
            Zusatzstoff3Beschriftung, Zusatzstoff3KonzentrationEinheit, Zusatzstoff3MasseEinheit;

    public KBOPage2TextModel() {
        super("Seite2_");
    }
}

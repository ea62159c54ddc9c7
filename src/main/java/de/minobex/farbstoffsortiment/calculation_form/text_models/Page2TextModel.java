/*
 * Supplies the page-2 labels and units for batch size, liquor ratio, machine type and the two
 * water temperatures, as Seite2_ key strings set in the constructor and replaceable by name
 * through TextModel.setFieldValue.
 */
package de.minobex.farbstoffsortiment.calculation_form.text_models;

public class Page2TextModel extends PageBaseTextModel {

    public String lablePartiegroesse;
    public String lableFlottenverhaeltnis;
    public String lableMaschinentyp;
    public String lableKaltwassertemperatur;
    public String lableWarmwassertemperatur;
    /**
     * Machine type has only a label; the other four inputs each have both a label and a unit
     * entry.
     */
    public String lablePartiegroesseEinheit;
    public String flottenverhaeltnisEinheit;
    public String kaltwassertemperaturEinheit;
    public String warmwassertemperaturEinheit;
    
    public Page2TextModel() {
        lablePartiegroesse = "Seite2_PartiegroesseBeschriftung";
        lableFlottenverhaeltnis = "Seite2_FlottenverhaeltnisBeschriftung";
        lableMaschinentyp = "Seite2_MaschinentypBeschriftung";
        lableKaltwassertemperatur = "Seite2_KaltwassertemperaturBeschriftung";
        lableWarmwassertemperatur = "Seite2_WarmwassertemperaturBeschriftung";
        lablePartiegroesseEinheit = "Seite2_PartiegroesseEinheit";
        flottenverhaeltnisEinheit = "Seite2_FlottenverhaeltnisEinheit";
        kaltwassertemperaturEinheit = "Seite2_KaltwassertemperaturEinheit";
        warmwassertemperaturEinheit = "Seite2_WarmwassertemperaturEinheit";
    }
}

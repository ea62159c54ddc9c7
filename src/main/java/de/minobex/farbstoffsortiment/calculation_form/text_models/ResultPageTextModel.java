/*
 * Supplies the result-page texts: a headline for each process variant, a label and a unit key for
 * each cost, consumption, time and productivity figure, and the entries for extra production and
 * profit. All of them are Seite5_ key strings set in the constructor. The consumption unit comes
 * in three versions, one each for oil, gas and cole, the energy media TextModel switches on. Like
 * the page models, each field can be overwritten by name through TextModel.setFieldValue, and
 * getAllFields lists it together with the inherited energy and currency keys.
 */
package de.minobex.farbstoffsortiment.calculation_form.text_models;

public class ResultPageTextModel extends TextModel {

    public String standartHeadline;
    public String bezaktivgoHeadline;
    public String farbstoffkosten;
    public String hilfsmittelkosten;
    public String prozesskosten;
    /**
     * There is a single label for energy-carrier consumption, while its unit comes in three
     * per-medium versions further down.
     */
    public String energyCarierConsumption;
    public String stromverbrauch;
    public String wasserverbrauch;
    public String prozessdauer;
    public String faerbekosten;
    public String produktivitaet;
    public String faerbekostenProKg;
    public String lable;
    public String erhoehteProduktion;
    public String erhoehterGewinn;
    public String gasConsumptionPageResultUnit;
    public String oilConsumptionPageResultUnit;
    public String coleConsumptionPageResultUnit;
    public String stromverbrauchErgEinheit;
    public String wasserverbrauchErgEinheit;
    public String prozessdauerErgEinheit;
    public String produktivitaetErgEinheit;
    public String erhoehteProduktionErgEinheit;
    public String farbstoffkostenErgEinheit;
    public String hilfsmittelkostenErgEinheit;
    public String prozesskostenErgEinheit;
    public String faerbekostenErgEinheit;
    public String faerbekostenProKgErgeinheit;
    public String erhoehterGewinnErgEinheit;

    /**
     * None of these keys contains a placeholder, so resolveDynamicContent changes nothing here
     * until the fields are overwritten with text that does.
     */
    public ResultPageTextModel() {
        standartHeadline = "Seite5_ZwischenueberschriftStandard";
        bezaktivgoHeadline = "Seite5_ZwischenueberschriftGO";
        farbstoffkosten = "Seite5_FarbstoffkostenBeschriftung";
        hilfsmittelkosten = "Seite5_HilfsmittelkostenBeschriftung";
        prozesskosten = "Seite5_ProzesskostenBeschriftung";
        energyCarierConsumption = "Seite5_VerbrauchEnergietraegerBeschriftung";
        stromverbrauch = "Seite5_StromverbrauchBeschriftung";
        wasserverbrauch = "Seite5_WasserverbrauchBeschriftung";
        prozessdauer = "Seite5_ProzessdauerBeschriftung";
        faerbekosten = "Seite5_GesamtkostenBeschriftung";
        produktivitaet = "Seite5_ProduktivitaetBeschriftung";
        faerbekostenProKg = "Seite5_PreisProKgBeschriftung";
        lable = "Seite5_UeberschriftMitBEZAKTIVGO";
        erhoehteProduktion = "Seite5_ErhoehteJahresproduktionBeschriftung";
        erhoehterGewinn = "Seite5_ErhoehterGewinnBeschriftung";
        gasConsumptionPageResultUnit = "Seite5_VerbrauchGasEinheit";
        oilConsumptionPageResultUnit = "Seite5_VerbrauchOelEinheit";
        coleConsumptionPageResultUnit = "Seite5_VerbrauchKohleEinheit";
        stromverbrauchErgEinheit = "Seite5_StromverbrauchEinheit";
        wasserverbrauchErgEinheit = "Seite5_WasserverbrauchEinheit";
        prozessdauerErgEinheit = "Seite5_ProzessdauerEinheit";
        produktivitaetErgEinheit = "Seite5_ProduktivitaetEinheit";
        erhoehteProduktionErgEinheit = "Seite5_ErhoehteJahresproduktionEinheit";
        farbstoffkostenErgEinheit = "Seite5_FarbstoffkostenEinheit";
        hilfsmittelkostenErgEinheit = "Seite5_HilfsmittelkostenEinheit";
        prozesskostenErgEinheit = "Seite5_ProzesskostenEinheit";
        faerbekostenErgEinheit = "Seite5_GesamtkostenEinheit";
        faerbekostenProKgErgeinheit = "Seite5_PreisProKgEinheit";
        erhoehterGewinnErgEinheit = "Seite5_ErhoehterGewinnEinheit";
    }
}

/*
 * Supplies the page-1 texts of the calculation form, with every label, button and price-unit field
 * set in the constructor to a Seite1_ key string that TextModel.setFieldValue can later overwrite
 * by name. TextModel.getAllFields walks all public fields, so it also lists the inherited
 * PageBaseTextModel fields, which this class leaves empty, and TextModel's energy and currency
 * keys. The currency and energy-button keys here are equal to TextModel's currencyEuro,
 * currencyUSDollar and energyMedium defaults.
 */
package de.minobex.farbstoffsortiment.calculation_form.text_models;

public class Page1TextModel extends PageBaseTextModel {
    public String lableWaehrung;
    public String lableEnergietraeger;
    public String lableWaermerueckgewinnung;
    public String lableLandKalkulation; 
    public String lablePreise;
    public String lableWasserAbwasser;
    public String lableStrom;
    public String lablefixkosten;
    public String lableSeite1Salz;
    public String lableSeite1Soda;
    public String lableSeite1natronlauge;

    /**
     * There is one price unit per energy medium (oil, gas and cole), the same three options named
     * by TextModel's energyMedium fields.
     */
    public String oilPriceUnit;
    public String gasPriceUnit;
    public String colePriceUnit;
    public String wasserPreisEinheit;
    public String stromPreisEinheit;
    public String fixkostenPreisEinheit;
    public String salzPreisEinheit;
    public String sodaPreisEinheit;
    public String natronPreisEinheit;

    public String waehrungUS;
    public String waehrungEUR;
    public String buttonOel;
    public String buttonGas;
    public String buttonKohle;
    public String buttonWaermerueckgewinnungJa;
    public String buttonWaermerueckgewinnungNein;

    /**
     * None of these keys contains <Energietraeger> or <Waehrung>, so resolveDynamicContent leaves
     * them unchanged until they are overwritten with text that does.
     */
    public Page1TextModel () {
        lableWaehrung = "Seite1_WaehrungBeschriftung";
        lableEnergietraeger = "Seite1_EnergietraegerBeschriftung";
        lableWaermerueckgewinnung = "Seite1_WaermerueckgewinnungBeschriftung";
        lableLandKalkulation = "Seite1_LandBeschriftung";
        lablePreise = "Seite1_UeberschriftKosten";
        lableWasserAbwasser = "Seite1_KostenWasserBeschriftung";
        lableStrom = "Seite1_KostenStromBeschriftung";
        lablefixkosten = "Seite1_KostenFixkostenBeschriftung";
        lableSeite1Salz = "Seite1_KostenSalzBeschriftung";
        lableSeite1Soda = "Seite1_KostenSodaBeschriftung";
        lableSeite1natronlauge = "Seite1_KostenNatronlaugeBeschriftung";
        waehrungUS = "Seite1_WaehrungUSD";
        waehrungEUR = "Seite1_WaehrungEUR";
        buttonOel = "Seite1_EnergietraegerOel";
        buttonGas = "Seite1_EnergietraegerGas";
        buttonKohle = "Seite1_EnergietraegerKohle";
        buttonWaermerueckgewinnungJa = "Seite1_WaermerueckgewinnungJa";
        buttonWaermerueckgewinnungNein = "Seite1_WaermerueckgewinnungNein";
        oilPriceUnit = "Seite1_KostenOelEinheit";
        gasPriceUnit = "Seite1_KostenGasEinheit";
        colePriceUnit = "Seite1_KostenKohleEinheit";
        wasserPreisEinheit = "Seite1_KostenWasserEinheit";
        stromPreisEinheit = "Seite1_KostenStromEinheit";
        fixkostenPreisEinheit = "Seite1_KostenFixkostenEinheit";
        salzPreisEinheit = "Seite1_KostenSalzEinheit";
        sodaPreisEinheit = "Seite1_KostenSodaEinheit";
        natronPreisEinheit = "Seite1_KostenNatronlaugeEinheit";
    }
}

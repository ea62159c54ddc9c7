/*
 * Mutable holder for calculation results, with public float fields that stay 0.0f until a caller
 * fills them.
 */
package de.minobex.farbstoffsortiment.calculation_form;

public class CalculationResultModel {
    public float prozessdauer;
    public float farbstoffkosten;
    public float hilfsmittelkosten;
    public float prozesskosten;
    public float gesamtkosten;
    public float stromverbrauch;
    public float wasserverbrauch;
    public float verbrauchEnergietraeger;
    public float produktivitaet;
    public float preisProKg;
}

/*
 * Plain holder of public float calculation parameters with no behavior of its own, so every field
 * stays 0.0f until a caller assigns it.
 */
package de.minobex.farbstoffsortiment.calculation_form;

public class CalculationConstants {
    public float WirkungsgradDampfheizung;
    public float WirkungsgradWaermerueckgewinnung;
    public float maxTemperaturWaermerueckgewinnung;
    public float spezWaermekapWasser;
    public float spezWaermekapStahl;
    public float Heizgradient;
    public float Abkuehlgradient;
    public float Standardmarge;
    public float Jahresarbeitsstunden;
    public float EnergieinhaltKohle;
    public float EnergieinhaltOel;
    public float EnergieinhaltErdgas;
    public float ZeitProSpuelbad;
    public float Faerbezeit;
    public float DauerBefuellenUndAblassen;
    public float maxAblasstemperatur;
}

/*
 * Holds numeric calculation parameters as public float fields, with no logic and no checks; any
 * field the filling code does not assign stays 0.
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt;

public class KBOCalculationConstants {

    public float Abkuehlgradient;
    public float DauerBefuellenUndAblassen;
    public float EnergieinhaltErdgas;
    public float EnergieinhaltKohle;
    public float EnergieinhaltOel;
    public float Faerbezeit;
    public float Heizgradient;
    public float Jahresarbeitsstunden;
    public float Standardmarge;
    public float WirkungsgradDampfheizung;
    public float WirkungsgradWaermerueckgewinnung;
    public float ZeitProSpuelbad;
    public float maxAblasstemperatur;
    public float maxTemperaturWaermerueckgewinnung;
    public float spezWaermekapStahl;
    public float spezWaermekapWasser;
}

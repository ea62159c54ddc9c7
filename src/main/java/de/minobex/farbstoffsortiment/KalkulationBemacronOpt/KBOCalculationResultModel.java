/*
 * Carries one calculation's results as public float fields; nothing here computes or checks them,
 * and unset fields stay 0.
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt;

public class KBOCalculationResultModel {

public float farbstoffkosten;
public float hilfsmittelkosten;
public float prozesskosten;
public float gesamtkosten;
public float preisProKg;
public float prozessdauer;
public float verbrauchEnergietraeger;
public float stromverbrauch;
public float wasserverbrauch;
public float produktivitaet;


}

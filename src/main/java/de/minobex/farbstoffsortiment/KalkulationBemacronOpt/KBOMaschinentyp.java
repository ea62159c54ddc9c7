/*
 * Machine type choices: Apparat or Jet.
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt;

public enum KBOMaschinentyp {
    Apparat, Jet
}

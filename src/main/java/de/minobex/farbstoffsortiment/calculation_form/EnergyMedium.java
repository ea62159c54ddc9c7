/*
 * Energy media; constructEnum returns the constant with exactly the given name, and OIL for any
 * other name or null.
 */
package de.minobex.farbstoffsortiment.calculation_form;

public enum EnergyMedium {
    OIL, GAS, COLE;

    static public EnergyMedium constructEnum(String en) {
        try {
            return EnergyMedium.valueOf(en);
        }
        catch(Exception ex) {
            return EnergyMedium.OIL;
        }
    }

}

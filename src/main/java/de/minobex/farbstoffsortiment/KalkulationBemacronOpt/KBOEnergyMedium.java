/*
 * Energy medium choices; constructEnum maps an exact constant name to its value.
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt;

public enum KBOEnergyMedium {
    OIL, GAS, COLE;

    /**
     * valueOf is case-sensitive; an unknown name or null falls back to OIL.
     */
    public static KBOEnergyMedium constructEnum(String value) {
        try {
            return KBOEnergyMedium.valueOf(value);
        } catch (Exception e) {
            return OIL;
        }
    }
}

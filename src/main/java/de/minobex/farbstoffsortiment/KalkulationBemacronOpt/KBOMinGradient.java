/*
 * Minimum gradient steps; Werte lists 0.5, 0.7 and 1.0 in Stufen order.
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt;

public class KBOMinGradient {
    public enum Stufen {G05, G07, G10}
    public static final float[] Werte = {0.5f, 0.7f, 1.0f};
}

/*
 * Plain value holder for one phase of a dyeing profile: time span in minutes, start and end
 * temperature, gradient, and exhaust percentages for up to three dyes.
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOBerechnung;

/**
 * Eine Phase des Färbeverlaufs
 */
public class KBOZeiteinheit {
    public float Startzeitpunkt_min;
    public float Endzeitpunkt_min;
    public float Starttemperatur_Celsius;
    public float Endtemperatur_Celsius;
    public float Gradient_CelsiusProMin;
    /** Auszug am Ende der Phase, -1 ohne diesen Farbstoff */
    public float AuszugFarbstoff1_Proz;
    public float AuszugFarbstoff2_Proz;
    public float AuszugFarbstoff3_Proz;
}

/*
 * Dyeing temperature steps, with StufeInWert mapping each step to its Werte entry, for example
 * T130 to Werte[2], which is 130.
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt;

public class KBOFaerbetemperatur {
    public enum Stufen {
        T120, T125, T130, T135
    }

    public static final float[] Werte = {120, 125, 130, 135};

    public static float StufeInWert(Stufen Stufe)
    {
        // Stays 0 only if the default branch runs, which none of the four constants reach.
        float Wert = 0;
        switch (Stufe)
        {
            case T120:	Wert=KBOFaerbetemperatur.Werte[0];break;
            case T125:	Wert=KBOFaerbetemperatur.Werte[1];break;
            case T130:	Wert=KBOFaerbetemperatur.Werte[2];break;
            case T135:	Wert=KBOFaerbetemperatur.Werte[3];break;
            default:
                break;
        }
        return Wert;
    }
}

// Stand-in for MPAndroidChart 3.0's ComponentBase (not on Maven Central): keeps the settings handed in.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public abstract class ComponentBase {
    public boolean Aktiv = true;
    public Typeface Schrift;
    public float Textgroesse = 10, XVersatz;

    public void setEnabled(boolean enabled) { Aktiv = enabled; }
    public void setTypeface(Typeface tf) { Schrift = tf; }
    /**
     * Kept as given, unlike MPAndroidChart, which clamps the size to 6–24 dp.
     */
    public void setTextSize(float size) { Textgroesse = size; }
    public void setXOffset(float xOffset) { XVersatz = xOffset; }
}

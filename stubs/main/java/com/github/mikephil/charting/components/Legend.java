// Stand-in for MPAndroidChart 3.0's Legend (not on Maven Central): keeps the settings handed in.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    /**
     * Each enum holds only one value here; MPAndroidChart's enums have more.
     */
    public enum LegendForm { LINE }
    public enum LegendPosition { BELOW_CHART_LEFT }
    public enum LegendDirection { LEFT_TO_RIGHT }

    public LegendForm Form = LegendForm.LINE;
    public LegendPosition Lage = LegendPosition.BELOW_CHART_LEFT;
    public LegendDirection Richtung = LegendDirection.LEFT_TO_RIGHT;
    public float Formgroesse = 8;
    public boolean Umbruch;

    public void setForm(LegendForm shape) { Form = shape; }
    public void setPosition(LegendPosition pos) { Lage = pos; }
    public void setDirection(LegendDirection pos) { Richtung = pos; }
    public void setFormSize(float size) { Formgroesse = size; }
    public void setWordWrapEnabled(boolean enabled) { Umbruch = enabled; }
}

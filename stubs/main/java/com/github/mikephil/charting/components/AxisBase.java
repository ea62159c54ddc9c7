// Stand-in for MPAndroidChart 3.0's AxisBase (not on Maven Central): keeps the settings handed in; a set minimum/maximum fixes the axis range.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    public boolean Beschriftungen = true, Gitterlinien = true;
    public IAxisValueFormatter Formatierer;
    public float Minimum = Float.NaN, Maximum = Float.NaN;

    /**
     * Only stored; this LineChart draws no labels, grid or formatted values, unlike
     * MPAndroidChart.
     */
    public void setDrawLabels(boolean enabled) { Beschriftungen = enabled; }
    public void setDrawGridLines(boolean enabled) { Gitterlinien = enabled; }
    public void setValueFormatter(IAxisValueFormatter f) { Formatierer = f; }
    public void setAxisMinimum(float min) { Minimum = min; }
    public void setAxisMaximum(float max) { Maximum = max; }
}

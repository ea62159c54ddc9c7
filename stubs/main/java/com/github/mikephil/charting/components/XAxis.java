// Stand-in for MPAndroidChart 3.0's XAxis (not on Maven Central).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /**
     * Only BOTTOM exists here, unlike MPAndroidChart.
     */
    public enum XAxisPosition { BOTTOM }

    public XAxisPosition Lage = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition pos) { Lage = pos; }
}

// Stand-in for MPAndroidChart 3.0's YAxis (not on Maven Central).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    public final AxisDependency Seite;
    public float RaumOben = 10, RaumUnten = 10;

    public YAxis(AxisDependency position) { Seite = position; }

    /**
     * This LineChart ignores these when it sets its range.
     */
    public void setSpaceTop(float percent) { RaumOben = percent; }
    public void setSpaceBottom(float percent) { RaumUnten = percent; }
}

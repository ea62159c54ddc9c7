// Stand-in for MPAndroidChart 3.0's LineDataSet (not on Maven Central): the points and how LineChart draws them.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public class LineDataSet {
    public final List<Entry> Punkte;
    public final String Bezeichnung;
    public YAxis.AxisDependency Achse = YAxis.AxisDependency.LEFT;
    public int Farbe = Color.BLUE, Kreisfarbe = Color.BLUE;
    public float Linienbreite = 1, Kreisradius = 4;
    public boolean Kreise = true, Kreisloch = true;

    public LineDataSet(List<Entry> yVals, String label) {
        Punkte = yVals;
        Bezeichnung = label;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) { Achse = dependency; }
    public void setColor(int color) { Farbe = color; }
    /**
     * Width and radius stay raw pixels, while MPAndroidChart converts both from dp and clamps the
     * width to 0.2–10.
     */
    public void setLineWidth(float width) { Linienbreite = width; }
    public void setDrawCircles(boolean enabled) { Kreise = enabled; }
    public void setCircleColor(int color) { Kreisfarbe = color; }
    public void setCircleRadius(float radius) { Kreisradius = radius; }
    public void setDrawCircleHole(boolean enabled) { Kreisloch = enabled; }
}

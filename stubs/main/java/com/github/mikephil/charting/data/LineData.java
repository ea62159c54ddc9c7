// Stand-in for MPAndroidChart 3.0's LineData (not on Maven Central).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;

public class LineData {
    public final ArrayList<LineDataSet> Saetze = new ArrayList<>();
    public boolean WerteZeichnen = true, Hervorheben = true;

    public LineData(LineDataSet... dataSets) { Saetze.addAll(Arrays.asList(dataSets)); }

    public void addDataSet(LineDataSet d) { Saetze.add(d); }
    /**
     * Only stored; values are never drawn here, unlike MPAndroidChart.
     */
    public void setDrawValues(boolean enabled) { WerteZeichnen = enabled; }
    public void setHighlightEnabled(boolean enabled) { Hervorheben = enabled; }
}

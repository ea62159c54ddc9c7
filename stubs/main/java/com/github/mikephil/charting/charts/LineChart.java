// Stand-in for MPAndroidChart 3.0's LineChart (not on Maven Central): keeps data and settings, draws each data set as plain lines (and dots) in its colours.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    private LineData Daten;
    private final XAxis XAchse = new XAxis();
    private final YAxis AchseLinks = new YAxis(YAxis.AxisDependency.LEFT), AchseRechts = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend Legende = new Legend();
    private String Beschreibung;
    private int Randfarbe = Color.BLACK;
    private float Randbreite = 1;
    private boolean Fingerzoom, Doppeltippzoom = true;
    private final Paint Stift = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) { Daten = data; }
    public void setBorderColor(int color) { Randfarbe = color; }
    public void setBorderWidth(float width) { Randbreite = width; }
    public void setPinchZoom(boolean enabled) { Fingerzoom = enabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { Doppeltippzoom = enabled; }
    public void setDescription(String desc) { Beschreibung = desc; }
    public XAxis getXAxis() { return XAchse; }
    public YAxis getAxisLeft() { return AchseLinks; }
    public YAxis getAxisRight() { return AchseRechts; }
    public Legend getLegend() { return Legende; }

    /**
     * Das Diagramm so, wie es die Ansicht zeichnet
     */
    public Bitmap getChartBitmap() {
        // No white background is drawn first, unlike MPAndroidChart, so empty parts of the bitmap
        // stay transparent.
        Bitmap Bild = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(Bild));
        return Bild;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (Daten == null) return;
        float Rand = 8 * getResources().getDisplayMetrics().density, Breite = getWidth() - 2 * Rand, Hoehe = getHeight() - 2 * Rand;
        float xMin = Grenze(XAchse, false), xSpanne = Math.max(Grenze(XAchse, true) - xMin, 1e-6f);
        // Only the data lines and dots are drawn; axes, labels, grid, legend and description are
        // not, unlike in MPAndroidChart.
        for (LineDataSet Satz : Daten.Saetze) {
            YAxis Achse = Satz.Achse == YAxis.AxisDependency.LEFT ? AchseLinks : AchseRechts;
            float yMin = Grenze(Achse, false), ySpanne = Math.max(Grenze(Achse, true) - yMin, 1e-6f), vx = 0, vy = 0;
            Stift.setStrokeWidth(Satz.Linienbreite);
            for (int i = 0; i < Satz.Punkte.size(); i++) {
                float x = Rand + (Satz.Punkte.get(i).getX() - xMin) / xSpanne * Breite, y = Rand + Hoehe - (Satz.Punkte.get(i).getY() - yMin) / ySpanne * Hoehe;
                Stift.setColor(Satz.Farbe);
                if (i > 0) canvas.drawLine(vx, vy, x, y, Stift);
                Stift.setColor(Satz.Kreisfarbe);
                // Dots are drawn solid and the hole setting is ignored, while MPAndroidChart draws
                // a hole by default.
                if (Satz.Kreise) canvas.drawCircle(x, y, Satz.Kreisradius, Stift);
                vx = x;
                vy = y;
            }
        }
    }

    /**
     * Die gesetzte Grenze der Achse, sonst der kleinste oder groesste Wert ihrer Datenpunkte
     */
    private float Grenze(AxisBase Achse, boolean Oben) {
        float Wert = Oben ? Achse.Maximum : Achse.Minimum;
        if (!Float.isNaN(Wert)) return Wert;
        // The automatic range is just the data span; the Y axis space settings are ignored, unlike
        // MPAndroidChart, which adds them.
        Wert = Oben ? -Float.MAX_VALUE : Float.MAX_VALUE;
        for (LineDataSet Satz : Daten.Saetze)
            if (Achse == XAchse || ((YAxis) Achse).Seite == Satz.Achse)
                for (Entry Punkt : Satz.Punkte) {
                    float v = Achse == XAchse ? Punkt.getX() : Punkt.getY();
                    Wert = Oben ? Math.max(Wert, v) : Math.min(Wert, v);
                }
        return Wert;
    }
}

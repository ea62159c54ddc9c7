package de.minobex.farbstoffsortiment.Zahlenformat;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Format für Achsenbeschriftung beim Graphen
 */

public class Achsenformat_GanzzahlUndZusatz implements IAxisValueFormatter {
    /**
     * Grouping separators and no fraction digits, so 1234567.8 is shown as "1,234,568" in an
     * English locale.
     */
    private DecimalFormat Formatierer;
    private String Zusatz;

    public Achsenformat_GanzzahlUndZusatz(String zusatz) {
        this.Zusatz = zusatz;
        // format values to ganzzahl
        this.Formatierer = new DecimalFormat("###,###,##0");

    }

    /**
     * The suffix is appended unchanged after the rounded number, for example "1,235" plus " kg".
     */
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // forms to the required format
        return Formatierer.format(value) + Zusatz;
    }

    /**
     * Matches the format pattern, which has no fraction digits.
     */
    public int getDecimalDigits() {
        // no decimal needed
        return 0;
    }
}

// Stand-in for the licensed radaee PDF SDK's PDFTopBar (not obtainable): the given layout over the top edge of the parent, hidden until shown.
package com.radaee.reader;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public class PDFTopBar {
    private final View Leiste;

    public PDFTopBar(RelativeLayout parent, int layout) {
        this(parent, layout, RelativeLayout.ALIGN_PARENT_TOP);
    }

    PDFTopBar(RelativeLayout Eltern, int Layout, int Kante) {
        Leiste = LayoutInflater.from(Eltern.getContext()).inflate(Layout, Eltern, false);
        ((RelativeLayout.LayoutParams) Leiste.getLayoutParams()).addRule(Kante);
        Eltern.addView(Leiste);
        BarHide();
    }

    public View BarGetView() { return Leiste; }

    public void BarShow() { Leiste.setVisibility(View.VISIBLE); }

    public void BarHide() { Leiste.setVisibility(View.GONE); }
}

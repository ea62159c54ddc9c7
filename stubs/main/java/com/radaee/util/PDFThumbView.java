// Stand-in for the licensed radaee PDF SDK's PDFThumbView (not obtainable): a strip of plain numbered page tiles; a tapped tile is reported to the listener.
package com.radaee.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.radaee.pdf.Document;
import com.radaee.view.PDFViewThumb;

public class PDFThumbView extends View {
    private Document Dokument;
    private PDFViewThumb.PDFThumbListener Hoerer;
    private int Seite;
    private float LetztesX;
    private boolean Gezogen;
    private final int Kachelbreite;
    private final Paint Stift = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PDFThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Kachelbreite = (int) (60 * getResources().getDisplayMetrics().density);
        Stift.setTextAlign(Paint.Align.CENTER);
        Stift.setTextSize(Kachelbreite / 3f);
    }

    /**
     * The rtol and back_color arguments are only partly used in this stub: back_color becomes the
     * view's background, but rtol is ignored, so tiles always run left to right from page 1,
     * whereas the SDK's flag sets right-to-left order.
     */
    public void thumbOpen(Document doc, PDFViewThumb.PDFThumbListener listener, boolean rtol, int back_color) {
        Dokument = doc;
        Hoerer = listener;
        setBackgroundColor(back_color);
        invalidate();
    }

    /**
     * Markiert die Seite und schiebt ihre Kachel in die Mitte
     */
    public void thumbGotoPage(int pageno) {
        Seite = pageno;
        scrollTo(Math.max(0, pageno * Kachelbreite - (getWidth() - Kachelbreite) / 2), 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (Dokument == null) return;
        int Rand = Kachelbreite / 10;
        // Each tile here is a plain box with its page number, not a rendered picture of the page
        // as the SDK's thumbnails show.
        for (int i = 0; i < Dokument.GetPageCount(); i++) {
            Stift.setColor(i == Seite ? Color.DKGRAY : Color.WHITE);
            canvas.drawRect(i * Kachelbreite + Rand, Rand, (i + 1) * Kachelbreite - Rand, getHeight() - Rand, Stift);
            Stift.setColor(i == Seite ? Color.WHITE : Color.BLACK);
            canvas.drawText(String.valueOf(i + 1), (i + 0.5f) * Kachelbreite, getHeight() / 2f, Stift);
        }
    }

    /**
     * Ziehen verschiebt die Leiste, Tippen meldet die Seite unter dem Finger
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            LetztesX = x;
            Gezogen = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && (Gezogen || Math.abs(x - LetztesX) > Kachelbreite / 4f)) {
            scrollTo(Math.max(0, getScrollX() + (int) (LetztesX - x)), 0);
            LetztesX = x;
            Gezogen = true;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && !Gezogen && Dokument != null) {
            int Kachel = (int) ((x + getScrollX()) / Kachelbreite);
            if (Kachel < Dokument.GetPageCount()) Hoerer.OnPageClicked(Kachel);
        }
        return true;
    }
}

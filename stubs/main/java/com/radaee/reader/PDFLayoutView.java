// Stand-in for the licensed radaee PDF SDK's PDFLayoutView (not obtainable): page navigation and search on the real text, the page drawn plainly.
package com.radaee.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.radaee.pdf.Document;
import com.radaee.pdf.Page;
import com.radaee.view.ILayoutView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFLayoutView extends View {
    private Document Dokument;
    private ILayoutView.PDFLayoutListener Hoerer;
    private int Seite, ZoomX, ZoomY;
    private float Zoom = 1;
    private final ArrayList<Integer> Fundseiten = new ArrayList<>();
    private int Fundstelle;
    private final Paint Stift = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PDFLayoutView(Context context) {
        super(context);
    }

    public void PDFOpen(Document doc, ILayoutView.PDFLayoutListener listener) {
        Dokument = doc;
        Hoerer = listener;
        Seite = 0;
        invalidate();
    }

    public Document PDFGetDoc() { return Dokument; }

    public int PDFGetCurrPage() { return Seite; }

    /**
     * Der Hoerer erfaehrt den Seitenwechsel erst nach dem laufenden Aufruf
     */
    public void PDFGotoPage(int pageno) {
        final int Ziel = Math.max(0, Math.min(pageno, Dokument.GetPageCount() - 1));
        if (Ziel == Seite) return;
        Seite = Ziel;
        invalidate();
        post(() -> Hoerer.OnPDFPageChanged(Ziel));
    }

    public float PDFGetZoom() { return Zoom; }

    /**
     * Die Seite an der Stelle x, y
     */
    public int PDFGetPos(int x, int y) { return Seite; }

    public void PDFSetZoom(int x, int y, int pos, float zoom) {
        ZoomX = x;
        ZoomY = y;
        Zoom = zoom;
        invalidate();
    }

    public void refreshPageAsync(int pageno) { invalidate(); }

    /**
     * Sucht alle Fundstellen im Text des Dokuments; ihre Anzahl steht danach in Document.Fundstellen
     */
    public void PDFFindStart(String key, boolean match_case, boolean whole_word) {
        String Grenze = whole_word ? "\\b" : "";
        Pattern Muster = Pattern.compile(Grenze + Pattern.quote(key) + Grenze, match_case ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        Fundseiten.clear();
        Fundstelle = -2;
        for (int i = 0; i < Dokument.GetPageCount(); i++) {
            Page Blatt = Dokument.GetPage(i);
            Blatt.ObjsStart();
            Matcher Treffer = Muster.matcher(Blatt.ObjsGetString(0, Blatt.ObjsGetCharCount()));
            while (Treffer.find()) Fundseiten.add(i);
            Blatt.Close();
        }
        Dokument.Fundstellen = Fundseiten.size();
    }

    /**
     * Geht zur naechsten (dir 1) oder vorigen (dir -1) Fundstelle, die erste nach dem Start zur ersten; sie laeuft einen
     * Schritt ueber jedes Ende hinaus, dort ohne Seitenwechsel
     */
    public void PDFFind(int dir) {
        if (Fundseiten.isEmpty()) return;
        Fundstelle = Fundstelle < -1 ? 0 : Math.max(-1, Math.min(Fundstelle + dir, Fundseiten.size()));
        if (Fundstelle >= 0 && Fundstelle < Fundseiten.size()) PDFGotoPage(Fundseiten.get(Fundstelle));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.LTGRAY);
        if (Dokument == null) return;
        float Rand = getWidth() / 20f;
        canvas.scale(Zoom, Zoom, ZoomX, ZoomY);
        Stift.setColor(Color.WHITE);
        canvas.drawRect(Rand, Rand, getWidth() - Rand, getHeight() - Rand, Stift);
        Stift.setColor(Color.DKGRAY);
        Stift.setTextSize(3 * Rand);
        canvas.drawText(String.format("%d / %d", Seite + 1, Dokument.GetPageCount()), 2 * Rand, 5 * Rand, Stift);
    }
}

/*
 * Static bitmap helpers: render a view into a bitmap, load one from a resource or a file path,
 * clip one to rounded corners, and swap one exact colour for another. Each method stands alone.
 * Those that make a new image create a fresh ARGB_8888 bitmap and leave the input untouched, so
 * the caller holds both images.
 */
package de.ce.bibliothek;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

public class CEBildbearbeitung {

    /**
     * Draws the view into a new bitmap of the given size; a size of 0 gives a bitmap of 1 x 1.
     */
    public static Bitmap BitmapVonView(View Sicht, int Breite, int Hoehe) {
        // Bitmap.createBitmap throws for a width or height of 0, so both are raised to at least 1;
        // a negative size also becomes 1.
        Bitmap Bild = Bitmap.createBitmap(Math.max(Breite, 1), Math.max(Hoehe, 1), Bitmap.Config.ARGB_8888);
        // The view draws at its current size from the top-left corner, unscaled; anything outside
        // the bitmap is cut off.
        Sicht.draw(new Canvas(Bild));
        return Bild;
    }

    public static Bitmap LadeBitmapAusResID(Context Kontext, int RessourcenID) {
        // BitmapFactory returns null when the resource cannot be decoded.
        return BitmapFactory.decodeResource(Kontext.getResources(), RessourcenID);
    }

    public static Bitmap LadeBitmapAusDatei(String Pfad) {
        return BitmapFactory.decodeFile(Pfad);
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap Bild, int RadiusInPixel) {
        Bitmap Ergebnis = Bitmap.createBitmap(Bild.getWidth(), Bild.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas Leinwand = new Canvas(Ergebnis);
        Paint Pinsel = new Paint();
        Rect Rechteck = new Rect(0, 0, Bild.getWidth(), Bild.getHeight());

        Pinsel.setAntiAlias(true);
        // The rounded rectangle is drawn first in the paint's default opaque colour; it serves
        // only as a mask whose alpha SRC_IN then uses.
        Leinwand.drawRoundRect(new RectF(Rechteck), RadiusInPixel, RadiusInPixel, Pinsel);
        // With SRC_IN the image lands only where the mask is opaque, so the corners outside the
        // curve stay transparent; drawing the image before the mask would lose the cut.
        Pinsel.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Leinwand.drawBitmap(Bild, Rechteck, Rechteck, Pinsel);
        return Ergebnis;
    }

    /**
     * Returns a new bitmap in which each pixel of the old colour has the new one; the given bitmap stays as it is.
     */
    public static Bitmap FarbeErsetzen(Bitmap Bild, int AlteFarbe, int NeueFarbe) {
        int Breite = Bild.getWidth();
        int Hoehe = Bild.getHeight();
        int[] Pixel = new int[Breite * Hoehe];

        Bild.getPixels(Pixel, 0, Breite, 0, 0, Breite, Hoehe);
        for (int i = 0; i < Pixel.length; i++) {
            if (Pixel[i] == AlteFarbe) Pixel[i] = NeueFarbe;
        }
        Bitmap Ergebnis = Bitmap.createBitmap(Breite, Hoehe, Bitmap.Config.ARGB_8888);
        Ergebnis.setPixels(Pixel, 0, Breite, 0, 0, Breite, Hoehe);
        return Ergebnis;
    }
}

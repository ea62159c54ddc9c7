/*
 * Queues shapes as records and repaints the whole queue in onDraw. Each Zeichne method builds a
 * Path, Rect or RectF and copies the shared Paint's current color, stroke width and fill style
 * into a CEBilderzeugungObjekt. onDraw walks the queue in insertion order and applies each
 * record's settings to that same Paint before drawing. Setze calls therefore affect only shapes
 * added after them.
 */
package de.ce.bibliothek;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

public class CEBilderzeugung extends View {
    /**
     * The one Paint that serves as the current pen for new records and as the working paint inside
     * onDraw.
     */
    private Paint Malerei;
    /**
     * Drawing queue in insertion order; later entries paint over earlier ones.
     */
    private ArrayList<CEBilderzeugungObjekt> ZuMalendeObjekte;

    /**
     * The two-argument constructor is the one Android calls when inflating the view from a layout
     * XML.
     */
    public CEBilderzeugung(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Jetzt sorgen wir dafür, dass der View Touch-Ereignisse
        // und Hardware-Tasten von Android empfangen kann
        setFocusable(true);
        this.setFocusableInTouchMode(true);

        Initialisieren();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Each record overwrites the color, style and width of Malerei before drawing. Join, cap
        // and anti-aliasing keep their defaults from Initialisieren.
        for (int i = 0; i < ZuMalendeObjekte.size(); i++) {
            // The content type picks the draw call, tested as Path, then Rect, then RectF. Records
            // holding any other object are skipped.
            if (CEPruefer.GehoertZuKlasse(ZuMalendeObjekte.get(i).Inhalt, android.graphics.Path.class)) {
                Log.i("Bilderzeugung", "Male Linie");
                Malerei.setColor(ZuMalendeObjekte.get(i).Farbe);
                Malerei.setStyle(ZuMalendeObjekte.get(i).Ausfuellen ? Paint.Style.FILL : Paint.Style.STROKE);
                Malerei.setStrokeWidth(ZuMalendeObjekte.get(i).Linienbreite);
                canvas.drawPath((Path) ZuMalendeObjekte.get(i).Inhalt, Malerei);
            }
            else if (CEPruefer.GehoertZuKlasse(ZuMalendeObjekte.get(i).Inhalt, android.graphics.Rect.class)) {
                Log.i("Bilderzeugung", "Male Rechteck");
                Malerei.setColor(ZuMalendeObjekte.get(i).Farbe);
                Malerei.setStyle(ZuMalendeObjekte.get(i).Ausfuellen ? Paint.Style.FILL : Paint.Style.STROKE);
                Malerei.setStrokeWidth(ZuMalendeObjekte.get(i).Linienbreite);
                canvas.drawRect((Rect) ZuMalendeObjekte.get(i).Inhalt, Malerei);
            }
            else if (CEPruefer.GehoertZuKlasse(ZuMalendeObjekte.get(i).Inhalt, android.graphics.RectF.class)) {
                Log.i("Bilderzeugung", "Male RundRechteck");
                Malerei.setColor(ZuMalendeObjekte.get(i).Farbe);
                Malerei.setStyle(ZuMalendeObjekte.get(i).Ausfuellen ? Paint.Style.FILL : Paint.Style.STROKE);
                Malerei.setStrokeWidth(ZuMalendeObjekte.get(i).Linienbreite);
                // The single Radius serves as both the x and the y corner radius.
                canvas.drawRoundRect((RectF) ZuMalendeObjekte.get(i).Inhalt, ZuMalendeObjekte.get(i).Radius, ZuMalendeObjekte.get(i).Radius, Malerei);
            }
        }

    }

    /**
     * Round join and cap set here are never changed afterwards, so line ends and polygon corners
     * always draw rounded.
     */
    private void Initialisieren() {

        Malerei = new Paint();
        Malerei.setColor(Color.BLACK);
        Malerei.setAntiAlias(true);
        Malerei.setStrokeWidth(3);
        Malerei.setStyle(Paint.Style.STROKE);
        Malerei.setStrokeJoin(Paint.Join.ROUND);
        Malerei.setStrokeCap(Paint.Cap.ROUND);

        ZuMalendeObjekte = new ArrayList<CEBilderzeugungObjekt>();
    }

    public void SetzeLiniendicke(float dicke) {
        Malerei.setStrokeWidth(dicke);
    }

    public void SetzeFarbe(int farbe) {
        Malerei.setColor(farbe);
    }

    public void SetzeAusfuellen(boolean ausfuellen) {
        if (ausfuellen) Malerei.setStyle(Paint.Style.FILL);
        else Malerei.setStyle(Paint.Style.STROKE);
    }

    public void ZeichneLinie(Point ersterPunkt, Point zweiterPunkt) {

        Path path = new Path();
        path.moveTo(ersterPunkt.x, ersterPunkt.y);
        path.lineTo(zweiterPunkt.x, zweiterPunkt.y);

        // Ausfuellen is not set here, so it stays false and a line is always stroked, even after
        // SetzeAusfuellen(true).
        CEBilderzeugungObjekt bildobjekt = new CEBilderzeugungObjekt();
        bildobjekt.Farbe = Malerei.getColor();
        bildobjekt.Linienbreite = Malerei.getStrokeWidth();
        bildobjekt.Inhalt = path;
        // Inserting at size() appends, so this shape is painted after all earlier ones.
        ZuMalendeObjekte.add(ZuMalendeObjekte.size(), bildobjekt);
    }

    public void ZeichneRechteck(Point linksOben, Point rechtsUnten) {
        ZeichneRechteck(linksOben.x, linksOben.y, rechtsUnten.x, rechtsUnten.y);
    }

    public void ZeichneRechteck (int left, int top, int right, int bottom) {
        Rect rechteck = new Rect();
        rechteck.set(left, top, right, bottom);
        CEBilderzeugungObjekt bildobjekt = new CEBilderzeugungObjekt();
        bildobjekt.Farbe = Malerei.getColor();
        // Only the FILL style counts as filled, so any other Paint style gives an outline.
        bildobjekt.Ausfuellen = (Malerei.getStyle() == Paint.Style.FILL);
        bildobjekt.Linienbreite = Malerei.getStrokeWidth();
        bildobjekt.Inhalt = rechteck;
        ZuMalendeObjekte.add(ZuMalendeObjekte.size(), bildobjekt);
    }

    public void ZeichneRundRechteck(Point linksOben, Point rechtsUnten, float radius) {
        ZeichneRundRechteck(linksOben.x, linksOben.y, rechtsUnten.x, rechtsUnten.y, radius);
    }

    public void ZeichneRundRechteck(int left, int top, int right, int bottom, float radius) {
        // Using RectF rather than Rect marks the record as a rounded rectangle, because onDraw
        // picks drawRoundRect by this type.
        RectF rechteck = new RectF();
        rechteck.set(left, top, right, bottom);
        CEBilderzeugungObjekt bildobjekt = new CEBilderzeugungObjekt();
        bildobjekt.Farbe = Malerei.getColor();
        bildobjekt.Ausfuellen = (Malerei.getStyle() == Paint.Style.FILL);
        bildobjekt.Linienbreite = Malerei.getStrokeWidth();
        bildobjekt.Radius = radius;
        bildobjekt.Inhalt = rechteck;
        ZuMalendeObjekte.add(ZuMalendeObjekte.size(), bildobjekt);
    }

    public void ZeichneVieleck(ArrayList<Point> vielecksPunkte) {
        Path path = new Path();
        // Needs at least one point: for an empty list, get(0) throws IndexOutOfBoundsException. A
        // single point gives a path with only a moveTo.
        path.moveTo(vielecksPunkte.get(0).x, vielecksPunkte.get(0).y);
        for (int i = 1; i < vielecksPunkte.size(); i++) {
            path.lineTo(vielecksPunkte.get(i).x, vielecksPunkte.get(i).y);
        }
        // Closing adds the edge back to the first point, so the points (0,0), (10,0) and (0,10)
        // give a three-sided triangle.
        path.close();

        CEBilderzeugungObjekt bildobjekt = new CEBilderzeugungObjekt();
        bildobjekt.Farbe = Malerei.getColor();
        bildobjekt.Ausfuellen = (Malerei.getStyle() == Paint.Style.FILL);
        bildobjekt.Linienbreite = Malerei.getStrokeWidth();
        bildobjekt.Inhalt = path;
        ZuMalendeObjekte.add(ZuMalendeObjekte.size(), bildobjekt);
    }

    /**
     * Only empties the queue, so the next onDraw draws nothing.
     */
    public void Loeschen() {
        ZuMalendeObjekte.clear();
    }

}

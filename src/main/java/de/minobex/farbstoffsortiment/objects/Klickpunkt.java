/*
 * A clickable page element: setters collect size, margins, rotation, colour, label, image and an
 * optional polygon, and a build step turns them into a new RelativeLayout. inflateForAdapter and
 * updateViewContent only build that layout and return it. toScreen also stores the given parent
 * and adds the layout to it, and removeFromScreen later clears that parent. Children are stacked
 * in a fixed order: image, filled polygon, then exactly one of a WebView, a Button or a TextView
 * for the label. The context used for the build must implement OnBClickListener, because taps on
 * the layout are passed to it with this item as argument.
 */
package de.minobex.farbstoffsortiment.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.plist_loader.utils.PageContentItem;
import de.minobex.farbstoffsortiment.util.OnBClickListener;
import de.ce.bibliothek.CEBildbearbeitung;
import de.ce.bibliothek.CEBilderzeugung;
import de.ce.bibliothek.CEDateiverarbeitung;
import de.ce.bibliothek.CESystem;
import de.ce.bibliothek.CETextverarbeitung;
import de.ce.konstanten.CEAusrichtung;

import java.util.ArrayList;
import java.util.Locale;

public class Klickpunkt implements PageContentItem, View.OnClickListener {

    private static final String TAG = "Klickpunkt";

    /**
     * Shared by every instance; an image name that matches no drawable resource is looked up as a
     * file in this directory.
     */
    private static String Bildpfad;
    /**
     * Supplies the WebView for labels that need HTML rendering.
     */
    private Klickpunkteinsatz Verantwortlicher;
    private OnBClickListener listener;

    private   String name;
    private   Size Masze;
    /**
     * Package-private; when non-null, the build draws a filled polygon using these points.
     */
    ArrayList<Point> MaszePolygon;
    private   Rect Abstand;

    private float Drehung;
    private   int Farbe;
    private   CEBilderzeugung Zeichnung;

    private   String Beschriftung;
    /**
     * The ...Gesetzt flags record whether the matching setter supplied a usable value; the build
     * only adds the related view or colour when the flag is true.
     */
    private   boolean FarbeGesetzt;
    private   Boolean BeschriftungGesetzt;
    private   Boolean SchriftfarbeGesetzt;
    private   int SchriftRessourceID;
    private   Typeface Schrifttyp;
    private   int MaxZeilen;
    private   float Zeilenverhaeltnis;
    private   CEAusrichtung Textausrichtung;
    private   Rect Innenabstand;
    /**
     * Set by setTarget or setFunction and not set back anywhere in this class; it turns a plain
     * label into a Button instead of a TextView.
     */
    private   boolean KnopfNotwendig;
    private   int Schriftfarbe;
    private   int Schriftgroesse;
    private   String Bild;
    private   Boolean BildGesetzt;

    private   Context context;
    private   ViewGroup parent;
    private   RelativeLayout Ergebnis;
    private   WebView HTMLAnzeige;
    private   Boolean HTMLAnzeigeBenoetigt;
    private   Button Knopf;
    private   TextView Beschriftungsfeld;
    private   ImageView Bilderrahmen;
    private String target;
    private String function;
    private Integer position;

    public static void SetzeBildpfad(String Bildpfad)         { Klickpunkt.Bildpfad = Bildpfad; }

    /**
     * The defaults give an 80x120 area (width x height) with no margins, a single-line label of
     * size 18 aligned MitteLinks, and no colour, label or image.
     */
    public Klickpunkt(Klickpunkteinsatz Verantwortlicher, String name) {

        this.Verantwortlicher = Verantwortlicher;

        this.name                   = name;

        this.Drehung                = 0;
        this.Zeichnung              = null;

        this.Beschriftung           = "";
        this.FarbeGesetzt           = false;
        this.BeschriftungGesetzt    = false;
        this.SchriftfarbeGesetzt    = false;
        this.MaxZeilen              = 1;
        this.Zeilenverhaeltnis      = 1;
        this.Textausrichtung        = CEAusrichtung.MitteLinks;
        this.Innenabstand           = new Rect(0,0,0,0);
        this.KnopfNotwendig         = false;
        this.Schriftgroesse         = 18;
        this.Abstand                = new Rect(0,0,0,0);

        this.MaszePolygon           = null;

        this.HTMLAnzeigeBenoetigt   = false;

        this.Bild                   = "";
        this.BildGesetzt            = false;

        setMasze(80,120);
    }
    public String getName() { return name; }

    // -----------------------------------------------------------------------------------------
    // Masze
    // -----------------------------------------------------------------------------------------
    public void setMasze(int breite, int hoehe) { setMasze(new Size(breite, hoehe)); }
    public void setMasze(Size size) {
        this.Masze = size;
    }
    public Size getMasze() { return Masze; }
    public int getBreite() { return Masze.getWidth(); }
    public int getHoehe() { return Masze.getHeight(); }
    /**
     * Stores the points and sizes the element to the largest x and largest y, so a polygon drawn
     * from the layout's origin fits inside it. Example: points (10,5), (50,40) and (20,60) give a
     * size of 50x60. An empty list gives 0x0.
     */
    public void setMaszePolygon(ArrayList<Point> MaszePolygon) {

        this.MaszePolygon = MaszePolygon;

        // Kleinste und größte Koordinaten des Vielecks suchen; die Maße ergeben sich aus den größten Werten.
        int MinX        = 9999;
        int MaxX        = 0;
        int MinY        = 9999;
        int MaxY        = 0;

        for (int i = 0; i < this.MaszePolygon.size(); i++) {

            if (this.MaszePolygon.get(i).x < MinX) MinX = this.MaszePolygon.get(i).x;
            if (this.MaszePolygon.get(i).y < MinY) MinY = this.MaszePolygon.get(i).y;

            if (this.MaszePolygon.get(i).x > MaxX) MaxX = this.MaszePolygon.get(i).x;
            if (this.MaszePolygon.get(i).y > MaxY) MaxY = this.MaszePolygon.get(i).y;

        }

        setMasze(MaxX, MaxY);
        // Replaces the margins with a new zero Rect, discarding any earlier setAbstand values.
        setAbstand(0,0,0,0);
    }

    // -----------------------------------------------------------------------------------------
    // Abstand
    // -----------------------------------------------------------------------------------------
    public void setAbstand(int links, int oben, int rechts, int unten) { setAbstand(new Rect(links, oben, rechts, unten)); }
    /**
     * Each of these four setters changes the stored Rect in place, so a Rect passed to
     * setAbstand(Rect) is changed as well.
     */
    public void setAbstandLinks(int links) { this.Abstand.left= links; }
    public void setAbstandOben(int oben) { this.Abstand.top= oben; }
    public void setAbstandRechts(int rechts) { this.Abstand.right= rechts; }
    public void setAbstandUnten(int unten) { this.Abstand.bottom= unten; }
    public void setAbstand(Rect abstand) { Abstand = abstand; }
    public Rect getAbstand() { return Abstand; }

    // -----------------------------------------------------------------------------------------
    // Drehung
    // -----------------------------------------------------------------------------------------
    public void setDrehung(float Drehung) { this.Drehung = Drehung; }
    public float getDrehung() { return Drehung; }

    // -----------------------------------------------------------------------------------------
    // Farbe
    // -----------------------------------------------------------------------------------------
    public void setFarbe(int FarbeRGB) { this.Farbe = FarbeRGB; this.FarbeGesetzt = true; }
    public int getFarbe() { return Farbe; }

    // -----------------------------------------------------------------------------------------
    // Beschriftung
    // -----------------------------------------------------------------------------------------
    public void setBeschriftung(String Beschriftung) {
        this.Beschriftung           = CETextverarbeitung.HTMLKommentareEntfernen(Beschriftung);
        this.BeschriftungGesetzt    = this.Beschriftung.equals("") == false;

        this.HTMLAnzeigeBenoetigt   =
                this.Beschriftung.contains("<br/>") ||
                        this.Beschriftung.contains("</a>") ||
                        this.Beschriftung.contains("</p>") ||
                        this.Beschriftung.contains("</body>") ||
                        this.Beschriftung.contains("</html>");
    }
    public String getBeschriftung() { return Beschriftung; }
    public void setSchriftfarbe(int Schriftfarbe) { this.Schriftfarbe = Schriftfarbe; SchriftfarbeGesetzt = true; }
    public int getSchriftfarbe() { return Schriftfarbe; }
    public void setSchrifttyp(Typeface Schrifttyp) { this.Schrifttyp = Schrifttyp; }
    public Typeface getSchrifttypUebergabe() { return Schrifttyp; }
    public void setSchriftRessourceID(int SchriftRessourceID) { this.SchriftRessourceID = SchriftRessourceID; }
    public int getSchriftRessourceID() { return SchriftRessourceID; }
    public void setSchriftgroesse(int Schriftgroesse) { this.Schriftgroesse = Schriftgroesse; }
    public int getSchriftgroesse() { return Schriftgroesse; }
    public void setMaxZeilen(int MaxZeilen) { this.MaxZeilen = MaxZeilen; }
    public int getMaxZeilen() { return MaxZeilen; }
    public void setZeilenverhaeltnis(float Zeilenverhaeltnis) { this.Zeilenverhaeltnis = Zeilenverhaeltnis; }

    public float getZeilenverhaeltnis() { return Zeilenverhaeltnis; }
    public void setTextausrichtung(CEAusrichtung Textausrichtung) { this.Textausrichtung = Textausrichtung; }
    public CEAusrichtung getTextausrichtung() { return Textausrichtung; }
    public void setInnenabstand(int links, int oben, int rechts, int unten) { setInnenabstand(new Rect(links, oben, rechts, unten)); }
    public void setInnenabstandLinks(int links) { this.Innenabstand.left= links; }
    public void setInnenabstandOben(int oben) { this.Innenabstand.top= oben; }
    public void setInnenabstandRechts(int rechts) { this.Innenabstand.right= rechts; }
    public void setInnenabstandUnten(int unten) { this.Innenabstand.bottom= unten; }
    public void setInnenabstand(Rect abstand) { Innenabstand = abstand; }
    public Rect getInnenabstand() { return Innenabstand; }

    // -----------------------------------------------------------------------------------------
    // Bild
    // -----------------------------------------------------------------------------------------
    public void setBild(String Bild) { this.Bild = Bild; BildGesetzt = Bild.equals("") == false; }

    public String getBild() { return Bild; }
    // -----------------------------------------------------------------------------------------
    // target
    // -----------------------------------------------------------------------------------------
    public void setTarget(String target) { this.target = target; KnopfNotwendig= true; }
    public String getTarget() { return target; }
    // -----------------------------------------------------------------------------------------
    // function
    // -----------------------------------------------------------------------------------------
    public void setFunction(String function) { this.function = function; KnopfNotwendig= true; }
    public String getFunction() { return function; }

    /**
     * Builds new parameters on each call, so every child gets its own instance with the element's
     * full size and margins.
     */
    private RelativeLayout.LayoutParams BaueGestaltungsparameter() {

        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(
                        Masze.getWidth(),
                        Masze.getHeight());

        lp.setMargins(
                Abstand.left,
                Abstand.top,
                Abstand.right,
                Abstand.bottom);

        return lp;
    }


    @Override
    public void setPosition(Integer position) {
        this.position = position;
    }
    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public View inflateForAdapter(Context context) {
        this.context = context;
        this.BaueKlickpunkt();
        return Ergebnis;
    }

    @Override
    public void toScreen(ViewGroup layout) {
        this.context= layout.getContext();
        this.parent= layout;
        BaueKlickpunkt();
        addToScreen();
    }

    @Override
    public View updateViewContent(View convertedView) {
        this.context = convertedView.getContext();
        if (convertedView instanceof ViewGroup && convertedView == Ergebnis) {
            return convertedView;
        }
        else {
            return inflateForAdapter(this.context);
        }
    }

    /**
     * Each call replaces the previous layout. A background colour is applied only together with a
     * label and only while no polygon drawing exists. The layout gets its own size and margins
     * only when there is neither a label nor an image, because otherwise its children carry them.
     * Finally the context is cast to OnBClickListener, which throws a ClassCastException if it
     * does not implement that interface.
     */
    private void BaueKlickpunkt() {

        Ergebnis = new RelativeLayout(context);

        // Bild?
        if (BildGesetzt) {
            BaueBilderrahmen();
            SetzeBild();

            // The image must not take taps, so that touches reach the click listener on the outer
            // layout.
            Bilderrahmen.setFocusable(false);
            Bilderrahmen.setClickable(false);
            // Anzeigen:
            Ergebnis.addView(Bilderrahmen);
        }

        if (MaszePolygon != null) {

            // The drawing is created once and reused on later builds.
            if (Zeichnung == null)
                Zeichnung = new CEBilderzeugung(context, null);

            Zeichnung.SetzeLiniendicke(3);
            // Without a colour from setFarbe the polygon is filled black.
            Zeichnung.SetzeFarbe(FarbeGesetzt ? Farbe : Color.BLACK);
            Zeichnung.SetzeAusfuellen(true);
            Zeichnung.ZeichneVieleck(MaszePolygon);
            // A view can have only one parent, so a drawing left over from an earlier build is
            // first detached from its old layout.
            if (Zeichnung.getParent() instanceof ViewGroup)
                ((ViewGroup) Zeichnung.getParent()).removeView(Zeichnung);
            Ergebnis.addView(Zeichnung);
        }

        // Beschriftung?
        if (BeschriftungGesetzt) {

            // HTML rendering takes precedence; a label with HTML markers never becomes a Button,
            // even after setTarget.
            if (HTMLAnzeigeBenoetigt) {
                HoleUndFuelleHTMLTextanzeige();
                Ergebnis.addView(HTMLAnzeige);
            } else

                // Knopf?

                if (KnopfNotwendig) {
                    BaueKnopf();
                    setButtonText();

                    // Like the image, the Button passes taps on to the outer layout.
                    Knopf.setFocusable(false);
                    Knopf.setClickable(false);

                    // Anzeigen:
                    Ergebnis.addView(Knopf);
                } else {
                    BaueBeschriftungsfeld();

                    // Anzeigen:
                    Ergebnis.addView(Beschriftungsfeld);
                }


            // Einfarbiger Hintergrund?
            if (FarbeGesetzt && Zeichnung == null)
                Ergebnis.setBackgroundColor(Farbe);

        }

        // Drehung?
        if (Drehung >= 0.01F || Drehung <= -0.01F) {
            // Values between -0.01 and 0.01 degrees are treated as no rotation; for example, 0.005
            // is not applied.
            Ergebnis.setRotation(Drehung);
        }

        // Gestaltungsparameter anwenden
        if (BeschriftungGesetzt == false && BildGesetzt == false)
            Ergebnis.setLayoutParams(BaueGestaltungsparameter());

        // Alles klickbar machen:
        setOnClickListener((OnBClickListener) context);
    }

    /**
     * The WebView is borrowed from Verantwortlicher rather than created here. Its base URL is the
     * "pdf" folder in the app's external files directory, so relative references in the label
     * resolve there. For example, src="a.png" resolves to a.png in that folder.
     */
    private void HoleUndFuelleHTMLTextanzeige() {
        HTMLAnzeige = Verantwortlicher.HoleFreieHTMLAnzeige();
        HTMLAnzeige.setLayoutParams(BaueGestaltungsparameter());
        HTMLAnzeige.getSettings().setAllowFileAccess(true);

        final String mimeType   = "text/html";
        final String encoding   = "UTF-8";
        final String text       = Beschriftung;

        final String url= "file:///" + context.getExternalFilesDir(null) + "/pdf/";

        HTMLAnzeige.loadDataWithBaseURL(url, text, mimeType, encoding, null);
    }

    /**
     * A transparent background lets an image, polygon or background colour beneath show through
     * the Button.
     */
    private void BaueKnopf() {
        Knopf = new Button(context);
        Knopf.setGravity(Textausrichtung.Wert);
        Knopf.setLayoutParams(BaueGestaltungsparameter());
        Knopf.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * MaxZeilen 1 gives single-line mode. From 2 lines upward, Zeilenverhaeltnis becomes a
     * line-spacing multiplier. Text that does not fit is cut off with an ellipsis at the end.
     */
    private void setButtonText() {
        Knopf.setSingleLine(MaxZeilen == 1);
        Knopf.setMaxLines(MaxZeilen);
        if (MaxZeilen >= 2)
            Knopf.setLineSpacing(0, Zeilenverhaeltnis);
        Knopf.setEllipsize(TextUtils.TruncateAt.END);

        // Farbe:
        if (SchriftfarbeGesetzt)
            Knopf.setTextColor(Schriftfarbe);
        else
            Knopf.setTextColor(context.getResources().getColorStateList(R.color.btn_red_color_selector));

        // The int is passed to setTextSize(float), which interprets it as scaled pixels (sp).
        Knopf.setTextSize(Schriftgroesse);
        if (Schrifttyp != null) Knopf.setTypeface(Schrifttyp);
        Knopf.setPadding(Innenabstand.left, Innenabstand.top, Innenabstand.right, Innenabstand.bottom);

        // Beschriftung:
        Knopf.setText(Beschriftung);
    }

    /**
     * The same text rules as the Button, without the ellipsis and the transparent background, and
     * with padding applied before the line settings.
     */
    private void BaueBeschriftungsfeld() {
        Beschriftungsfeld = new TextView(context);
        Beschriftungsfeld.setLayoutParams(BaueGestaltungsparameter());

        Beschriftungsfeld.setGravity(Textausrichtung.Wert);
        Beschriftungsfeld.setPadding(Innenabstand.left, Innenabstand.top, Innenabstand.right, Innenabstand.bottom);

        Beschriftungsfeld.setSingleLine(MaxZeilen == 1);
        Beschriftungsfeld.setMaxLines(MaxZeilen);
        if (MaxZeilen >= 2)
            Beschriftungsfeld.setLineSpacing(0, Zeilenverhaeltnis);

        // Farbe:
        if (SchriftfarbeGesetzt)
            Beschriftungsfeld.setTextColor(Schriftfarbe);
        else
            Beschriftungsfeld.setTextColor(context.getResources().getColorStateList(R.color.btn_red_color_selector));

        Beschriftungsfeld.setTextSize(Schriftgroesse);
        if (Schrifttyp != null) Beschriftungsfeld.setTypeface(Schrifttyp);

        // Beschriftung:
        Beschriftungsfeld.setText(Beschriftung);
    }

    private void BaueBilderrahmen() {
        Bilderrahmen = new ImageView(context);
        // Together with the fixed layout size, the frame keeps the element's dimensions whatever
        // the bitmap's size.
        Bilderrahmen.setAdjustViewBounds(false);
        Bilderrahmen.setLayoutParams(BaueGestaltungsparameter());
    }

    /**
     * The resource name is the image name in lower case with every ".png" removed. For example,
     * "Logo.PNG" becomes "logo". Only when that lookup returns 0 is the file Bildpfad/Bild tried,
     * using the original spelling. If neither source yields a bitmap, the frame stays empty.
     */
    private void SetzeBild() {

        Bitmap bm           = null;
        String Ressource    = Bild.toLowerCase(Locale.ROOT);
        Ressource           = Ressource.replace(".png","");
        int ResID           = CESystem.HoleRessourceID(Ressource, R.drawable.class);

        if (ResID != 0) {
            bm = CEBildbearbeitung.LadeBitmapAusResID(context,ResID);
        } else {
            if (CEDateiverarbeitung.DateiExistiert(Bildpfad+"/"+Bild))
                bm = CEBildbearbeitung.LadeBitmapAusDatei(Bildpfad+"/"+Bild);
        }

        if (bm != null)
            Bilderrahmen.setImageBitmap(bm);
    }

    /**
     * Depends on the parent stored by toScreen.
     */
    private void addToScreen() {
        parent.addView(Ergebnis);
    }

    /**
     * The listener is stored only while a layout exists. Otherwise an error is logged and any
     * earlier listener stays in place.
     */
    public void setOnClickListener(OnBClickListener listener) {
        if (Ergebnis != null) {
            this.listener= listener;
            Ergebnis.setOnClickListener(this);
        } else {
            Log.e(Klickpunkt.class.getName(), "Klickpunkt-Reaktion kann nicht verbunden werden.");
        }
    }

    @Override
    public void onClick(View v) {
        // The callback receives this item, not the tapped view, so the listener can read the
        // item's target and function.
        listener.onClick(this);
    }

    @Override
    public void removeFromScreen() {
        // Clears every child of the parent given to toScreen, including views that did not come
        // from this item.
        parent.removeAllViews();
    }
}

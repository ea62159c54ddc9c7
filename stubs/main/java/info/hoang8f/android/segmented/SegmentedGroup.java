// Stand-in for the modified segmented control info.hoang8f.android.segmented.SegmentedGroup (not obtainable); written from the app's callers.
package info.hoang8f.android.segmented;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

import de.minobex.farbstoffsortiment.db.Listeneintrag;

/**
 * RadioGroup, deren RadioButtons als aneinanderstossende Segmente mit Farben fuer angehakt und nicht angehakt gezeichnet werden
 */
public class SegmentedGroup extends RadioGroup {
    /**
     * Imitates a segmented RadioGroup: the building methods add one RadioButton per label and then
     * call updateBackground, which gives each child a checked and an unchecked background with
     * only the outer corners rounded, while the selection and label helpers work through the
     * RadioGroup child ids.
     */
    public Typeface Schrifttyp;

    private int AngehaktFarbe = Color.DKGRAY, AngehaktTextfarbe = Color.WHITE, NichtAngehaktFarbe = Color.TRANSPARENT, NichtAngehaktTextfarbe = Color.DKGRAY;
    private int MinBreiteSegmente, MaxZeichenSparbreite, YUmbruchsausgleich;
    private boolean Breitesparend;
    private OnCheckedChangeListener Hoerer;

    public SegmentedGroup(Context context) {
        super(context);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        // This stub hands attrs only to RadioGroup and reads none of the segmented control's own
        // XML attributes such as tint colour, border width or corner radius, unlike the public
        // SegmentedGroup library, which reads them in this constructor.
        super(context, attrs);
    }

    public void setTintColor(int tintColor, int checkedTextColor) {
        AngehaktFarbe = tintColor;
        AngehaktTextfarbe = checkedTextColor;
        updateBackground();
    }

    public void setUnCheckedTintColor(int unCheckedTintColor, int unCheckedTextColor) {
        NichtAngehaktFarbe = unCheckedTintColor;
        NichtAngehaktTextfarbe = unCheckedTextColor;
        updateBackground();
    }

    public int getCheckedTintColor() { return AngehaktFarbe; }
    public int getCheckedTextColor() { return AngehaktTextfarbe; }
    public int getUncheckedTintColor() { return NichtAngehaktFarbe; }
    public int getUncheckedTextColor() { return NichtAngehaktTextfarbe; }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        Hoerer = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public OnCheckedChangeListener getOnCheckedChangeListener() { return Hoerer; }

    public void SetzeBreitesparend(boolean Wert) { Breitesparend = Wert; }
    public void SetzeMaxZeichenSparbreite(int Zeichen) { MaxZeichenSparbreite = Zeichen; }
    public void SetzeYUmbruchsausgleich(int Pixel) { YUmbruchsausgleich = Pixel; }

    /**
     * Ein Segment je Text, die IDs sind die Indizes (ab 0)
     */
    public void ErstelleSegmente(LayoutInflater inflater, String[] Texte) {
        for (int i = 0; i < Texte.length; i++) NeuesSegment(i, Texte[i]);
        updateBackground();
    }

    /**
     * Ein Segment je Text, die IDs beginnen bei 1
     */
    public void ErstelleSegmenteMitAutoID(LayoutInflater inflater, String[] Texte) {
        for (int i = 0; i < Texte.length; i++) NeuesSegment(i + 1, Texte[i]);
        updateBackground();
    }

    /**
     * Ein Segment je Listeneintrag mit dessen ID und Bezeichnung
     */
    public void ErstelleIDSegmente(LayoutInflater inflater, ArrayList<Listeneintrag> Eintraege) {
        for (Listeneintrag Eintrag : Eintraege) NeuesSegment(Eintrag.ID, Eintrag.Bezeichnung);
        updateBackground();
    }

    private void NeuesSegment(int ID, String Text) {
        RadioButton Segment = new RadioButton(getContext());
        int Rand = (int) (8 * getResources().getDisplayMetrics().density);
        Segment.setId(ID);
        Segment.setButtonDrawable(null);
        Segment.setGravity(Gravity.CENTER);
        String Beschriftung = Umbrechen(Text);
        Segment.setText(Beschriftung);
        Segment.setPadding(Rand, Beschriftung.equals(Text) ? Rand : Math.max(0, Rand + YUmbruchsausgleich), Rand, Rand);
        addView(Segment);
    }

    /**
     * Im breitesparenden Modus werden Leerzeichen zu Zeilenumbruechen, sobald eine Zeile mehr als MaxZeichenSparbreite Zeichen haette
     */
    private String Umbrechen(String Text) {
        if (!Breitesparend || MaxZeichenSparbreite < 1) return Text;
        StringBuilder Ergebnis = new StringBuilder();
        int Zeilenlaenge = 0;
        for (String Wort : Text.split(" ")) {
            if (Zeilenlaenge > 0) {
                boolean Umbruch = Zeilenlaenge + 1 + Wort.length() > MaxZeichenSparbreite;
                Ergebnis.append(Umbruch ? '\n' : ' ');
                Zeilenlaenge = Umbruch ? 0 : Zeilenlaenge + 1;
            }
            Ergebnis.append(Wort);
            Zeilenlaenge += Wort.length();
        }
        return Ergebnis.toString();
    }

    /**
     * Zeichnet alle Segmente mit den aktuellen Farben und der Schrift neu; nur die aeusseren Ecken sind gerundet
     */
    public void updateBackground() {
        float Radius = 5 * getResources().getDisplayMetrics().density;
        int Anzahl = getChildCount();
        ColorStateList Textfarben = new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}}, new int[]{AngehaktTextfarbe, NichtAngehaktTextfarbe});
        for (int i = 0; i < Anzahl; i++) {
            RadioButton Segment = (RadioButton) getChildAt(i);
            float a = i == 0 ? Radius : 0, e = i == Anzahl - 1 ? Radius : 0;
            float[] Ecken = getOrientation() == HORIZONTAL ? new float[]{a, a, e, e, e, e, a, a} : new float[]{a, a, a, a, e, e, e, e};
            StateListDrawable Hintergrund = new StateListDrawable();
            Hintergrund.addState(new int[]{android.R.attr.state_checked}, Flaeche(AngehaktFarbe, Ecken));
            Hintergrund.addState(new int[]{}, Flaeche(NichtAngehaktFarbe, Ecken));
            Segment.setBackground(Hintergrund);
            Segment.setTextColor(Textfarben);
            if (Schrifttyp != null) Segment.setTypeface(Schrifttyp);
        }
    }

    private GradientDrawable Flaeche(int Farbe, float[] Ecken) {
        GradientDrawable Flaeche = new GradientDrawable();
        Flaeche.setColor(Farbe);
        Flaeche.setStroke((int) getResources().getDisplayMetrics().density, AngehaktFarbe);
        Flaeche.setCornerRadii(Ecken);
        return Flaeche;
    }

    public void SetzeMinBreiteSegmente(int Pixel) {
        MinBreiteSegmente = Pixel;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setMinimumWidth(Pixel);
    }

    public int HoleMinBreiteSegmente() { return MinBreiteSegmente; }

    public void SelektiereSegmentUeberID(int ID) {
        if (findViewById(ID) != null) check(ID);
    }

    public void SelektiereSegmentUeberIndex(int Index) {
        if (Index >= 0 && Index < getChildCount()) check(getChildAt(Index).getId());
    }

    public void SelektiereSegmentUeberBeschriftung(String Beschriftung) {
        for (int i = 0; i < getChildCount(); i++)
            if (HoleBeschriftungSegmentMitIndex(i).equals(Beschriftung)) check(getChildAt(i).getId());
    }

    public int HoleIndexSegmentMitID(int ID) {
        return indexOfChild(findViewById(ID));
    }

    public int HoleIDAngehaktesSegment() { return getCheckedRadioButtonId(); }

    public int HoleIndexAngehaktesSegment() { return HoleIndexSegmentMitID(getCheckedRadioButtonId()); }

    /**
     * Beschriftung ohne die Umbrueche des breitesparenden Modus
     */
    public String HoleBeschriftungSegmentMitIndex(int Index) {
        return ((RadioButton) getChildAt(Index)).getText().toString().replace('\n', ' ');
    }

    public String HoleBeschriftungAngehaktesSegment() {
        int Index = HoleIndexAngehaktesSegment();
        return Index < 0 ? null : HoleBeschriftungSegmentMitIndex(Index);
    }
}

package de.ce.bibliothek;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CEView {
    //====================Gruppieren====================

    //Ermittelt die View-Index in einem Containerobjekt
    // P@ Gesuchte View, Containerobjekt
    // R@ Index in dem Containerobjekt, sonst -1
    public static int HoleViewIndexFuer(View gesuchteView, ViewGroup containerObjekt){
        for(int n = 0; n < containerObjekt.getChildCount(); n++){
            if(containerObjekt.getChildAt(n).equals(gesuchteView)){ return(n); } //Gefunden!
        }
        return(-1); //Nicht gefunden
    }

    //====================Duplizieren====================

    //Erstellt ein Duplikat von einer Sicht um sie woanders hin zu pflanzen
    // P@ Quellsicht
    // R@ Klone mit kopierten Merkmalen, Fehler: <null>
    public static View DupliziereSicht(View quelle){
        View klon = null;

        // The copy only holds basic properties; children, listeners and text are not copied.
        // Layout params and the background are the same objects as in the source, shared, not
        // duplicated.
        if(CEPruefer.GehoertZuKlasse(quelle, View.class)){
            klon = new View(quelle.getContext());

            klon.setTag(quelle.getTag());
            if(quelle.getLayoutParams() != null){ klon.setLayoutParams(quelle.getLayoutParams()); }
            klon.setRotation(quelle.getRotation());

            klon.setBackground(quelle.getBackground());
        }

        return (klon);
    }

    //Erstellt ein Duplikat von einer Beschriftung um sie woanders hin zu pflanzen
    // P@ Quellbeschriftung
    // R@ Klone mit kopierten Merkmalen, Fehler: <null>
    public static TextView DupliziereBeschriftung(TextView quelle){
        TextView klon = null;

        if(CEPruefer.GehoertZuKlasse(quelle, TextView.class)){ //Bei Texten den ZusatzKlasseninhalt der Sicht einfuegen
            klon = new TextView(quelle.getContext());
            // setWidth and setHeight take the measured size, which is 0 before the source has been
            // laid out.
            klon.setWidth(quelle.getWidth());
            klon.setHeight(quelle.getHeight());
            klon.setText(quelle.getText());
            klon.setTypeface(quelle.getTypeface());
            klon.setTag(quelle.getTag());
            if(quelle.getLayoutParams() != null){ klon.setLayoutParams(quelle.getLayoutParams()); }

            klon.setGravity(quelle.getGravity());
            klon.setLineSpacing(quelle.getLineSpacingExtra(), quelle.getLineSpacingMultiplier());
            klon.setRotation(quelle.getRotation());

            klon.setBackground(quelle.getBackground());

            //Adaptive Groessen(Schriftgroesse) manuel setzen
            klon.setTextSize(TypedValue.COMPLEX_UNIT_PX, quelle.getTextSize());
            klon.setTextColor(quelle.getCurrentTextColor());
        }

        return (klon);
    }

    //Erstellt ein Duplikat von einem Knopf um ihn woanders hin zu pflanzen
    // P@ Quellknopf, Style-Id
    // R@ Klone mit kopierten Merkmalen, Fehler: <null>
    public static Button DupliziereKnopf(Button quelle, int styleId){
        Button klon = null;

        if(CEPruefer.GehoertZuKlasse(quelle, Button.class)){ //Bei Knoepfen den ZusatzKlasseninhalt der Beschriftung einfuegen

            // With a style id the button is built in a themed context and with that style as
            // default style; without one, size and colour are copied directly because no style
            // provides them.
            if (styleId != 0) { //Zur Erinnerung: Das Objekt wird nur einmal erzeugt

                Context stilKontext = new ContextThemeWrapper(quelle.getContext(), styleId);
                klon = new Button(stilKontext, null, 0, styleId);

            }else {
                klon = new Button(quelle.getContext());
                //Ohne Stil Schriftgroesse und -farbe direkt uebernehmen
                klon.setTextSize(TypedValue.COMPLEX_UNIT_PX, quelle.getTextSize());
                klon.setTextColor(quelle.getCurrentTextColor());
            }

            klon.setWidth(quelle.getWidth());
            klon.setHeight(quelle.getHeight());
            klon.setText(quelle.getText());
            klon.setTextAlignment(quelle.getTextAlignment());
            klon.setTypeface(quelle.getTypeface());
            klon.setPadding(quelle.getPaddingLeft(), quelle.getPaddingTop(), quelle.getPaddingRight(), quelle.getPaddingBottom());
            klon.setGravity(quelle.getGravity());
            klon.setLineSpacing(quelle.getLineSpacingExtra(), quelle.getLineSpacingMultiplier());
            // Stops a style from turning the copied text into capitals.
            klon.setAllCaps(false); //Manche Stile sind per se in Grossbuchstaben - Werte die vordem nicht so waren, sollen nachher nicht so sein müssen
            klon.setTag(quelle.getTag());
            if(quelle.getLayoutParams() != null){ klon.setLayoutParams(quelle.getLayoutParams()); }
            klon.setRotation(quelle.getRotation());
            klon.setPivotX(quelle.getPivotX());
            klon.setPivotY(quelle.getPivotY());
            klon.setTranslationX(quelle.getTranslationX());
            klon.setTranslationY(quelle.getTranslationY());
            klon.setTranslationZ(quelle.getTranslationZ());
            klon.setEnabled(quelle.isEnabled());

            klon.setBackground(quelle.getBackground());
        }

        return (klon);
    }


    //Erstellt ein Duplikat von einem Rahmen um ihn woanders hin zu pflanzen
    // P@ Quellrahmen
    // R@ Klone mit kopierten Merkmalen, Fehler: <null>
    public static FrameLayout DupliziereRahmen(FrameLayout quelle){
        FrameLayout klon = null;

        if(CEPruefer.GehoertZuKlasse(quelle, FrameLayout.class)){
            klon = new FrameLayout(quelle.getContext());

            klon.setMinimumWidth(quelle.getMinimumWidth());
            klon.setMinimumHeight(quelle.getMinimumHeight());
            klon.setTag(quelle.getTag());
            if(quelle.getLayoutParams() != null){ klon.setLayoutParams(quelle.getLayoutParams()); }

            klon.setBackground(quelle.getBackground());
        }

        return (klon);
    }

    //====================Schrift====================

    //Weist der Beschriftung eine Schrift zu
    // P@ Kontext, Beschriftung, Resourcen-Schriftdatei, Schriftauschzeichnung (Normal, Fett, Kursiv, FettKursiv)
    public static void WeiseSchriftZu(Context kontext, View sicht, int resourcenSchriftId, int stil){
        // Below API 26 the call does nothing, since Resources.getFont exists only from there on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WeiseSchriftZu_AbSDK26(kontext, sicht, resourcenSchriftId, stil);
        }
    }

    //Weist der Beschriftung eine Schrift zu (fuer SDK 26+)
    // P@ Kontext, Beschriftung, Resourcen-Schriftdatei, Schriftauschzeichnung (Normal, Fett, Kursiv, FettKursiv)
    public static void WeiseSchriftZu_AbSDK26(Context kontext, View sicht, int resourcenSchriftId, int stil){
        // Button and EditText extend TextView, so the first branch already takes them if the check
        // follows the class path.
        if(CEPruefer.GehoertZuKlassenpfad(sicht, TextView.class)) { ((TextView)sicht).setTypeface(kontext.getResources().getFont(resourcenSchriftId),  stil); }
        else if(CEPruefer.GehoertZuKlassenpfad(sicht, Button.class)) { ((Button)sicht).setTypeface(kontext.getResources().getFont(resourcenSchriftId),  stil); }
        else if(CEPruefer.GehoertZuKlassenpfad(sicht, EditText.class)) { ((EditText)sicht).setTypeface(kontext.getResources().getFont(resourcenSchriftId),  stil); }

    }

    //Ein beliebiger Text ermittelt die Einsetzungen der Kinder dieser Sicht
    // P@ Kontext, Elternobjekt, Worte
    // R@ Anzahl der Treffer
    public static int SichtenZeigenOderNicht(Context kontext, ViewGroup elternobjekt, String Sichtnamen){
        String sichtnamenKlein = Sichtnamen.toLowerCase();
        int zaehl = 0;
        for(int n = 0; n < elternobjekt.getChildCount(); n++){ //Jede sicht muss stur geprueft werden
            // A child without a resource id is skipped and keeps its visibility. The text is
            // lowercased but the entry name is not, so names with capitals never match.
            String kindName;
            try {
                kindName = kontext.getResources().getResourceEntryName(elternobjekt.getChildAt(n).getId());
            } catch (Resources.NotFoundException e) {
                continue;
            }
            // A child is shown when its resource name occurs anywhere in the text, otherwise it is
            // set GONE; the return value counts the shown children.
            if(CETextverarbeitung.TextEnthaelt(sichtnamenKlein, kindName)){
                elternobjekt.getChildAt(n).setVisibility(View.VISIBLE);
                zaehl ++;
            }else{
                elternobjekt.getChildAt(n).setVisibility(View.GONE);
            }
        }
        return (zaehl);
    }



}

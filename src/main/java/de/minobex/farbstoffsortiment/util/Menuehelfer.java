/*
 * Lays out a menu bar of a title TextView and icon views inside one ViewGroup. It first lets
 * CEView show or hide the children according to SMenueAnzeigen and takes the count it returns,
 * then subtracts one square row-height slot per counted item from the total width. If more than
 * 120 pixels remain, the title gets that width and the icons become squares; otherwise the title
 * space is dropped and every visible child shares the full width equally.
 */
package de.minobex.farbstoffsortiment.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.R;
import de.ce.bibliothek.CEPruefer;
import de.ce.bibliothek.CESystem;
import de.ce.bibliothek.CETextverarbeitung;
import de.ce.bibliothek.CEView;
import de.ce.konstanten.CEAusrichtung;

public class Menuehelfer {

    public static void BaueMenue(Context pContext, ViewGroup pLinearLayout, TextView pTextMenueTitel, String SMenueAnzeigen, String pTitel, int pGesamtbreite, Typeface pSchristart) {

        int IAnzahl, IGroesse, ITitelbreite, ZeilenHoehe;
        LinearLayout.LayoutParams layoutImageView;

        // pContext is cast to Activity here and below, so a plain Context throws
        // ClassCastException.
        boolean GeraetIstTablet = CESystem.GeraetIstTablet((Activity) pContext);

        IAnzahl = CEView.SichtenZeigenOderNicht(pContext, pLinearLayout, SMenueAnzeigen);

        ZeilenHoehe = (int) pContext.getResources().getDimension(R.dimen.HoeheMenuebalken);
        // Example: total width 1080, row height 144 and 5 items give 1080 - 720 = 360 for the
        // title; with 7 items it is 72, which takes the else branch.
        ITitelbreite = pGesamtbreite - IAnzahl * ZeilenHoehe;

        if (ITitelbreite > 120) {
            pTextMenueTitel.setVisibility(View.VISIBLE);
            pTextMenueTitel.setLayoutParams(new LinearLayout.LayoutParams(ITitelbreite, ZeilenHoehe));
            pTextMenueTitel.setText(pTitel);
            //noinspection ResourceType
            pTextMenueTitel.setBackgroundColor(0);
            if (pTitel.length() > 0)
            {
                pTextMenueTitel.setTypeface(pSchristart);
                pTextMenueTitel.setGravity(CEAusrichtung.MitteLinks.Wert);
                // Text size is fitted to the title width between 9 and 18 dp, doubled to 18 and 36
                // dp on tablets.
                CETextverarbeitung.SchriftgroesseAnpassen(pContext, pTextMenueTitel, ITitelbreite, CESystem.DpInPixel((Activity) pContext, GeraetIstTablet ? 2 * 9 : 9), CESystem.DpInPixel((Activity) pContext, GeraetIstTablet ? 2 * 18: 18), 2);
            }
            layoutImageView = new LinearLayout.LayoutParams(ZeilenHoehe,ZeilenHoehe);  //Zeilenhöhe und Bildbreite sind gleich
            for (int i = 0; i < pLinearLayout.getChildCount(); i++) {
                // Only visible ImageViews are resized; other visible children keep their layout.
                if (pLinearLayout.getChildAt(i).getVisibility() == View.VISIBLE && CEPruefer.GehoertZuKlasse(pLinearLayout.getChildAt(i), ImageView.class))
                {
                    // Layout params are replaced only when the width differs, which avoids
                    // needless relayout requests.
                    if (pLinearLayout.getChildAt(i).getLayoutParams().width != ZeilenHoehe)
                    {
                        pLinearLayout.getChildAt(i).setLayoutParams(layoutImageView);
                    }
                }
            }
        } else {
            // Menüpunkte erhalten in diesem Fall alle die gleiche Breite
            IGroesse = pGesamtbreite / IAnzahl;
            layoutImageView = new LinearLayout.LayoutParams(IGroesse, ZeilenHoehe);
            for (int i = 0; i < pLinearLayout.getChildCount(); i++) {
                if (pLinearLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
                    (pLinearLayout.getChildAt(i)).setLayoutParams(layoutImageView);
                }
            }
        }
    }
}

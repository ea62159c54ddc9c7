/*
 * Supplies Klickpunkt with a WebView for labels that need HTML rendering.
 */
package de.minobex.farbstoffsortiment.objects;

import android.webkit.WebView;

public interface Klickpunkteinsatz {
    WebView HoleFreieHTMLAnzeige();
}

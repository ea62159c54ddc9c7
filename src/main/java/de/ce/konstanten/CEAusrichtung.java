/*
 * Fixed alignment choices that carry Gravity bit combinations; only UntenZentriert anchors to the
 * bottom, the others centre vertically.
 */
package de.ce.konstanten;

import android.view.Gravity;

/**
 * Alignments of a text in its view; Wert is the gravity handed to setGravity.
 */
public enum CEAusrichtung {
    MitteLinks(Gravity.CENTER_VERTICAL | Gravity.LEFT),
    MitteZentriert(Gravity.CENTER),
    UntenZentriert(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

    public final int Wert;

    CEAusrichtung(int Wert) {
        this.Wert = Wert;
    }
}

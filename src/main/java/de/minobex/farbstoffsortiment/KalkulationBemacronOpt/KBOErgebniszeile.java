/*
 * Holds a row number and the four EditText fields of one result row.
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt;

import android.widget.EditText;

public class KBOErgebniszeile {
    public int Nummer;
    public EditText Temperatur;
    public EditText Gradient;
    public EditText Auszug;
    public EditText Zeit;
}

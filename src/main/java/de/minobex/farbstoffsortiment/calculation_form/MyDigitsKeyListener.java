/*
 * Extends DigitsKeyListener so a decimal number accepts both ',' and '.', plus an optional sign,
 * by replacing the set of characters the base class accepts.
 */
package de.minobex.farbstoffsortiment.calculation_form;

import android.text.method.DigitsKeyListener;

/**
 * A DigitsKeyListener that takes ',' as well as '.' in a decimal number, whichever the language
 * uses; NumberFormatter reads both.
 */
public class MyDigitsKeyListener extends DigitsKeyListener {

    private final char[] Zeichen;

    public MyDigitsKeyListener(boolean sign, boolean decimal) {
        super(sign, decimal);
        // With sign and decimal both true the set is the ten digits, '-', '+', '.' and ','.
        Zeichen = ("0123456789" + (sign ? "-+" : "") + (decimal ? ".," : "")).toCharArray();
    }

    @Override
    protected char[] getAcceptedChars() {
        return Zeichen;
    }
}

/*
 * Callback that is told the new rinse bath count once a value is accepted.
 */
package de.minobex.farbstoffsortiment.calculation_form;

public interface OnRinseBathsChangedListener {
    void onCountChanged(int count);
}

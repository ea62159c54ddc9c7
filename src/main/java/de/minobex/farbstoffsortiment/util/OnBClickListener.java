package de.minobex.farbstoffsortiment.util;

/**
 * Listener for callback click events triggered from
 * instances for a class
 */
public interface OnBClickListener {

    /**
     * Receives the clicked value untyped. The receiver casts it.
     */
    public void onClick(Object value);

}

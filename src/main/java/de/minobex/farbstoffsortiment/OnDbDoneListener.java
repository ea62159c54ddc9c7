/*
 * Single no-argument callback that signals completion.
 */
package de.minobex.farbstoffsortiment;

public interface OnDbDoneListener {
    void onDbDone();
}

package de.minobex.farbstoffsortiment;

/**
 * Listener for clicks in a WebView
 */
public interface OnWebViewClickListener {
    /**
     * Receives the message string from a WebView click.
     */
    void onWebViewClick(String message);
}

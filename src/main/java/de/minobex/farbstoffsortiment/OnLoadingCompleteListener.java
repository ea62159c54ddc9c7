/*
 * Callback that receives the loaded PlistHandler; InitActivity uses it to start menu generation.
 */
package de.minobex.farbstoffsortiment;

import de.minobex.farbstoffsortiment.plist_loader.PlistHandler;

public interface OnLoadingCompleteListener {
    public void onLoadingCompleteListener(PlistHandler handler);
}

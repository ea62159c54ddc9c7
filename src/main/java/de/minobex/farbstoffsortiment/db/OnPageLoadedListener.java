/*
 * Single-method callback through which an implementer receives a Page object.
 */
package de.minobex.farbstoffsortiment.db;

import de.minobex.farbstoffsortiment.objects.Page;

public interface OnPageLoadedListener {
    void onPageLoaded(Page page);
}

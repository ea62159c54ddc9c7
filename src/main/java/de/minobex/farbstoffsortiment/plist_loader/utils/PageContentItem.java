/*
 * Contract shared by all items a page holds: building and refreshing an adapter row view, adding
 * the item to a screen container and removing it, and an integer position that the plist factories
 * set from position keys.
 */
package de.minobex.farbstoffsortiment.plist_loader.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface PageContentItem {

    View inflateForAdapter(Context context);

    View updateViewContent(View view);

    void toScreen(ViewGroup container);

    void removeFromScreen();

    void setPosition(Integer position);

    int getPosition();
}

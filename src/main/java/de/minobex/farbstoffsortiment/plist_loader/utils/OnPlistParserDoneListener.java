/*
 * Callback that receives the list of ContainerItem objects once plist parsing has finished.
 */
package de.minobex.farbstoffsortiment.plist_loader.utils;

import de.minobex.farbstoffsortiment.objects.ContainerItem;

import java.util.List;

public interface OnPlistParserDoneListener {
    void onPlistParserDone(List<ContainerItem> container);

}

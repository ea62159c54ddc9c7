/*
 * Builds an InfoText page item from a plist dictionary, reading only its Text entry through the
 * inherited walk and loadText; without a Text entry create throws.
 */
package de.minobex.farbstoffsortiment.plist_loader.factories;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;

import de.minobex.farbstoffsortiment.objects.InfoText;
import de.minobex.farbstoffsortiment.plist_loader.utils.PageContentItem;

public class InfoTextFactory extends LocalizedTextObjectFactory {

    /**
     * Both fields are static, so all InfoTextFactory instances share them, and each create call
     * replaces them.
     */
    private static InfoText infoText;
    private static boolean contentFound;

    @Override
    public PageContentItem create(String itemName, NSDictionary item) throws Exception {
        infoText = new InfoText(itemName);
        contentFound = false;
        loopDictForContentItems(item);
        if (!contentFound)
            throw new Exception("Class '"+InfoTextFactory.class.getName()+"' failed at create()");
        return infoText;
    }

    @Override
    protected void checkContentItem(String contentItemKey, NSObject contentItem) {
        // Every other key is ignored.
        if (contentItemKey.equals("Text")){
            loadText(contentItem, infoText);
            contentFound = true;
        }
    }
}

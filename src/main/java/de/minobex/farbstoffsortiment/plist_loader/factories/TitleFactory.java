/*
 * Builds a Title page item from a plist dictionary. The inherited walk hands each entry to
 * checkContentItem, which reads the Text entry and an optional Minobex_Klickpunktposition_ key
 * whose suffix holds the position. Without a Text entry create throws.
 */
package de.minobex.farbstoffsortiment.plist_loader.factories;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;

import de.minobex.farbstoffsortiment.objects.Title;
import de.minobex.farbstoffsortiment.plist_loader.utils.PageContentItem;

public class TitleFactory extends LocalizedTextObjectFactory {

    /**
     * contentFound belongs to each instance, while title is static, so all TitleFactory instances
     * share it and each create replaces it.
     */
    private  boolean contentFound;
    private static Title title;

    @Override
    public PageContentItem create(String itemName, NSDictionary item) throws Exception {
        title = new Title(itemName);
        contentFound = false;
        loopDictForContentItems(item);
        if (!contentFound)
            throw new Exception("Class '"+ClickTextFactory.class.getName()+"' failed at create()");
        return title;
    }

    @Override
    protected void checkContentItem(String contentItemKey, NSObject contentItem) {
        if (contentItemKey.equals("Text")){
            loadText(contentItem, title);
            contentFound = true;
        }
        else if (contentItemKey.contains("Minobex_Klickpunktposition_")){
            String position = contentItemKey.replace("Minobex_Klickpunktposition_", "");
            title.setPosition(Integer.valueOf(position));
        }
    }
}

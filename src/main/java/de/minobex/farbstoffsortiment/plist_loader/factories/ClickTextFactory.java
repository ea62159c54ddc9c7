/*
 * Builds a ClickText page item from a plist dictionary. create makes a fresh item, then the
 * inherited loopDictForContentItems walks every entry and calls back checkContentItem, which fills
 * the item's text, position, function or target. The item and the contentFound flag are instance
 * fields shared by create and the callback, so create resets both before the walk. The item counts
 * as loaded once a Text, a Funktion or a string Ziel entry has been seen; otherwise create throws.
 */
package de.minobex.farbstoffsortiment.plist_loader.factories;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;

import de.minobex.farbstoffsortiment.objects.ClickText;
import de.minobex.farbstoffsortiment.plist_loader.PlistHelper;
import de.minobex.farbstoffsortiment.plist_loader.utils.PageContentItem;

import java.util.Map;

public class ClickTextFactory extends LocalizedTextObjectFactory {

    /**
     * Item under construction; replaced on each create call and read by checkContentItem during
     * the walk.
     */
    private ClickText button;
    private boolean contentFound;

    @Override
    public PageContentItem create(String itemName, NSDictionary item) throws Exception {
        button = new ClickText(itemName);
        contentFound = false;
        loopDictForContentItems(item);
        // Koordinaten or position keys alone do not set contentFound, so a dictionary holding only
        // those throws here and PageFactory leaves the item out.
        if (!contentFound)
            throw new Exception("Class '"+ClickTextFactory.class.getName()+"' failed at create()");
        return button;
    }

    @Override
    protected void checkContentItem(String contentItemKey, NSObject contentItem) {
        if (contentItemKey.equals("Text")){
            loadText(contentItem, button);
            contentFound = true;
        }
        else if (contentItemKey.equals("Koordinaten")){
            // The cast assumes the Koordinaten value is a dictionary; any other plist type throws
            // ClassCastException.
            getBackTextPositionFromKoordinaten((NSDictionary) contentItem);
        }
        else if (contentItemKey.contains("Minobex_Klickpunktposition_")){
            // The key suffix must be an integer: "Minobex_Klickpunktposition_3" gives position 3,
            // and a non-numeric suffix throws NumberFormatException.
            String position = contentItemKey.replace("Minobex_Klickpunktposition_", "");
            button.setPosition(Integer.valueOf(position));
        }
        else if (contentItemKey.equals("Funktion")){
            contentFound = true;
            button.setFunction(contentItem.toString());
        }
        else if (contentItemKey.equals("Ziel")){
            // A Ziel value that is not a string is ignored and does not count as content.
            if ( PlistHelper.objectIsString(contentItem)) {
                contentFound = true;
                button.setTarget(contentItem.toString());
            }
        }
    }

    /**
     * Takes the position from a key inside Koordinaten, e.g. "Minobex_Klick_y12" gives 12. Each
     * matching key sets the position again, so with several keys the last one iterated wins, and
     * this can also override a Minobex_Klickpunktposition_ key seen earlier. A non-numeric suffix
     * throws NumberFormatException.
     */
    private void getBackTextPositionFromKoordinaten(NSDictionary koordinaten){
        for (Map.Entry<String, NSObject> zahlen : koordinaten.entrySet()){
            if (zahlen.getKey().contains("Minobex_Klick_y")){
                String position = zahlen.getKey().replace("Minobex_Klick_y", "");
                button.setPosition(Integer.valueOf(position));
            }
        }
    }
}

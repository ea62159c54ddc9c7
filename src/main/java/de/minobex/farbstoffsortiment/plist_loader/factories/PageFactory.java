/*
 * Collects the content items of one page by walking its plist dictionary recursively. When a
 * dictionary holds a marker key (Minobex_Schrift_Klick, _Zwischenueberschrift or _Infotext), the
 * whole dictionary goes to the matching factory, with that dictionary's own key as the item name.
 * Other dictionary values are searched further down. contentList is filled across all recursion
 * levels and then wrapped into a Page. An item whose factory throws is logged and left out.
 */
package de.minobex.farbstoffsortiment.plist_loader.factories;

import android.util.Log;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;

import de.minobex.farbstoffsortiment.objects.Page;
import de.minobex.farbstoffsortiment.plist_loader.PlistHelper;
import de.minobex.farbstoffsortiment.plist_loader.utils.PageContentItem;

import java.util.ArrayList;
import java.util.Map;

public class PageFactory {

    /**
     * Shared by every recursion level of one createPage call; init replaces it.
     */
    protected ArrayList<PageContentItem> contentList;
    private String loopingDictName;
    private NSDictionary loopingDict;

    public PageFactory(){
        init();
    }

    protected void init() {
        contentList = new ArrayList<>();
    }

    public Page createPage(String pageName, NSDictionary page) {

        // Resets the list so that a reused factory does not carry items from the previous page
        // into this one.
        init();

        getContentItemsFromDict(pageName, page);

        // init assigns a new list instead of clearing the old one, so a later createPage does not
        // empty a list already handed to an earlier Page.
        return new Page(pageName, contentList);
    }

    protected void getContentItemsFromDict(String dictName, NSDictionary dict){

        // The factories read these fields, so they must point at the dictionary that holds the
        // marker. A nested call overwrites them, so they are set back after it returns.
        loopingDictName = dictName;
        loopingDict = dict;

        // A null dictionary adds nothing, but both fields above have already been set to null.
        if (dict == null)
            return;

        for (Map.Entry<String, NSObject> content : dict.entrySet()){

            String contentKey = content.getKey();
            NSObject contentValue = content.getValue();

            // Example: page {Knopf1: {Minobex_Schrift_Klick: ..., Text: ...}} recurses into
            // Knopf1, finds the marker and builds a ClickText named "Knopf1" from Knopf1's
            // dictionary. Markers are tested before the dictionary check, so a marker whose value
            // is a dictionary is not descended into.
            if (contentKey.equals("Minobex_Schrift_Klick")){
                createButtonObject();
            }
            else if (contentKey.equals("Minobex_Schrift_Zwischenueberschrift")){
                createTitleObject();
            }
            else if (contentKey.equals("Minobex_Schrift_Infotext")){
                createInfoTextObject();
            }
            else if (PlistHelper.objectIsDict(contentValue)){
                // The loop continues after a marker, so nested dictionaries beside a marker, such
                // as Koordinaten, are still searched for markers of their own.
                getContentItemsFromDict(content.getKey(), (NSDictionary) content.getValue());
                loopingDictName = dictName;
                loopingDict = dict;
            }
        }
    }

    private void createButtonObject(){
        try {
            PageContentItem button = new ClickTextFactory().create(loopingDictName, loopingDict);
            contentList.add(button);
        } catch (Exception e) {
            // Only the exception text is logged; the item is skipped and the walk goes on.
            Log.i(toString(), e.getMessage());
        }
    }

    private void createTitleObject(){
        try {
            PageContentItem title = new TitleFactory().create(loopingDictName, loopingDict);
            contentList.add(title);
        } catch (Exception e) {
            Log.i(toString(), e.getMessage());
        }
    }

    private void createInfoTextObject(){
        try {
            PageContentItem infoText = new InfoTextFactory().create(loopingDictName, loopingDict);
            contentList.add(infoText);
        } catch (Exception e) {
            Log.i(toString(), e.getMessage());
        }
    }
}

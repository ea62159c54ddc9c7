/*
 * Base for factories that turn a plist dictionary into a text object. loopDictForContentItems
 * hands each key/value pair to the subclass's checkContentItem, and loadText fills a
 * LocalizedTextObject either from one global string or from a per-language dictionary. The
 * iterator, the current entry and the target text object are static fields, so all factories share
 * them and every walk or loadText call overwrites them.
 */
package de.minobex.farbstoffsortiment.plist_loader.factories;

import android.util.Log;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;

import de.minobex.farbstoffsortiment.objects.LocalizedTextObject;
import de.minobex.farbstoffsortiment.plist_loader.PlistHelper;

import java.util.Iterator;
import java.util.Map;

public abstract class LocalizedTextObjectFactory {

    private static Iterator<Map.Entry<String, NSObject>> iterator;
    private static Map.Entry<String, NSObject> currentContentItem;
    private static LocalizedTextObject textObject;

    public abstract Object create(String name, NSDictionary item) throws Exception;

    /**
     * A dictionary value is read as language key to text, e.g. {de: "Rot", en: "Red"} adds two
     * localized texts. A plain string becomes the global text. Any other type only logs an error
     * and leaves the object unchanged.
     */
    public void loadText(NSObject Text, LocalizedTextObject textObject) {
        this.textObject = textObject;
        if (PlistHelper.objectIsDict(Text)){
            NSDictionary TextObject = (NSDictionary) Text;
            loadLocalizedText(TextObject);
        }
        else if (PlistHelper.objectIsString(Text)){
            String text = Text.toString();
            this.textObject.setGlobalText(text);
        }
        else {
            Log.e("ButtonFactory", "Error loading ButtonText");
        }
    }

    /**
     * Each value is converted with toString, so a nested non-string value is stored as its string
     * form.
     */
    private void loadLocalizedText(NSDictionary textObject) {
        for (Map.Entry<String, NSObject> singleLang : textObject.entrySet()){
            this.textObject.addLocalizedText(singleLang.getKey(), singleLang.getValue().toString());
        }
    }

    /**
     * Entries are visited in the dictionary's iteration order, which decides which value wins when
     * several keys set the same property.
     */
    protected void loopDictForContentItems(NSDictionary item) {
        iterator =  item.entrySet().iterator();
        while(iterator.hasNext()){
            currentContentItem = iterator.next();
            checkContentItem(currentContentItem.getKey(), currentContentItem.getValue());
        }
    }

    protected abstract void checkContentItem(String keyName, NSObject value) ;
}

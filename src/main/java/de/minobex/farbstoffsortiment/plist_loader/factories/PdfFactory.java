/*
 * Builds a Pdf object from a plist dictionary by searching it, and every nested dictionary, for a
 * Datei entry that maps languages to file names. Unlike the text factories, it does not throw when
 * nothing is found: it logs an error and returns the Pdf as it stands. The Pdf under construction
 * and the found flag are instance fields shared by create and the recursive walk.
 */
package de.minobex.farbstoffsortiment.plist_loader.factories;

import android.util.Log;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;

import de.minobex.farbstoffsortiment.objects.Pdf;
import de.minobex.farbstoffsortiment.plist_loader.PlistHelper;

import java.util.Map;

public class PdfFactory {

    private Pdf pdf;
    private boolean contentFound;

    /**
     * Create new pdf object from plist reading
     * @param buttonName name of the pdf from plist reading
     * @param buttonDict dictionary of the pdf from plist reading
     * @return pdf object
     */
    public Pdf create(String buttonName, NSDictionary buttonDict) {
        pdf = new Pdf(buttonName);
        contentFound = false;
        loopDictForContentItems(buttonDict);
        if (!contentFound)
            Log.e(ClickTextFactory.class.getName(), "Failed to load PDF values");
        return pdf;
    }

    protected void loopDictForContentItems(NSDictionary item) {
        for (Map.Entry<String, NSObject> contentItem : item.entrySet()){
            checkContentItem(contentItem.getKey(), contentItem.getValue());
        }
    }

    /**
     * Datei is tested before the dictionary check, so a Datei dictionary is read as file names and
     * is not searched further. Other dictionary values are descended into at any depth.
     */
    protected void checkContentItem(String contentItemKey, NSObject contentItem) {
        if (contentItemKey.equals("Datei")){
            loadText(contentItem);
            // The flag is set even when the Datei value is not a dictionary and loadText only logs
            // an error.
            contentFound = true;
        }
        else if (PlistHelper.objectIsDict(contentItem)){
            loopDictForContentItems((NSDictionary) contentItem);
        }
    }

    private void loadText(NSObject text) {
        if (PlistHelper.objectIsDict(text)){
            NSDictionary target = (NSDictionary) text;
            loadLocalizedString(target);
        }
        else {
            Log.e("ButtonFactory", "Error loading Target file for PDF");
        }
    }

    /**
     * Example: Datei {de: "a_de.pdf", en: "a_en.pdf"} adds two localized files. If Datei entries
     * occur at several depths, the entries of each are added.
     */
    private void loadLocalizedString(NSDictionary target) {
        for (Map.Entry<String, NSObject> singleLang : target.entrySet()){
            pdf.addLocalizedFile(singleLang.getKey(), singleLang.getValue().toString());
        }
    }
}

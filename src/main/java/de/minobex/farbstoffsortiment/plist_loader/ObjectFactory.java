/*
 * Walks a plist dictionary tree and collects every dictionary typed as a page or a PDF into a flat
 * list, in the map's iteration order. Page and PDF entries go to their factories and are not
 * searched further. Other dictionaries are searched recursively, and values that are not
 * dictionaries are skipped. Each getObjectsFromDict call starts with fresh factories and a new
 * list.
 */
package de.minobex.farbstoffsortiment.plist_loader;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;

import de.minobex.farbstoffsortiment.objects.ContainerItem;
import de.minobex.farbstoffsortiment.objects.Page;
import de.minobex.farbstoffsortiment.objects.Pdf;
import de.minobex.farbstoffsortiment.plist_loader.factories.PageFactory;
import de.minobex.farbstoffsortiment.plist_loader.factories.PdfFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ObjectFactory {

    protected ArrayList<ContainerItem> items;
    protected PageFactory pageFactory;
    private PdfFactory pdfFactory;

    public ObjectFactory() {
        init();
    }

    public List<ContainerItem> getObjectsFromDict(NSDictionary dict) {
        init();
        loopDictForKnownObjects(dict);

        return items;
    }

    /**
     * Replaces the list rather than clearing it, so a list returned by an earlier call keeps its
     * contents.
     */
    protected void init() {
        pageFactory = new PageFactory();
        pdfFactory = new PdfFactory();
        items = new ArrayList<ContainerItem>();
    }

    protected void loopDictForKnownObjects(NSDictionary dict) {

        for (Map.Entry<String, NSObject> sub : dict.entrySet()) {
            String nsObjectKey = sub.getKey();
            NSObject nsObject = sub.getValue();
            handleKnownObjects(nsObjectKey, nsObject);
        }

    }

    protected void handleKnownObjects(String nsObjectKey, NSObject nsObject) {
        // The page check runs first. A dictionary has one "Typ" value, so at most one of the two
        // typed branches can match.
        if (PlistHelper.isPage(nsObject)) {
            // The entry's key is passed on as the page's name.
            createPage(nsObjectKey, (NSDictionary) nsObject);
        } else if (PlistHelper.isPdf(nsObject)) {
            createPdf(nsObjectKey, (NSDictionary) nsObject);
        } else if (PlistHelper.objectIsDict(nsObject)) {
            // other dictionaries are searched recursively
            loopDictForKnownObjects((NSDictionary) nsObject);
        }
    }

    protected void createPage(String name, NSDictionary dict) {
        Page page = pageFactory.createPage(name, dict);

        items.add(page);
    }

    protected void createPdf(String pdfName, NSDictionary dict) {
        Pdf pdf = pdfFactory.create(pdfName, dict);
        items.add(pdf);
    }

}

/*
 * Classifies plist values by their exact class and by the text under a dictionary's "Typ" key.
 * ObjectFactory uses it to tell pages and PDFs apart from plain dictionaries.
 */
package de.minobex.farbstoffsortiment.plist_loader;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;

public class PlistHelper {

    private static final String PAGE_VALUE = "Seite";
    private static final String PDF_VALUE = "PDF";

    public static boolean objectIsDict(NSObject nsObject) {
        // Exact class match, so a subclass of NSDictionary would not count as a dictionary.
        if (nsObject.getClass().equals(NSDictionary.class)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean objectIsString(NSObject value) {
        if (value.getClass().equals(NSString.class)) {
            return true;
        }
        return false;
    }

    /**
     * A dictionary counts as a page when "Typ" reads "Seite" or "Startseite". A value that is not
     * a dictionary, or a dictionary without "Typ", is not a page.
     */
    public static boolean isPage(NSObject nsObject) {

        if (objectIsDict(nsObject)) {
            NSDictionary currentNSObject = (NSDictionary) nsObject;
            if (currentNSObject.containsKey("Typ")) {
                // The value is compared through its toString form, so a "Typ" that is not a string
                // is still compared as text.
                String value = currentNSObject.objectForKey("Typ").toString();
                if (value.equals(PAGE_VALUE)) {
                    return true;
                } else if (currentNSObject.objectForKey("Typ").toString().equals("Startseite")) {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Same test as isPage, but only the value "PDF" matches, so a page dictionary is never a PDF.
     */
    public static boolean isPdf(NSObject nsObject) {
        if (objectIsDict(nsObject)) {
            NSDictionary currentNSObject = (NSDictionary) nsObject;
            if (currentNSObject.containsKey("Typ")) {
                String value = currentNSObject.objectForKey("Typ").toString();
                if (value.equals(PDF_VALUE)) {
                    return true;
                }

            }
        }
        return false;
    }

}

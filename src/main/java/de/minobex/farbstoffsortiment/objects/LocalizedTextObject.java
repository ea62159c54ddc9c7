/*
 * Holds one text per language key, plus a fallback text stored under a reserved key. Lookups for a
 * language without its own entry return the fallback.
 */
package de.minobex.farbstoffsortiment.objects;

import java.util.HashMap;
import java.util.Map;

public class LocalizedTextObject {

    /**
     * An entry added with a language equal to this key overwrites the fallback text.
     */
    protected static String GLOBAL_TEXT = "all_language";

    private Map<String, String> localizedText;

    //Initialisierung der Map
    public LocalizedTextObject() {
        localizedText = new HashMap<>();
    }

    public void setGlobalText(String globalText) {
        localizedText.put(GLOBAL_TEXT, globalText);
    }

    public String getGlobalText() {
        return localizedText.get(GLOBAL_TEXT);
    }

    public void addLocalizedText(String language, String text) {
        localizedText.put(language, text);
    }

    /**
     * Returns null when neither the language nor the fallback is present.
     */
    public String getTextForLanguage(String language) {
        if (localizedText.containsKey(language)) {
            return localizedText.get(language);
        } else {
            return localizedText.get(GLOBAL_TEXT);
        }
    }

    /**
     * True when at least one language entry exists besides the fallback. Examples: only the
     * fallback gives false; the fallback plus "de" gives true; only "de" gives true.
     */
    public boolean isLocalized() {
        if (localizedText.containsKey(GLOBAL_TEXT)) {
            if (localizedText.size()>1) {
               return true;
            }
        } else {
            if (localizedText.size()>0) {
                return true;
            }
        }
        return false;
    }
}

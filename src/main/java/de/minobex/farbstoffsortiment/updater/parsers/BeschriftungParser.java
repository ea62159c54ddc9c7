/*
 * Each Beschriftung object carries one label row: a key, an area, a language-neutral format string
 * and one text per language. Its lookups turn missing values into empty text. The enclosing class
 * does no work of its own, and its cancel does nothing.
 */
package de.minobex.farbstoffsortiment.updater.parsers;

/**
 * Holds the labels of the update database's table "beschriftung". The labels come with the
 * shipped database; nothing is parsed here any more.
 */
public class BeschriftungParser {

    public static class Beschriftung {
        public String key;
        public String area;
        public String string;
        public String de;
        public String en;
        public String fr;
        public String es;

        /**
         * No label found: every field is "".
         */
        public Beschriftung() {
            this("", "", "", "", "", "", "");
        }

        public Beschriftung(String key, String area, String string, String de, String en, String fr, String es) {
            this.key = key;
            this.area = area;
            this.string = string;
            this.de = de;
            this.en = en;
            this.fr = fr;
            this.es = es;
        }

        /**
         * The text for a language named as GlobalData names it ("Deutsch", "Englisch",
         * "Franzoesisch", "Spanisch"); "" when there is none or the language is unknown.
         */
        public String get(String language) {
            // Starting with null makes an unknown language name and a language field that holds
            // null both end up as "" on return.
            String text = null;
            if ("Deutsch".equals(language)) {
                text = de;
            } else if ("Englisch".equals(language)) {
                text = en;
            } else if ("Franzoesisch".equals(language)) {
                text = fr;
            } else if ("Spanisch".equals(language)) {
                text = es;
            }
            return text == null ? "" : text;
        }

        public boolean isEmpty() {
            // Only the key decides whether a label is empty. The no-argument constructor gives an
            // empty label, and so does a null key even when texts are set. DateilisteParser builds
            // labels with the file name as key.
            return key == null || key.equals("");
        }

        /**
         * The language-neutral text with its "%@" placeholders turned into "%s" for String.format.
         */
        public String getFormattedString() {
            // For example, "Wert %@" becomes "Wert %s". A null string gives "", so String.format
            // always gets a non-null pattern.
            return string == null ? "" : string.replace("%@", "%s");
        }
    }

    /**
     * Nothing runs here, so there is nothing to stop.
     */
    public void cancel() {
    }
}

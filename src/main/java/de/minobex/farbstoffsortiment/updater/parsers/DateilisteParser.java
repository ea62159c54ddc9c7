/*
 * Keeps one PDF file-list row per DateilisteEntry as plain strings: the file name, the neu,
 * verbessert, geloescht and prioritaet values, and one title per language. The title lookup reuses
 * the language rules of Beschriftung.
 */
package de.minobex.farbstoffsortiment.updater.parsers;

/**
 * Holds the entries of the PDF file list (table "dateiliste"). The list is taken from the
 * Struktur table PDFDatei; nothing is parsed here any more.
 */
public class DateilisteParser {

    public static class DateilisteEntry {
        public String dateiname;
        public String neu;
        public String verbessert;
        public String geloescht;
        public String prioritaet;
        public String de;
        public String en;
        public String fr;
        public String es;

        public DateilisteEntry(String dateiname, String neu, String verbessert, String geloescht, String prioritaet,
                               String de, String en, String fr, String es) {
            this.dateiname = dateiname;
            this.neu = neu;
            this.verbessert = verbessert;
            this.geloescht = geloescht;
            this.prioritaet = prioritaet;
            this.de = de;
            this.en = en;
            this.fr = fr;
            this.es = es;
        }

        /**
         * The title in a language ("Deutsch", "Englisch", "Franzoesisch", "Spanisch"); "" when
         * there is none.
         */
        public String HoleInhaltVon(String sprache) {
            // Builds a temporary label with the file name as key, so the same language names and
            // the same null-to-"" rule apply. For example, "Spanisch" with es null gives "".
            return new BeschriftungParser.Beschriftung(dateiname, null, null, de, en, fr, es).get(sprache);
        }
    }

    /**
     * Nothing runs here, so there is nothing to stop.
     */
    public void cancel() {
    }
}

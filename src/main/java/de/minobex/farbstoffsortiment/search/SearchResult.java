/*
 * Holds one file's outcome of a full-text search: file name, title, match count, and the language
 * current when it was searched.
 */
package de.minobex.farbstoffsortiment.search;

public class SearchResult {

    public int occurrences;
    public String pdfFileName;
    public String title;

    public String language;

    public SearchResult(String pdfFileName, String title, int occurrences, String language) {
        this.occurrences = occurrences;
        this.pdfFileName = pdfFileName;
        this.title = title;
        this.language = language;
    }

}

/*
 * Holds the fields of one PDF listing as plain public strings, with no checks or conversion.
 * Callers fill it either field by field after the empty constructor or all at once through the
 * full one.
 */
package de.minobex.farbstoffsortiment.objects;

public class PdfEntry {
    public String fullPath;
    public String id;
    public String dateiname;
    public String url;
    public String neu;
    public String verbessert;
    public String geloescht;
    public String prioritaet;
    public String language;
    public String title;
    public String description;
    public String action;

    public PdfEntry(){}

    /**
     * Copies each argument into the field of the same name. fullPath is not a parameter, so it
     * stays null until it is assigned directly.
     */
    public PdfEntry(String id, String dateiname, String url, String neu, String verbessert, String geloescht, String prioritaet, String language, String title, String description, String action) {
        this.id = id;
        this.dateiname = dateiname;
        this.url = url;
        this.neu = neu;
        this.verbessert = verbessert;
        this.geloescht = geloescht;
        this.prioritaet = prioritaet;
        this.language = language;
        this.title = title;
        this.description = description;
        this.action = action;
    }
}

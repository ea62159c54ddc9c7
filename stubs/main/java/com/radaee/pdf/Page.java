// Stand-in for the licensed radaee PDF SDK's Page (not obtainable): the page text comes from PDFBox.
package com.radaee.pdf;

public class Page {
    /**
     * Empty here; the SDK's annotation class has members that this stub lacks.
     */
    public static class Annotation {}

    private final Document Dokument;
    private final int Seite;
    private String Text = "";

    Page(Document Dokument, int Seite) {
        this.Dokument = Dokument;
        this.Seite = Seite;
    }

    public void ObjsStart() { Text = Dokument.Seitentext(Seite); }

    public int ObjsGetCharCount() { return Text.length(); }

    public String ObjsGetString(int from, int to) { return Text.substring(from, to); }

    public void Close() { Text = ""; }
}

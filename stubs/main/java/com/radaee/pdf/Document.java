// Stand-in for the licensed radaee PDF SDK's Document (not obtainable): opens the PDF through PDFBox.
package com.radaee.pdf;

import com.radaee.util.PDFAssetStream;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.text.PDFTextStripper;

import java.io.File;
import java.io.IOException;

public class Document {
    /** Anzahl der Fundstellen des letzten Suchlaufs (PDFLayoutView.PDFFindStart) */
    public int Fundstellen;

    private PDDocument Dokument;
    private String Pfad;

    /**
     * 0: geoeffnet, -1: Kennwort noetig, -3: beschaedigt oder kein PDF, -10: Datei nicht lesbar
     */
    public int Open(String path, String password) {
        if (!new File(path).canRead()) return -10;
        return Oeffnen(path, null, password);
    }

    public int OpenStream(String name, PDFAssetStream stream, String password) {
        if (stream.Daten == null) return -10;
        return Oeffnen(name, stream.Daten, password);
    }

    /**
     * Unsupported encryption also ends as -3 here, while the SDK returns -2 for it.
     */
    private int Oeffnen(String path, byte[] Daten, String password) {
        try {
            Dokument = Daten == null ? Loader.loadPDF(new File(path), password) : Loader.loadPDF(Daten, password);
            Pfad = path;
            return 0;
        } catch (InvalidPasswordException e) {
            return -1;
        } catch (IOException e) {
            return -3;
        }
    }

    public int GetPageCount() { return Dokument.getNumberOfPages(); }

    public Page GetPage(int pageno) { return new Page(this, pageno); }

    public String getDocPath() { return Pfad; }

    public void Close() {
        try {
            Dokument.close();
        } catch (IOException e) {
        }
        Dokument = null;
    }

    String Seitentext(int Seite) {
        try {
            PDFTextStripper Leser = new PDFTextStripper();
            Leser.setStartPage(Seite + 1);
            Leser.setEndPage(Seite + 1);
            return Leser.getText(Dokument);
        } catch (IOException e) {
            return "";
        }
    }
}

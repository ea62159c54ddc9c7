/*
 * Extracts the plain text of a PDF with the Radaee PDF library. extractFromFile runs three steps
 * in order: it checks that the path exists, ends in .pdf and is readable, then opens the document,
 * then concatenates the text of every page. Each failure is raised as an Exception with a readable
 * message. The Document is created once in the constructor and closed by getPdfText after reading;
 * the path and File are fields shared by the steps.
 */
package de.minobex.farbstoffsortiment.search;

import android.util.Log;

import com.radaee.pdf.Document;
import com.radaee.pdf.Page;

import java.io.File;

public class PDFTextExtractor {

    private static final String TAG = "PDFTextExtractor";

    private File pdfDatei;
    private Document doc;
    private String pdfPath;

    public PDFTextExtractor() {
        doc = new Document();
    }

    /**
     * The order matters: verifyPdfFile sets pdfDatei, which getPdfText uses in its log line, and
     * openPdfDocument must succeed before pages can be read.
     */
    public String extractFromFile(String filePath) throws Exception {
        pdfPath = filePath;

        verifyPdfFile();
        openPdfDocument();
        return getPdfText();
    }

    private void verifyPdfFile() throws Exception {

        pdfDatei = new File(pdfPath);

        // The extension is the text after the last dot: "Katalog.v2.PDF" gives "PDF", which is
        // accepted case-insensitively. A name without a dot yields the whole name and is rejected.
        String fileNameParts[] = pdfDatei.getName().split("\\.");
        String fileExtension = fileNameParts[fileNameParts.length-1];

        // Existence is checked first, so a missing file reports "doesn't exist" even if its name
        // has the wrong extension.
        if (!pdfDatei.exists())
            throw new Exception("File '"+pdfDatei.getName()+"' doesn't exist.");
        if (!fileExtension.equalsIgnoreCase("pdf"))
            throw new Exception("File '"+pdfDatei.getName()+"' not a pdf file.");
        if (!pdfDatei.canRead())
            throw new Exception("Unable to read file '"+pdfDatei.getName()+"'.");
    }

    private void openPdfDocument() throws Exception {
        // Opened with an empty password; a return of 0 means success, and the cases below map the
        // other codes.
        int errorCode = doc.Open(pdfPath, "");
        if (errorCode != 0){
            String error = "";
            // Codes are turned into short text for the exception message; any code not listed
            // falls to the generic case.
            switch (errorCode){
                case -1:
                    error = "-1:need input password";
                    break;
                case -10:
                    error = "-10:access denied or invalid file path";
                    break;
                case -3:
                    error = "-3:damaged or invalid format";
                    break;
                case -2:
                    error = "-2:unknown encryption";
                    break;
                default:
                    error = "others:unknown error";
                    break;
            }
            throw new Exception("Error loading pdf '"+pdfPath+"'."+error);
        }
    }

    private String getPdfText() {
        String pdfText = "";
        int pdfPagesCount = doc.GetPageCount();
        for (int pageNr=0; pageNr < pdfPagesCount; pageNr++){
            Page page = doc.GetPage(pageNr);
            // ObjsStart prepares the page's text objects before the character count and string can
            // be read; the whole range from index 0 to the count is taken.
            page.ObjsStart();
            // Page texts are appended with nothing between them.
            pdfText += page.ObjsGetString(0, page.ObjsGetCharCount());
            page.Close();
        }
        doc.Close();
        Log.i(TAG, "Pdf "+pdfDatei.getName()+" was read.");
        return pdfText;
    }
}

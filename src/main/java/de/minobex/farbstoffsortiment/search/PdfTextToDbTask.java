/*
 * Background task that fills the PDF_FULL_TEXT table. For each PdfEntry in the first list passed
 * to execute, it extracts the text of the file in the GlobalData PDF directory and inserts one row
 * with name, language and text. If one file fails, in reading or in inserting, the error is logged
 * and the loop moves on to the next entry. The context must be the GlobalData application object,
 * and the writable database is opened in the constructor, on the calling thread.
 */
package de.minobex.farbstoffsortiment.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.objects.PdfEntry;

import java.util.List;

public class PdfTextToDbTask extends AsyncTask<List<PdfEntry>, Void, Void> {

    private static final String TAG = "PdfTextToDbTask";

    private GlobalData data;
    private PDFTextExtractor extractor;
    private SQLiteDatabase db;

    public PdfTextToDbTask(Context context) {
        data = (GlobalData) context;
        // One extractor is reused for every file in the list.
        extractor = new PDFTextExtractor();
        SearchDbOpenHelper helper = new SearchDbOpenHelper(context);
        if (db == null)
            db = helper.getWritableDatabase();
    }

    @Override
    protected Void doInBackground(List<PdfEntry>... params) {

        // Only the first argument list is processed; any further lists passed to execute are
        // ignored.
        List<PdfEntry> pdfDb = params[0];
        String fileName;
        String fileLang;
        String pdfText;

        for (PdfEntry pdf : pdfDb){
            try {
                fileName = pdf.dateiname;
                fileLang = pdf.language;
                // The path is the PDF directory, then "/", then the entry's file name.
                pdfText = extractor.extractFromFile(data.getPDFDirectory() + "/" + fileName);
                writePdfTextToDb(fileName, fileLang, pdfText);
            } catch (Exception e) {
                Log.e(TAG, "Error writing file to db: "+e.getMessage() );
            }
        }
        return null;
    }

    private void writePdfTextToDb(String pdfname, String language, String pdfTxt) throws Exception {
        ContentValues values = new ContentValues();
        values.put("PDF_NAME", pdfname);
        values.put("LANGUAGE", language);
        values.put("TEXT", pdfTxt);
        // insert returns -1 on failure instead of throwing, so that result is turned into an
        // exception here and reaches the log in doInBackground.
        long rowId = db.insert("PDF_FULL_TEXT", null, values);
        if (rowId == -1)
            throw new Exception("Error putting contentValues '"+values.toString()+"' to database.");
    }
}

/*
 * Background task that extracts the text of each PDF in a list and counts case-insensitive,
 * literal matches of the query. It publishes one SearchResult per successfully read file to the
 * listener on the UI thread, then calls onQueryDone. Cancellation is checked before each file.
 */
package de.minobex.farbstoffsortiment.search;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.objects.PdfEntry;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchPdfsForTextTask extends AsyncTask<List<PdfEntry>, SearchResult, Void> {

    private static final String TAG = "SearchPdfsForTextTask";

    private QueryResultListener listener;
    private GlobalData data;
    private PDFTextExtractor extractor;
    private String query;
    private SQLiteDatabase db;

    public SearchPdfsForTextTask(Context context, String query,
                                 QueryResultListener listener) {
        this.listener = listener;
        // The context must be the GlobalData application object, or this cast throws.
        this.data = (GlobalData) context;
        this.extractor = new PDFTextExtractor();
        this.query = query;

        SearchDbOpenHelper helper = new SearchDbOpenHelper(context);

        if (this.db == null) {
            this.db = helper.getWritableDatabase();
        }

    }

    @Override
    protected void onProgressUpdate(SearchResult... values) {
        super.onProgressUpdate(values);

        // Only the first value is used; doInBackground publishes one result per call.
        this.listener.onQueryUpdateResult(values[0]);
    }


    @Override
    protected Void doInBackground(List<PdfEntry>... listOfArrays) {
        // Only the first list passed to execute is searched.
        List<PdfEntry> entries = listOfArrays[0];

        for (PdfEntry entry : entries) {
            // Cancellation takes effect only between files; an extraction already running is not
            // interrupted.
            if (this.isCancelled())
                return null;

            try {
                // The path is the PDF directory, a "/" separator, and the entry's dateiname.
                String filePath = this.data.getPDFDirectory().getAbsolutePath()
                        + "/"
                        + entry.dateiname;
                String pdfText = this.extractor.extractFromFile(filePath);
                int occurrences = this.countNeedlesInHaystack(this.query, pdfText);

                // one result is published per searched file
                publishProgress(
                        new SearchResult(entry.dateiname, entry.title, occurrences,
                                GlobalData.getCurrentLanguage()));

            } catch (Exception e) {
                // A file that fails is skipped with no result published.
                Log.e(TAG, "Error searching file: " + e.getMessage());

            }


        }

        return null;
    }

    private int countNeedlesInHaystack(String needle, String haystack) {
        int count = 0;
        // With an empty query, every position matches, so a text of length n gives n + 1.
        Matcher m = Pattern.compile(Pattern.quote(needle), Pattern.CASE_INSENSITIVE).matcher(haystack);
        while (m.find()) {
            count++;
        }
        return count;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // AsyncTask calls onCancelled instead of onPostExecute after cancel, so a cancelled task
        // never reaches onQueryDone.
        this.listener.onQueryDone();


    }
}

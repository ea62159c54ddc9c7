/*
 * Builds on a background thread the list of PDF downloads an update needs, using the update
 * storage's PDF entries and deleting the files of entries marked for deletion along the way.
 * doInBackground first walks the entries into the shared downloads field and then drops repeated
 * URLs from that list, so the two steps must run in this order. The final list goes to the
 * listener on the UI thread. abortProcess cancels the task, and both loops check for that between
 * entries.
 */
package de.minobex.farbstoffsortiment.updater.pdf_updater;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.objects.PdfEntry;
import de.minobex.farbstoffsortiment.updater.UpdateStorage;
import de.minobex.farbstoffsortiment.updater.utils.AbortableProcess;
import de.minobex.farbstoffsortiment.updater.utils.Download;
import de.minobex.farbstoffsortiment.util.TaskEventListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetPdfDownloadsTask extends AsyncTask<Void, Void, List<Download>> implements AbortableProcess {

    private static final String TAG = GetPdfDownloadsTask.class.getSimpleName();
    private TaskEventListener<List<Download>> listener;
    /**
     * Filled by getPdfsFromDir and then replaced by the filtered list from verifyPDFDownloadUrls;
     * it is what doInBackground returns.
     */
    private List<Download> downloads = new ArrayList<>();
    private Context Kontext;
    private UpdateStorage us;
    private GlobalData data;

    public GetPdfDownloadsTask(Context context, UpdateStorage updateStorage) {
        this.Kontext = context;
        this.us = updateStorage;
        // The cast requires the app's Application class to be GlobalData, which supplies the PDF
        // target directory.
        data = (GlobalData) Kontext.getApplicationContext();
    }

    @Override
    protected List<Download> doInBackground(Void... values) {

        getPdfsFromDir();
        verifyPDFDownloadUrls();
        return downloads;
    }

    /**
     * Runs on the UI thread. AsyncTask skips it when the task was cancelled, so an aborted task
     * never reaches the listener.
     */
    @Override
    protected void onPostExecute(List<Download> result) {
        listener.onComplete(result);
        super.onPostExecute(result);
    }

    public void setTaskListener(TaskEventListener<List<Download>> listener) {
        this.listener = listener;
    }

    @Override
    public void abortProcess() {
        cancel(true);
    }

    /**
     * Collects the downloads for the PDF entries of the update storage and
     * deletes outdated files.
     */
    private void getPdfsFromDir() {
        String target_dir = data.getPDFDirectory().getAbsolutePath();

        // An entry becomes a download only when its action is none of missing, keep or delete;
        // files for kept or missing entries are left alone.
        for (PdfEntry pdf : us.getAllPdfs(true, null, false)) {

            if (pdf.action.equals(UpdateStorage.PDF_ACTION_MISSING)) {
                Log.i(TAG, String.format("Fehlende '%s' trotz Eintrag in DB. " +
                        "(Zur Sicherheit: URL leer: %s?)", pdf.dateiname, pdf.url));

            } else if (pdf.action.equals(UpdateStorage.PDF_ACTION_KEEP)) {
                Log.i(TAG, "Datei bleibt bestehen: " + pdf.dateiname);

            } else if (pdf.action.equals(UpdateStorage.PDF_ACTION_DELETE)) {
                Log.i(TAG, "Datei wird gelöscht (veraltet oder unbenutzte" +
                        " Sprache): " + pdf.dateiname);
                deletePdfEntryFile(target_dir, pdf);

            } else {
                // Cancellation is checked only on the download branch, so deletions for earlier
                // entries in the loop still happen.
                if (isCancelled())
                    return;
                // Rejects names that would place the file outside the PDF directory, such as
                // '../x.pdf'.
                if (!isInsideDir(target_dir, pdf.dateiname)) {
                    Log.e(TAG, "Ungültiger Dateiname: " + pdf.dateiname);
                    continue;
                }
                downloads.add(new Download(pdf.dateiname, pdf.url, target_dir));
            }
        }
    }

    private void deletePdfEntryFile(String target_dir, PdfEntry pdf) {
        if (!isInsideDir(target_dir, pdf.dateiname)) {
            Log.e(TAG, "Ungültiger Dateiname: " + pdf.dateiname);
            return;
        }
        File file = new File(target_dir + "/" + pdf.dateiname);
        if (file.exists()) file.delete();
    }

    /**
     * Both paths are resolved canonically, so '..' segments and symbolic links are followed before
     * the comparison. The appended separator stops a sibling such as '/data/pdfs2/a.pdf' from
     * matching the base '/data/pdfs'. A name that resolves to the directory itself, such as '.',
     * also fails, and a resolution error counts as outside.
     */
    private static boolean isInsideDir(String dir, String filename) {
        if (filename == null)
            return false;
        try {
            String basePath = new File(dir).getCanonicalPath();
            String filePath = new File(dir + "/" + filename).getCanonicalPath();
            return filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void verifyPDFDownloadUrls() {
        Log.i(TAG, "Number of Download items:" + downloads.size());

        List<Download> verified_downloads = new ArrayList<>();
        List<String> known_urls = new ArrayList<>();

        for (int i = 0; i < downloads.size(); ++i) {
            if (isCancelled())
                return;

            Download item = downloads.get(i);
            File existing_file = new File(item.target_dir + "/" + item.filename);
            // A URL that does not start with 'http' is only logged, and the item is still kept.
            if (!item.url.startsWith("http")) {
                Log.e(TAG, "wrong url for item " + item.filename + ": " +
                        item.url);
            }
            // Skip duplicate URLs; empty URLs are always kept
            if (known_urls.contains(item.url) && !item.url.equals(""))
                continue;

            // Keeps the first item for each URL, in list order. For example, URLs [a, b, a, '',
            // ''] leave a, b, '' and ''.
            known_urls.add(item.url);
            verified_downloads.add(item);
        }
        downloads = verified_downloads;
    }
}

/*
 * Drives the update download in two stages: a database lookup turns identifier names into a list
 * of Download entries, and a DownloadHandler then fetches those entries into the download
 * directory. Both stages report back through this object's own callbacks, and the outcome goes to
 * the single TaskEventListener set via addEventListener, while each finished file is also reported
 * to the progress listener. Each callback also writes a status text into
 * GlobalData.DatenaktualisierungNachricht. The lookup starts inside the constructor, so both
 * listeners must be set right after construction, before any callback arrives.
 */
package de.minobex.farbstoffsortiment.updater.plist_updater;

import android.content.Context;
import android.util.Log;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.db.StrukturDB;
import de.minobex.farbstoffsortiment.updater.DownloadHandler;
import de.minobex.farbstoffsortiment.updater.UpdateStorage;
import de.minobex.farbstoffsortiment.updater.available_updates_updater.GetDownloadUrlsFromDbTask;
import de.minobex.farbstoffsortiment.updater.utils.AbortableProcess;
import de.minobex.farbstoffsortiment.updater.utils.Download;
import de.minobex.farbstoffsortiment.updater.utils.OnDownloadEventListener;
import de.minobex.farbstoffsortiment.util.OnProgressListener;
import de.minobex.farbstoffsortiment.util.TaskEventListener;

import java.io.File;
import java.util.List;

public class PlistsDownloader implements OnDownloadEventListener, AbortableProcess, TaskEventListener<List<Download>> {

    private static final String TAG = PlistsDownloader.class.getSimpleName();
    private UpdateStorage us;
    private StrukturDB DBVerbindungStruktur;
    private DownloadHandler downloadHandler;
    private GetDownloadUrlsFromDbTask downloadUrlsTask;

    /**
     * Filled by the lookup result in onComplete; the same list is handed to the listener once all
     * queued downloads are done.
     */
    protected List<Download> downloads;
    private OnProgressListener<Void> progressListener;

    /**
     * Counts the files reported finished so far; it is only increased, never reset.
     */
    protected int completedDownloads = 0;
    private Context applicationContext;
    private File downloadDir;
    private boolean Testdatenaktualisierung;
    private TaskEventListener<List<Download>> listener;


    /**
     * Constructor for new PlistsDownloader
     *  @param applicationContext
     * @param us
     * @param DBVerbindungStruktur
     * @param downloadDir
     * @param pTestdatenaktualisierung
     * @param beschriftung
     */
    public PlistsDownloader(Context applicationContext, UpdateStorage us, StrukturDB DBVerbindungStruktur, File downloadDir, boolean pTestdatenaktualisierung, Boolean beschriftung) {
        this.applicationContext = applicationContext;
        this.DBVerbindungStruktur = DBVerbindungStruktur;
        this.us = us;
        this.downloadDir = downloadDir;
        this.Testdatenaktualisierung = pTestdatenaktualisierung;
        // Starting the lookup here means the caller has no chance to set listeners first; they are
        // used later without null checks.
        getDownloadUrlsFromDb(beschriftung);
    }

    /**
     * Start async task to get download List from db
     */
    public void getDownloadUrlsFromDb(Boolean beschriftung)
    {
        // beschriftung is unboxed here, so passing null throws a NullPointerException.
        if (beschriftung) {
            executeGetDownloadUrlsFromDbTask("AdresseBeschriftung");
        } else {
            // Seven identifiers are looked up; four of them switch to their "Test" variant when
            // the test-data flag is set, e.g. "AdresseStrukturDB" becomes "AdresseStrukturDBTest".
            executeGetDownloadUrlsFromDbTask(Testdatenaktualisierung ? "AdresseStrukturDBTest" : "AdresseStrukturDB",
                    "AdresseDateilisteCMS",
                    Testdatenaktualisierung ? "AdresseKalkulationsformulareTest" : "AdresseKalkulationsformulare",
                    Testdatenaktualisierung ? "AdresseKalkulationsformulareDBTest" : "AdresseKalkulationsformulareDB",
                    "AdresseListeStandardklasse",
                    "AdresseListeProduktStandardklasse",
                    Testdatenaktualisierung ? "AdresseWellVATGrafikenTest" : "AdresseWellVATGrafiken");
        }
    }

    private void executeGetDownloadUrlsFromDbTask(String... ident)
    {
        // Each call builds a fresh task and replaces the field, so abortProcess can only cancel
        // the most recently started lookup.
        downloadUrlsTask = new GetDownloadUrlsFromDbTask(applicationContext,DBVerbindungStruktur,downloadDir);
        downloadUrlsTask.setTaskEventListener(this);
        downloadUrlsTask.execute(ident);
    }

    @Override
    public void onComplete(List<Download> result) {
            this.downloads = result;
            // Downloads are requested first and the structure database is closed only afterwards;
            // after this the field is null, so a further lookup would receive no connection.
            requestDownloads();
            DBVerbindungStruktur.Aufraeumen();
            DBVerbindungStruktur = null;
    }

    @Override
    public void onFailed(Exception e) {
        throwException(e);
    }



    /**
     * Start requesting downloads
     */
    private void requestDownloads() {

        downloadHandler = new DownloadHandler(applicationContext, downloadDir);
        downloadHandler.setDownloadEventListener(this);
        downloadHandler.requestDownloads(downloads);
    }

    /**
     * Callback method which is executed when download has failed
     */

    @Override
    public void onDownloadFailed(String on_failure) {
        // Remaining queued downloads are cancelled before the failure is reported. The status text
        // is written three times in a row, so the formatted line wins: for "AdresseStrukturDB" it
        // reads "Datei 'StrukturDB' konnte nicht geladen werden."
        downloadHandler.cancelRequestedDownloads();
        throwException("File download failed.");
        GlobalData.DatenaktualisierungNachricht = String.format("Datei '%s' konnte nicht geladen werden.",on_failure.replace("Adresse",""));
    }

    /**
     * Callback method which is executed when download for each requested download is completed
     */

    @Override
    public void onDownloadComplete(File file) {
        completedDownloads++;
        // The progress listener carries no value; receivers learn only that one more file is
        // finished.
        this.progressListener.onProgress(null);
        GlobalData.DatenaktualisierungNachricht = String.format("Datei '%s' wurde geladen.",file.getName().replace("Adresse",""));
    }

    /**
     * Callback method which is executed when all requested downloads are completed
     * @param files
     */
    @Override
    public void onAllQuedDownloadsCompleted(List<File> files) {

        Log.i(TAG, "Checking if downloaded files exist...");
        for (File file : files)
        {
            // A missing file is only logged and skipped; it does not turn the result into a
            // failure.
            if (!file.exists())
            {
                Log.i(TAG, String.format("Download file '%s' doesn't exist",file.getName()));
                continue;
            }
            Log.i(TAG, String.format("Datei '%s' wurde geladen!",file.getName()));
        }
        // The listener receives the Download list from the lookup, not the File list passed into
        // this callback.
        listener.onComplete(downloads);
    }

    private void throwException(String message) {
        throwException(new Exception(message));
        // Runs after the listener was told, overwriting the status text with the same message.
        GlobalData.DatenaktualisierungNachricht = message;
    }

    private void throwException(Exception e) {
        listener.onFailed(e);
        GlobalData.DatenaktualisierungNachricht = e.getMessage();
    }

    public void addEventListener(TaskEventListener<List<Download>> pListener)
    {
        listener = pListener;
    }

    @Override
    public void abortProcess() {
        // Before the lookup has completed there is no downloadHandler yet: the lookup is cancelled, so
        // no downloads start.
        downloadUrlsTask.cancel(true);
        if (downloadHandler != null) downloadHandler.cancelRequestedDownloads();
    }

    public void addOnProgressListener(OnProgressListener<Void> listener) {
        this.progressListener = listener;
    }

}

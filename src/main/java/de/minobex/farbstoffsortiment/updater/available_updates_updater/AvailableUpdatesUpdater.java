/*
 * Counts how many changes are available for installation by running an asynchronous chain. A
 * database lookup yields the metadata download, DownloadHandler fetches it, ProcessUpdatesFileTask
 * parses it, and the parsed entries are stored in UpdateStorage and summed. Each stage is created
 * and started from the callback of the one before, so control moves forward through listeners
 * rather than return values. The outcome reaches the single TaskEventListener as onComplete with
 * the count or as onFailed, and both paths clear isRunning. abortProcess cancels whichever stage
 * objects already exist and sets isCanceled, which the later stages check.
 */
package de.minobex.farbstoffsortiment.updater.available_updates_updater;

import android.content.Context;
import android.util.Log;

import de.minobex.farbstoffsortiment.db.StrukturDB;
import de.minobex.farbstoffsortiment.updater.DownloadHandler;
import de.minobex.farbstoffsortiment.updater.UpdateStorage;
import de.minobex.farbstoffsortiment.updater.parsers.InventarMetadatenParser;
import de.minobex.farbstoffsortiment.updater.utils.AbortableProcess;
import de.minobex.farbstoffsortiment.updater.utils.Download;
import de.minobex.farbstoffsortiment.updater.utils.OnDownloadEventListener;
import de.minobex.farbstoffsortiment.util.TaskEventListener;

import java.io.File;
import java.util.List;

public class AvailableUpdatesUpdater implements AbortableProcess {

    private Context applicationContext;
    private File downloadDir;
    private GetDownloadUrlsFromDbTask getDownloadUrlsFromDbTask;
    private DownloadHandler downloadHandler;
    private ProcessUpdatesFileTask processUpdatesFileTask;

    private boolean isRunning = false;
    /**
     * Set only by abortProcess and never cleared, so an aborted instance stays aborted. The checks
     * in requestDownloads, the parse callback and the counting loop read it.
     */
    private boolean isCanceled;

    private UpdateStorage updateStorage;

    /**
     * Must be set through addTaskEventListener before execute, since every success and failure
     * path calls it directly.
     */
    private TaskEventListener<Integer> listener;

    private StrukturDB DBVerbindungStruktur;

    private String TAG = "AvailableUU";


    public AvailableUpdatesUpdater(Context applicationContext, File downloadDir, UpdateStorage updateStorage, StrukturDB DBVerbindung) {
        this.applicationContext = applicationContext;
        this.downloadDir = downloadDir;
        this.DBVerbindungStruktur = DBVerbindung;
        this.updateStorage = updateStorage;
    }

    /**
     * Only starts the first stage and returns; the result arrives later through the listener.
     */
    public void execute(){
        isRunning = true;
        Log.i(TAG, "AvailableUU->execute->vor getDownloadUrlsFromDb()");
        getDownloadUrlsFromDb();
    }

    public boolean isRunning(){return isRunning;}

    public void addTaskEventListener(TaskEventListener<Integer> t ){
        this.listener = t;
    }

    /**
     * Get the metadata file's download URL information from the App Database.
     */
    private void getDownloadUrlsFromDb(){
        getDownloadUrlsFromDbTask = new GetDownloadUrlsFromDbTask(applicationContext, DBVerbindungStruktur, downloadDir);
        getDownloadUrlsFromDbTask.setTaskEventListener(new TaskEventListener<List<Download>>() {
            @Override
            public void onComplete(List<Download> result) {
                Log.i(TAG, "AvailableUU->getDownloadUrlsFromDb->in onComplete)");
                requestDownloads(result);
            }

            @Override
            public void onFailed(Exception e) {
                Log.i(TAG, "AvailableUU->getDownloadUrlsFromDb->in onFailed)");
                throwException(e);
            }
        });

        Log.i(TAG, "AvailableUU->execute->vor getDownloadUrlsFromDbTask.execute(AdresseInventarMetadaten)");

        // Only this one key is looked up, so the list holds at most one Download. That is why
        // exactly one downloaded file is expected later.
        getDownloadUrlsFromDbTask.execute("AdresseInventarMetadaten");
    }

    /**
     * Download metadata file from all URLs in downloadList.
     *
     * @param downloadList List of file URLs
     */
    private void requestDownloads(List<Download> downloadList){
        Log.i(TAG, "AvailableUU->in requestDownloads");
        downloadHandler = new DownloadHandler(applicationContext, downloadDir);
        /*
          Listen for the file downloads.
          Once the single updates file is downloaded, it will be processed.
         */
        downloadHandler.setDownloadEventListener(new OnDownloadEventListener() {
            @Override
            public void onDownloadFailed(String metadatum) {
                // A single failed download ends the whole run with a generic message; the failed
                // metadatum itself is not passed on.
                throwException("File download failed.");
            }

            @Override
            public void onDownloadComplete(File metadataFile) {
                Log.i(TAG, "AvailableUUrequestDownload->onDownloadComplete)");
            }

            @Override
            public void onAllQuedDownloadsCompleted(List<File> downloadedFiles) {
                Log.i(TAG, "AvailableUU->requestDownload->onAllQuedDownloadsCompleted)");
                // Only a batch of exactly one file is parsed, matching the single key requested.
                if(downloadedFiles.size() == 1){
                    processUpdatesFile(downloadedFiles.get(0));
                }
            }
        });

        // Don't start downloads if the process was aborted.
        if(!isCanceled) {
            downloadHandler.requestDownloads(downloadList);
        }
    }

    /**
     * Check if the downloaded file exists and hand it over to an AsyncTask to process the file.
     *
     * @param metadataFile The downloaded metadata file.
     */
    private void processUpdatesFile(File metadataFile){
        Log.i(TAG, "AvailableUU->in processUpdatesFile");
        if(!metadataFile.exists()){
            throwException("File '" + metadataFile.getName() + "' doesn't exist.");
            return;
        }
        // Parsing runs off the main thread, and this listener receives null when the task rejects
        // the input file or returns no parse result.
        processUpdatesFileTask = new ProcessUpdatesFileTask(applicationContext);
        processUpdatesFileTask.execute(metadataFile);
        processUpdatesFileTask.setTaskListener(new TaskEventListener<List<InventarMetadatenParser.InventarMetadatum>>() {
            @Override
            public void onComplete(List<InventarMetadatenParser.InventarMetadatum> result) {
                if(result != null){
                    // After an abort the parsed list is dropped, and the listener gets neither
                    // event.
                    if(!isCanceled)
                        countAvailableUpdatesInFile(result);
                } else {
                    throwException("Error parsing updatesFile");
                }
            }

            @Override
            public void onFailed(Exception e) {
                throwException(e);
            }
        });
    }

    /**
     * Stores the metadata from the downloaded updates file in the update storage and
     * counts the changes of all entries that are new.
     *
     * @param updatesFileMetadata The metadata of the downloaded updates file.
     */
    private void countAvailableUpdatesInFile(List<InventarMetadatenParser.InventarMetadatum> updatesFileMetadata){
        int numberOfAvailableClassUpdates = 0;
        for(InventarMetadatenParser.InventarMetadatum updatesFileMetadatum : updatesFileMetadata){
            if(isCanceled) break;
            try {
                // Each entry is first stored with flag true. It counts only if no entry with the
                // same key exists under flag false, and then it adds its veraenderungen. Example:
                // A with "3" absent under false and B with "5" present give a total of 3.
                updateStorage.insertInventarMetadaten(true, updatesFileMetadatum.key, updatesFileMetadatum.datum,updatesFileMetadatum.veraenderungen);
                // Only count the entries that are not yet stored as installed
                if(updateStorage.getInventarMetadatum(false, updatesFileMetadatum.key) == null)
                    numberOfAvailableClassUpdates += Integer.parseInt(updatesFileMetadatum.veraenderungen);
            } catch (Exception e){
                // Any exception, including a NumberFormatException from a non-numeric
                // veraenderungen, ends the run with this message and skips the completed event.
                throwException("Database connection failed.");
                return;
            }
        }
        throwCompletedEvent(numberOfAvailableClassUpdates);
    }

    private void throwException(String message){
        throwException(new Exception(message));
    }

    /**
     * Central failure exit: it notifies the listener first, then marks the run as finished.
     */
    private void throwException(Exception e){
        listener.onFailed(e);
        isRunning = false;
    }

    private void throwCompletedEvent(int numberOfUpdatesAvailable){
        listener.onComplete(numberOfUpdatesAvailable);
        isRunning = false;
    }

    @Override
    public void abortProcess() {
        if(getDownloadUrlsFromDbTask != null)
            getDownloadUrlsFromDbTask.cancel(true);
        if(downloadHandler != null)
            downloadHandler.cancelRequestedDownloads();
        if(processUpdatesFileTask != null)
            processUpdatesFileTask.cancel(true);
        isRunning = false;
        isCanceled = true;
    }
}

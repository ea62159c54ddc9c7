/*
 * Runs a PDF update in three stages. A GetPdfDownloadsTask works out which files to fetch. The
 * list is then downloaded in clusters of up to ten, with a new DownloadHandler for each cluster,
 * and every finished download is moved into the app's PDF directory. Control passes through
 * callbacks: the task's completion starts the first cluster, and each cluster's all-done callback
 * starts the next one or, once the queue is empty, reports the number of failures to the task
 * listener. Progress goes out as increments totalling about 100. Both listeners must be set before
 * execute, because the callbacks call them directly.
 */
package de.minobex.farbstoffsortiment.updater.pdf_updater;

import android.content.Context;
import android.util.Log;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.updater.DownloadHandler;
import de.minobex.farbstoffsortiment.updater.UpdateStorage;
import de.minobex.farbstoffsortiment.updater.utils.AbortableProcess;
import de.minobex.farbstoffsortiment.updater.utils.Download;
import de.minobex.farbstoffsortiment.updater.utils.OnDownloadEventListener;
import de.minobex.farbstoffsortiment.util.OnProgressListener;
import de.minobex.farbstoffsortiment.util.TaskEventListener;
import de.ce.bibliothek.CEPruefer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PdfUpdater implements AbortableProcess {

    private static final String TAG = PdfUpdater.class.getSimpleName();
    private final GlobalData data;
    private DownloadHandler downloadHandler;
    private File downloadDir;
    /**
     * currentProgressPercentage sums every increment sent and is used only to log when the total
     * passes 100. perPdfPercentage is the share credited for each finished or failed download.
     */
    private float currentProgressPercentage = 0, perPdfPercentage;
    private TaskEventListener listener;
    private OnProgressListener<Float> progressListener;
    private Context applicationContext;
    protected List<Download> currentDownloads;
    private List<Download> downloadQueue;
    /**
     * failedDownloads is the value the completion event reports.
     */
    protected int completedDownloads = 0, failedDownloads;
    private GetPdfDownloadsTask getPdfDownloadsTask;
    private UpdateStorage us;

    public PdfUpdater(Context applicationContext, File downloadDir,
                      UpdateStorage db) {
        // The context must be the GlobalData application object, or this cast fails.
        data = (GlobalData) applicationContext;
        this.applicationContext = applicationContext;
        this.downloadDir = downloadDir;
        this.us = db;
    }

    public void execute() {
        calculatePdfDownloads();
    }

    public void addTaskEventListener(TaskEventListener l) {
        listener = l;
    }

    public void addOnProgressListener(OnProgressListener<Float> l) {
        progressListener = l;
    }

    private void throwException(Exception e) {
        listener.onFailed(e);
    }

    private void throwCompletedEvent() {
        listener.onComplete(failedDownloads);
        // Drops the context reference once the run has ended.
        applicationContext = null;
    }

    private void addPercentageToProgress(float percentage) {
        currentProgressPercentage += percentage;
        if (currentProgressPercentage > 100)
            Log.e(TAG, "Incorrect calculation of percentage");

        // The listener receives the increment, not the running total.
        progressListener.onProgress(percentage);
    }

    private void calculatePdfDownloads() {
        getPdfDownloadsTask = new GetPdfDownloadsTask(applicationContext, us);
        getPdfDownloadsTask.setTaskListener(new TaskEventListener<List<Download>>() {

            @Override
            public void onComplete(List<Download> result) {
                currentDownloads = result;
                // Reserves 1% for building the download list, which leaves 99% for the downloads.
                addPercentageToProgress(1f);    // 1%
                startPDFDownload();
            }

            @Override
            public void onFailed(Exception e) {
                throwException(e);
            }
        });
        getPdfDownloadsTask.execute();
    }

    private void startPDFDownload() {
        // This is the same list object as currentDownloads, so removing clusters empties both.
        downloadQueue = currentDownloads;
        // For example, 33 downloads after the initial 1% give 99 / 33 = 3 per file. With no
        // downloads, the whole remaining 99 is added at once so progress still reaches 100.
        perPdfPercentage = downloadQueue.isEmpty() ? 100f - currentProgressPercentage
                : (100f - currentProgressPercentage) / downloadQueue.size();

        if (!downloadQueue.isEmpty())
            downloadNextCluster();
        else {
            addPercentageToProgress(perPdfPercentage);
            Log.i(TAG, "Alle benötigten Ressourcen wurden heruntergeladen.");
            throwCompletedEvent();
        }
    }

    /**
     * Takes up to 10 downloads from the end of the queue and requests them.
     * The next cluster is started once all of them have finished.
     */
    private void downloadNextCluster() {
        List<Download> cluster = new ArrayList<>();
        // Removing from the end keeps the lower indices valid while the loop runs. For example, a
        // queue of 25 yields indices 24 down to 15, then 14 to 5, then 4 to 0 with last clamped
        // from -5. Items are therefore requested in reverse list order.
        int i = downloadQueue.size() - 1;
        int last = downloadQueue.size() - 10;
        if (last < 0)
            last = 0;
        for (; i >= last; i--) {
            cluster.add(downloadQueue.remove(i));
        }

        // A fresh handler is made for each cluster, and abortProcess cancels only the latest one.
        downloadHandler = new DownloadHandler(applicationContext, downloadDir);
        downloadHandler.setDownloadEventListener(new OnDownloadEventListener() {
            @Override
            public void onDownloadFailed(String filename) {
                // This replaces the shared status message, whereas the rename-failure and
                // missing-file paths append to it.
                GlobalData.DatenaktualisierungNachricht = String.format("Datei " +
                        "'%s' konnte nicht geladen werden.", filename);
                // A failed download still adds its share, so progress keeps pace with the items
                // handled.
                addPercentageToProgress(perPdfPercentage);
                failedDownloads++;
            }

            @Override
            public void onDownloadComplete(File pdf_file_download) {
                Log.i(TAG, "Download of " + pdf_file_download + " complete.");
                completedDownloads++;

                overwriteOldFileWithDownload(pdf_file_download);
                addPercentageToProgress(perPdfPercentage);
            }

            @Override
            public void onAllQuedDownloadsCompleted(List<File> dirty_downloads) {
                // Runs once per cluster. When nothing is left in the queue, completion is reported
                // here rather than in startPDFDownload.
                if (!downloadQueue.isEmpty()) {
                    downloadNextCluster();
                    // When the emulator check is true, the queue is emptied right after the next
                    // cluster starts, so at most two clusters run in total.
                    if (CEPruefer.GeraetIstEmulator()) {
                        downloadQueue.clear();
                        Log.i(TAG, "CE: Für Emulator wird der Rest der Schlange gekappt! (downloadQueue.clear())");
                    }
                } else {
                    Log.i(TAG, "Alle benötigten Ressourcen wurden heruntergeladen.");
                    throwCompletedEvent();
                }
            }
        });
        downloadHandler.requestDownloads(cluster);
    }

    private void overwriteOldFileWithDownload(File pdf_file_download) {
        // The target is the PDF directory under the downloaded file's name, whichever directory
        // the handler wrote to.
        File dest = new File(data.getPDFDirectory(),
                pdf_file_download.getName());
        if (pdf_file_download.exists()) {
            Log.i(TAG, "Download successful: " + pdf_file_download);

            // Any existing older file is deleted first so the rename has a free target.
            if (dest.exists())
                dest.delete();
            boolean ren = pdf_file_download.renameTo(dest);
            if (!ren) {
                Log.e(TAG, "Couldn't rename file from " + pdf_file_download.getAbsolutePath() +
                        " to " + dest.getAbsolutePath());
                String z1 = pdf_file_download.getAbsolutePath();
                String z2 = dest.getAbsolutePath();
                // The error is appended to the shared status message, with '<br/>' separating it
                // from earlier text.
                GlobalData.DatenaktualisierungNachricht = String.format("%s<br/>Datei " +
                        "'%s'' konnte nicht zu '%s'' umbenannt werden.", GlobalData. DatenaktualisierungNachricht,
                        z1, z2);
            }

        } else {
            Log.e(TAG, "Download Status successful but file is missing: " + pdf_file_download);
            GlobalData.DatenaktualisierungNachricht = String.format("%s<br/>Download-Status '" +
                    "erfolgreich', aber " +
                    "Datei '%sfehlt: ", GlobalData. DatenaktualisierungNachricht,
                    pdf_file_download);
        }
    }

    @Override
    public void abortProcess() {
        // Either part may not exist yet, depending on how far the run has got.
        if (getPdfDownloadsTask != null)
            getPdfDownloadsTask.abortProcess();
        if (downloadHandler != null)
            downloadHandler.cancelRequestedDownloads();
    }
}

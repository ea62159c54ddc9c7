/*
 * Background task that produces a list of Download entries and hands it to a TaskEventListener
 * when it finishes. The background step returns the downloads field as it stands, progress strings
 * are forwarded to an optional OnProgressListener on the UI thread, and cancel() stops each parser
 * that exists before cancelling the task itself. setTaskListener must be called before execute,
 * because onPostExecute calls the listener without a null check.
 */
package de.minobex.farbstoffsortiment.updater.tasks;

import android.content.Context;
import android.os.AsyncTask;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.updater.UpdateStorage;
import de.minobex.farbstoffsortiment.updater.parsers.BeschriftungParser;
import de.minobex.farbstoffsortiment.updater.parsers.DateilisteCMSParser;
import de.minobex.farbstoffsortiment.updater.parsers.DateilisteParser;
import de.minobex.farbstoffsortiment.updater.parsers.InventarParser;
import de.minobex.farbstoffsortiment.updater.parsers.KalkulationsformulareParser;
import de.minobex.farbstoffsortiment.updater.parsers.UpdatePlistParser;
import de.minobex.farbstoffsortiment.updater.utils.Download;
import de.minobex.farbstoffsortiment.util.OnProgressListener;
import de.minobex.farbstoffsortiment.util.TaskEventListener;

import java.util.List;
import java.util.Map;

public class CalculateDownloadsTask extends AsyncTask<Void, String, List<de.minobex.farbstoffsortiment.updater.utils.Download>> {

    private static final String TAG = CalculateDownloadsTask.class.getSimpleName();
    private Context context;
    private GlobalData data;
    private UpdateStorage us;
    private OnProgressListener<String> progresslistener;
    private UpdatePlistParser updatePlistParser;
    private DateilisteParser dateilisteParser;
    private DateilisteCMSParser dateilisteCmsParser;
    private BeschriftungParser beschriftungParser;
    private InventarParser inventarParser;
    private KalkulationsformulareParser kalkulationsformulareParser;
    private TaskEventListener<List<Download>> listener;
    private Download d;
    private String urlbase_nodes;
    private Map<Long, Download> queued_downloads;
    private List<Download> downloads;

    /**
     * Create new Task which returns the list of downloads
     * @param context
     *
     */
    public CalculateDownloadsTask(Context context, UpdateStorage us) {
        this.context = context;
        this.us = us;
        // The application context is cast to GlobalData, so the app's Application class must be
        // GlobalData or this throws ClassCastException.
        this.data = ((GlobalData) context.getApplicationContext());
        // The label is read at construction, so the UpdateStorage must already hold
        // "AdresseMedienNotes" when the task is created.
        this.urlbase_nodes = us.getBeschriftung("AdresseMedienNotes").string;
    }

    /**
     * Set a listener to update results from currently executing task
     * @param listener
     */
    public void setProgresslistener(OnProgressListener<String> listener)
    {
        this.progresslistener = listener;
    }

    /**
     * Cancels all parsers and the task itself
     */
    public void cancel() {
        // Each parser is checked for null, so cancel works at any point, even before any parser
        // was created.
        if (updatePlistParser != null) {
            updatePlistParser.cancel();
        }
        if (dateilisteParser != null) {
            dateilisteParser.cancel();
        }
        if (dateilisteCmsParser != null) {
            dateilisteCmsParser.cancel();
        }
        if (beschriftungParser != null) {
            beschriftungParser.cancel();
        }
        if (inventarParser != null) {
            inventarParser.cancel();
        }
        if (kalkulationsformulareParser != null) {
            kalkulationsformulareParser.cancel();
        }
        // Passing true lets AsyncTask interrupt a running background thread; after cancellation
        // AsyncTask calls onCancelled instead of onPostExecute, so the listener's onComplete is
        // not reached.
        super.cancel(true);
    }


    @Override
    protected void onProgressUpdate(String... values) {
        // Only the first value of each update is forwarded; an update with no values or no
        // listener is ignored.
        if (this.progresslistener != null && values.length > 0) {
            this.progresslistener.onProgress(values[0]);
        }
        super.onProgressUpdate(values);
    }

    @Override
    protected List<Download> doInBackground(Void... voids) {
        return downloads;
    }

    @Override
    protected void onPostExecute(List<Download> downloads) {
        // Called on the UI thread with the value returned from doInBackground.
        listener.onComplete(downloads);
        super.onPostExecute(downloads);
    }

    public void setTaskListener(TaskEventListener<List<Download>> listener) {
        this.listener = listener;
    }
}

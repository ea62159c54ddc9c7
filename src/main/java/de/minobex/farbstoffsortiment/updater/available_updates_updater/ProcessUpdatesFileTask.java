package de.minobex.farbstoffsortiment.updater.available_updates_updater;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import de.minobex.farbstoffsortiment.updater.parsers.InventarMetadatenParser;
import de.minobex.farbstoffsortiment.updater.parsers.UpdatePlistParser;
import de.minobex.farbstoffsortiment.util.TaskEventListener;

import java.io.File;
import java.util.List;

/**
 * This class will parse the class update file and return
 * each update's metadata.
 */

public class ProcessUpdatesFileTask extends AsyncTask<File, Void, List<InventarMetadatenParser.InventarMetadatum>> {

    private static final String TAG = "ProcessUpdatesFileTask";
    private InventarMetadatenParser inventarMetadatenParser;
    private UpdatePlistParser updatePlistParser;

    private TaskEventListener<List<InventarMetadatenParser.InventarMetadatum>> listener;

    private Context context;

    /**
     * The context is needed by UpdatePlistParser and is released in onPostExecute.
     */
    public ProcessUpdatesFileTask(Context context) {
        this.context = context;
    }

    /*
        Add the class that will be notified about the parsed download values.
     */
    public void setTaskListener(TaskEventListener<List<InventarMetadatenParser.InventarMetadatum>> listener){
        this.listener = listener;
    }

    /*
        Close sub processes on cancel.
     */
    public void cancel() {
        if(updatePlistParser != null) updatePlistParser.cancel();
        if(inventarMetadatenParser != null) inventarMetadatenParser.cancel();
        super.cancel(true);
    }

    /**
     * Repairs the updates plist file and parses the repaired copy.
     *
     * @param files The updates plist file
     * @return The list of metadata parsed from the updates plist file.
     */
    @Override
    protected List<InventarMetadatenParser.InventarMetadatum> doInBackground(File... files) {
        // Only one downloaded file (updates file) should be received.
        if(files.length != 1) {
            Log.e(TAG, "Multiple files added");
            return null;
        }

        // Abort if the downloaded file is missing.
        File metadataFile = files[0];
        if(!metadataFile.exists()) {
            Log.e(TAG, String.format("Could not find file '%s'! Aborting...", metadataFile.getName()));
            return null;
        }
        // Repair and parse plist.
        try {
            updatePlistParser = new UpdatePlistParser(context);
            // The repaired copy is parsed instead of the original file. The suffix is passed to
            // repairPlistFile.
            File parseFile = new File(updatePlistParser.repairPlistFile(metadataFile.getAbsolutePath(), "_repariert"));
            inventarMetadatenParser = new InventarMetadatenParser();
            return inventarMetadatenParser.parse(parseFile.getAbsolutePath());
        } catch (Exception e){
            // After failTask has cancelled the task, the null returned here does not reach
            // onPostExecute, so the listener only receives onFailed.
            failTask(e);
        }
        return null;
    }

    private void failTask(Exception e){
        e.printStackTrace();
        cancel();
        // Handed to the main thread: the listeners end in view updates.
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailed(e));
    }

    @Override
    protected void onPostExecute(List<InventarMetadatenParser.InventarMetadatum> updateMetadata) {
        // Releases the context once parsing is done. A null result means the file count was wrong
        // or the file was missing.
        context = null;
        listener.onComplete(updateMetadata);
        super.onPostExecute(updateMetadata);
    }
}

/*
 * Runs off the main thread to turn metadata keys into Download entries. Each key is looked up as a
 * label for "Deutsch" in the Datenaktualisierung section of the Struktur database, and every
 * non-empty label becomes a Download targeted at downloadDir. The list reaches the listener
 * through onPostExecute on the main thread. An exception cancels the task and posts onFailed
 * instead, so the listener must be set before execute.
 */
package de.minobex.farbstoffsortiment.updater.available_updates_updater;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import de.minobex.farbstoffsortiment.db.StrukturDB;
import de.minobex.farbstoffsortiment.updater.utils.Download;
import de.minobex.farbstoffsortiment.util.TaskEventListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GetDownloadUrlsFromDbTask extends AsyncTask<String, Void, List<Download>> {

    private TaskEventListener<List<Download>> listener;

    private StrukturDB DBVerbindungStruktur;

    private File downloadDir;


    public GetDownloadUrlsFromDbTask(Context applicationContext, StrukturDB DBVerbindungStruktur, File downloadDir){
        this.DBVerbindungStruktur = DBVerbindungStruktur;
        this.downloadDir = downloadDir;
    }

    public void setTaskEventListener(TaskEventListener<List<Download>> listener){
        this.listener = listener;
    }

    /**
     * Fetch the Metadata path and file name from the App Database for each specified metadata file.
     *
     * @param strings Metadata file names
     * @return List with metadata file information
     */
    @Override
    protected List<Download> doInBackground(String... strings) {
        List<Download> downloads = new ArrayList<>();

        for(String schluessel : strings){

            // Continues instead of breaking, so after a cancel the remaining keys are skipped one
            // by one. The list is then discarded because a cancelled AsyncTask does not run
            // onPostExecute.
            if(isCancelled()) continue;

            try{
                String beschrift = DBVerbindungStruktur.BeschriftungFuer( "Datenaktualisierung", schluessel, "Deutsch" );
                Log.i( "GetDownloadUrlsFDBT",String.format( "--> KEY: %s, STRING: %s, PFAD: %s",schluessel, beschrift, (downloadDir.getAbsolutePath())) );
                // Create new download entry
                if ((beschrift != null) && !beschrift.equals(""))
                    downloads.add(new Download(schluessel, beschrift, downloadDir.getAbsolutePath()));
            } catch (Exception e){
                failTask(e);
            }
        }

        return downloads;
    }

    private void failTask(Exception e){
        e.printStackTrace();
        // Cancelling here keeps onPostExecute from also calling onComplete, so the listener sees
        // only onFailed.
        this.cancel(true);
        // Handed to the main thread: the listeners end in view updates.
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailed(e));
    }

    @Override
    protected void onPostExecute(List<Download> metadataFiles) {
        listener.onComplete(metadataFiles);
        super.onPostExecute(metadataFiles);
    }
}

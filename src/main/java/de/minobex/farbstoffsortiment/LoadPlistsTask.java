/*
 * Background task that loads one plist file into a new PlistHandler, taking the path as the first
 * execute argument. On the UI thread it hands the handler to the registered listener. Any failure
 * while loading is logged and rethrown, so the listener is not called. Register the listener
 * before execute.
 */
package de.minobex.farbstoffsortiment;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import de.minobex.farbstoffsortiment.plist_loader.PlistHandler;

public class LoadPlistsTask extends AsyncTask<String, Void, PlistHandler> {

    private Context context;
    private OnLoadingCompleteListener listener;

    private PlistHandler inventarHandler;

    public LoadPlistsTask(Context context){
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public void setOnLoadingCompleteListener(OnLoadingCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected PlistHandler doInBackground(String... strings) {
        this.inventarHandler = new PlistHandler(this.context);
        try {
            inventarHandler.loadPlistFile(strings[0]);
        } catch(Throwable t) {
            Log.e("ANTON", "Crash", t);
            throw new RuntimeException(t);
        }

        return inventarHandler;
    }

    @Override
    protected void onPostExecute(PlistHandler plistHandler) {
        super.onPostExecute(plistHandler);
        GlobalData data = (GlobalData) context.getApplicationContext();
        if(listener != null) {
            this.listener.onLoadingCompleteListener(plistHandler);
        }
    }

}

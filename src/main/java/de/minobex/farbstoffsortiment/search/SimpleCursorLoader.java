/*
 * Runs a subclass's query off the main thread and manages the lifetime of each cursor it returns.
 * deliverResult swaps in every new cursor and closes the one it replaced. onStartLoading hands out
 * the kept cursor again before it reloads, and reset or cancel closes cursors that nobody will
 * receive.
 */
package de.minobex.farbstoffsortiment.search;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

/**
 * A loader for a cursor that a subclass queries in loadInBackground. It keeps the last cursor,
 * hands it out again on a restart and closes a cursor once a newer one replaced it or the loader
 * is reset.
 */
public abstract class SimpleCursorLoader extends AsyncTaskLoader<Cursor> {

    private Cursor cursor;

    public SimpleCursorLoader(Context context) {
        super(context);
    }

    @Override
    public abstract Cursor loadInBackground();

    @Override
    public void deliverResult(Cursor neuerCursor) {
        // After a reset no one takes the result, so the new cursor is closed here and not kept.
        if (isReset()) {
            if (neuerCursor != null) {
                neuerCursor.close();
            }
            return;
        }
        Cursor alterCursor = cursor;
        cursor = neuerCursor;
        if (isStarted()) {
            super.deliverResult(neuerCursor);
        }
        // The old cursor is closed only after the new one has gone out. It is left open when the
        // same cursor is delivered again, which is what onStartLoading does.
        if (alterCursor != null && alterCursor != neuerCursor && !alterCursor.isClosed()) {
            alterCursor.close();
        }
    }

    @Override
    protected void onStartLoading() {
        if (cursor != null) {
            deliverResult(cursor);
        }
        // A reload runs when the content changed since the last load or when nothing has been
        // loaded yet.
        if (takeContentChanged() || cursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(Cursor abgebrochen) {
        if (abgebrochen != null && !abgebrochen.isClosed()) {
            abgebrochen.close();
        }
    }

    @Override
    protected void onReset() {
        onStopLoading();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;
    }
}

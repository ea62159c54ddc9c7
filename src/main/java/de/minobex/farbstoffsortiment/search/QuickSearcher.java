/*
 * Quick search over PDF titles using the support LoaderManager. performQuickSearch installs a
 * fresh adapter, resets the footer and starts or restarts loader 0 with the phrase in a Bundle.
 * onCreateLoader builds a QuickSearchCursorLoader from that phrase, and onLoadFinished reports the
 * row count to the footer and swaps the cursor into the adapter. Clicking a row opens the PDF
 * named in that row's dateiname column. listView, searchFooter and OeffnePDF come from Searcher.
 */
package de.minobex.farbstoffsortiment.search;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import de.minobex.farbstoffsortiment.db.StrukturDB;

public class QuickSearcher extends Searcher implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor> {

    private StrukturDB DBVerbindungStruktur;
    private QuickSearchCursorAdapter qs_adapter;
    private FragmentActivity activity;
    /**
     * Null until the first non-empty search; after that, each search restarts the same loader id
     * so the new phrase replaces the old one.
     */
    private Loader<Cursor> loader;


    public QuickSearcher(FragmentActivity activity,
                         StrukturDB DBVerbindungStruktur,
                         SearchFooter footer,
                         View rootView) {
        super(activity, DBVerbindungStruktur, footer, rootView);
        this.activity = activity;
        this.DBVerbindungStruktur = DBVerbindungStruktur;
    }

    public void performQuickSearch(String searchPhrase) {

        // Each search sets a new adapter, so rows from the previous search disappear before the
        // new cursor arrives.
        initFastSearchListAdapter();

        searchFooter.reset();

        listView.setOnItemClickListener(this);

        Bundle callback = new Bundle();
        callback.putString("query", searchPhrase);

        // An empty phrase starts no load and leaves the list empty; the footer counts 0. A null
        // phrase throws here.
        if (!searchPhrase.equals("")){
            if (loader == null){
                // initLoader on an id that already exists reuses that loader and ignores the new
                // Bundle, so later searches need restartLoader.
                loader = activity.getSupportLoaderManager().initLoader(0, callback, this);
            }
            else{
                loader = activity.getSupportLoaderManager().restartLoader(0, callback, this);
            }
        }
        else{
            searchFooter.setToSearchDoneWithNumbFound(0);
        }
    }

    private void initFastSearchListAdapter() {

        // Created with no cursor; rows appear only once onLoadFinished swaps one in.
        qs_adapter = new QuickSearchCursorAdapter(
                activity.getApplicationContext(),
                null,
                0
        );

        listView.setAdapter(qs_adapter);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked item is the shared cursor moved to the clicked row, and column 1 is dateiname.
        Cursor selected = (Cursor) parent.getItemAtPosition(position);
        String file = selected.getString(1);
        OeffnePDF(file);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String query = args.getString("query");
        QuickSearchCursorLoader cl = new QuickSearchCursorLoader(activity, DBVerbindungStruktur);
        cl.setQuery(query);
        return cl;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // A null cursor leaves the footer and the list unchanged.
        if (data != null) {
            searchFooter.setToSearchDoneWithNumbFound(data.getCount());
            qs_adapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Called when the loader's data is being dropped; clearing the cursor keeps the adapter
        // from reading it afterwards.
        qs_adapter.swapCursor(null);
    }
}

/*
 * Runs a full-text search over the PDFs listed in the structure database and shows the hits in the
 * inherited list view. performCompleteSearch puts a fresh adapter on the list, resets the footer,
 * loads the searchable PDF rows for the current language and hands them to a background task that
 * gets this object as its QueryResultListener. Results with occurrences become list rows; the rest
 * only advance the footer counter. Tapping a row opens its PDF. The end of a search is forwarded
 * to the listener from setResultListener, which must be set before a search starts.
 */
package de.minobex.farbstoffsortiment.search.full_text_search;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.db.StrukturDB;
import de.minobex.farbstoffsortiment.objects.PdfEntry;
import de.minobex.farbstoffsortiment.search.FullSearchListAdapter;
import de.minobex.farbstoffsortiment.search.QueryResultListener;
import de.minobex.farbstoffsortiment.search.SearchFooter;
import de.minobex.farbstoffsortiment.search.SearchPdfsForTextTask;
import de.minobex.farbstoffsortiment.search.SearchResult;
import de.minobex.farbstoffsortiment.search.Searcher;
import de.minobex.farbstoffsortiment.util.TaskEventListener;

import java.util.List;

public class FullTextSearcher extends Searcher implements QueryResultListener, AdapterView.OnItemClickListener {

	private static final String TAG = FullTextSearcher.class.getSimpleName();
	private Activity activity;
	private final GlobalData data;
	private String AktSprache;
	private List<PdfEntry> allPdfs;
	private StrukturDB DBVerbindungStruktur;
	private FullSearchListAdapter adapter;
	private SearchPdfsForTextTask searchPdfsForTextTask;
	private TaskEventListener<Void> listener;

	public FullTextSearcher(Activity activity, StrukturDB DBVerbindungStruktur, SearchFooter searchFooter ,View progressWheel) {
		super(activity, DBVerbindungStruktur, searchFooter,progressWheel);
		this.activity = activity;
		data = ((GlobalData) activity.getApplicationContext());
		// The language is read once here, so every later search by this instance keeps using it
		// even if the app language changes.
		AktSprache = (data).AktSprache();
		this.DBVerbindungStruktur = DBVerbindungStruktur;
	}

	public void setResultListener(TaskEventListener<Void> listener) {
		this.listener = listener;
	}

	public void performCompleteSearch(String searchTerm) {

		initFullSearchListAdapter();
		searchFooter.reset();
		listView.setOnItemClickListener(this);

		// An empty term skips the database and ends the search at once; the list already shows the
		// new, empty adapter.
		if(!searchTerm.equals("")) {
			// The language value fills three places: the Titel column suffix, a constant Sprache
			// column and the not-null check. For a value L, only rows with a TitelL are returned,
			// ordered by search priority, then by title.
			String query = String.format("SELECT PDFDateiID, Dateiname, Titel%s AS Titel, '%s' AS Sprache, PrioritaetSuche FROM PDFDatei WHERE DateitypID = 1 AND Titel%s IS NOT NULL AND GeloeschtAm IS NUll " +
					"AND AusserhalbStruktur = 0 ORDER BY PrioritaetSuche ASC, Titel ASC",AktSprache,AktSprache,AktSprache);
			allPdfs = DBVerbindungStruktur.PDFEintraegeMitSQL(query);
			launchSearchPdfsForTextTask(searchTerm);
		}
		else onQueryDone();
	}

	public void initFullSearchListAdapter() {

		adapter = new FullSearchListAdapter(activity.getApplicationContext(), searchFooter);
		adapter.setNotifyOnChange(true);
		listView.setAdapter(adapter);
	}

	private void launchSearchPdfsForTextTask(String searchTerm) {

		// With no matching PDFs no task is started, and the search is done at once.
		if(allPdfs != null && ! allPdfs.isEmpty())	{
			searchFooter.setFilesTotal(allPdfs.size());
			searchPdfsForTextTask = new SearchPdfsForTextTask(activity.getApplicationContext(), searchTerm, this);
			searchPdfsForTextTask.execute(allPdfs);
		}
		else onQueryDone();

	}

	// interface: QueryResultListener
	@Override
	public void onQueryUpdateResult(SearchResult result) {

		handleSearchResult(result);
	}

	private void handleSearchResult(SearchResult result) {

		// Only results with at least one occurrence become list rows.
		if (result.occurrences > 0) {
			adapter.add(result);
		} else {
			// nur einen Searchticker nach oben
			searchFooter.incrementFilesSearched();
		}
	}

	// interface:  OnItemClickListener
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Items come from the FullSearchListAdapter, so each one is a SearchResult added in
		// handleSearchResult.
		SearchResult result = (SearchResult) parent.getItemAtPosition(position);
		OeffnePDF(result.pdfFileName);
	}

	@Override
	public void onQueryDone() {
		// Passes a null payload. This is reached from the task and also directly from
		// performCompleteSearch and launchSearchPdfsForTextTask.
		listener.onComplete(null);
	}

	public void abort() {
		if(searchPdfsForTextTask != null){
			// abort does not call onQueryDone, so the result listener is not told about the
			// cancel.
			searchPdfsForTextTask.cancel(true);
		}
		searchFooter.setToSearchDone();
	}

}

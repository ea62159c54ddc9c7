/*
 * Callback for a running search: one call per result found, then one call when the search has
 * finished.
 */
package de.minobex.farbstoffsortiment.search;

public interface QueryResultListener {

    void onQueryUpdateResult(SearchResult result);

    void onQueryDone();
}

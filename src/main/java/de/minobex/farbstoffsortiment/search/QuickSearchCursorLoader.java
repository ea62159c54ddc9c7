/*
 * Loads the quick search results as a Cursor on a background thread. It fills a SQL template with
 * the current language and the search phrase and runs it through StrukturDB. It returns PDF files
 * of type 1 that are not deleted, lie inside the structure and have a title in that language
 * containing the phrase, ordered by priority, then title. The aliases, with PDFDateiID as _id,
 * give CursorAdapter its _id column and set the column positions the adapter and click handler
 * read.
 */
package de.minobex.farbstoffsortiment.search;

import android.app.Activity;
import android.database.Cursor;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.db.StrukturDB;

public class QuickSearchCursorLoader extends SimpleCursorLoader {

    private final GlobalData data;
    private final String AktSprache;
    private final StrukturDB DBVerbindungStruktur;
    private String query;

    public void setQuery(String query){
        this.query = query;
    }

    public QuickSearchCursorLoader(Activity activity, StrukturDB db) {
        super(activity.getApplicationContext());
        data = (GlobalData) activity.getApplicationContext();
        // The language is read once here, so a loader created before a language change keeps
        // querying the old title column.
        AktSprache = data.AktSprache();
        DBVerbindungStruktur = db;
    }

    @Override
    public Cursor loadInBackground() {

        // The language is appended to the column name, so a language value "EN" selects TitelEN.
        // The fourth %s takes the phrase, and %% yields a literal %, so the phrase "rot" becomes
        // LIKE '%rot%', a contains match.
        String sql_att =
                "SELECT " +
                        "PDFDateiID AS _id, " +
                        "Dateiname AS dateiname, " +
                        "NULL AS url, " +
                        "NULL AS neu, " +
                        "NULL AS verbessert, " +
                        "NULL AS geloscht, " +
                        " PrioritaetSuche AS prioritaet, " +

                        "'%s' AS language, " +
                        "Titel%s AS title, " +
                        "NULL AS description, " +
                        "NULL AS action " +

                        "FROM PDFDatei " +
                        "WHERE DateitypID = 1 " +
                        "AND Titel%s LIKE '%%%s%%' " +
                        "AND Titel%s IS NOT NULL " +
                        "AND GeloeschtAm IS NUll AND AusserhalbStruktur = 0 " +
                        "ORDER BY prioritaet ASC, title ASC";

        // escape single quotes so the search phrase stays inside the SQL literal
        String escapedQuery = query == null ? null : query.replace("'", "''");

        // Arguments follow the placeholders in order: language for the alias, the title column and
        // the LIKE column, then the phrase, then language again for the NOT NULL test.
        String sql = String.format(
                sql_att,
                AktSprache,
                AktSprache,
                AktSprache,
                escapedQuery,
                AktSprache);

        Cursor res = DBVerbindungStruktur.DatensaetzeMitSQL(sql);

        // forces the cursor to be filled while still on the background thread
        if (res != null) {
            res.getCount();
        }

        // A null result is passed on unchanged.
        return res;
    }
}

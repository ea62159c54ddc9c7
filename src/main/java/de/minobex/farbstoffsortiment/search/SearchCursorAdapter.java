/*
 * Binds cursor rows to search_row views, showing each row's file name and a localized count of
 * query matches in that row's text. Column 1 supplies the name and column 2 the text. The count is
 * recomputed on every bind by matching the query case-insensitively as literal text.
 */
package de.minobex.farbstoffsortiment.search;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.db.StrukturDB;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchCursorAdapter extends CursorAdapter {

    private String query;
    private GlobalData data;
    private String AktSprache;
    private StrukturDB DBVerbindungStruktur;

    public SearchCursorAdapter(Context context, Cursor c, String query) {
        super(context, c, Integer.MIN_VALUE);
        this.query = query;
        // The context must be the GlobalData application object, or this cast throws.
        this.data = (GlobalData) context;
        this.AktSprache = this.data.AktSprache();
        this.DBVerbindungStruktur = new StrukturDB(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView pdfName = (TextView) view.findViewById(R.id.pdf_name);
        TextView pdfOccurrences = (TextView) view.findViewById(R.id.pdf_occurrences);

        // Columns are read by position, so the query's column order must put the name at 1 and the
        // text at 2.
        String dateiName = cursor.getString(1); // ACHTUNG, Hardcoded-Numbers
        String pdfContent = cursor.getString(2);

        int numbOccurrences = this.countNeedlesInHaystack(this.query, pdfContent);

        pdfName.setText(dateiName);
        // The "TrefferInDokument" label is used as a format string, with the count passed in as a
        // String.
        pdfOccurrences.setText(String.format(
                DBVerbindungStruktur.BeschriftungFuer("Suche", "TrefferInDokument",
                        AktSprache), String.valueOf(numbOccurrences)));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated without a parent; CursorAdapter attaches the row to the list itself.
        return LayoutInflater.from(context).inflate(
                R.layout.search_row,
                null);
    }

    private int countNeedlesInHaystack(String needle, String haystack) {
        int count = 0;
        // The query is quoted and compiled as a case-insensitive regular expression. Pattern
        // characters are therefore literal. An empty query matches at every position, e.g. "abc" gives 4.
        Matcher m = Pattern.compile(Pattern.quote(needle), Pattern.CASE_INSENSITIVE).matcher(haystack);
        // Matches do not overlap, because find resumes after the previous match. "aa" is counted
        // once in "aaa".
        while (m.find()) {
            count++;
        }
        return count;
    }
}

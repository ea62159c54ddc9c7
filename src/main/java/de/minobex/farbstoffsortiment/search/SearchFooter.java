/*
 * Keeps a progress row below the results list: files searched out of the total, and files found.
 * The text comes from a localized template loaded once at construction. Callers set the total,
 * report each file through incrementFilesSearched or incrementFilesFound, and finish with
 * setToSearchDone. reset clears the counters but not the shown text.
 */
package de.minobex.farbstoffsortiment.search;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.db.StrukturDB;
import de.minobex.farbstoffsortiment.util.Farbschema;

// in charge of the state information at the end of the ListView
public class SearchFooter {

    private final TextView nameView;
    private final View footerView;

    private final GlobalData data;
    private final StrukturDB DBVerbindungStruktur;

    /**
     * Loaded once. Its format arguments are, in order: files searched, files total, files found.
     */
    private final String formattableSearchText;

    private int filesSearched;
    private int filesFound;
    private int filesTotal;

    public SearchFooter(final Activity activity, StrukturDB DBVerbindungStruktur) {
        this.footerView = activity.getLayoutInflater().inflate(
                R.layout.search_row,
                null);

        this.data = (GlobalData) activity.getApplicationContext();
        this.DBVerbindungStruktur = DBVerbindungStruktur;

        TextView occurencesView = (TextView) this.footerView.findViewById(
                R.id.pdf_occurrences);
        // The occurrences line is emptied so the footer shows only its status text.
        occurencesView.setText("");
        this.nameView = (TextView) this.footerView.findViewById(
                R.id.pdf_name);
        this.nameView.setTextColor(Farbschema.Schriftfarbe());
        this.nameView.setTypeface(this.data.SchriftStandard());
        this.formattableSearchText = DBVerbindungStruktur.BeschriftungFuer(
                "Suche", "SucheZwischenbilanzMitGesamtanzahl",
                this.data.AktSprache());
    }

    public View getFooterView() {
        return footerView;
    }

    private void updateSearchText() {
        this.nameView.setText(
                String.format(
                        this.formattableSearchText,
                        this.filesSearched,
                        this.filesTotal,
                        this.filesFound
                )
        );
    }

    public void incrementFilesSearched() {
        this.filesSearched++;
        updateSearchText();
    }

    /**
     * Does not refresh the text; the new total appears on the next increment.
     */
    public void setFilesTotal(int filesTotal) {
        this.filesTotal = filesTotal;
    }

    /**
     * A found file also counts as searched, so each file needs only one of the two increment
     * calls. For 5 files with 2 hits: 3 incrementFilesSearched plus 2 incrementFilesFound give
     * searched 5, found 2.
     */
    public void incrementFilesFound() {
        this.filesFound++;
        this.filesSearched++;
        updateSearchText();
    }

    public void setToSearchDone() {
        setToSearchDoneWithNumbFound(this.filesFound);
    }


    /**
     * Takes an explicit count, so a caller can show a number other than the internal counter. The
     * label is looked up anew on each call.
     */
    public void setToSearchDoneWithNumbFound(int filesFound) {
        this.nameView.setText(
                String.format(
                        DBVerbindungStruktur.BeschriftungFuer(
                                "Suche",
                                "SucheAuswertung",
                                this.data.AktSprache()
                        ),
                        filesFound
                )
        );
    }

    /**
     * The shown text stays as it is until the next update.
     */
    public void reset() {
        this.filesFound = 0;
        this.filesSearched = 0;
        this.filesTotal = 0;
    }
}

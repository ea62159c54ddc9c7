/*
 * Base for the searchers that share one results list and footer. It opens a found PDF through
 * Navigator after checking that the file exists in the PDF directory. The list and footer are
 * static, so each new Searcher replaces them for all instances.
 */
package de.minobex.farbstoffsortiment.search;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.db.StrukturDB;
import de.minobex.farbstoffsortiment.objects.Navigator;
import de.ce.bibliothek.CEDateiverarbeitung;
import de.ce.bibliothek.CEDialog;
import de.ce.bibliothek.CEDialogfolge;

public class Searcher implements CEDialogfolge {

    private static final String TAG = "Searcher";

    protected static SearchFooter searchFooter;
    protected static ListView listView;

    // Globale Membervariablen
    private final GlobalData data;
    private final StrukturDB DBVerbindungStruktur;

    private final Activity activity;
    private Navigator Minobex;

    public Searcher(
            final Activity activity,
            StrukturDB DBVerbindungStruktur,
            SearchFooter searchFooter,
            View listView
    ) {
        this.activity = activity;
        this.Minobex = new Navigator(activity);
        this.data = (GlobalData) activity.getApplicationContext();
        this.DBVerbindungStruktur = DBVerbindungStruktur;
        // Static assignment, so the most recent construction wins. SearchActivity passes the same
        // footer and list to both of its searchers.
        Searcher.searchFooter = searchFooter;
        // Throws ClassCastException unless the view is a ListView.
        Searcher.listView = (ListView) listView;

    }

    public void OeffnePDF(String sDateiname) {
        // Prüfen, ob übergebene Pdf existiert
        if (CEDateiverarbeitung.DateiExistiert(this.data
                .getPDFDirectory().getAbsolutePath()
                + "/" + sDateiname) == false) {
            // Wenn PDF nicht existiert
            CEDialog.Meldung(this.activity, this, "keine Reaktion notwendig",
                    "Error", "File not found.", "OK");
            return;
        }

        Minobex.PDFLeser(sDateiname, "1");
    }

    /**
     * Left empty because the only dialog shown here needs no response.
     */
    @Override
    public void ReagiereAufDialogknopfMitStichwort(String sKnopfStichwort) {
    }


}

/*
 * Runs the search screen. It builds the page frame and menu bar, then wires a query field and two
 * buttons to a QuickSearcher and a FullTextSearcher, which both fill the same ListView and its
 * footer. While a full-text search runs, the complete-search button becomes an abort button and
 * quick search is disabled. viewToFullSearchDone undoes both, either when the searcher reports
 * completion or when the user aborts. Labels come from a StrukturDB connection, which
 * initGlobalMembers creates in onCreate and again in onResume. finish aborts the search and
 * releases that connection.
 */
package de.minobex.farbstoffsortiment.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.radaee.pdf.Global;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.db.StrukturDB;
import de.minobex.farbstoffsortiment.objects.Favoriten;
import de.minobex.farbstoffsortiment.objects.Navigationshelfer;
import de.minobex.farbstoffsortiment.objects.Navigator;
import de.minobex.farbstoffsortiment.search.full_text_search.FullTextSearcher;
import de.minobex.farbstoffsortiment.util.Farbschema;
import de.minobex.farbstoffsortiment.util.Menuehelfer;
import de.minobex.farbstoffsortiment.util.TaskEventListener;
import de.ce.bibliothek.CEDialogfolge;
import de.ce.bibliothek.CEReaktor;
import de.ce.bibliothek.CESystem;
import de.ce.bibliothek.CETextverarbeitung;

public class SearchActivity extends FragmentActivity implements
        CEDialogfolge, Navigationshelfer {

    private static final String TAG = "SearchActivity";

    // Globale Membervariablen
    private GlobalData data;
    /**
     * Language code read from GlobalData on each initGlobalMembers call and used for every label
     * lookup through BeschriftungFuer.
     */
    private String AktSprache;
    /**
     * Replaced with a new connection each time initGlobalMembers runs, and set to null in finish
     * after Aufraeumen.
     */
    private StrukturDB DBVerbindungStruktur;
    public Navigator Minobex;
    private CEReaktor Funktionsreaktor;

    // Favoritenmenue
    private Favoriten Favoritenmenue;

    // View-Elemente
    private LinearLayout Seiteninhalt;
    private Button languageButton;
    private TextView pageTitleView;
    private EditText searchQueryView;
    private Button searchQuickView;
    private Button searchCompleteView;
    private ListView listView; // result list
    private SearchFooter searchFooter;

    private FullTextSearcher fullTextSearcher;

    private QuickSearcher quickSearcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Globale Membervariablen initialisieren
        initGlobalMembers();
        // Paired with data.releaseUpdateStorage in finish.
        data.initUpdateStorage();

        // Minobex Klasse initialisieren
        Funktionsreaktor = new CEReaktor(this);
        Minobex = new Navigator(this);

        // Basislayout anzeigen
        this.setContentView(CESystem.HoleRessourceID(
                Farbschema.Seitenhintergrund(), R.layout.class));

        // Seiteninhalt mit Layout verbinden
        Seiteninhalt = (LinearLayout) findViewById(R.id.seiteninhalt);

        LayoutInflater linf = LayoutInflater.from(this);

        // XML-Dateiinhalt übernehmen
        View inhalt_suche = (View) linf.inflate(
                R.layout.a2_inhalt_suche, null);
        // The search content must be part of the content view before initViews and the
        // findViewById calls below run, because those look up the query field, the buttons and the
        // list inside it.
        Seiteninhalt.addView(inhalt_suche);

        // Menüleiste erstellen
        Menuehelfer.BaueMenue(this,
                (ViewGroup) findViewById(R.id.menuebalken),
                (TextView) findViewById(R.id.titel_menue),
                "KnopfSchliessen,KnopfFavorit" + ",KnopfTaschenrechner",
                BeschriftungFuer("Titel"),
                CESystem.BildschirmgroesseInPx(this).x, data.SchriftStandard());

        // Favoritenmenue
        Favoritenmenue = null;

        // init views
        initViews();
        // Must follow initViews, which assigns the two buttons these handlers are attached to.
        initClickHandlers();

        this.listView = (ListView) findViewById(R.id.list);

        // init the dynamic UI components
        this.searchFooter = new SearchFooter(
                this, this.DBVerbindungStruktur);
        // The footer is added with no data and as not selectable, so taps on the progress row are
        // not treated as list item clicks.
        this.listView.addFooterView(
                this.searchFooter.getFooterView(), null, false);

        // Both searchers get the same footer and list, so whichever searcher ran last decides what
        // the list shows.
        this.fullTextSearcher = new FullTextSearcher(
                this,
                this.DBVerbindungStruktur, this.searchFooter,
                this.listView
        );
        this.quickSearcher = new QuickSearcher(
                this, this.DBVerbindungStruktur, this.searchFooter,
                this.listView);
    }

    @Override
    protected void onPause() {
        // A running full-text search is aborted when the screen leaves the foreground, and
        // onResume does not restart it.
        if (this.fullTextSearcher != null)
            this.fullTextSearcher.abort();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Globale Membervariablen initialisieren
        initGlobalMembers();

        // Textelemente laden
        loadViewTexts();

        // Labels are reloaded on each resume, so the button texts follow the language read just
        // before.
        super.onResume();
    }

    private void initGlobalMembers() {
        // Globale Membervariablen initialisieren
        this.data = (GlobalData) this.getApplicationContext();
        this.AktSprache = data.AktSprache();
        this.DBVerbindungStruktur = new StrukturDB(this);

        initPdfReaderLib();
    }

    private void initPdfReaderLib() {
        try {
            // Global.Init loads the native PDF library. A missing library only throws
            // UnsatisfiedLinkError, which is logged so the screen still opens.
            Global.Init(this);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "The pdfReader library (rdpdf) could not be loaded.");
        }
    }

    /**
     * Looks up the label for key sName in the "Suche" section, in the current language. It
     * supplies the menu title, both button texts and the abort label.
     */
    protected String BeschriftungFuer(final String sName) {
        return DBVerbindungStruktur.BeschriftungFuer("Suche", sName,
                AktSprache);
    }

    /**
     * Also restores the complete-search button text after completeSearchButtonToAbort has replaced
     * it.
     */
    private void loadViewTexts() {
        this.searchQuickView.setText(BeschriftungFuer("KnopfSchnellsuche"));
        this.searchQuickView.setTypeface(data.SchriftStandard());
        this.searchQuickView.setTextColor(Farbschema.Verweisfarbe());
        this.searchCompleteView.setText(BeschriftungFuer("KnopfSuche"));
        this.searchCompleteView.setTypeface(data.SchriftStandard());
        this.searchCompleteView.setTextColor(Farbschema.Verweisfarbe());
    }

    private void initViews() {
        this.searchQueryView = (EditText) findViewById(R.id.edit_search);
        this.searchQueryView.setTextColor(Color.BLACK);
        this.searchQueryView.setTypeface(this.data.SchriftStandard());

        this.searchQuickView = (Button) findViewById(R.id.btn_search_quick);
        this.searchCompleteView = (Button) findViewById(R.id.btn_search_complete);

        // Tapping the query field only hides the favorites menu if it is open.
        this.searchQueryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BeiAllenTippaktionen();
            }
        });

    }

    private void initClickHandlers() {
        initQuickSearchButton();
        initCompleteSearchButton();
    }

    private void initQuickSearchButton() {
        this.searchQuickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quick search hides the keyboard here. Full-text search hides it in
                // viewToFullSearchInProgress instead.
                hideKeyboard();
                BeiAllenTippaktionen();
                performQuickSearch();
            }
        });
    }

    private void initCompleteSearchButton() {
        this.searchCompleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BeiAllenTippaktionen();
                performCompleteSearch();
            }
        });
    }

    /**
     * List height is the screen height minus the menu bar and search bar heights, for example 1920
     * - 120 - 150 = 1650 px. getHeight returns 0 before layout; both callers run from button taps,
     * after layout.
     */
    private void ErgebnislisteAnpassen() {
        int screenHeight = CESystem.BildschirmgroesseInPx(this).y;
        int menueHeight = this.findViewById(R.id.menuebalken).getHeight();
        int searchBarHeight = this.findViewById(R.id.search_bar).getHeight();
        int listViewHeight = screenHeight - menueHeight - searchBarHeight;

        // Fails with ClassCastException if the list's parent is not a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView
                .getLayoutParams();
        params.height = listViewHeight;
        listView.setLayoutParams(params);
    }

    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(this.searchQueryView.getWindowToken(), 0);
    }

    // performing search

    private void completeSearchButtonToAbort() {
        this.searchCompleteView.setText(BeschriftungFuer("KnopfSucheAbbrechen"));
        // Replaces the normal click handler. initClickHandlers, called from viewToFullSearchDone,
        // puts the original back.
        this.searchCompleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fullTextSearcher.abort();
                // The UI is reset right away, without waiting for the searcher's onComplete
                // callback.
                viewToFullSearchDone();
            }
        });
    }

    private void performCompleteSearch() {
        final String searchQuery = searchQueryView.getText().toString();
        // The abort button is installed before the search starts, so it can be used as soon as
        // results begin to arrive.
        viewToFullSearchInProgress();

        // A new listener is set for each search. onFailed only prints the stack trace and does not
        // call viewToFullSearchDone.
        fullTextSearcher.setResultListener(new TaskEventListener<Void>() {
            @Override
            public void onComplete(Void result) {
                viewToFullSearchDone();
            }

            @Override
            public void onFailed(Exception e) {
                e.printStackTrace();
            }
        });
        fullTextSearcher.performCompleteSearch(searchQuery);
    }

    private void viewToFullSearchInProgress() {
        completeSearchButtonToAbort();
        // Quick search stays disabled until viewToFullSearchDone enables it again.
        searchQuickView.setEnabled(false);

        hideKeyboard();
    }

    private void viewToFullSearchDone() {
        // Order: restore the original listeners, restore the labels, then resize the list for the
        // results.
        initClickHandlers();
        loadViewTexts();
        ErgebnislisteAnpassen();

        searchQuickView.setEnabled(true);
    }

    private void performQuickSearch() {
        final String searchQuery = searchQueryView.getText().toString();

        // The list is resized before each quick search, using heights measured at the moment of
        // the tap.
        ErgebnislisteAnpassen();

        quickSearcher.performQuickSearch(searchQuery);
    }

    @Override
    public void ReagiereAufDialogknopfMitStichwort(String sKnopfStichwort) {
    }

    @Override
    public void NavigiereZu(String sNeuesZiel) {
        BeiAllenTippaktionen();

        // A target containing "SpezialfunktionFuerProjekt" is translated by Navigator into
        // functions that CEReaktor executes. Any other target is navigated to within the
        // structure.
        if (CETextverarbeitung.TextEnthaelt(sNeuesZiel,
                "SpezialfunktionFuerProjekt")) {
            Funktionsreaktor.FunktionenAusfuehren(Minobex
                    .SpezialfunktionZuNavigatorfunktion(sNeuesZiel));
        } else {
            Minobex.GeheInStrukturZu(sNeuesZiel);
        }
    }

    // Unabhängig vom Menü, Aktionen, wenn Tippaktion ausgeführt wurde
    private void BeiAllenTippaktionen() {
        if (Favoritenmenue != null) {
            Favoritenmenue.Ausblenden();
        }
    }

    public void KnopfSchliessen_Klick(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * The first tap creates the favorites menu and adds it to the root layout with the screen size
     * and button height. Later taps only toggle it with EinAusblenden.
     */
    public void KnopfFavorit_Klick(View view) {
        int iBildschirmbreite = CESystem
                .BildschirmgroesseInPx(this).x;
        int iBildschirmhoehe = CESystem
                .BildschirmgroesseInPx(this).y;

        String sTitel = BeschriftungFuer("Titel");

        if (Favoritenmenue == null) {
            Favoritenmenue = new Favoriten(this,
                    data, "SpezialfunktionFuerProjekt(Suche,Minobex);", sTitel,
                    view.getHeight(), iBildschirmbreite, iBildschirmhoehe);
            RelativeLayout rlRahmen = (RelativeLayout) findViewById(R.id.root);
            rlRahmen.addView(Favoritenmenue);
        } else {
            Favoritenmenue.EinAusblenden("SpezialfunktionFuerProjekt(Suche,Minobex);",
                    sTitel);
        }
    }

    public void KnopfTaschenrechner_Klick(View view) {
        Minobex.KalkulationTaschenrechner();
    }

    @Override
    public void finish() {
        // Order: hide favorites, abort the search, release the database, release update storage,
        // call super.finish, then notify the Navigator.
        BeiAllenTippaktionen();

        if (this.fullTextSearcher != null) {
            this.fullTextSearcher.abort();
        }
        if (this.DBVerbindungStruktur != null) {
            // Struktur-Datenbank freigeben
            DBVerbindungStruktur.Aufraeumen();
            // Set to null so a repeated finish skips Aufraeumen.
            DBVerbindungStruktur = null;
        }
        data.releaseUpdateStorage();

        super.finish();

        Minobex.BeimSchliessenEinerAktivitaet();
    }

}

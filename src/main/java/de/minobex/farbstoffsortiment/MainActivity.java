/*
 * Shows the app's menu pages from MenuStorage, choosing the first page from the "page" extra or
 * the startpage string, and rebuilds the whole screen each time another page is opened. onResume
 * reads the language settings once, looks up the menu and calls populateView. populateView
 * renumbers item positions into column codes, picks a layout by screen size, places each item as
 * ClickText, Title or InfoText, and then rebuilds the breadcrumb bar. Clicks come back through
 * onClick, onWebViewClick and the breadcrumbs, and either load another page through initView or
 * parse a function string to start other activities or the PDF viewer. Back and home use the
 * backPage that populateView chose for the current page.
 */
package de.minobex.farbstoffsortiment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.radaee.reader.PDFViewAct;

import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOActivity;
import de.minobex.farbstoffsortiment.KalkulationChemikalienempfehlung.KCEActivity;
import de.minobex.farbstoffsortiment.KalkulationFaerberechner.KFRActivity;
import de.minobex.farbstoffsortiment.KalkulationSeifprogramm.KSPActivity;
import de.minobex.farbstoffsortiment.KalkulationTaschenrechner.KTRActivity;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.KWVActivity;
import de.minobex.farbstoffsortiment.Standards.StandardsActivity;
import de.minobex.farbstoffsortiment.Standards.StandardsSucheActivity;
import de.minobex.farbstoffsortiment.calculation_form.CalculationActivity;
import de.minobex.farbstoffsortiment.db.MenuStorage;
import de.minobex.farbstoffsortiment.login.UserManager;
import de.minobex.farbstoffsortiment.memory_game.MemoryGameActivity;
import de.minobex.farbstoffsortiment.objects.ClickText;
import de.minobex.farbstoffsortiment.objects.InfoText;
import de.minobex.farbstoffsortiment.objects.PdfEntry;
import de.minobex.farbstoffsortiment.objects.Title;
import de.minobex.farbstoffsortiment.search.SearchActivity;
import de.minobex.farbstoffsortiment.updater.UpdateActivity;
import de.minobex.farbstoffsortiment.updater.UpdateStorage;
import de.minobex.farbstoffsortiment.util.OnBClickListener;
import de.minobex.farbstoffsortiment.util.WebViewHandler;
import de.ce.bibliothek.CEDatumsverarbeitung;
import de.ce.bibliothek.CEDialog;
import de.ce.bibliothek.CEDialogfolge;
import de.ce.bibliothek.CEFeldverarbeitung;
import de.ce.bibliothek.CEKonvertierung;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/*
* Haupt-Activity der App
* */

public class MainActivity extends Activity implements CEDialogfolge, OnBClickListener, OnWebViewClickListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Layout variants picked by inflateCorrectViewIntoLayout; inflateScreen stores the chosen one
     * in currentScreenType, and populateView checks it against SCREEN_SCROLLER to decide between
     * adding items to the list adapter and placing them into row views.
     */
    private static final String SCREEN_INFO = "SCREEN_INFO";
    private static final String SCREEN_18_ROW_1_COL = "SCREEN_18_ROW_1_COL";
    private static final String SCREEN_9_ROW = "SCREEN_9_ROW";
    private static final String SCREEN_18_ROW_3_COL = "SCREEN_18_ROW_3_COL";
    private static final String SCREEN_SCROLLER = "SCREEN_SCROLLER";


    private Button languageButton;
    private ImageView backgroundLogo;
    private LinearLayout bar;
    /**
     * Name or id of the menu on screen; taken from the "page" extra, set to the startpage string
     * in onResume when absent, and replaced by initView, which first copies the old value to
     * lastPage.
     */
    private String pageName;

    /**
     * These three are fetched in onResume and set to null in onPause, so they can only be used
     * while the activity is resumed.
     */
    private MenuStorage ms;
    private UpdateStorage us;
    private GlobalData data;

    /**
     * Set by ErmittleSprachgrundlagen; set back to false whenever the update activity is launched,
     * so the next onResume reads the language lists from preferences again.
     */
    public boolean SprachgrundlagenErmittelt;
    /**
     * Makes the update check run only once for each activity instance, on the first onResume that
     * finds its page.
     */
    private boolean DatenaktualisierungNotwendigkeitErmittelt;

    private WebViewHandler webViewHandler;

    private LinearLayout leftColumn;
    private LinearLayout centerColumn;
    private LinearLayout rightColumn;
    private ListView listView;
    private ContentListAdapter arrayAdapter;

    private String current_language;
    private String currentScreenType;

    /**
     * Page that back should open: the target of a "type_click_back" item, or lastPage on an info
     * page; null means the default back behaviour.
     */
    private String backPage;
    private String lastPage;

    /**
     * Every view that inflateLayoutInMainView adds to the root; removeOldContent detaches them all
     * before the next page is built.
     */
    private List<ViewGroup> contentOnScreen = new ArrayList<>();
    /**
     * Each inflated content view gets the next id from here, starting at 100, so the RIGHT_OF
     * rules of the three-column layout can refer to the neighbouring column even though all three
     * come from the same layout resource.
     */
    private int generatedId = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        backgroundLogo = (ImageView) findViewById(R.id.img_background_logo);
        bar = (LinearLayout) findViewById(R.id.breadcrumb_bar);

        // The "page" extra picks the menu to show; without it pageName stays null until onResume
        // puts in the start page.
        Bundle extras = getIntent().getExtras();
        pageName = (extras != null) ? extras.getString("page") : null;

        languageButton = (Button) findViewById(R.id.language_menu);

        // Both flags start false, so a new instance reads the languages and checks for updates on
        // its first onResume.
        SprachgrundlagenErmittelt = false;
        DatenaktualisierungNotwendigkeitErmittelt = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recreated on every resume because onPause drops it; info texts get it as their web view
        // client, and its clicks arrive in onWebViewClick.
        webViewHandler = new WebViewHandler(this);
        webViewHandler.setOnWebViewClickListener(this);


        // The application object is GlobalData; it holds the language lists, the current language
        // and the menu storage for the whole app.
        data = (GlobalData)getApplicationContext();
        ms = data.getMenuStorage();
        us = new UpdateStorage(getApplicationContext());

        // If the stored current language is not among the chosen ones, the first chosen language
        // is used instead; for example chosen [Deutsch, Englisch] with current Spanisch gives
        // Deutsch.
        if (!SprachgrundlagenErmittelt) {
            ErmittleSprachgrundlagen();
            if (!CEFeldverarbeitung.TextfeldEnthaelt(data.getGewaehlteSprachen(),GlobalData.getCurrentLanguage())) {
                data.setCurrentLanguage(data.getGewaehlteSprachen().get(0));
            }
        }

        if (pageName == null) {
            pageName = getString(R.string.startpage);
        }

        current_language = GlobalData.getCurrentLanguage();
        // current_language is cached for dialog texts and PDF titles, and the language button is
        // labelled before the page is built.
        updateLanguageText();

        MenuStorage.Menu menu = ms.get(pageName);

        // When the page is unknown, the method returns before the update check, and no new content
        // is built.
        if (menu == null) {
            Log.e(TAG, "Couldn't find page with name/id = " + pageName);
            return;
        }

        populateView(menu);

        // The update dialogs appear only after a page has been built, and only once per instance.
        if (!DatenaktualisierungNotwendigkeitErmittelt) {
            DatenaktualisierungNotwendig(); // Prüft ob eine Aktualisierung notwendig ist
            DatenaktualisierungNotwendigkeitErmittelt = true;
        }
    }

    @Override
    protected void onPause() {
        // us is cleaned up here, while ms and data only lose their references; ms itself is
        // cleaned up only in finish.
        webViewHandler = null;
        us.cleanup();
        us = null;
        ms = null;
        data = null;
        super.onPause();
    }

    // Liest die möglichen und die gewählten Sprachen aus den Einstellungen
    private void ErmittleSprachgrundlagen() {
        // Both language lists are stored in preferences as single strings joined with the
        // trenner_sprachen separator.
        SharedPreferences pref = getSharedPreferences(getResources().getString(R.string.schluessel_sharedpreferences), Context.MODE_PRIVATE);

        // Mögliche Sprachen einlesen
        String Moeglichesprachen = pref.getString(getResources().getString(R.string.schluessel_moeglichesprachen), "");
        // An empty stored string means no list has been saved, so the three default languages are
        // used.
        if (Moeglichesprachen.equals("")) {
            // Ohne gespeicherte Sprachen mit Deutsch, Englisch, Französisch vorbelegen
            data.setMoeglicheSprachen(new ArrayList<String>(Arrays.asList(new String[] {"Deutsch", "Englisch", "Franzoesisch"})));
        } else {
            data.setMoeglicheSprachen(CEFeldverarbeitung.TextfeldAusString(Moeglichesprachen, getResources().getString(R.string.trenner_sprachen)));
        }
        // Spanish is offered only when the stored list of possible languages holds it; the default
        // list of three never does.
        data.setKannSpanisch(CEFeldverarbeitung.TextfeldEnthaelt(data.getMoeglicheSprachen(), "Spanisch"));

        // Gewaehlte Sprachen einlesen
        String Gewaehltesprachen = pref.getString(getResources().getString(R.string.schluessel_gewaehltesprachen), "");
        if (Gewaehltesprachen.equals("")) {
            // Without a stored choice, every possible language counts as chosen.
            data.setGewaehlteSprachen(CEFeldverarbeitung.DupliziereTextfeld(data.getMoeglicheSprachen()));
        } else {
            data.setGewaehlteSprachen(CEFeldverarbeitung.TextfeldAusString(Gewaehltesprachen, getResources().getString(R.string.trenner_sprachen)));
        }

        SprachgrundlagenErmittelt = true;

    }

    // Loads the page with the given name, e.g. after a click
    private void initView(String name) {

        // The language is read again because onLanguageClick may have changed it before calling
        // here; lastPage keeps the page being left so an info page can use it as its back target.
        current_language = GlobalData.getCurrentLanguage();
        lastPage = pageName;
        pageName = name;

        Log.i(TAG, "Loading Page: " + pageName);

        MenuStorage.Menu menu = ms.get(pageName);

        if (menu == null) {
            Log.e(TAG, "Couldn't find page with name/id = " + pageName);
            return;
        }

        populateView(menu);
    }

    /**
     * Populates the screen with the items of the menu.
     *
     * @param menu the Menu
     */
    private void populateView(MenuStorage.Menu menu) {

        List<MenuStorage.MenuViewItem> its = menu.items;

        if (its == null) {
            Log.e(TAG, "no items in this view");
            return;
        }

        // The logo and the language button are shown only on the start page.
        if (pageName.equals(getString(R.string.startpage))) {
            backgroundLogo.setVisibility(View.VISIBLE);
            findViewById(R.id.language_menu).setVisibility(View.VISIBLE);
        } else {
            backgroundLogo.setVisibility(View.INVISIBLE);
            findViewById(R.id.language_menu).setVisibility(View.INVISIBLE);
        }

        // Cleared first, so a page with neither a back item nor an info text falls back to the
        // default back behaviour.
        backPage = null;

        // remove old content
        removeOldContent();

        // correctMenuForColumns rewrites item.position in place on the menu object returned by ms.
        // It must run before the layout is chosen, because that choice reads the new positions and
        // isMultiRow, and before items are placed, because getCorrectChildView expects codes like
        // 1xx, 2xx or 3xx.
        correctMenuForColumns(menu);
        inflateCorrectViewIntoLayout(menu);

        for (MenuStorage.MenuViewItem it : its) {

            // Elemente ohne Typ werden als Infotext behandelt
            if (it.type == null) {
                // The missing type is written into the menu item itself, so later code sees it as
                // an info text.
                it.type = "type_text_info";
            }

            // Target, function and back items all become a ClickText holding the four localized
            // names, with German as the global text; onClick later decides between function and
            // target.
            if (it.type.equals(MenuStorage.MenuViewItem.CLICK_TARGET) || it.type.equals(MenuStorage.MenuViewItem.CLICK_FUNCTION) || it.type.equals("type_click_back") ) {

                ClickText clickText = new ClickText(menu.id);

                clickText.setPosition(Integer.valueOf(it.position));

                if ("italic".equals(it.style)) {
                    clickText.setItalic(true);
                }

                clickText.setGlobalText(it.name_de);
                clickText.addLocalizedText("Deutsch", it.name_de);
                clickText.addLocalizedText("Englisch", it.name_en);
                clickText.addLocalizedText("Franzoesisch", it.name_fr);
                clickText.addLocalizedText("Spanisch", it.name_es);
                clickText.setTarget(it.target);
                clickText.setFunction(it.function);

                // A back item is drawn like any other click item, and its target also becomes the
                // page for back.
                if (it.type.equals("type_click_back")) {
                    backPage = it.target;
                }

                // In the scroller layout, items go into the list adapter and clicks come from the
                // list listener; otherwise each item is put into the row view for its position
                // code and clicks come straight back to this activity.
                if (currentScreenType.equals(SCREEN_SCROLLER)) {
                    arrayAdapter.add(clickText);
                } else {
                    clickText.toScreen(getCorrectChildView(clickText.getPosition()));
                    clickText.setOnClickListener(this);
                }

            } else if (it.type.equals(MenuStorage.MenuViewItem.TITLE)) {

                Log.d(TAG, "handles Heading");
                // Titles are placed like click items but get no click listener.
                Title title = new Title(it.id);
                title.setGlobalText(it.name_de);
                title.addLocalizedText("Deutsch", it.name_de);
                title.addLocalizedText("Englisch", it.name_en);
                title.addLocalizedText("Franzoesisch", it.name_fr);
                title.addLocalizedText("Spanisch", it.name_es);
                title.setPosition(Integer.valueOf(it.position));

                if (currentScreenType.equals(SCREEN_SCROLLER)) {
                    arrayAdapter.add(title);
                } else {
                    title.toScreen(getCorrectChildView(title.getPosition()));
                }

            } else if ( it.type.equals("type_text_info") ) {

                InfoText infoText = new InfoText(it.id);
                infoText.addLocalizedText("Deutsch", it.name_de);
                infoText.addLocalizedText("Englisch", it.name_en);
                infoText.addLocalizedText("Franzoesisch", it.name_fr);
                infoText.addLocalizedText("Spanisch", it.name_es);

                // Info texts always go into leftColumn, which is the info layout when the first
                // item is an info text.
                infoText.toScreen(leftColumn);

                infoText.setWebViewClient(webViewHandler);

                // An info page goes back to the page it was opened from. The break means only the
                // first info item is shown; any items after it are never processed.
                backPage = lastPage;
                break;

            } else {
                Log.w(TAG, "Skipped menu item (Type:" + it.type + ") " + it.name_de);
            }
        }
        // Items were added in menu order, so the adapter is sorted once after all of them are in.
        if(listView != null) arrayAdapter.sort();

        // The breadcrumbs are rebuilt last, for the final pageName.
        fillBreadcrumbBar();
    }

    private void inflateCorrectViewIntoLayout(MenuStorage.Menu menu) {

        // The type of the first item alone decides whether the whole page uses the info layout.
        if (menu.items.get(0).type == null || menu.items.get(0).type.equals("type_text_info")){
            inflateScreen(SCREEN_INFO);
            return;
        }

        String screenSize = data.getScreenSize();

        // On small screens, any position above 109 means the page does not fit nine rows of one
        // column. With nine or fewer items they are packed into 101 to 109; with more, the
        // scrolling list is used. For example, raw positions 1 to 12 become 101 to 112, and 12
        // items give the scroller.
        if (screenSize.equals("SCREEN_SMALL")){
            if (isToMuchContentForSmallScreen(menu)) {
                if (menu.items.size() <= 9) {
                    compressMenuItemPositionsToFit9Rows(menu);
                    inflateScreen(SCREEN_9_ROW);

                } else {
                    inflateScreen(SCREEN_SCROLLER);
                }
            } else {
                inflateScreen(SCREEN_9_ROW);
            }
        } else if (screenSize.equals("SCREEN_NORMAL") || screenSize.equals("SCREEN_LARGE")) {
            if(menu.isMultiRow) {
                inflateScreen(SCREEN_18_ROW_3_COL);
            } else {
                inflateScreen(SCREEN_18_ROW_1_COL);
            }
        }
    }

    private void inflateScreen(String screenType) {
        if (screenType.equals(SCREEN_INFO)) {
            leftColumn = (LinearLayout)inflateLayoutInMainView(R.layout.content_info_text);
        } else if (screenType.equals(SCREEN_18_ROW_1_COL)) {
            leftColumn = (LinearLayout)inflateLayoutInMainView(R.layout.content_column_18_row);
        } else if (screenType.equals(SCREEN_9_ROW)) {
            leftColumn = (LinearLayout)inflateLayoutInMainView(R.layout.content_column_9_row);
        } else if (screenType.equals(SCREEN_18_ROW_3_COL)) {
            leftColumn = (LinearLayout)inflateLayoutInMainView(R.layout.content_column_18_row);
            centerColumn = (LinearLayout)inflateLayoutInMainView(R.layout.content_column_18_row);
            rightColumn = (LinearLayout)inflateLayoutInMainView(R.layout.content_column_18_row);

            // All three columns come from the same layout, so they are chained side by side
            // through RIGHT_OF rules that use the ids set in inflateLayoutInMainView.
            RelativeLayout.LayoutParams centerParams =  (RelativeLayout.LayoutParams) centerColumn.getLayoutParams();
            RelativeLayout.LayoutParams rightParams =  (RelativeLayout.LayoutParams) rightColumn.getLayoutParams();
            centerParams.addRule(RelativeLayout.RIGHT_OF, leftColumn.getId());
            rightParams.addRule(RelativeLayout.RIGHT_OF, centerColumn.getId());
        } else if (screenType.equals(SCREEN_SCROLLER)) {
            listView = (ListView)inflateLayoutInMainView(R.layout.content_column_scroller);
            listView.setDivider(null);

            arrayAdapter = new ContentListAdapter(getApplicationContext());
            // A list click is passed to onClick, the same method that handles row clicks.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ClickText item = (ClickText)parent.getItemAtPosition(position);
                    Log.i(TAG, "Item clicked");
                    MainActivity.this.onClick(item);
                }
            });

            listView.setAdapter(arrayAdapter);
        }

        // Stored last, so populateView sees the layout that was just inflated.
        currentScreenType = screenType;
    }

    /**
     * Turns raw row numbers into column codes: 100 is added for the first column, and a code
     * already in use moves the item on by 100 into the next column, up to the third. For example,
     * raw positions 1, 2, 1, 1 become 101, 102, 201, 301. A back link is moved one row down first,
     * so raw 5 becomes 106. On a non-numeric position it logs and returns null, and items already
     * processed keep their new codes.
     */
    private MenuStorage.Menu correctMenuForColumns(MenuStorage.Menu menu) {
        List<MenuStorage.MenuViewItem> items = menu.items;

        int position;

        List<Integer> seenPositions = new ArrayList<>();

        for(MenuStorage.MenuViewItem item : items) {
            try {
                position = Integer.valueOf(item.position);
            } catch (NumberFormatException e) {
                Log.e(TAG, "Falsches Format: ", e);
                return null;
            }

            // Backlink eine Position weiter nach hinten
            if (item.isBackLink()) {
                position++;
            }

            position = position + 100;
            if (!seenPositions.contains(position)) {
                seenPositions.add(position);
            }else {
                // Wenn eine Position bereits belegt ist, hat das Menü mehrere Spalten
                menu.isMultiRow = true;
                position = position + 100;
                if (!seenPositions.contains(position)) {
                    seenPositions.add(position);
                }else {
                    position = position + 100;
                    seenPositions.add(position);
                }
            }

            item.position = String.valueOf(position);
        }


        return menu;
    }

    /**
     * Scans the codes 101 to 118 in order and gives each item found the next free code. Each empty
     * code uses up one of the 9 − size spare slots by skipping a code, so gaps stay while spares
     * last. For example, items at 101, 105 and 110 have 6 spares and end at 101, 105 and 109.
     * newPosition never passes oldPosition, so a moved item is never found again later in the
     * scan.
     */
    private void compressMenuItemPositionsToFit9Rows(MenuStorage.Menu menu) {
        List<MenuStorage.MenuViewItem> items = menu.items;

        if (items.size() <= 9) {

            int EmptyPositions = 9 - items.size();
            int newPosition = 101;

            for (int oldPosition = 101; oldPosition <= 118; oldPosition++) {
                try {
                    MenuStorage.MenuViewItem item = items.get(getIndexOfItemWithPosition(items, oldPosition));
                    item.position = String.valueOf(newPosition);
                    newPosition++;
                } catch (Exception e) {
                    if (EmptyPositions != 0) {
                        newPosition++;
                        EmptyPositions--;
                    }
                }
            }
        }
    }

    /**
     * Returns the list index of the first item whose position has this numeric value; the
     * exception is how compressMenuItemPositionsToFit9Rows learns that a code is empty.
     */
    private int getIndexOfItemWithPosition(List<MenuStorage.MenuViewItem> items, int position) throws Exception {
        for (MenuStorage.MenuViewItem item : items) {
            if (Integer.valueOf(item.position) == position) return items.indexOf(item);
        }
        throw new Exception("List doesn't contain position");
    }

    /**
     * After correctMenuForColumns, any code above 109 is a tenth or later row in the first column,
     * or any item in the second or third column. A non-numeric position also counts as too much.
     */
    private boolean isToMuchContentForSmallScreen(MenuStorage.Menu menu) {
        int position;

        for (MenuStorage.MenuViewItem item : menu.items) {
                try {
                    position = Integer.valueOf(item.position);
                } catch (NumberFormatException e) {
                    Log.e(TAG, "Falsches Format: ", e);
                    return true;
                }

                if (position > 109) {
                    return true;
                }
        }
        return false;
    }

    /**
     * True when two items share a raw position; a non-numeric position counts as 100.
     */
    private boolean hasMultipleRows(List<MenuStorage.MenuViewItem> items) {
        int position;

        List<Integer> seenPositions = new ArrayList<>();

        for (MenuStorage.MenuViewItem item : items) {
            try {
                position = Integer.valueOf(item.position);
            } catch (NumberFormatException e) {
                Log.e(TAG, "Falsches Format: ", e);
                position = 100;
            }
            if (!seenPositions.contains(position)) {
                seenPositions.add(position);
            }else {
                return true;
            }
        }
        return false;
    }

    /*
      Returns the row view for a position: 1xx is the left column,
      2xx the center column, 3xx the right column.
     */

    private ViewGroup getCorrectChildView(int position) {

        // index of the row in the left column
        int column1 = position - 101;

        ViewGroup h = null;

        // test if the position belongs to the 1st Column
        if (position > 100 && position < 199) {
            h = (ViewGroup) leftColumn.getChildAt(column1);
        }
        else if (position > 200 && position < 299) {
            h = (ViewGroup) centerColumn.getChildAt(position - 201);
        }
        else if (position > 300 && position < 399) {
            h = (ViewGroup) rightColumn.getChildAt(position - 301);
        }
        else {
            Log.e(TAG, "Positions not correctly set");
        }

        return h;
    }

    private ViewGroup inflateLayoutInMainView(int layout) {
        // Inflating view in root (main)
        ViewGroup mainView = (ViewGroup) findViewById(R.id.root);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

        // The view is inflated against the root without attaching it, so it gets RelativeLayout
        // parameters, which are then placed below the breadcrumb scroller.
        ViewGroup inflatedView = (ViewGroup) inflater.inflate(layout, mainView, false);
        inflatedView.setId(generatedId++);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inflatedView.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, R.id.breadcrumb_scroller);

        mainView.addView(inflatedView, params);


        // Registered here so removeOldContent can detach it when the next page is built.
        contentOnScreen.add(inflatedView);
        return inflatedView;
    }

    private void fillBreadcrumbBar() {
        ArrayList<MenuStorage.Breadcrumb> breadcrumbs = ms.getBreadcrumbsForMenu(pageName);
        // The bar is rebuilt from scratch. Every crumb but the last is clickable and followed by
        // an arrow, and the last crumb stands for the current page; for example, crumbs A, B, C
        // show as A > B > C with only A and B clickable.
        bar.removeAllViews();

        for (int i = 0; i < breadcrumbs.size(); i++) {
            if (i == breadcrumbs.size()-1) {
                inflateLastBreadcrumb(breadcrumbs.get(i));
            } else {
                inflateBreadcrumb(breadcrumbs.get(i));
            }
        }
    }

    private void inflateBreadcrumb(final MenuStorage.Breadcrumb c) {
        final TextView item = (TextView) getLayoutInflater().inflate(R.layout.breadcrumb_item, null);

        // The crumb label follows the current language, with German for any other value.
        String lang = GlobalData.getCurrentLanguage();
        if ("Englisch".equals(lang)) {
            item.setText(c.name_en);
        }
        else if("Franzoesisch".equals(lang)) {
            item.setText(c.name_fr);
        }
        else if("Spanisch".equals(lang)) {
            item.setText(c.name_es);
        }
        else {
            item.setText(c.name_de);
        }
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initView(c.target);
            }
        });
        bar.addView(item);
        addArrowToBreadcrumbBar();

        final HorizontalScrollView hsv = (HorizontalScrollView) findViewById(R.id.breadcrumb_scroller);
        // Posted so the scroll runs after the bar has laid out the new crumbs, which keeps the
        // newest crumb in view.
        hsv.post(new Runnable() {
            @Override
            public void run() {
                hsv.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    private void addArrowToBreadcrumbBar() {
        ImageView img = new ImageView(this);
        img.setImageResource(R.drawable.breadcrumb_arrow);
        bar.addView(img);
    }

    private void inflateLastBreadcrumb(MenuStorage.Breadcrumb b) {
        final TextView item = (TextView) getLayoutInflater().inflate(R.layout.breadcrumb_item, null);

        String lang = GlobalData.getCurrentLanguage();
        if ("Englisch".equals(lang)) {
            item.setText(b.name_en);
        }
        else if("Franzoesisch".equals(lang)) {
            item.setText(b.name_fr);
        }
        else if("Spanisch".equals(lang)) {
            item.setText(b.name_es);
        }
        else {
            item.setText(b.name_de);
        }
        // Disabled, so the crumb for the page on screen cannot be clicked.
        item.setEnabled(false);
        bar.addView(item);
    }

    public void onLanguageClick(View view) {
        ArrayList<String> Gewaehltesprachen = data.getGewaehlteSprachen();

        String activeLanguage = GlobalData.getCurrentLanguage();
        String nextLanguage = activeLanguage;

        // Nächste Sprache feststellen. Es wird immer die nächste Sprache in der Liste genommen. Ist
        // die aktuelle Sprache die letzte, wird wieder die erste genommen
        for (int i = 0; i < Gewaehltesprachen.size(); i++) {
            if (activeLanguage.equals(Gewaehltesprachen.get(i))) {
                if (i == Gewaehltesprachen.size()-1) {
                    nextLanguage = Gewaehltesprachen.get(0);
                } else {
                    nextLanguage = Gewaehltesprachen.get(i+1);
                }
                break;
            }
        }

        if (nextLanguage.equals("Deutsch")) {
            ((Button)view).setText(R.string.action_language_deutsch);
        } else if (nextLanguage.equals("Englisch")) {
            ((Button)view).setText(R.string.action_language_englisch);
        } else if (nextLanguage.equals("Franzoesisch")) {
            ((Button)view).setText(R.string.action_language_franzoesisch);
        } else if (nextLanguage.equals("Spanisch")) {
            ((Button)view).setText(R.string.action_language_spanisch);
        }

        // Rebuilding the same page redraws all texts in the new language.
        data.setCurrentLanguage(nextLanguage);
        initView(pageName);

    }

    private void updateLanguageText() {
        String langstring = GlobalData.getCurrentLanguage();

        // Only the "Start" page touches the button, and with a single chosen language it is hidden
        // because there is nothing to switch to.
        if (pageName.equals("Start")) {

            if (data.getGewaehlteSprachen().size() == 1) {
                languageButton.setVisibility(View.INVISIBLE);
            } else {
                languageButton.setVisibility(View.VISIBLE);
                if (langstring.equals("Deutsch")) {
                    languageButton.setText(R.string.action_language_deutsch);
                } else if (langstring.equals("Englisch")) {
                    languageButton.setText(R.string.action_language_englisch);
                } else if (langstring.equals("Franzoesisch")) {
                    languageButton.setText(R.string.action_language_franzoesisch);
                } else if (langstring.equals("Spanisch")) {
                    languageButton.setText(R.string.action_language_spanisch);
                }
            }
        }
    }

    public void onTaschenrechnerClick(View view) {
        Intent Ziel = new Intent(getApplicationContext(), KTRActivity.class);
        startActivity(Ziel);
    }

    private void removeOldContent() {
        ViewGroup mainView = (ViewGroup) findViewById(R.id.root);

        for (ViewGroup view : contentOnScreen) {
            mainView.removeView(view);
        }

        // A new list replaces the old one so the detached views are no longer tracked.
        contentOnScreen = new ArrayList<>();
    }

    private void launchPdfViewer(PdfEntry pdf, String startPage) {

        Intent i = new Intent(this, PDFViewAct.class);
        Bundle b = new Bundle();
        b.putString("PDFPath", pdf.fullPath);
        b.putString("PDFTitel", pdf.title);
        // The start page is given as text and converted to a whole number for the "GOTO_PAGE"
        // extra.
        b.putInt("GOTO_PAGE", CEKonvertierung.TextZuGanzzahl(startPage));
        i.putExtras(b);
        startActivity(i);
    }

    @Override
    public void onClick(Object src) {

        ClickText clickText = (ClickText)src;

        String target = clickText.getTarget();

        System.out.println("Target: " + clickText.getTarget() + " Function: " + clickText.getFunction() );

        // A function takes priority over a target. The function string is read as Name(a,b,c): the
        // name comes before the first "(", and the parameters are the comma-separated text up to
        // the next ")". For example, "SpezialfunktionFuerProjekt(Suche,x,y)" starts Suche with
        // param "y", and "SetzePDFSeiteFuer(12)" opens the target's PDF at page 12. Any other
        // function name does nothing.
        if (clickText.getFunction() != null) {
            String function = clickText.getFunction();

            String[] functionParts = function.split("\\(");
            String functionName = functionParts[0];

            String params = functionParts[1].split("\\)")[0];
            String[] functionParams = params.split(",");

            if( functionName.equalsIgnoreCase("SpezialfunktionFuerProjekt")) {
                // The item's text in the current language becomes the page name passed to the
                // started activity; only the first and third parameters are used.
                String name = clickText.getTextForLanguage(GlobalData.getCurrentLanguage());
                String param2;
                param2 = functionParams.length > 2 ? functionParams[2] : null;
                specialFunction(functionParams[0], name, param2);

            }else if(functionName.equalsIgnoreCase("SetzePDFSeiteFuer")){

                openPdf(clickText.getTarget(), clickText.getTextForLanguage(current_language), functionParams[0]);
            }

        } else if (target != null) {
            initView(target);
        }
    }

    private void openPdf(String targetID, String name, String startPage) {

        // The target menu's content field for the current language names the PDF file; the item
        // text, if there is one, replaces the PDF's title.
        MenuStorage.Menu menu = ms.get(targetID);
        String fileName = resultByLanguage(menu.content_de, menu.content_en, menu.content_fr, menu.content_es);

        PdfEntry pdf = getPdf(fileName);
        if (pdf != null) {
            if (name != null) {
                pdf.title = name;
            }
            launchPdfViewer(pdf, startPage);
        } else {

            // When the file is missing, a message with labels from UpdateStorage is shown; its
            // keyword is ignored by ReagiereAufDialogknopfMitStichwort.
            CEDialog.Meldung(this, this,       "Keine Reaktion notwendig",
                    us.getBeschriftungFuerSeiteUndSprachkuerzel("Struktur", "MeldungPDFDateiFehltTitel", current_language),
                    us.getBeschriftungFuerSeiteUndSprachkuerzel("Struktur", "MeldungPDFDateiFehlt", current_language), "OK");
        }
    }

    @Override
    public void ReagiereAufDialogknopfMitStichwort(String Stichwort) {
        // Only the update keyword leads to an action; every other dialog keyword is ignored.
        if (Stichwort.equals("DatenaktualisierungDirektStarten")) {
            DatenaktualisierungDirektStarten();
        }
    }

	/* Aktualisierungsprozedur */

    // Prüft, ob eine Aktualisierung notwendig ist
    private void DatenaktualisierungNotwendig() {
        SharedPreferences pref = getSharedPreferences(getResources().getString(R.string.schluessel_sharedpreferences), Context.MODE_PRIVATE);

        // A stored value of 0 means no update has ever been recorded, and in that case nothing is
        // shown. From 9 months on the update is forced, and from 6 months on it is advised; for
        // example, 7 months gives the advice dialog.
        long actual = pref.getLong(getResources().getString(R.string.schluessel_datumletztedatenaktualisierung), 0);
        if (actual != 0) { // Nur bei erfolgter Aktualisierung
            Calendar c = Calendar.getInstance();
            Date now = c.getTime();
            int dtd = CEDatumsverarbeitung.Monatsdifferenz(new Date(actual), now);
            if (dtd >= 9) {
                DatenaktualisierungZwingen();
            } else if (dtd >= 6) {
                DatenaktualisierungAnraten();
            }
        }
    }


    private void DatenaktualisierungAnraten() {
        // OK/cancel dialog whose keyword starts the update through
        // ReagiereAufDialogknopfMitStichwort.
        CEDialog.DialogOKAbbrechen(this, this, "DatenaktualisierungDirektStarten",
                us.getBeschriftungFuerSeiteUndSprachkuerzel("Struktur", "MeldungAktualisierungTitel", current_language),
                us.getBeschriftungFuerSeiteUndSprachkuerzel("Struktur", "MeldungAktualisierungNotwendig", current_language),
                us.getBeschriftungFuerSeiteUndSprachkuerzel("Struktur", "MeldungAktualisierungKnopfJetzt", current_language),
                us.getBeschriftungFuerSeiteUndSprachkuerzel("Struktur", "MeldungAktualisierungKnopfSpaeter", current_language));
    }


    private void DatenaktualisierungZwingen() {
        // The forced notice has only an OK button and passes the same keyword as the advice
        // dialog.
        CEDialog.Meldung(this, this, "DatenaktualisierungDirektStarten",
                us.getBeschriftungFuerSeiteUndSprachkuerzel("Struktur", "MeldungAktualisierungTitel", current_language),
                us.getBeschriftungFuerSeiteUndSprachkuerzel("Struktur", "MeldungAktualisierungZwingend", current_language),
                "OK");
    }


    private void DatenaktualisierungDirektStarten() {
        // The language flag is reset because the update activity may change the stored language
        // lists.
        launchActivityPage(UpdateActivity.class, pageName, "DatenaktualisierungDirektStarten");
        SprachgrundlagenErmittelt = false;
    }

    /* Seitenverarbeitung */

    private String resultByLanguage(String deutsch, String englisch, String franzoesisch, String spanisch) {
        String result;
        // German, French and Spanish each pick their own argument; every other language falls back
        // to English.
        current_language = GlobalData.getCurrentLanguage();

        if (current_language.equals("Deutsch")) {
            result = deutsch;
        }
        else if (current_language.equals("Franzoesisch")) {
            result = franzoesisch;
        }
        else if (current_language.equals("Spanisch")) {
            result = spanisch;
        }
        else {
            result = englisch;
        }

        return result;
    }

    private PdfEntry getPdf(String filename) {
        // The file must exist in the PDF directory before its entry is looked up. A missing file
        // or any exception during the lookup gives null, which openPdf turns into a message.
        String path = data.getPDFDirectory().getAbsolutePath() + "/" + filename;
        File f = new File(path);
        try {
            if (!f.exists()) {
                throw new Exception("File doesn't exist");
            }
            PdfEntry p = us.getPdfByFileName(filename, GlobalData.getCurrentLanguage());
            p.fullPath = f.getAbsolutePath();
            return p;
        } catch (Exception e) {
            Log.e(TAG, String.format("Error opening pdf file '%s'. Opening empty pdf...", filename));
            return null;
        }
    }

    /**
     * Maps function names to activities, each started with the page name and the optional param.
     * User management and password reset go through UserManager, and unknown names are only
     * logged.
     */
    public void specialFunction(String functionName, String name, String param) {
        if (functionName.equals("Spiel")) {
            launchActivityPage(MemoryGameActivity.class, name, param);
        } else if (functionName.equals("Suche")) {
            launchActivityPage(SearchActivity.class, name, param);
        } else if (functionName.equals("KalkulationVergleichGO")) {
            launchActivityPage(CalculationActivity.class, name, param);
        } else if (functionName.equals("KalkulationBemacronOpt")) {
            launchActivityPage(KBOActivity.class, name, param);
        } else if (functionName.equals("KalkulationWellVAT")) {
            launchActivityPage(KWVActivity.class, name, param);
        } else if (functionName.equals("KalkulationSeifprogramm")) {
            launchActivityPage(KSPActivity.class, name, param);
        } else if (functionName.equals("KalkulationChemikalienempfehlung")) {
            launchActivityPage(KCEActivity.class, name, param);
        } else if (functionName.equals("KalkulationFaerberechner")) {
            launchActivityPage(KFRActivity.class, name, param);
        } else if (functionName.equals("KalkulationTaschenrechner")) {
            launchActivityPage(KTRActivity.class, name, param);
        } else if (functionName.equals("Standards")) {
            launchActivityPage(StandardsActivity.class, name, param);
        } else if (functionName.equals("StandardsSuche")) {
            launchActivityPage(StandardsSucheActivity.class, name, param);
        } else if (functionName.equals("Datenaktualisierung")) {
            launchActivityPage(UpdateActivity.class, name, param);
            // The flag is reset so onResume reads the language lists again after the update.
            SprachgrundlagenErmittelt = false;
        } else if (functionName.equals("Datenschutzerklaerung")) {
            launchActivityPage(DisclaimerActivity.class, name, param);
        } else if (functionName.equals("Firmenfilm")) {
            launchActivityPage(FirmenfilmActivity.class, name, param);
        } else if (functionName.equals("Benutzerverwaltung")) {
            UserManager.loadUserManagementActivity(this);
        } else if (functionName.equals("PasswortVergessen")) {
            UserManager.loadPasswordForgottenActivity(this);
        } else {
            Log.w(TAG, "Unknown function/activity called: " + functionName);
        }
    }

    private void launchActivityPage(Class<?> activityClass, String name, String param) {
        Intent i = new Intent(this, activityClass);
        Bundle b = new Bundle();
        b.putString("pagename", name);
        i.putExtras(b);
        // The param goes into EXTRA_TEXT only when there is one; "pagename" is always set.
        if (param != null) {
            i.putExtra(Intent.EXTRA_TEXT, param);
        }
        startActivity(i);
    }

    public static void ladeFirmenfilm(Context context) {
        Intent browseIntent = new Intent(Intent.ACTION_VIEW);
        browseIntent.setComponent(new ComponentName("com.android.browser","com.android.browser.BrowserActivity"));
        String src = "";
        // Builds a small HTML page with a localized title and an embedded video frame. Every
        // language other than Deutsch, Englisch and Franzoesisch gets the Spanish strings.
        String lang = GlobalData.getCurrentLanguage();
        if (lang.equals("Deutsch")) {
            src = src + "<html><head><title>" + context.getResources().getString(R.string.Firmenfilm_Titel_de);
        }
        else if (lang.equals("Englisch")) {
            src = src + "<html><head><title>" + context.getResources().getString(R.string.Firmenfilm_Titel_en);
        }
        else if (lang.equals("Franzoesisch")) {
            src = src + "<html><head><title>" + context.getResources().getString(R.string.Firmenfilm_Titel_fr);
        }
        else {
            src = src + "<html><head><title>" + context.getResources().getString(R.string.Firmenfilm_Titel_es);
        }
        src = src + "</title></head><body><iframe width='100%' height='100%' src='http://www.youtube.com/embed/";
        if (lang.equals("Deutsch")) {
            src = src + context.getResources().getString(R.string.YouTubeID_de);
        }
        else if (lang.equals("Englisch")) {
            src = src + context.getResources().getString(R.string.YouTubeID_en);
        }
        else if (lang.equals("Franzoesisch")) {
            src = src + context.getResources().getString(R.string.YouTubeID_fr);
        }
        else {
            src = src + context.getResources().getString(R.string.YouTubeID_es);
        }
        src = src + "?rel=0&autoplay=1' frameborder='0' allowfullscreen></iframe></body></html>";

        // The page is URL-encoded into a data: URI, and the "+" that URLEncoder uses for spaces is
        // turned into %20 so the browser reads it as a space.
        src = URLEncoder.encode(src);

        src = src.replaceAll("\\+", "%20");
        browseIntent.setData(Uri.parse("data:text/html," + src));
        context.startActivity(browseIntent);
    }

    @Override
    public void onWebViewClick(String name) {
        // "Zurueck" and "Schliessen" act like the back key; any other name is treated as a page to
        // load.
        if (name.equals("Zurueck") || name.equals("Schliessen")) {
            onBackPressed();
        } else {
            initView(name);
        }
    }

    @Override
    public void finish() {
        // The storages are non-null only between onResume and onPause, hence the checks.
        if (us != null) us.cleanup();
        if (this.ms != null) ms.cleanup();
        super.finish();
    }

    public void onHomeClick(View view) {
        // Goes to the start page from any page that has a back target. backPage is cleared after
        // initView, which overrides anything the start page set, so a second press uses the
        // default back behaviour.
        if (backPage != null) {
            initView(getString(R.string.startpage));
            backPage = null;
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Shows the back page if one is set, otherwise uses the default back behaviour.
     */

    @Override
    public void onBackPressed() {
        // Because populateView sets backPage again for each page, repeated presses go back one
        // link at a time until a page has no back target.
        if (backPage != null) {
            initView(backPage);
        } else {
            super.onBackPressed();
        }

    }

}

package de.minobex.farbstoffsortiment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOActivity;
import de.minobex.farbstoffsortiment.KalkulationChemikalienempfehlung.KCEActivity;
import de.minobex.farbstoffsortiment.KalkulationFaerberechner.KFRActivity;
import de.minobex.farbstoffsortiment.KalkulationSeifprogramm.KSPActivity;
import de.minobex.farbstoffsortiment.KalkulationTaschenrechner.KTRActivity;
import de.minobex.farbstoffsortiment.KalkulationWellVAT.KWVActivity;
import de.minobex.farbstoffsortiment.Standards.StandardsActivity;
import de.minobex.farbstoffsortiment.Standards.StandardsSucheActivity;
import de.minobex.farbstoffsortiment.calculation_form.CalculationActivity;
import de.minobex.farbstoffsortiment.login.UserManager;
import de.minobex.farbstoffsortiment.updater.UpdateActivity;
import de.minobex.farbstoffsortiment.util.WebViewHandler;
import de.ce.bibliothek.CEFeldverarbeitung;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Zeigt nach dem Start die Eingangsmaske inkl. Willkommenstext an.
 */
public class WelcomeActivity extends Activity implements OnWebViewClickListener {

    private Button languageButton;
    private WebViewHandler webViewHandler;
    private WebView webView;

    private GlobalData data;

    //TODO 1: Global speichern
    private boolean SprachgrundlagenErmittelt = false;

    //TODO 1: Welche Sprache ist gewaehlt?
    private String current_language;

    // Wurde die Activity zwischenzeitlich pausiert. Z.B. durch Updater oder WebView
    private Boolean ActivityWarPausiert = false;

    /**
     * Unmittelbar nach dem Start wird das Layout geladen und die Komponenten initialisiert.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The language basics are set before the screen is built, because the language button and
        // the title depend on them. fixWebViewBackground must run after initWebView, since it
        // replaces the red background set there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        initDataHandlers();
        ErmittleSprachgrundlagen();
        initScreenContent();
        loadWelcomeContent();
        fixWebViewBackground();
    }

    // DATA HANDLERS:

    // data stores the state and a set of general utility functions
    private void initDataHandlers(){
        data = (GlobalData) getApplicationContext();
    }

    // SCREEN CONTENT:

    private void initScreenContent(){
        initLanguageSwitcher();
        initTitleInBreadcrumbBar();
        initWebView();
    }

    // init language switcher
    private void initLanguageSwitcher(){
        current_language = GlobalData.getCurrentLanguage();
        languageButton = (Button) findViewById(R.id.language_menu);
        updateLanguageText();
    }

    // init title
    private void initTitleInBreadcrumbBar(){
        LinearLayout breadcrumbBar = findViewById(R.id.breadcrumb_bar);
        // create view for item and configure apperance (active/inactive)
        breadcrumbBar.removeAllViews();
        TextView crumb = (TextView) getLayoutInflater().inflate(R.layout.breadcrumb_item, null);
        String title;
        if (current_language.equals("Deutsch"))
            title = "Willkommen";
        else if (current_language.equals("Franzoesisch"))
            title = "Bienvenue";
        else if (current_language.equals("Spanisch"))
            title = "es: Bienvenue";
        else
            title = "Welcome";
        crumb.setText(title);
        crumb.setEnabled(false);
        // add to breadcrumb bar
        breadcrumbBar.addView(crumb);
    }

    // init webview
    private void initWebView(){
        webView = findViewById(R.id.web_welcome);
        webView.setBackgroundColor(getResources().getColor(R.color.red_base));
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // register for incoming messages
        webViewHandler = new WebViewHandler(getApplicationContext());
        webViewHandler.setOnWebViewClickListener(this);
        webView.setWebViewClient(webViewHandler);
    }

    // load welcome content into webview
    private void loadWelcomeContent(){
        // The file name is built straight from the language value, for example "Deutsch" gives
        // BegruessungDeutsch.html. Unlike the disclaimer, there is no fallback to English.
        String filename = String.format("Begruessung%s.html", current_language);
        webView.loadUrl("file:///android_asset/html/" + filename);
    }

    // to fix webview gray background
    private void fixWebViewBackground(){
        webView.setBackgroundColor(Color.TRANSPARENT);
        // this is for fixing the gray background flashes while scrolling
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Prueft beim Fortsetzen der Activity, ob die Initialisierung bereits druchgefuehrt wurde.
     * Wenn nicht, wird InitActivity angezeigt.
     */
    @Override
    protected void onResume() {
        // Sprachen nur beim ersten Start beobachten
        if (SprachgrundlagenErmittelt == false){
            // Runs only while the flag is still false, which after onCreate it no longer is.
            ErmittleSprachgrundlagen();
        }

        // Wurde initiale Parametrisierung bereits durchgefuehrt?
        if (data.isInitState() == false) {
            // Without the initial setup, InitActivity is shown and this screen is finished. The
            // steps below still run for this call.
            Intent intent = new Intent(getApplicationContext(), InitActivity.class);
            startActivity(intent);
            finish();
        }
        // falls das nicht zutrifft, wurde die Activity
        // zwischenzeitlich pausiert. Muss wieder hergestellt werden
        // Entsprechende Ladereihenfolge beachten
        if (ActivityWarPausiert){
            // The order matters: the current language is read first, then the title and the page
            // that depend on it.
            initLanguageSwitcher();
            initTitleInBreadcrumbBar();
            loadWelcomeContent();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        ActivityWarPausiert = true;
        super.onPause();
    }

    //Methode um die Sprachgrundlagen des Programms zu ermitteln.
    private void ErmittleSprachgrundlagen() {

        // moegliche Sprachen definieren
        data.setMoeglicheSprachen(new ArrayList<String>(Arrays.asList("Deutsch", "Englisch", "Franzoesisch")));
        // ermitteln, ob Spanisch verwendet werden soll.
        // Obiges Feld koennte ja auch aus Initparameter, etc befuellt werden.
        data.setKannSpanisch(CEFeldverarbeitung.TextfeldEnthaelt(data.getMoeglicheSprachen(),"Spanisch"));
        // Arbeitsfeld mit bislang verfuegbaren Sprachen bestuecken
        data.setGewaehlteSprachen(CEFeldverarbeitung.DupliziereTextfeld(data.getMoeglicheSprachen()));

        // Standard muss noch ermittelt werden. Kein Handlungsbedarf hier
        SprachgrundlagenErmittelt = true;
    } // Ende ErmittleSprachgrundlagen

    /**
     * Schreibt den Knopftext passend zur aktuellen Sprache
     */
    private void updateLanguageText(){
        String aktlang = GlobalData.getCurrentLanguage();

        if (aktlang.equals("Deutsch"))
            languageButton.setText(R.string.action_language_deutsch);
        else if (aktlang.equals("Englisch"))
            languageButton.setText(R.string.action_language_englisch);
        else if (aktlang.equals("Franzoesisch"))
            languageButton.setText(R.string.action_language_franzoesisch);
        else if (aktlang.equals("Spanisch"))
            languageButton.setText(R.string.action_language_spanisch);
    }

// EVENT HANDLERS:

    /**
     * Wechselt den Button-Text, so dass nach Betätigung des Knopfes wieder die Sprache des Buttons aktiv ist
     * Ändert zusätzlich das Sprachsetup dieser App.
     */
    public void onLanguageClick(View view){
        ArrayList<String> verf_sprachen = data.getGewaehlteSprachen();
        String aktlang = data.getCurrentLanguage();

        int i = 0;
        // Cycles through the selected languages, for example Deutsch to Englisch to Franzoesisch
        // and back to Deutsch. An unknown current language stays unchanged.
        while (i < verf_sprachen.size()) {
            if (aktlang.equals(verf_sprachen.get(i))) {
                if (i == (verf_sprachen.size()-1))
                    aktlang = verf_sprachen.get(0);
                else
                    aktlang = verf_sprachen.get(i+1);
                break;
            }
            else
                ++i;
        }

        if (aktlang.equals("Deutsch"))
            ((Button)view).setText(R.string.action_language_deutsch);
        else if (aktlang.equals("Englisch"))
            ((Button)view).setText(R.string.action_language_englisch);
        else if (aktlang.equals("Franzoesisch"))
            ((Button)view).setText(R.string.action_language_franzoesisch);
        else if (aktlang.equals("Spanisch"))
            ((Button)view).setText(R.string.action_language_spanisch);

        // The new language must be stored before the rebuild below, because initScreenContent
        // reads it back.
        data.setCurrentLanguage(aktlang);
        // The rebuild also creates a new web view client and listener on every language change.
        initScreenContent();
        loadWelcomeContent();
        fixWebViewBackground();
    }

    // event handler for tool calculator
    public void onTaschenrechnerClick(View view) {
        Intent intent = new Intent(getApplicationContext(), KTRActivity.class);
        startActivity(intent);
    }

    @Override
    public void onWebViewClick(String aktion) {

        //Bei Bedarf den String anhand des Kommas "zerlegen".
        String[] Parameter = aktion.split(",");

        // Aufruf der Updateseite
        if (Parameter[0].equals("Datenaktualisierung")){
            launchActivity(UpdateActivity.class, null);
        }

        // Aufruf der Registrierung
        else if (Parameter[0].equals("Registrierung")) {
            UserManager.loadRegisterActivity(this);
        }

        // Aufruf der Datenschutzerklaerung
        else if (Parameter[0].equals("Datenschutzerklaerung")) {
            launchActivity(DisclaimerActivity.class, null);
        }

        // Aufruf des Firmenfilmes
        else if (Parameter[0].equals("Firmenfilm")) {
            launchActivity(FirmenfilmActivity.class, null);
        }

        // Aufruf der Farbkostenrechner
        else if (Parameter[0].equals("KalkulationVergleichGO")) {
            launchActivity(CalculationActivity.class, null);
        }

        // Aufruf des Bemacronrechners
        else if (Parameter[0].equals("KalkulationBemacronOpt")) {
            launchActivity(KBOActivity.class, null);
        }

        // Aufruf des WellVAT-Rechners
        else if (Parameter[0].equals("KalkulationWellVAT")) {
            launchActivity(KWVActivity.class, null);
        }

        // Aufruf des Seifprogramms
        else if (Parameter[0].equals("KalkulationSeifprogramm")) {
            launchActivity(KSPActivity.class, null);
        }

        // Aufruf der Chemikalienempfehlung
        else if (Parameter[0].equals("KalkulationChemikalienempfehlung")) {
            launchActivity(KCEActivity.class, null);
        }

        // Aufruf des Faerberechners
        else if (Parameter[0].equals("KalkulationFaerberechner")) {
            launchActivity(KFRActivity.class, null);
        }

        // Aufruf des Taschenrechners
        else if (Parameter[0].equals("KalkulationTaschenrechner")) {
            launchActivity(KTRActivity.class, null);
        }

        // Aufruf der Standards
        else if (Parameter[0].equals("Standards")) {
            // The Standards action needs at least three fields; the third is passed on as the
            // extra text, and a shorter action throws an index exception.
            launchActivity(StandardsActivity.class, Parameter[2]);
        }

        // Aufruf der Standardssuche
        else if (Parameter[0].equals("StandardsSuche")) {
            launchActivity(StandardsSucheActivity.class, null);
        }
    }

    /**
     * Startet die angegebene Activity.
     * @param cls The class from this package to be launched
     * @param string extra data.
     */
    private void launchActivity(Class<? extends Activity> cls, String string) {
        Intent intent = new Intent(getApplicationContext(), cls);
        // The extra text is attached only when a value is given.
        if (string != null)
            intent.putExtra(Intent.EXTRA_TEXT, string);
        startActivity(intent);
    }

    // event handler for home button
    // initial activity (welcome) => this finish call closes the whole app
    public void onHomeClick(View view){
        finish();
    }
}

/*
 * Shows the privacy statement as an HTML asset in a WebView, choosing the file by the language
 * held in GlobalData. onCreate first connects the shared application state and an UpdateStorage,
 * then builds the language button, a breadcrumb title read from UpdateStorage captions, and the
 * WebView, whose client reports page actions back through onWebViewClick. The language button
 * cycles through the selected languages, stores the choice globally and reloads the page. finish
 * releases the UpdateStorage before closing.
 */
package de.minobex.farbstoffsortiment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.KalkulationTaschenrechner.KTRActivity;
import de.minobex.farbstoffsortiment.updater.UpdateStorage;
import de.minobex.farbstoffsortiment.util.WebViewHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Zeigt den Datenschutzhinweis der App an.
 */
public class DisclaimerActivity extends Activity implements OnWebViewClickListener {

    /**
     * Local copy of the global current language; it is set in initLanguageSwitcher and
     * onLanguageClick, and read when choosing the HTML file and the caption.
     */
    private String current_language;

    private WebViewHandler webViewHandler;
    private WebView webView;

    private Button KnopfSprache;

    private UpdateStorage us;

    private GlobalData data;


    /**
     * Unmittelbar nach dem Start wird das Layout geladen und die Komponenten initialisiert.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);

        // Order matters: the title and button text read data and us, so these must exist first,
        // and initScreenContent sets current_language before loadDisclaimerContent uses it.
        initDataHandlers();
        initScreenContent();
        loadDisclaimerContent();
    }

    // DATA HANDLERS:

    // data stores the state and a set of general utility functions
    private void initDataHandlers(){
        // The cast requires the application object to be a GlobalData.
        data = (GlobalData) getApplicationContext();
        us = new UpdateStorage(getApplicationContext());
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
        KnopfSprache = (Button) findViewById(R.id.language_menu);
        updateLanguageText();
    }

    // init title
    private void initTitleInBreadcrumbBar(){
        LinearLayout breadcrumbBar = findViewById(R.id.breadcrumb_bar);
        TextView crumb = (TextView) getLayoutInflater().inflate(R.layout.breadcrumb_item, null);
        // The caption is looked up for current_language, so initLanguageSwitcher must run before
        // this method.
        crumb.setText(getLocalTextForKey("Titel"));
        crumb.setEnabled(false);
        breadcrumbBar.addView(crumb);
    }

    // init webview
    private void initWebView(){
        webView = findViewById(R.id.disclaimer_web_view);
        webView.setBackgroundColor(getResources().getColor(R.color.red_base));
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // register for incoming messages
        webViewHandler = new WebViewHandler(getApplicationContext());
        // Links tapped in the page arrive as action strings in onWebViewClick.
        webViewHandler.setOnWebViewClickListener(this);
        webView.setWebViewClient(webViewHandler);
    }

    // load the disclaimer into the webview
    private void loadDisclaimerContent(){
        String endung;

        // The language is mapped to a file suffix, and any unknown value falls back to English.
        // For example, "Spanisch" loads DatenschutzerklaerungSpanisch.html, while "Italienisch"
        // loads DatenschutzerklaerungEnglisch.html.
        if(current_language.equals("Deutsch"))
            endung = "Deutsch.html";
        else if(current_language.equals("Franzoesisch"))
            endung = "Franzoesisch.html";
        else if(current_language.equals("Spanisch"))
            endung = "Spanisch.html";
        else
            endung = "Englisch.html";

        // @todo better possibility to load html page into webview
        loadHtmlFile("Datenschutzerklaerung" + endung);
    }

    private void loadHtmlFile(String filename) {
        String fileContent = null;
        AssetManager assetManager = getAssets();
        try {
            // If html/<filename> cannot be opened, the IOException is caught below and only
            // printed, so the WebView keeps its previous content.
            InputStream htmlInpustStream = assetManager.open("html/" + filename, AssetManager.ACCESS_BUFFER);
            fileContent = streamToString(htmlInpustStream);
            htmlInpustStream.close();
            String baseUrl = "file:///android_asset/html/";
            // The asset base URL lets relative images and links in the HTML resolve inside the
            // html asset folder.
            webView.loadDataWithBaseURL(baseUrl, fileContent, "text/html", "utf-8", null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the whole stream as UTF-8 in 1024-char chunks until read returns -1. A null stream
     * yields an empty string, and closing the stream is left to the caller.
     */
    public static String streamToString(InputStream inputStream) throws IOException {
        // check for null?
        if (inputStream == null) {
            return "";
        }
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        int n;
        while ((n = reader.read(buffer)) != -1) {
            writer.write(buffer, 0, n);
        }
        return writer.toString();
    }

    // update language caption in language switcher
    private void updateLanguageText(){
        String aktlang = data.getCurrentLanguage();
        // Whichever branch runs, the final setVisibility(GONE) leaves the button hidden, so only
        // its caption is prepared here.
        if (data.getGewaehlteSprachen().size() == 1)
            KnopfSprache.setVisibility(View.INVISIBLE);
        else {
            KnopfSprache.setVisibility(View.VISIBLE);
            if (aktlang.equals("Deutsch"))
                KnopfSprache.setText(R.string.action_language_deutsch);
            else if (aktlang.equals("Franzoesisch"))
                KnopfSprache.setText(R.string.action_language_franzoesisch);
            else if (aktlang.equals("Spanisch"))
                KnopfSprache.setText(R.string.action_language_spanisch);
            else
                KnopfSprache.setText(R.string.action_language_englisch);
        }

        // Erstmal wird der Knopf ausgeblendet
        KnopfSprache.setVisibility(View.GONE);
    }

    // EVENT HANDLERS:

    // language switcher
    public void onLanguageClick(View view){
        ArrayList<String> verf_sprachen = data.getGewaehlteSprachen();
        String aktlang = data.getCurrentLanguage();

        // Finds the current language in the selected list and moves to the next one, wrapping at
        // the end. With [Deutsch, Englisch, Franzoesisch] and current Franzoesisch, i=2 equals
        // size-1, so Deutsch follows. If the language is not in the list, it stays unchanged.
        int i = 0;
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
        // Stored globally so other screens use the new language too; only the page is reloaded
        // here, while the breadcrumb title keeps its old text.
        data.setCurrentLanguage(aktlang);
        current_language = aktlang;

        loadDisclaimerContent();
    }

    // return caption for disclaimer dependings on current language
    private String getLocalTextForKey(String key) {
        // The caption map is indexed by language name, so a language without a caption gives null.
        String text = us.getBeschriftungForArea("Datenschutzerklaerung", key).get(current_language);
        return text;
    }

    // event handler for home button
    public void onHomeClick(View view){
        finish();
    }

    // event handler for tool calculator
    public void onTaschenrechnerClick(View view) {
        Intent intent = new Intent(getApplicationContext(), KTRActivity.class);
        startActivity(intent);
    }


    @Override
    public void finish() {
        // us is null if finish runs before initDataHandlers has created it.
        if (us != null)
            us.cleanup();
        super.finish();
    }

    @Override
    public void onWebViewClick(String aktion) {
        // Only these two actions close the screen; any other action is merely logged.
        if (aktion.equals("Schliessen") || aktion.equals("Zurueck")){
            this.finish();
        }
        else{
            Log.i("test", aktion);
        }
    }
}

/*
 * Holds a named, language-dependent text and shows it in a WebView that already exists inside the
 * parent, found by id. The HTML gets a stylesheet link prepended and is loaded with the asset
 * folder as its base, so relative references resolve there. toScreen must run before
 * setWebViewClient or removeFromScreen, because it sets webView and parent. The list-adapter
 * methods only log an error and return null.
 */
package de.minobex.farbstoffsortiment.objects;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.plist_loader.utils.PageContentItem;
import de.minobex.farbstoffsortiment.util.WebViewHandler;

public class InfoText extends LocalizedTextObject implements PageContentItem {

    private String name;
    private WebView webView;
    private GlobalData globalData;
    private ViewGroup parent;


    public InfoText(String name){
        this.name = name;


    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    @Override
    public void toScreen(ViewGroup parent) {
        // The application context must be a GlobalData, or the cast throws.
        this.globalData = ((GlobalData) (parent.getContext()).getApplicationContext());
        this.parent = parent;
        initWebView();// Einbinden der webView
        loadData();// Einbinden des Datafiles

    }

    private void initWebView() {
        // The view is looked up, not created, so the parent's layout must contain R.id.web_view.
        this.webView = parent.findViewById(R.id.web_view); // mit findViewById die Html - Ansicht auswählen
        this.webView.setBackgroundColor(parent.getResources().getColor(R.color.red_base));// setzt die Farbe auf Red, normalerweise weiss
        WebSettings ws = webView.getSettings();
        ws.setDefaultTextEncodingName("utf-8");//setzt die Codierung nach html- Spezifikationen für utf-8
        // Text is scaled to 110 percent.
        ws.setTextZoom(110);


    }

    private void loadData() {
        // The relative href resolves against the base URL given in loadDataWithBaseURL below, that
        // is, the app's assets.
        String data = "<link rel=\"stylesheet\" type=\"text/css\" href=\"style_info.css\" />"; // Referenziert das Html-Format für die style-css
        // The text is chosen for the current app language.
        data+=getTextForLanguage(GlobalData.getCurrentLanguage());
        System.out.println(data);
        webView.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "UTF-8", null);// bezieht die Referenz der Bilder auf die Assets, wo sie hingehören, setzt das richtige Fileformat und Codierung

    }

    private void addToScreen() {
        ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parent.addView(webView, layout);

    }
    public void setWebViewClient(WebViewHandler handler){
        this.webView.setWebViewClient(handler);
    }
    @Override
    public void removeFromScreen() {
        // Detaches the looked-up WebView from the parent it was found in.
        parent.removeView(webView);
    }

    @Override
    public View updateViewContent(View todo) {

        Log.e(getClass().getSimpleName(), "You just tried to add an infotext to a listview.");
        return null;
    }

    @Override
    public View inflateForAdapter(Context context) {

        Log.e(getClass().getSimpleName(), "You just tried to add an infotext to a listview.");

        return null;
    }

    @Override
    public int getPosition() {
        // Always 0, and setPosition ignores its argument.
        return 0;
    }

    @Override
    public void setPosition(Integer position) {

    }
}

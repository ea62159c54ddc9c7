/*
 * WebViewClient that takes over every link tapped in a WebView and routes it by scheme. App
 * commands are passed, minus their prefix, to the OnWebViewClickListener; mail, phone and http or
 * https links start the matching Android intent through that same listener, which must therefore
 * be an Activity and must be set before any link is tapped. Any other link is neither handled nor
 * loaded. The public constants are string names for link functions and targets.
 */
package de.minobex.farbstoffsortiment.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import de.minobex.farbstoffsortiment.OnWebViewClickListener;

public class WebViewHandler extends WebViewClient {

    public static final String LINK_FUNCTION_CLOSE = "Schliessen";
    public static final String LINK_FUNCTION_BACK = "Zurueck";
    public static final String LINK_FUNCTION_SPRACHWECHSEL = "SprachwechselZu";
    public static final String LINK_FUNCTION_SpringeZuGrossbild = "SpringeZuGrossbild";
    public static final String LINK_FUNCTION_OeffnePDF = "OeffnePDF";
    public static final String LINK_FUNCTION_SPECIAL = "SpezialfunktionFuerProjekt";
    private static final String EXTERNAL_LINK_STRING = "http://";
    private static final String EXTERNAL_SECURELINK_STRING = "https://";
    private static final String MAIL_TO = "mailto:";
    private static final String PHONE_TO = "tel:";
    private static final String DIRECT_LINK_STRING = "Sammlung://Ziel=";
    public static final String FUNCTION_Faerberechner = "KalkulationFaerberechner";
    public static final String FUNCTION_Chemikalienempfehlung = "KalkulationChemikalienempfehlung";
    public static final String FUNCTION_VergleichBezaktivGO = "KalkulationVergleichGO";
    public static final String FUNCTION_WellVAT = "KalkulationWellVAT";
    public static final String FUNCTION_Seifprogramm = "KalkulationSeifprogramm";
    private static final String FUNCTION_STRING = "Sammlung://Funktion=";
    public static final String FUNCTION_UPDATE = "Datenaktualisierung";
    public static final String FUNCTION_BemacronAdvisor = "KalkulationBemacronOpt";
    public static final String FUNCTION_Taschenrechner = "KalkulationTaschenrechner";
    public static final String FUNCTION_Datenschutzerklaerung = "Datenschutzerklaerung";
    public static final String FUNCTION_Firmenfilm = "Firmenfilm";
    public static final String FUNCTION_Standards = "Standards";
    public static final String FUNCTION_StandardsSuche = "StandardsSuche";
    public static final String FUNCTION_REGISTER = "Registrierung";
    private static final String AuftragFuerApp = "Sammlung://";
    private OnWebViewClickListener listener;
    private Context context;

    public WebViewHandler(Context context)
    {
        this.context = context;
    }

    public void setOnWebViewClickListener(OnWebViewClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView wv, String url) {

        Log.i(getClass().getName(), "Webview link clicked with value: " + url);

        if (url != null) {

            if (url.startsWith("sammlung:"))
            {
                url = url.replace("sammlung","Sammlung");
            }

            // Checks run in this order and the first match wins, so an app command containing
            // "mailto:" still goes to the listener.
            if (url.contains(AuftragFuerApp))
            {
                String call = url.replace(AuftragFuerApp,"");
                listener.onWebViewClick(call);
            } else if (url.contains(MAIL_TO)) {

                String mailto = url.split(":")[1];
                openMail(mailto);

            } else if (url.contains(PHONE_TO)) {

                // "tel:+4912345" yields "+4912345"; anything after a second colon is dropped.
                String phone = url.split(":")[1];
                openPhone(phone);

            } else if (url.startsWith(EXTERNAL_LINK_STRING) || url.startsWith(EXTERNAL_SECURELINK_STRING)) {
                openBrowser(url);
            }
        }
        // Returning true tells the WebView not to load the URL itself, for every link including
        // those no branch matched.
        return true;
    }

    private void openMail(String mailto)
    {
        // ACTION_SEND with text/plain lets the user pick any sending app; the address goes in
        // EXTRA_EMAIL, which expects an array.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { mailto });
        ((Activity) this.listener).startActivity(intent);
    }

    private void openPhone(String phone) {

        // Devices without telephony cannot dial, so the number is copied to the clipboard and a
        // short toast confirms it.
        if (this.context.getPackageManager().
                hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // The "tel:" prefix removed when the number was split off is added again to form a
            // dial URI.
            intent.setData(Uri.parse("tel:" + phone));
            ((Activity) this.listener).startActivity(intent);
        } else {

            ClipboardManager clipboard = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("simple text", phone);
            clipboard.setPrimaryClip(clip);

            Toast.makeText(this.context,
                    "Phone number copied to clipboard",
                    Toast.LENGTH_SHORT).show();
        }

    }

    private void openBrowser(String url)
    {
        // ACTION_VIEW with an http or https URI opens the link in an external browser.
        Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW);
        myIntent.setData(Uri.parse(url));
        ((Activity) this.listener).startActivity(myIntent);
    }

}

/*
 * Posts a registration form as a URL-encoded HTTP request on a background thread, then tells a
 * listener whether the reply page held the localized success or failure text. Callers build it
 * with a context that must be a GlobalData instance, or the cast throws ClassCastException. They
 * add fields with addInputField and set a listener before execute. The constructor already adds
 * two fixed fields. doInBackground builds a language-specific URL, posts every collected pair and
 * scans the response line by line, and onPostExecute hands the outcome to the listener on the UI
 * thread.
 */
package de.minobex.farbstoffsortiment.sign_up;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.OnCompleteListener;
import de.minobex.farbstoffsortiment.updater.UpdateStorage;
import de.minobex.farbstoffsortiment.updater.parsers.BeschriftungParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class FormPostTask extends AsyncTask<Void, Void, String> {
    private static final String TAG = FormPostTask.class.getSimpleName();

    /**
     * Three %s slots, each filled by getLocalizedPostUrl with the same two-letter language code.
     */
    private static final String POST_URL = "https://www.dye-catalog.example/cms/forms.nsf/formular?OpenForm&Seq=1&formular=%s_lgreg_form_%s&lang=%s_lg'";
    /**
     * SignUpActivity compares the task result against this constant; any other value, null
     * included, is handled as a failure there.
     */
    public static final String RESULT_SUCCESFULL = "RESULT_SUCCESFULL";
    public static final String RESULT_FAILED = "RESULT_FAILED";
    /**
     * Parameter names the server form expects in the posted body.
     */
    public static final String INPUT_TARGET = "field41r";
    public static final String INPUT_SEX = "field1t";
    public static final String INPUT_FIRST_NAME = "field2t";
    public static final String INPUT_LAST_NAME = "field3t";
    public static final String INPUT_COMPANY = "field4t";
    public static final String INPUT_POSITION = "field5t";
    public static final String INPUT_CUSTOMER_NUMBER = "field6t";
    public static final String INPUT_STREET = "field7t";
    public static final String INPUT_ZIP_CODE = "field8t";
    public static final String INPUT_CITY = "field9t";
    public static final String INPUT_COUNTRY = "field10t";
    public static final String INPUT_PHONE = "field11t";
    public static final String INPUT_WEBSITE = "field14t";
    public static final String INPUT_EMAIL = "field13t";
    public static final String INPUT_EMAIL_REPEAT = "field33t";
    public static final String INPUT_CHECK_PRIVICY = "field32c";
    public static final String VALUE_CHECKED = "Privacy Policy";

    private UpdateStorage us;
    private OnCompleteListener<String> listener;
    /**
     * Pairs are encoded in insertion order, and duplicate names are kept, not replaced.
     */
    private ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    private GlobalData data;

    public FormPostTask(Context context) {
        super();
        us = new UpdateStorage(context);
        data = (GlobalData) context;
        // These fixed pairs always come first in the body, ahead of the fields the caller adds.
        addInputField("__Click" ,"0");
        addInputField("captcha" ,"vCMSx0x");
    }

    public void setFormResultListener(OnCompleteListener<String> listener){
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... v) {
        // Stays null when the response ends without either marker text, so the listener then
        // receives null.
        String result = null;
        try {
            HttpClient httpClient = new DefaultHttpClient();
            String post_url = getLocalizedPostUrl();

            HttpPost httpPost = new HttpPost(post_url);
            // Both markers are read from the stored "Registrierung" labels for the current
            // language.
            String successText = getLocalTextForKey("DokumentteilRegistrierungErfolgreich");
            String errorText = getLocalTextForKey("DokumentteilRegistrierungGescheitert");

            // UTF-8 makes non-ASCII input such as umlauts go out as UTF-8 percent escapes.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            HttpResponse response = httpClient.execute(httpPost);

            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

            String line = "";
            String newLine = System.getProperty("line.separator");
            // The server answers with an HTML page; look for the localized success or failure text
            while ((line = reader.readLine()) != null) {
                // Success is tested before failure, so a line holding both counts as success, and
                // the first matching line decides the result.
                if (line.contains(successText)) {
                    return RESULT_SUCCESFULL;
                }
                if (line.contains(errorText)) {
                    return RESULT_FAILED;
                }
            }
            reader.close();

            Log.d(TAG, "DONE.");
        } catch (Exception e) {
            Log.e(TAG, e.getClass() + " thrown with message: " + e.getMessage());
            e.printStackTrace();
            return RESULT_FAILED;
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread with RESULT_SUCCESFULL, RESULT_FAILED or null.
        listener.onComplete(result);
        super.onPostExecute(result);
    }

    /**
     * Must be called before execute, because doInBackground reads this list.
     */
    public void addInputField(String inputName, String inputValue) {
        nameValuePairs.add(new BasicNameValuePair(inputName, inputValue));
    }

    /**
     * Uses the text for the current language and falls back to the label's default string when
     * that text is empty.
     */
    private String getLocalTextForKey(String key) {
        BeschriftungParser.Beschriftung b = us.getBeschriftungForArea("Registrierung", key);
        String text = b.get(GlobalData.getCurrentLanguage());

        if (text.equals(""))
            text = b.string;
        return text;
    }

    /**
     * Maps the app's language name to a code, and any name not listed, English included, becomes
     * "en". For example, "Franzoesisch" gives "fr", which is placed in all three slots of
     * POST_URL.
     */
    private String getLocalizedPostUrl(){
        String postUrl;
        String lang;
        String currentLanguage = GlobalData.getCurrentLanguage();
        if (currentLanguage.equals("Deutsch")) {
            lang = "de";
        }
        else if (currentLanguage.equals("Franzoesisch")) {
            lang = "fr";
        }
        else if (currentLanguage.equals("Spanisch")) {
            lang = "es";
        }
        else{
            lang = "en";
        }
        postUrl = String.format(POST_URL, lang, lang, lang);
        return postUrl;
    }
}

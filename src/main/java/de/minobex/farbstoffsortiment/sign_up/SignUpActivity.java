/*
 * Shows a localized registration form, checks the input when Send is pressed and hands it to
 * FormPostTask, then reports the server outcome in a dialog. Every label and message is looked up
 * in UpdateStorage's "Registrierung" area for the current language. The salutation is a two-button
 * toggle held in sexValue. The country arrives from CountrySelectDialog through onCountrySelected.
 * Tapping the privacy text opens DisclaimerActivity. initData must run before initScreenContent,
 * because the label lookups need the storage, and finish releases that storage.
 */
package de.minobex.farbstoffsortiment.sign_up;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.DisclaimerActivity;
import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.OnCompleteListener;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.calculation_form.CountrySelectDialog;
import de.minobex.farbstoffsortiment.calculation_form.CountrySelectDialogListener;
import de.minobex.farbstoffsortiment.updater.UpdateStorage;
import de.minobex.farbstoffsortiment.updater.parsers.BeschriftungParser;

public class SignUpActivity extends Activity implements OnCompleteListener<String>, CountrySelectDialogListener, View.OnClickListener {

    private static final String TAG = SignUpActivity.class.getSimpleName();
    private String current_language;
    private GlobalData data;
    private UpdateStorage us;
    private TextView checkBoxText;
    private WebView webView;
    private CheckBox checkBox;

    /**
     * allValuesCorrect fills these from the views, and postValues reads them afterwards, so
     * validation must run first.
     */
    private String vorname, nachname, unternehmen, funktion, strasse, plz, ort, land, telefon,
            email, emailRepeat, sexValue;
    /**
     * Holds the country code, not its description, and stays empty until a country is picked,
     * which fails validation.
     */
    private String currentCountry = "";
    private String sexMaleText;
    private String sexFemaleText;
    private Button sexLeft;
    private Button sexRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initScreenContent calls getLocalTextForKey, which needs the us field
        // set by initData.
        initData();
        initScreenContent();
    }

    private void initData() {
        data = (GlobalData) getApplicationContext();
        us = new UpdateStorage(getApplicationContext());
        current_language = GlobalData.getCurrentLanguage();
    }

    private void initScreenContent() {
        setContentView(R.layout.activity_sign_up);
        Button languageButton = (Button) findViewById(R.id.language_menu);
        languageButton.setVisibility(View.GONE);
        initTitleInBreadcrumbBar();
        loadLabelTexts();
        initCheckbox();
        initSexSwitch();
    }


    private void initTitleInBreadcrumbBar() {
        LinearLayout breadcrumb_layout = (LinearLayout) findViewById(R.id.breadcrumb_bar);
        // Inflated without a parent and then added to the breadcrumb bar as a disabled item
        // showing the localized title.
        TextView title = (TextView) getLayoutInflater().inflate(R.layout.breadcrumb_item, null);
        title.setText(getLocalTextForKey("Titel"));
        title.setEnabled(false);
        breadcrumb_layout.addView(title);
    }

    private void loadLabelTexts() {
        setLocalizedTextForView("Anrede", R.id.anredeLable);
        setLocalizedTextForView("Vorname", R.id.vornameLable);
        setLocalizedTextForView("Nachname", R.id.nachnameLable);
        setLocalizedTextForView("Unternehmen", R.id.unternehmenLable);
        setLocalizedTextForView("Funktion", R.id.funktionLable);
        setLocalizedTextForView("Strasse", R.id.strasseLable);
        setLocalizedTextForView("PLZOrt", R.id.plzOrtLable);
        setLocalizedTextForView("Land", R.id.landLable);
        setLocalizedTextForView("Tel", R.id.telefonLable);
        setLocalizedTextForView("eMail", R.id.emailLable);
        setLocalizedTextForView("eMailWiederholung", R.id.emailRepeatLable);
        setLocalizedTextForView("Datenschutzerklaerung", R.id.datenschutzLable);
        setLocalizedTextForView("Abschicken", R.id.btn_send);
    }

    private void initCheckbox() {
        checkBox = (CheckBox) findViewById(R.id.datenschutz_check);
        checkBoxText = (TextView) findViewById(R.id.datenschutz_check_text);
        checkBoxText.setOnClickListener(this);
        String text = getLocalTextForKey("Datenschutzzustimmung");
        // The consent text may carry HTML anchors. fromHtml turns them into URLSpans, and the copy
        // into a Spannable lets removeUnderlines replace them.
        Spanned sp = Html.fromHtml(text);
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(sp);
        spannable = removeUnderlines(spannable);
        checkBoxText.setText(spannable);
        checkBox.setMovementMethod(LinkMovementMethod.getInstance());
        checkBoxText.setLinkTextColor(Color.WHITE);
        checkBoxText.setTextColor(Color.BLACK);
    }

    private void initSexSwitch() {
        sexFemaleText = getLocalTextForKey("AnredeFrau");
        sexMaleText = getLocalTextForKey("AnredeHerr");
        sexLeft = (Button) findViewById(R.id.sex_left);
        sexRight = (Button) findViewById(R.id.sex_right);
        sexLeft.setText(sexMaleText);
        sexRight.setText(sexFemaleText);
        // Starts on the male text, matching the left button, so a user who never taps the toggle
        // sends that value.
        sexValue = sexMaleText;
        sexLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stores the displayed localized label, so the posted salutation is in the current
                // language.
                sexValue = sexMaleText;
                sexLeft.setBackgroundResource(android.R.color.holo_blue_light);
                sexRight.setBackgroundResource(android.R.color.darker_gray);

            }
        });

        sexRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sexValue = sexFemaleText;
                sexRight.setBackgroundResource(android.R.color.holo_blue_light);
                sexLeft.setBackgroundResource(android.R.color.darker_gray);

            }
        });
    }


    /**
     * Replaces each URLSpan with a URLSpanNoUnderline over the same start and end, keeping its
     * URL. It changes the passed Spannable in place and returns that same object.
     */
    public static Spannable removeUnderlines(Spannable strBuilder) {
        URLSpan[] spans = strBuilder.getSpans(0, strBuilder.length(), URLSpan.class);

        for (URLSpan span : spans) {
            int start = strBuilder.getSpanStart(span);
            int end = strBuilder.getSpanEnd(span);
            strBuilder.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            strBuilder.setSpan(span, start, end, 0);
        }
        return strBuilder;
    }

    private void setLocalizedTextForView(String key, int id) {
        TextView t = (TextView) findViewById(id);
        String text = getLocalTextForKey(key);
        t.setText(text);
    }

    public void onCountrySelectorClick(View v) {
        CountrySelectDialog csd = new CountrySelectDialog();
        UpdateStorage us = new UpdateStorage(getApplicationContext());
        // The dialog gets storage and the current language to build its list, and it calls back
        // onCountrySelected on this activity.
        csd.setCountrySelectDialogListener(this, us, current_language);
        csd.show(getFragmentManager(), "CountrySelectDialog");
    }

    public void onSendClick(View v) {
        // Posting happens only after every check passes. Otherwise one alert for the first failed
        // check has already been shown.
        if (allValuesCorrect()) {
            postValues();
        }
    }

    private boolean allValuesCorrect() {
        // Values are read fresh from the views on each Send and are not trimmed, so a field
        // holding only spaces passes the emptiness check.
        vorname = getTextFromView(R.id.vorname);
        nachname = getTextFromView(R.id.nachname);
        unternehmen = getTextFromView(R.id.unternehmen);
        funktion = getTextFromView(R.id.funktion);
        strasse = getTextFromView(R.id.strasse);
        plz = getTextFromView(R.id.plz);
        ort = getTextFromView(R.id.ort);
        land = currentCountry;
        telefon = getTextFromView(R.id.telefon);
        email = getTextFromView(R.id.email);
        emailRepeat = getTextFromView(R.id.emailRepeat);

        if (vorname.equals("")
                || nachname.equals("")
                || unternehmen.equals("")
                || funktion.equals("")
                || strasse.equals("")
                || plz.equals("")
                || ort.equals("")
                || land.equals("")
                || telefon.equals("")
                || email.equals("")
                || emailRepeat.equals("")) {

            showAllert("FehlerAllesAusfuellen");
            return false;
        }

        if (!email.equals(emailRepeat)) {
            showAllert("FehlerEMailUngleich");
            return false;
        }
        // The platform's e-mail pattern is applied only after both entries are known to be equal.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showAllert("FehlerEMailFormat");
            return false;
        }
        if (!checkBox.isChecked()) {
            showAllert("FehlerDatenschutzzustimmung");
            return false;
        }

        return true;
    }

    private void postValues() {
        // The application context is passed because FormPostTask casts it to GlobalData.
        FormPostTask formPostTask = new FormPostTask(getApplicationContext());
        formPostTask.addInputField(FormPostTask.INPUT_TARGET, email);
        formPostTask.addInputField(FormPostTask.INPUT_SEX, sexValue);
        formPostTask.addInputField(FormPostTask.INPUT_FIRST_NAME, vorname);
        formPostTask.addInputField(FormPostTask.INPUT_LAST_NAME, nachname);
        formPostTask.addInputField(FormPostTask.INPUT_COMPANY, unternehmen);
        formPostTask.addInputField(FormPostTask.INPUT_POSITION, funktion);
        formPostTask.addInputField(FormPostTask.INPUT_STREET, strasse);
        formPostTask.addInputField(FormPostTask.INPUT_ZIP_CODE, plz);
        formPostTask.addInputField(FormPostTask.INPUT_CITY, ort);
        formPostTask.addInputField(FormPostTask.INPUT_COUNTRY, currentCountry);
        formPostTask.addInputField(FormPostTask.INPUT_PHONE, telefon);
        formPostTask.addInputField(FormPostTask.INPUT_EMAIL, email);
        // The e-mail is sent for both e-mail fields, since validation has already proved the two
        // entries equal.
        formPostTask.addInputField(FormPostTask.INPUT_EMAIL_REPEAT, email);
        formPostTask.addInputField(FormPostTask.INPUT_CHECK_PRIVICY, FormPostTask.VALUE_CHECKED);
        // Registers this activity so onComplete receives the task result.
        formPostTask.setFormResultListener(this);
        formPostTask.execute();
    }

    private void showAllert(String key) {
        // Label texts may contain HTML, so they are parsed and reduced to plain text for the
        // dialog.
        Spanned errorMsgAsSpannable = Html.fromHtml(getLocalTextForKey(key));
        String errorMsg = errorMsgAsSpannable.toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(errorMsg).setCancelable(true)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private String getTextFromView(int id) {
        TextView t = (TextView) findViewById(id);
        String text = t.getText().toString();
        return text;
    }

    @Override
    public void onComplete(String result) {
        // Anything other than the success constant, including RESULT_FAILED and null, shows the
        // server-processing error.
        if (FormPostTask.RESULT_SUCCESFULL.equals(result)) {
            showCompletDialog();
        } else {
            showAllert("FehlerSerververarbeitung");
        }
        Log.i(TAG, "Result: " + result);
    }

    public void onHomeClick(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        // us is null if finish runs before initData, so the cleanup is skipped in that case.
        if (us != null) us.cleanup();

        super.finish();
    }

    private void showCompletDialog() {
        String msg = getLocalTextForKey("RegistrierungErfolgreich");
        AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this);
        builder.setMessage(Html.fromHtml(msg)).setCancelable(true)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                        // Closes the form once the user confirms the success message.
                        finish();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onCountrySelected(String country, String descritption) {
        TextView tv = (TextView) findViewById(R.id.land);
        tv.setText(descritption);
        currentCountry = country;
    }

    /**
     * Returns the current-language text and falls back to the label's default string when that
     * text is empty.
     */
    private String getLocalTextForKey(String key) {
        BeschriftungParser.Beschriftung b = us.getBeschriftungForArea("Registrierung", key);
        String text = b.get(GlobalData.getCurrentLanguage());

        if (text.equals(""))
            text = b.string;
        return text;
    }

    @Override
    public void onClick(View v) {
        // Reached by tapping the consent text, and opens the privacy disclaimer screen.
        Intent intent = new Intent(this, DisclaimerActivity.class);
        Bundle b = new Bundle();
        startActivity(intent);
    }
}

/*
 * Shows a password screen in front of the calculation form and opens CalculationActivity only when
 * the entered text equals the stored password. onCreate builds the page, loads the GlobalData and
 * UpdateStorage references through initData, styles the page views recursively and fills the
 * labels with texts in the current language. The button then sends the input to checkLogin. A
 * wrong entry keeps the user on this screen and shows an error dialog.
 */
package de.minobex.farbstoffsortiment.calculation_form;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.updater.UpdateStorage;
import de.minobex.farbstoffsortiment.updater.parsers.BeschriftungParser;
import de.minobex.farbstoffsortiment.util.Farbschema;
import de.ce.bibliothek.CESystem;
import de.ce.bibliothek.CEView;

import java.util.List;

public class CalculationLoginActivity extends Activity {

    private static final String TAG = "CalculationLoginActivity";
    // language keys
    private UpdateStorage us;
    // global data
    private GlobalData data;
    // labels
    private TextView titleView;
    private TextView mainTextView;
    // current languages
    private String current_language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // farbschema
        setContentView(CESystem.HoleRessourceID(Farbschema.Seitenhintergrund(), R.layout.class));

        LinearLayout uebersichtlayout;

        // The login content is inflated into the page body first, so the findViewById calls below
        // can reach its views.
        uebersichtlayout = (LinearLayout) findViewById(R.id.seiteninhalt);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View embeddedview = layoutInflater.inflate(R.layout.a2_inhalt_kbg_login, null);
        uebersichtlayout.addView(embeddedview);

        CEView.SichtenZeigenOderNicht(this, (ViewGroup) findViewById(R.id.menuebalken), "KnopfSchliessen");

        // Must run before any getLocalTextForKey call or styling, because both use the us and data
        // fields set here.
        initData();

        GestalteFuerApp2(uebersichtlayout);

        // get text view
        mainTextView = (TextView) findViewById(R.id.main_text);
        mainTextView.setText(getLocalTextForKey("Kennworteingabe_KennwortBeschriftung"));

        // password input label
        TextView textView = (TextView) findViewById(R.id.txt_pass);
        textView.setText(getLocalTextForKey("AnmeldungLosung"));

        // anmelde button
        Button loginSubmit = (Button) findViewById(R.id.login_submit);
        loginSubmit.setText(getLocalTextForKey("AnmeldungKnopf"));
        loginSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // check sent login
                EditText editText = (EditText) findViewById(R.id.edit_pass);
                String codeInput = editText.getText().toString();

                checkLogin(codeInput);
            }
        });

    }

    private void initData() {
        // globals
        data = ((GlobalData) getApplicationContext());
        us = new UpdateStorage(getApplicationContext());
        // current language
        current_language = GlobalData.getCurrentLanguage();
    }

    /**
     * Reads the "Kennwort" entry from the calculation constants and takes index 2 of the first row
     * as the password, so at least one row must exist. The comparison is exact and case-sensitive.
     * On success it calls data.saveCalculationFormLoginSuccessfull() and finishes this activity,
     * so Back from the form does not return here.
     */
    private void checkLogin(String loginCodeEntered) {
        List result = us.getCalculationConstants(new String[] {"Kennwort"});
        String storedPassword = (String) ((List) result.get(0)).get(2);

        if (loginCodeEntered.equals(storedPassword)) {
            // mark this session as logged in
            data.saveCalculationFormLoginSuccessfull();
            // open the calculation form
            startActivity(new Intent(getApplicationContext(), CalculationActivity.class));
            finish();
        } else {
            // Code incorrect
            showLoginErrorAllert();
        }
    }

    /**
     * Cancelable dialog whose single Ok button only closes it, leaving the user on the login
     * screen to try again.
     */
    private void showLoginErrorAllert() {
        // allert dialog
        String titel = getLocalTextForKey("Kennworteingabe_FehlerTitel");

        final String allgemein = getLocalTextForKey("Kennworteingabe_FehlerKennwortFalsch");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titel);
        // message
        builder.setMessage(getLocalTextForKey("Kennworteingabe_FehlerKennwortFalsch"));
        builder.setCancelable(true);

        builder.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder.create();
        alert11.show();


    }

    /**
     * Picks the label text for the current language; an empty translation falls back to the
     * object's string field. Both the label object and its per-language value must be non-null.
     */
    private String getLocalTextForKey(String key) {
        // get beschriftung object for key
        BeschriftungParser.Beschriftung beschriftungObject = us.getBeschriftung(key);
        // get current language
        String current_language = GlobalData.getCurrentLanguage();

        // get language based value
        String  localizedValue = beschriftungObject.get(current_language);

        // set placeholder text if no language based text was found
        if(localizedValue.equals("")){
            localizedValue = beschriftungObject.string;
        }

        return localizedValue;
    }

    /**
     * Walks the view tree depth-first. EditText and Button extend TextView, so they are tested
     * before the TextView branch, or they would get its colors. A container that holds a nested
     * group is set transparent, and plain text views get black text only when they have their own
     * background.
     */
    private void GestalteFuerApp2(ViewGroup objektlage) {
        for (int i = 0; i < objektlage.getChildCount(); i++) {
            View objekt = objektlage.getChildAt(i);
            if (objekt instanceof ViewGroup) {
                objektlage.setBackgroundColor(Color.TRANSPARENT);
                GestalteFuerApp2((ViewGroup) objekt);
            } else if (objekt instanceof EditText) {
                ((EditText) objekt).setTypeface(data.SchriftStandard());
                ((EditText) objekt).setTextColor(Color.BLACK);
            } else if (objekt instanceof Button) {

                ((Button) objekt).setTypeface(data.SchriftStandard());
                ((Button) objekt).setTextColor(Farbschema.Verweisfarbe());

            } else if (objekt instanceof TextView) {

                ((TextView) objekt).setTypeface(data.SchriftStandard());

                if (((TextView) objekt).getBackground() != null) {
                    ((TextView) objekt).setTextColor(Color.BLACK);
                } else {
                    ((TextView) objekt).setTextColor(Farbschema.Schriftfarbe());
                }
            }
        }
    }

    /**
     * Public with a single View parameter, the shape Android requires for a handler named in a
     * layout's onClick attribute.
     */
    public void KnopfSchliessen_Klick(View Sicht) {
        finish();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
}

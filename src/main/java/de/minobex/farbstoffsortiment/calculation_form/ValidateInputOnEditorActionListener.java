/*
 * Checks numeric input in an EditText against a whole-number range, both when the keyboard's Next
 * or Done action fires and when the field loses focus. A value outside the range brings up a
 * localized error alert. After a failure on focus loss, the field is remembered so that the
 * alert's OK button returns focus to it. A valid, non-empty value on focus loss is passed as a
 * count to the registered listener, and the hosting CalculationActivity then redraws pages 3 and
 * 4.
 */
package de.minobex.farbstoffsortiment.calculation_form;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.updater.UpdateStorage;
import de.minobex.farbstoffsortiment.updater.parsers.BeschriftungParser;

import java.text.ParseException;

public class ValidateInputOnEditorActionListener implements TextView.OnEditorActionListener, View.OnFocusChangeListener {
    private Context context;
    EditText editText;

    public int min, max;
    private boolean requestFocus = false;
    private OnRinseBathsChangedListener listener;
    private GlobalData data;
    private UpdateStorage us;
    private NumberFormatter numberFormatter;

    public ValidateInputOnEditorActionListener(Context context, float min, float max) {
        this.context = context;
        // The bounds are rounded to ints, so 0.6 becomes 1; the rounded values also fill the alert
        // text.
        this.min = Math.round(min);
        this.max = Math.round(max);
        // The application object must be a GlobalData, or this cast throws.
        data = (GlobalData) context.getApplicationContext();
        us = new UpdateStorage(context);
        numberFormatter = new NumberFormatter(GlobalData.getCurrentLanguage());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
            // Returning true consumes the action, so an invalid value keeps the keyboard from
            // moving on; a valid value returns false and gets the default handling.
            if(!istZahlZwischen(v.getText().toString())) {
                showIncorrectValueAlert();
                return true;
            }
        }
        return false;
    }

    public void addValueSetCompleteListener(OnRinseBathsChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText editText = (EditText) v;
        String rinseBathCountNumber = editText.getText().toString();
        if (!hasFocus) {
            if(!istZahlZwischen(rinseBathCountNumber)) {
                showIncorrectValueAlert();
                // Stores the field for the alert's OK button, which refocuses it only once
                // requestFocus is set.
                this.editText = editText;
                requestFocus = true;
            }
            else if(listener!= null && !rinseBathCountNumber.equals("")) {
                // The context must be a CalculationActivity; pages 3 and 4 are redrawn after the
                // listener has the new count.
                listener.onCountChanged(Integer.valueOf(rinseBathCountNumber));
                ((CalculationActivity) context).GestalteFuerApp2_Seite(3);
                ((CalculationActivity) context).GestalteFuerApp2_Seite(4);
            }
        } else {
            this.editText = editText;
            // Puts the cursor after the existing text when the field gains focus.
            editText.setSelection(editText.getText().length());
        }
    }

    private boolean istZahlZwischen(String number) {
        // Empty text counts as valid. Otherwise, with min 1 and max 10, "12" fails, "5" passes,
        // and text that does not begin with a number fails through the ParseException.
        if (number.equals("")) {
            return true;
        } else {
            try {
                float zahl = numberFormatter.decimalStringToFloat(number);
                if (zahl < min || zahl > max) {
                    return false;
                } else {
                    return true;
                }
            } catch (ParseException e) {
                return false;
            }
        }
    }

    private void showIncorrectValueAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AboutDialog));
        String title = getLocalTextForKey("AlleSeiten_Eingabefehler");
        // The localized label supplies the message template, and the rounded min and max fill its
        // placeholders.
        String message = String.format(getLocalTextForKey("AlleSeiten_FehlerZahlenbereich"), min, max);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(
                getLocalTextForKey("AlleSeiten_KnopfOK"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if(requestFocus) {
                            editText.requestFocus();
                        }
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    private String getLocalTextForKey(String key) {
        BeschriftungParser.Beschriftung beschriftung = us.getBeschriftung(key);
        // A missing key yields "wrong key". Otherwise the text for the current language is used,
        // falling back to the label's string field when that text is empty.
        if(beschriftung.isEmpty())
            return "wrong key";
        else {
            return !beschriftung.get(GlobalData.getCurrentLanguage()).equals("") ? beschriftung.get(GlobalData.getCurrentLanguage()) : beschriftung.string;
        }
    }
}

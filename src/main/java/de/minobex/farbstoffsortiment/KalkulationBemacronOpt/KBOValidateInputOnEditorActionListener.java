/*
 * Both triggers end in pruefen. It parses the text with the activity's number formatter and
 * compares it with the bounds. It records the outcome in the activity's form data under the
 * field's name and page. Then it either shows an error dialog or, for percentage fields, starts
 * the activity's additive calculation. Apart from the bounds and flags the listener holds no
 * per-field state, so one instance can serve several fields with the same range.
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.R;

import java.text.ParseException;

/**
 * Checks that a field holds a number within [min, max] when the keyboard action is Next or Done or
 * when focus leaves. A wrong value is noted in the form data of the field's page and reported; a
 * right one in a percentage field (page 2) recomputes the additives and masses.
 */
public class KBOValidateInputOnEditorActionListener implements TextView.OnEditorActionListener, View.OnFocusChangeListener {

    private float min, max;
    private KBOActivity activity;
    private boolean mitProzent;

    public KBOValidateInputOnEditorActionListener(Context context, float min, float max, boolean decimal, KBOActivity activity, boolean mitProzent) {
        this.min = min;
        this.max = max;
        this.activity = activity;
        this.mitProzent = mitProzent;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
            // Returning true consumes the action, so focus stays on the wrong field.
            return !pruefen(v);
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // The result is not used here: focus has already moved on, so only the note and the
            // dialog follow.
            pruefen((TextView) v);
        }
    }

    private boolean pruefen(TextView v) {
        String text = v.getText().toString();
        // An empty entry counts as within range; it is reported as missing when calculating.
        boolean richtig = text.equals("");
        if (!richtig) {
            try {
                // The activity's formatter decides the decimal separator; text it cannot parse
                // counts as wrong, just like a number outside the bounds.
                float zahl = activity.numberFormatter.decimalStringToFloat(text);
                richtig = zahl >= min && zahl <= max;
            } catch (ParseException e) {
                richtig = false;
            }
        }
        // formValues is read each time, because the activity replaces it when data are deleted.
        activity.formValues.SetzeMerkerFalschesFeld(activity.FeldbezeichnungFuerResID(v.getId()), !richtig, activity.ErmittleSeiteFuerFeld(v));
        if (!richtig) {
            // The message shows the bounds rounded, e.g. 0.5 and 99.6 appear as 1 and 100.
            new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AboutDialog))
                    .setTitle(activity.TextmodellAlleSeiten.Eingabefehler)
                    .setMessage(String.format(activity.getResultFormattedTextForKey("AlleSeiten_FehlerZahlenbereich"), Math.round(min), Math.round(max)))
                    .setPositiveButton(activity.TextmodellAlleSeiten.KnopfOK, null)
                    .show();
        } else if (mitProzent) {
            activity.Zusatzstoffberechnung();
        }
        return richtig;
    }
}

package de.minobex.farbstoffsortiment.calculation_form;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import de.minobex.farbstoffsortiment.updater.UpdateStorage;
import de.minobex.farbstoffsortiment.updater.parsers.BeschriftungParser;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Dialog listing the countries from the "Laenderliste" labels, sorted by their name in the current
 * language; reports the picked key and shown name.
 */
public class CountrySelectDialog extends DialogFragment {
    private CountrySelectDialogListener listener;
    private UpdateStorage us;
    private String current_language;
    private List<BeschriftungParser.Beschriftung> countries;

    /**
     * Must be called before the dialog is attached, or it closes at once (onAttach throws if the
     * activity is no listener either); the language picks which label text is sorted and shown.
     */
    public void setCountrySelectDialogListener(CountrySelectDialogListener listener, UpdateStorage us, String language)
    {
        this.listener = listener;
        this.us = us;
        current_language = language;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Loaded on every dialog creation, so the list reflects the storage at that moment.
        countries = us.getBeschriftungArea("Laenderliste");
        // Sorting must happen before the names are built, because a click index is used in both
        // the sorted list and the name array.
        sortCountries();

        final CharSequence[] cs = getCountryNamesFromCountries();

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(cs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The index lines up with countries only because cs was built from the already
                // sorted list.
                listener.onCountrySelected(countries.get(which).key, cs[which].toString());
            }
        });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    private void sortCountries() {
        Collections.sort(countries, new Comparator<BeschriftungParser.Beschriftung>() {
            @Override
            public int compare(BeschriftungParser.Beschriftung o1, BeschriftungParser.Beschriftung o2) {
                // Plain String order, so it is case sensitive and ignores locale rules.
                return o1.get(current_language).compareTo(o2.get(current_language));
            }
        });
    }

    /**
     * Builds names in list order; entry i is the display text of countries[i].
     */
    private CharSequence[] getCountryNamesFromCountries() {
        int size = countries.size();
        CharSequence[] ret = new CharSequence[size];
        for(int i=0; i < size; i++)
            ret[i] = countries.get(i).get(current_language);
        return ret;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Wiring is by setter; a missing listener is reported here unless the activity is one (a
        // recreated dialog, which onCreate closes).
        if(listener==null && !(activity instanceof CountrySelectDialogListener)) {
            throw new ClassCastException("CountrySelectDialog must have a CountrySelectDialogListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreated the dialog (rotation, restored process) without the setter's
        // values, so it closes.
        if(listener==null) {
            setShowsDialog(false);
            dismiss();
        }
    }
}

package de.minobex.farbstoffsortiment.KalkulationBemacronOpt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import de.minobex.farbstoffsortiment.updater.UpdateStorage;
import de.minobex.farbstoffsortiment.updater.parsers.BeschriftungParser.Beschriftung;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows the countries from the "Laenderliste" area, sorted by their name in the current language.
 */
public class KBOCountrySelectDialog extends DialogFragment {

	private String current_language;
	private KBOCountrySelectDialogListener listener;
	private UpdateStorage us;
	private List<Beschriftung> countries;
	
	/**
	 * Must be called before the dialog is shown; without a listener the dialog closes at once, and
	 * onAttach throws when the activity is no listener either.
	 */
	public void setCountrySelectDialogListener(KBOCountrySelectDialogListener listener,
			UpdateStorage us, String current_language) {
		this.listener = listener;
		this.us = us;
		this.current_language = current_language;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		countries = us.getBeschriftungArea("Laenderliste");
		sortCountries();
		final CharSequence[] countryNames = getCountryNamesFromCountries();
		
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    builder.setItems(countryNames, new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int which) {
	            	   // which indexes the sorted list, so countries and countryNames must stay in
	            	   // the same order.
	            	   listener.onCountrySelected(countries.get(which).key, countryNames[which].toString());
	           }	
	    });
	    return builder.create();
	}

	private void sortCountries() {
		Collections.sort(this.countries, new Comparator<Beschriftung>() {
			
			@Override
			public int compare(Beschriftung lhs, Beschriftung rhs) {
				// Sorting is plain String comparison, so case and accents affect the order and a
				// missing name throws.
				return lhs.get(current_language).compareTo(rhs.get(current_language));
			}
		});
	}

	private CharSequence[] getCountryNamesFromCountries() {
		int size = countries.size();
		CharSequence[] result = new CharSequence[size];
		for(int i = 0; i < size; i++) {
			result[i] = countries.get(i).get(current_language);
		}
		return result;
	}

	/**
	 * The dialog's own listener is checked, or the activity when it is one (a recreated dialog,
	 * which onCreate closes); without it the dialog cannot report a choice.
	 */
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    // A listener must have been set before the dialog is attached
	    if (listener == null && !(activity instanceof KBOCountrySelectDialogListener)) {
	        throw new ClassCastException("CountrySelectDialog must have a CountrySelectDialogListener");
	    }
	}	

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The system recreated the dialog (rotation, restored process) without the setter's
	    // values, so it closes.
	    if (listener == null) {
	        setShowsDialog(false);
	        dismiss();
	    }
	}
}

/*
 * Receives the chosen country's key and its name as displayed in the dialog's list.
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt;

public interface KBOCountrySelectDialogListener {

	void onCountrySelected(String countryKey, String countryName);

}

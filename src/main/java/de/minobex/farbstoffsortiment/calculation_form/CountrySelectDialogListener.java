/*
 * Callback that receives a chosen country's key and its shown name.
 */
package de.minobex.farbstoffsortiment.calculation_form;

public interface CountrySelectDialogListener {
    public void onCountrySelected(String country, String countryName);
}

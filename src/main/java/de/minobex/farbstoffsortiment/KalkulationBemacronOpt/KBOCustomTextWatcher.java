package de.minobex.farbstoffsortiment.KalkulationBemacronOpt;

import android.text.Editable;
import android.text.TextWatcher;

/**
 *  TextWatcher lowering the value of a TextField to 0 in case
 *  of invalid input.
 */
public class KBOCustomTextWatcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Empty or unparsable input becomes 0.0, for example "1,5" becomes "1.5".
		double dValue = 0;
		if (s != null) {
			String value = s.toString();
			// Also allow comma, not only dot as decimal point
			value = value.replace(',', '.');
			try {
			    dValue = Double.parseDouble(value);
			} catch (NumberFormatException e) {
			    e.printStackTrace();
			    // dValue already 0
			}
		}
		// Replacing the text starts this watcher again; it settles only once the text already
		// equals Double.toString of its value.
		String newText = Double.toString(dValue);
		if (!newText.equals(s.toString())) {
			s.replace(0, s.length(), newText);
		}
	}
}

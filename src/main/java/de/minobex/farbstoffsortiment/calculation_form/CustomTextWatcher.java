/*
 * Text watcher that rewrites edited text into Double.toString form and accepts a comma as the
 * decimal point; the other two callbacks do nothing.
 */
package de.minobex.farbstoffsortiment.calculation_form;

import android.text.Editable;
import android.text.TextWatcher;

public class CustomTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        double data = 0;
        if(s != null)
            try {
                data = Double.parseDouble(s.toString().replace(',','.'));
            }
            catch(NumberFormatException e) {
                e.printStackTrace();
            }

        // For example, "1,5" parses to 1.5 and becomes "1.5", while unparsable text leaves data at
        // 0 and becomes "0.0". The equality check matters because replace fires this watcher
        // again, and the second pass must stop.
        String text = Double.toString(data);
        if(!s.toString().equals(text))
            s.replace(0, s.length(), text);
    }
}

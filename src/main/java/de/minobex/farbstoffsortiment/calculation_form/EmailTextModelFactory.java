/*
 * Produces the model that EmailBuilder reads; build returns a new EmailTextModel with its default
 * contents and reads neither argument.
 */
package de.minobex.farbstoffsortiment.calculation_form;

import de.minobex.farbstoffsortiment.calculation_form.text_models.EmailTextModel;
import de.minobex.farbstoffsortiment.calculation_form.text_models.ResultPageTextModel;
import de.minobex.farbstoffsortiment.calculation_form.values.FormValues;

public class EmailTextModelFactory {
    public EmailTextModel build(ResultPageTextModel rptm, FormValues data) {
        return new EmailTextModel();
    }
}

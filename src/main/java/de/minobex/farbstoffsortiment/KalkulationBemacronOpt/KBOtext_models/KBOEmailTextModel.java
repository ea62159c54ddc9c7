package de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOtext_models;

import de.minobex.farbstoffsortiment.calculation_form.text_models.EmailTextModel;

/**
 * The same fields as the cost comparison's e-mail.
 */
public class KBOEmailTextModel extends EmailTextModel {
}

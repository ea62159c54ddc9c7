/*
 * Fills a subclass's String fields with their lookup keys by reflection, so a text model needs no
 * code per label.
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOtext_models;

import de.minobex.farbstoffsortiment.calculation_form.text_models.TextModel;

import java.lang.reflect.Field;

/**
 * A text model of the Bemacron calculator. Each String field a subclass declares without a value
 * starts as its label key, the page prefix followed by the field's name (e.g. "Seite1_" +
 * "PartiegroesseBeschriftung"); UpdateStorage.requestBeschriftung then puts the text in.
 */
public class KBOTextModel extends TextModel {

    protected KBOTextModel(String praefix) {
        for (Field feld : getClass().getDeclaredFields()) {
            try {
                // Subclass field initializers run after this constructor, so a field that gets a
                // value in its declaration ends up with that value, not its key.
                if (feld.getType() == String.class && feld.get(this) == null) {
                    feld.set(this, praefix + feld.getName());
                }
            } catch (IllegalAccessException e) {
                // not a public field: no label
            }
        }
    }
}

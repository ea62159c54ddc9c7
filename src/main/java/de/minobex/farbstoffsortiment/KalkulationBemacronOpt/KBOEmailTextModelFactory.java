/*
 * Supplies the KBOEmailTextModel that KBOEmailBuilder formats; each call to build returns a newly
 * constructed model.
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt;

import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOEingabeverarbeitung.KBOEingaben;
import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOtext_models.KBOEmailTextModel;
import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOtext_models.KBOPage5TextModel;

public class KBOEmailTextModelFactory {
    public KBOEmailTextModel build(KBOPage5TextModel page5TextModel, KBOEingaben eingaben) {
        return new KBOEmailTextModel();
    }
}

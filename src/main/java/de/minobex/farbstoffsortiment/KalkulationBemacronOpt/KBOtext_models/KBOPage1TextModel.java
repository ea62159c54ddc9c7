/*
 * Labels of the first page. Each option of a choice, such as each dyeing temperature or gradient,
 * has its own field and so its own key, like "Seite1_Faerbetemperatur120".
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOtext_models;

public class KBOPage1TextModel extends KBOTextModel {
    /**
     * A field's name is part of its lookup key, so renaming a field changes which label it
     * receives.
     */
    public String PartiegroesseBeschriftung, PartiegroesseEinheit, FlottenverhaeltnisBeschriftung,
            FlottenverhaeltnisEinheit, MaschinentypBeschriftung, MaschinentypApparat,
            MaschinentypJetMaschine, ApparatVolumenstromBeschriftung, ApparatVolumenstromEinheit,
            JetMetergewichtBeschriftung, JetMetergewichtEinheit, JetUmlaufzeitBeschriftung,
            JetUmlaufzeitEinheit, StarttemperaturBeschriftung, StarttemperaturEinheit,
            FaerbetemperaturBeschriftung, Faerbetemperatur120, Faerbetemperatur125,
            Faerbetemperatur130, Faerbetemperatur135, FaerbetemperaturEinheit,
            MinGradientBeschriftung, MinGradient05, MinGradient07, MinGradient10, MinGradientEinheit,
            FarbstoffgammenBeschriftung, EgalisierhilfsmittelBeschriftung,
            EgalisierhilfsmittelEgasolMD, EgalisierhilfsmittelEgasolUP, EgalisierhilfsmittelKeines;

    public KBOPage1TextModel() {
        super("Seite1_");
    }
}

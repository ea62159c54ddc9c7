/*
 * Labels shared by every page of the calculator; each field starts as its key, e.g. KnopfOK as
 * "AlleSeiten_KnopfOK".
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOtext_models;

public class KBOAlleSeitenTextModel extends KBOTextModel {
    public String Eingabefehler, KnopfJa, KnopfNein, Fehler, FehlerDBNichtKomplett,
            FehlerFaerbetemperaturZuNiedrig, FehlerAuszugOderEgalitaetMangelhaft, Empfehlung,
            EmpfehlungFaerbetemperaturZuHoch, KnopfOK, KnopfAbbrechen, KnopfLoeschen;

    public KBOAlleSeitenTextModel() {
        super("AlleSeiten_");
    }
}

package de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOBerechnung;

import de.minobex.farbstoffsortiment.db.KalkulationsformulareDB;

/**
 * Maschinendaten eines Bemacron-Prozesses. Die Tabelle dazu kommt mit den Bemacron-Daten; bis
 * dahin bricht jede Abfrage ab.
 */
public class KBO_clsWI_Machine {

    public KBO_clsWI_Machine(KalkulationsformulareDB db) {
    }

    /**
     * @param maschinentyp "Packfärber" oder "Jet"
     * @return Flotten-Durchfluss des Maschinentyps
     */
    public float GetFlow(String maschinentyp) {
        throw new UnsupportedOperationException("Bemacron-Maschinendaten fehlen");
    }

    /**
     * @return Durchflussklasse für die Prozess-ID
     */
    public int FlowClass(float flow) {
        throw new UnsupportedOperationException("Bemacron-Maschinendaten fehlen");
    }
}

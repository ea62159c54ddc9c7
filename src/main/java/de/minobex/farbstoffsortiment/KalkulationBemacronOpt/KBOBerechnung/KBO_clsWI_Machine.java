/*
 * Looks up the flow of a machine type and the flow class that belongs to a flow value in one
 * table, reading both as text and parsing them.
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOBerechnung;

import de.minobex.farbstoffsortiment.db.KalkulationsformulareDB;

/**
 * Maschinendaten eines Bemacron-Prozesses (Tabelle Bemacron_Machine)
 */
public class KBO_clsWI_Machine {

    private KalkulationsformulareDB DBVerbindung;

    public KBO_clsWI_Machine(KalkulationsformulareDB db) {
        DBVerbindung = db;
    }

    /**
     * @param maschinentyp "Packfärber" oder "Jet"
     * @return Flotten-Durchfluss des Maschinentyps
     */
    public float GetFlow(String maschinentyp) {
        return Float.parseFloat(DBVerbindung.ErsterWertTextMitSQL("SELECT Flow FROM Bemacron_Machine WHERE Maschinentyp = ?", maschinentyp));
    }

    /**
     * @return Durchflussklasse für die Prozess-ID
     */
    public int FlowClass(float flow) {
        // The float is turned back into text and matched with =, so only a flow that prints
        // exactly like the stored one matches, such as a value GetFlow returned.
        return Integer.parseInt(DBVerbindung.ErsterWertTextMitSQL("SELECT FlowClass FROM Bemacron_Machine WHERE Flow = ?", String.valueOf(flow)));
    }
}

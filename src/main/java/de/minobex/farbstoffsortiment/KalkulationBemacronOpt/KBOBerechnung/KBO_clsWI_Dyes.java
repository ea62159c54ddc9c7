package de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOBerechnung;

import de.minobex.farbstoffsortiment.db.KalkulationsformulareDB;

import java.util.ArrayList;

/**
 * Farbstoffdaten eines Bemacron-Prozesses. Die Tabellen dazu kommen mit den Bemacron-Daten; bis
 * dahin bricht jede Abfrage ab.
 */
public class KBO_clsWI_Dyes {

    public KBO_clsWI_Dyes(KalkulationsformulareDB db) {
    }

    /**
     * @return Bezeichnung in Bemacron_Farbstoff zum angezeigten Farbstoffnamen
     */
    public String HoleBezeichnung(String farbstoffname) {
        throw new UnsupportedOperationException("Bemacron-Farbstoffdaten fehlen");
    }

    /**
     * @return Farbstoff-ID für die Prozess-ID
     */
    public String HoleDyeIDFuer(String bezeichnung) {
        throw new UnsupportedOperationException("Bemacron-Farbstoffdaten fehlen");
    }

    public float HoleKonzentrationsfaktorFuer(String bezeichnung) {
        throw new UnsupportedOperationException("Bemacron-Farbstoffdaten fehlen");
    }

    /**
     * @return Konzentration der Standardfarbtiefe des Farbstoffs
     */
    public float GetSDD(String dyeID) {
        throw new UnsupportedOperationException("Bemacron-Farbstoffdaten fehlen");
    }

    /**
     * @return die Konzentrationsklasse des Anteils je Standardfarbtiefe, oder die beiden Klassen,
     * zwischen denen er liegt
     */
    public ArrayList<Integer> AmtClass(float anteilProSE) {
        throw new UnsupportedOperationException("Bemacron-Farbstoffdaten fehlen");
    }

    /**
     * @return Anteil je Standardfarbtiefe, für den die Klasse steht
     */
    public float DyeAmt(int klasse) {
        throw new UnsupportedOperationException("Bemacron-Farbstoffdaten fehlen");
    }
}

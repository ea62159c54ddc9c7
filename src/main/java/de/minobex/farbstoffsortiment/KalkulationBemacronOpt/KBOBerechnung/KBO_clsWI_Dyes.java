/*
 * Reads dye data through one shared KalkulationsformulareDB. It maps a displayed dye name to its
 * internal name, and that name to a dye ID and a concentration factor. It also gets the
 * standard-depth concentration and turns an amount per standard depth into concentration classes
 * and back. Numeric columns arrive as text and are parsed here with Float.parseFloat, which throws
 * on text that is not a number.
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOBerechnung;

import android.database.Cursor;

import de.minobex.farbstoffsortiment.db.KalkulationsformulareDB;

import java.util.ArrayList;

/**
 * Farbstoffdaten eines Bemacron-Prozesses (Tabellen Bemacron_Farbstoff, Bemacron_Dyes und Bemacron_DyeAmt)
 */
public class KBO_clsWI_Dyes {

    private KalkulationsformulareDB DBVerbindung;

    public KBO_clsWI_Dyes(KalkulationsformulareDB db) {
        DBVerbindung = db;
    }

    /**
     * @return Bezeichnung in Bemacron_Farbstoff zum angezeigten Farbstoffnamen (in jeder Sprache)
     */
    public String HoleBezeichnung(String farbstoffname) {
        // The single parameter is compared against all four language columns, so a name in any
        // language finds the same row.
        return DBVerbindung.ErsterWertTextMitSQL("SELECT Bezeichnung FROM Bemacron_Farbstoff WHERE ? IN (BeschriftungDeutsch, BeschriftungEnglisch, BeschriftungFranzoesisch, BeschriftungSpanisch)", farbstoffname);
    }

    /**
     * @return Farbstoff-ID für die Prozess-ID
     */
    public String HoleDyeIDFuer(String bezeichnung) {
        return DBVerbindung.ErsterWertTextMitSQL("SELECT DyeID FROM Bemacron_Dyes WHERE Bezeichnung = ?", bezeichnung);
    }

    public float HoleKonzentrationsfaktorFuer(String bezeichnung) {
        return Float.parseFloat(DBVerbindung.ErsterWertTextMitSQL("SELECT Konzentrationsfaktor FROM Bemacron_Dyes WHERE Bezeichnung = ?", bezeichnung));
    }

    /**
     * @return Konzentration der Standardfarbtiefe des Farbstoffs
     */
    public float GetSDD(String dyeID) {
        return Float.parseFloat(DBVerbindung.ErsterWertTextMitSQL("SELECT SDD FROM Bemacron_Dyes WHERE DyeID = ?", dyeID));
    }

    /**
     * @return die Konzentrationsklasse des Anteils je Standardfarbtiefe, oder die beiden Klassen,
     * zwischen denen er liegt (aufsteigend); außerhalb aller Klassen die nächste
     */
    public ArrayList<Integer> AmtClass(float anteilProSE) {
        ArrayList<Integer> klassen = new ArrayList<Integer>(2);
        // String.valueOf always writes a point as the decimal separator, whatever the locale.
        String anteil = String.valueOf(anteilProSE);
        // Example with stored amounts 0.5, 1 and 2: 0.7 yields the classes of 0.5 and 1 in that
        // order; exactly 1 matches both subqueries and yields one class; 3 has no upper neighbour
        // and yields only the class of 2.
        Cursor c = DBVerbindung.DatensaetzeMitSQL("SELECT AmtClass FROM Bemacron_DyeAmt WHERE DyeAmt = (SELECT MAX(DyeAmt) FROM Bemacron_DyeAmt WHERE DyeAmt <= ?) OR DyeAmt = (SELECT MIN(DyeAmt) FROM Bemacron_DyeAmt WHERE DyeAmt >= ?) ORDER BY DyeAmt", anteil, anteil);
        while (c.moveToNext()) klassen.add(c.getInt(0));
        DBVerbindung.AbfrageSchliessen(c);
        return klassen;
    }

    /**
     * @return Anteil je Standardfarbtiefe, für den die Klasse steht
     */
    public float DyeAmt(int klasse) {
        return Float.parseFloat(DBVerbindung.ErsterWertTextMitSQL("SELECT DyeAmt FROM Bemacron_DyeAmt WHERE AmtClass = ?", String.valueOf(klasse)));
    }
}

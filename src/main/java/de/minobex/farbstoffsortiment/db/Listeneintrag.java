/*
 * Mutable list item holding an ID, a display label and a sort position.
 */
package de.minobex.farbstoffsortiment.db;

public class Listeneintrag {
    public int ID;
    public String Bezeichnung;
    public int Reihenfolge;

    /**
     * Without a sort position, Reihenfolge defaults to 0.
     */
    public Listeneintrag(int ID, String Bezeichnung) {
        this.ID = ID;
        this.Bezeichnung = Bezeichnung;
        this.Reihenfolge = 0;
    }

    public Listeneintrag(int ID, String Bezeichnung, int reihenfolge) {
        this.ID = ID;
        this.Bezeichnung = Bezeichnung;
        this.Reihenfolge = reihenfolge;
    }
}

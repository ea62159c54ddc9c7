/*
 * Reads dye data from the "Kalkulationsformulare" database through the inherited cursor helpers
 * and returns it as label objects, suggested additive concentrations or a packed ARGB colour. Each
 * query method builds its SQL, opens a cursor with DatensaetzeMitSQL, reads rows only when the
 * expected row count is met, and then passes the cursor to AbfrageSchliessen. When the count is
 * not met, a method returns null or a default value instead. Dye lists are filtered by gamme IDs
 * and ordered by gamme order, then by dye order.
 */
package de.minobex.farbstoffsortiment.db;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;

import de.minobex.farbstoffsortiment.updater.parsers.BeschriftungParser;
import de.ce.bibliothek.CEDatenbank;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class KalkulationsformulareDB extends CEDatenbank {

    public KalkulationsformulareDB(Context Programmcontext) {
        super(Programmcontext, "Kalkulationsformulare");
    }

    /**
     * Returns null rather than an empty list when there are no rows. The inner join drops gammes
     * without dyes, and DISTINCT collapses the gamme row that the join repeats for each of its
     * dyes.
     */
    public List<BeschriftungParser.Beschriftung> AlleGammenSortiert() {
        List<BeschriftungParser.Beschriftung> gammenListe = null;
        String sql = "SELECT DISTINCT Bemacron_Gamme.GammeID, Bemacron_Gamme.Bezeichnung " +
                "FROM Bemacron_Gamme " +
                "INNER JOIN Bemacron_Farbstoff ON Bemacron_Gamme.GammeID = Bemacron_Farbstoff.GammeID " +
                "ORDER By Bemacron_Gamme.Reihenfolge";
        Cursor c = DatensaetzeMitSQL(sql);
        if (c != null && c.getCount() > 0) {
            gammenListe = new ArrayList<BeschriftungParser.Beschriftung>();
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                gammenListe.add(new BeschriftungParser.Beschriftung(c.getString(0), "KalkulationBemacronOpt", c.getString(1), null, null, null, null));
                c.moveToNext();
            }
        }
        AbfrageSchliessen(c);
        return gammenListe;
    }

    /**
     * gammenIdbezeichnungen goes verbatim into IN (...), so it must already be a comma list such
     * as "1,2". sprachkuerzel completes a column name, so "Deutsch" selects BeschriftungDeutsch.
     */
    public List<BeschriftungParser.Beschriftung> FarbstoffeSortiert(String gammenIdbezeichnungen, String sprachkuerzel) {
        List<BeschriftungParser.Beschriftung> farbstoffListe = null;
        String sql = String.format("SELECT DISTINCT Bemacron_Farbstoff.FarbstoffID, Bemacron_Farbstoff.Beschriftung%s " +
                "FROM Bemacron_Gamme " +
                "INNER JOIN Bemacron_Farbstoff ON Bemacron_Gamme.GammeID = Bemacron_Farbstoff.GammeID " +
                "WHERE Bemacron_Gamme.GammeID IN (%s) " +
                "ORDER By Bemacron_Gamme.Reihenfolge, Bemacron_Farbstoff.Reihenfolge",
                sprachkuerzel, gammenIdbezeichnungen);
        Cursor c = DatensaetzeMitSQL(sql);
        if (c != null && c.getCount() > 0) {
            farbstoffListe = new ArrayList<BeschriftungParser.Beschriftung>();
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                farbstoffListe.add(new BeschriftungParser.Beschriftung(c.getString(0), "KalkulationBemacronOpt", c.getString(1), null, null, null, null));
                c.moveToNext();
            }
        }
        AbfrageSchliessen(c);
        return farbstoffListe;
    }

    public float[] ZusatzstoffKonzentrationVorschlaege(float farbstoffkonzentration) {
        float[] resultArray = null;
        // Locale.ROOT keeps a decimal point, so 2.5 becomes 2.500000 rather than a comma form that
        // the SQL would not read as one number.
        String sql = String.format(Locale.ROOT,
                "SELECT VorschlagZusatzstoff1Konzentration, VorschlagZusatzstoff2Konzentration, VorschlagZusatzstoff3Konzentration " +
                        "FROM Bemacron_Zusatzstoffberechnung " +
                        "WHERE %f >= GesamtfarbstoffkonzentrationVon AND %f < GesamtfarbstoffkonzentrationBis", farbstoffkonzentration, farbstoffkonzentration);
        Cursor c = DatensaetzeMitSQL(sql);
        // Exactly one matching band is required; no match or overlapping bands return null.
        if (c != null && c.getCount() == 1) {
            resultArray = new float[3];
            c.moveToFirst();
            resultArray[0] = c.getFloat(0);
            resultArray[1] = c.getFloat(1);
            resultArray[2] = c.getFloat(2);
        }
        AbfrageSchliessen(c);
        return resultArray;
    }

    public int ARGBFarbeFuerLokalisiertenFarbstoffnamen(String lokalisierterFarbstoffname) {
        int resultColor = Color.TRANSPARENT;
        // Single quotes are doubled so the name stays inside the SQL string literal
        String escapedName = lokalisierterFarbstoffname == null ? null : lokalisierterFarbstoffname.replace("'", "''");
        String sql = "SELECT FarbeRGBA_R, FarbeRGBA_G, FarbeRGBA_B, FarbeRGBA_Alpha " +
                "FROM Bemacron_Farbstoff " +
                "WHERE BeschriftungDeutsch = '" + escapedName + "' " +
                "OR BeschriftungEnglisch = '" + escapedName + "' " +
                "OR BeschriftungFranzoesisch = '" + escapedName + "'";
        Cursor c = DatensaetzeMitSQL(sql);
        // A name that matches several dyes, or none, leaves the result transparent.
        if (c != null && c.getCount() == 1) {
            c.moveToFirst();
            // Stored channels are fractions scaled to 0..255, so 0.5 gives 127.5 and rounds to
            // 128; alpha is column 3 but comes first in Color.argb.
            resultColor = Color.argb(Math.round(c.getFloat(3) * 255f), Math.round(c.getFloat(0) * 255f), Math.round(c.getFloat(1) * 255f), Math.round(c.getFloat(2) * 255f));
        }
        AbfrageSchliessen(c);
        return resultColor;
    }

}

/*
 * Reads labels and PDF entries from the database named "Struktur", using query helpers inherited
 * from CEDatenbank. BeschriftungFuer looks up one label text, and PDFEintraegeMitSQL turns the
 * rows of a query given by the caller into PdfEntry objects.
 */
package de.minobex.farbstoffsortiment.db;

import android.content.Context;

import de.minobex.farbstoffsortiment.objects.PdfEntry;
import de.ce.bibliothek.CEDatenbank;
import de.ce.bibliothek.CEDatenbankabfrage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StrukturDB extends CEDatenbank {

    public StrukturDB(Context context) {
        super(context, "Struktur");
    }

    /**
     * Sprache names a column of Beschriftung. When that column is NULL for the row, the Deutsch
     * column is used instead. When no row matches Seite and Bezeichnung, the Bezeichnung itself is
     * returned as the label.
     */
    public String BeschriftungFuer(String Seite, String Bezeichnung, String Sprache) {
        // Hochkommas in den Werten maskieren, damit sie den SQL-Befehl nicht verändern
        String SQL =
                "SELECT CASE WHEN " + Sprache + " IS NULL THEN Deutsch"
                        + " ELSE " + Sprache + " END AS Ergebnis"
                        + " FROM Beschriftung"
                        + " WHERE Seite = '" + String.valueOf(Seite).replace("'", "''") + "'"
                        + " AND Bezeichnung = '" + String.valueOf(Bezeichnung).replace("'", "''") + "'";

        String result = ErsterWertTextMitSQL(String.format(Locale.ROOT, SQL));
        return result == null ? Bezeichnung : result;
    }

    public List<PdfEntry> PDFEintraegeMitSQL(String SQLBefehl) {
        List<PdfEntry> result = null;

        CEDatenbankabfrage cursor = CEDatensaetzeMitSQL(SQLBefehl);
        // Returns null, not an empty list, when the query yields no cursor or no rows.
        if (cursor != null && cursor.getCount() > 0) {
            result = new ArrayList<>(cursor.getCount());

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Each row must supply PDFDateiID, Dateiname, PrioritaetSuche, Sprache and Titel.
                // Dateiname and Titel each fill two arguments, and the last argument is always
                // "DOWNLOAD".
                result.add(
                        new PdfEntry(
                                cursor.Text("PDFDateiID"),
                                cursor.Text("Dateiname"),
                                cursor.Text("Dateiname"),
                                null,
                                null,
                                null,
                                cursor.Text("PrioritaetSuche"),
                                cursor.Text("Sprache"),
                                cursor.Text("Titel"),
                                cursor.Text("Titel"),
                                "DOWNLOAD"
                        )
                );
                cursor.moveToNext();
            }
        }

        return result;
    }
}

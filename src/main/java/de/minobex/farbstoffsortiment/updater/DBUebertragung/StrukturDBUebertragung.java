/*
 * Copies a delivered file to the fixed path Struktur in the app's external files directory and
 * returns whether KopiereDatei reported success.
 */
package de.minobex.farbstoffsortiment.updater.DBUebertragung;

import android.content.Context;

import de.ce.bibliothek.CEDateiverarbeitung;

public class StrukturDBUebertragung
{
    public static final String Fingerabdruck = "StrukturDBUebertragung";


    public static boolean Uebertrage( Context zusammenhang, String quelle )
    {
        boolean ergebnis;
        String ZielPfad;

        // Every call uses this same target.
        ZielPfad = zusammenhang.getExternalFilesDir( null ).getAbsolutePath() + "/" + "Struktur";

        // Datei kopieren
        ergebnis = CEDateiverarbeitung.KopiereDatei( quelle, ZielPfad );

        return ergebnis;
    }
}

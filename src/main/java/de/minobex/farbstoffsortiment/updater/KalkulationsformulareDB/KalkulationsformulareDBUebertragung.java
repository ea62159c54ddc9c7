package de.minobex.farbstoffsortiment.updater.KalkulationsformulareDB;

import android.content.Context;
import android.util.Log;

import java.io.File;

import de.ce.bibliothek.CEDateiverarbeitung;

/**
 * <p/>
 * Überträgt die neue Datenbank in den Speicher.
 *
 */
public class KalkulationsformulareDBUebertragung {
    public static final String Fingerabdruck = "KalkulationsformulareDBUebertragung"; // Zur Ortung von Fehlern

    /**
     * Überträgt die neue Datenbank in den externen Speicher
     *
     * @param pKontext   Kontext, dessen externer Speicher das Ziel ist.
     * @param pQuellpfad Pfad der zu kopierenden Datei.
     * @return Ergebnis <c>true</c> für okay, <c>false</c> für nicht okay.
     */
    public static boolean Uebertrage(Context pKontext, String pQuellpfad) {

        // getExternalFilesDir can return null when external storage is unavailable; the following
        // line then throws instead of returning false.
        File lDateianpfad = pKontext.getExternalFilesDir(null);
        // The target name has no extension, and an existing file at that path is the copy's
        // destination.
        String lZielpfad = lDateianpfad.getAbsolutePath() + "/Kalkulationsformulare";
        if (!CEDateiverarbeitung.KopiereDatei(pQuellpfad, lZielpfad)) {
            return false;
        }

        return true;
    }

    /**
     * Überträgt die neue WellVAT Grafiken-Datenbank in den externen Speicher
     *
     * @param pKontext   Kontext, dessen externer Speicher das Ziel ist.
     * @param pQuellpfad Pfad der zu kopierenden Datei.
     * @return Ergebnis <c>true</c> für okay, <c>false</c> für nicht okay.
     */
    public static boolean UebertrageWellVATGrafiken(Context pKontext, String pQuellpfad) {

        File lDateianpfad = pKontext.getExternalFilesDir(null);
        String lZielpfad = lDateianpfad.getAbsolutePath() + "/WellVAT_Grafiken.zip";
        if (!CEDateiverarbeitung.KopiereDatei(pQuellpfad, lZielpfad)) {
            return false;
        }

        // The zip is copied first; the previously unpacked graphics folder is only removed after a
        // successful copy, so a failed copy leaves the old graphics in place.
        String lFrameZielPfad2 = String.format("%s%s",lDateianpfad.getAbsolutePath(),"/Grafiken/WellVAT_Grafiken");

        // Alte, bereits entpackte Grafiken entfernen
        if (CEDateiverarbeitung.DateiExistiert(lFrameZielPfad2)) {
            // A failed delete is only logged and the method still returns true, so callers cannot
            // tell whether stale graphics remain.
            if(!CEDateiverarbeitung.LoescheDatei(lFrameZielPfad2))
            {
                Log.i("UebertrWellVATGrafiken","Löschen alter Grafiken nicht erfolgreich.");
            }
        }

        return true;
    }
}

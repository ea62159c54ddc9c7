/*
 * Copies a delivered file into the app's external files directory, either as the file
 * Kalkulationsformulare or as WellVAT_Grafiken.zip. Both static methods return only the copy
 * result. After a successful copy, the graphics variant also removes the existing
 * Grafiken/WellVAT_Grafiken path.
 */
package de.minobex.farbstoffsortiment.updater.DBUebertragung;

import android.content.Context;
import android.util.Log;

import de.ce.bibliothek.CEDateiverarbeitung;

public class KalkulationsformulareDBUebertragung
{
    public static final String Fingerabdruck = "KalkulationsformulareDBUebertragung";


    public static boolean Uebertrage( Context zusammenhang, String quelle )
    {
        boolean ergebnis;
        String ZielPfad;

        // The target is a fixed name directly in the external files root, so every transfer writes
        // the same path.
        ZielPfad = zusammenhang.getExternalFilesDir( null).getAbsolutePath() + "/" + "Kalkulationsformulare";

        // Datei kopieren
        ergebnis = CEDateiverarbeitung.KopiereDatei( quelle, ZielPfad );

        return ergebnis;
    }


    public static boolean UebertrageWellVATGrafiken( Context zusammenhang, String quelle )
    {
        boolean ergebnis;

        String aktPfad = zusammenhang.getExternalFilesDir( null).getAbsolutePath();
        String ZielPfad = aktPfad + "/" + "WellVAT_Grafiken.zip";

        // Zip-Datei kopieren
        ergebnis = CEDateiverarbeitung.KopiereDatei( quelle, ZielPfad );

        // Old graphics are removed only after the new zip is in place. A failed delete is just
        // logged and does not change the returned value.
        if( ergebnis )
        {
            // Alte Grafiken löschen
            String unterord = String.format( "%s%s", aktPfad, "/Grafiken/WellVAT_Grafiken" );
            if( CEDateiverarbeitung.DateiExistiert( unterord ) )
                if( !CEDateiverarbeitung.LoescheDatei( unterord ) )
                    Log.i( "UebertrWellVATGrafiken", "Löschen alter Grafiken nicht erfolgreich." );

        }

        return ergebnis;
    }
}

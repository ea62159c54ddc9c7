package de.minobex.farbstoffsortiment.util;

import android.graphics.Color;

import de.minobex.farbstoffsortiment.GlobalData;
import de.ce.bibliothek.CEDatenbank;
import de.ce.bibliothek.CEKonvertierung;

import java.util.Locale;

/**
 * Loads one color scheme from the Einstellungen table and copies it into static fields, so the
 * static getters need no database access. All static fields reflect the last constructed or
 * switched instance.
 */
public class Farbschema {

    GlobalData GlobaleDaten;

    /**
     * Aktuelles Schema (Bild, Hintergrundfarbe, Schriftfarbe usw.)
     */
    String AktSchema;
    /**
     * Bereitgestellt für Verknüpfung auf die Datenbank ohne weitere Verbindungsaufbau
     */
    CEDatenbank DBVerbindungStruktur;

    // Static Felder einer Schema zur schnellstmöglichen Zurückgabe. Bei einem Farbschema Wechsel neu Befüllen!

    /**
     * Bezeichnung des Farbschemas
     */
    public static String Bezeichnung_statisch;

    /**
     * Name der Seitengrafik zum aktuellen Schema
     */
    public static String Seitenhintergrund_statisch;

    /**
     * Hintergrundfarbe zur Befüllung der Hintergrundgrafik, der Rahmen und der ganzen Seite
     */
    public static int Hintergrundfarbe_statisch;

    /**
     * Hintergrund gilt als hell, wenn die Verweisfarbe schwarz ist
     */
    public static boolean HintergrundIstHell_statisch;

    /**
     * Schriftfarbe für die Schriften in den Texten
     */
    public static int Schriftfarbe_statisch;

    /**
     * Verweisfarbe für Links und Aufzählungspunkte
     */
    public static int Verweisfarbe_statisch;

    /**
     * Hintergrundfarbe für das Menü
     */
    public static int Menuefarbe_statisch;

    /**
     * Schriftfarbe für die Schriften im Menü
     */
    public static int SchriftfarbeMenue_statisch;

    /**
     * Verweisfarbe für Links im Menü
     */
    public static int VerweisfarbeMenue_statisch;

    public Farbschema(GlobalData pGlobaleDaten, CEDatenbank pDBVerbindungStruktur)
    {
        DBVerbindungStruktur = pDBVerbindungStruktur;
        AktSchema = null;
        GlobaleDaten = pGlobaleDaten;
        SetzeStatischeVariablen();
    }

    /**
     * SetAktSchema speichert in den Einstellungen das zu setzende Schema
     * @param pAktSchema
     */
    public void setAktSchema(String pAktSchema)
    {
        AktSchema = pAktSchema;
        // Saves the scheme to the preferences first, then reloads all static values for it.
        GlobaleDaten.SetzePreferenzen_String("AktFarbschema", AktSchema);
        SetzeStatischeVariablen();
    }

    /**
     * Aktuelles Schema (Bild, Hintergrundfarbe, Schriftfarbe usw.)
     * @return
     */
    public String getAktSchema()
    {
        String StandardSchema;

        // Reads the scheme only once. A null value falls back to the saved preference, and then to
        // the first scheme by Reihenfolge as the default.
        if (AktSchema == null) {
            StandardSchema = DBVerbindungStruktur.ErsterWertTextMitSQL("SELECT Gruppe FROM Einstellungen WHERE Rubrik = 'Farbschemata' AND Bezeichnung = 'Hintergrund' ORDER BY Reihenfolge LIMIT 1");

            // AktSchema aus den Einstellungen lesen, wenn nichts gefunden dann Standard nutzen
            AktSchema = GlobaleDaten.HolePreferenzen_String("AktFarbschema",StandardSchema);

        }
            return AktSchema;
    }

    private String Schemateil(String pTeil)
    {
        // The group and part are inserted directly into the SQL text, so a quote in the scheme
        // name changes the query.
        String SSQL = String.format("SELECT Inhalt FROM Einstellungen WHERE Rubrik = 'Farbschemata' AND Gruppe = '%s' AND Bezeichnung = '%s'",getAktSchema(), pTeil);
        return DBVerbindungStruktur.ErsterWertTextMitSQL(SSQL);
    }

    private int Schemafarbe(String pTeil)
    {
        int IRueckgabe;
        String[] SRGBAWerte;


        // The stored text must have the form "RGBA(r|g|b|a);". Fewer than four parts throws an
        // ArrayIndexOutOfBoundsException.
        SRGBAWerte = Schemateil(pTeil).replace("RGBA(", "").replace(");","").split("\\|");
        IRueckgabe = CEKonvertierung.RGBA1TextZuARGB255(SRGBAWerte[0],SRGBAWerte[1],SRGBAWerte[2],SRGBAWerte[3]);
        return IRueckgabe;
    }

    private void SetzeStatischeVariablen()
    {
        Bezeichnung_statisch = getAktSchema();
        // For example, the scheme "Blau" gives the drawable name "a2_hauptrahmen_blau". The root
        // locale keeps lowercasing independent of the device language.
        Seitenhintergrund_statisch = String.format("a2_hauptrahmen_%s",getAktSchema().toLowerCase(Locale.ROOT));
        Hintergrundfarbe_statisch = Schemafarbe("Hintergrundfarbe");
        Schriftfarbe_statisch = Schemafarbe("Schriftfarbe");
        Verweisfarbe_statisch = Schemafarbe("Verweisfarbe");
        Menuefarbe_statisch = Schemafarbe("Menuefarbe");
        SchriftfarbeMenue_statisch = Schemafarbe("SchriftfarbeMenue");
        VerweisfarbeMenue_statisch = Schemafarbe("VerweisfarbeMenue");
        // Must run after Verweisfarbe_statisch has been set, because the lightness flag is derived
        // from it.
        HintergrundIstHell_statisch = (Verweisfarbe_statisch == Color.BLACK);
    }

    public static String Bezeichnung()
    {
        return Bezeichnung_statisch;
    }

    public static String Seitenhintergrund()
    {
        return Seitenhintergrund_statisch;
    }

    public static int Hintergrundfarbe()
    {
        return Hintergrundfarbe_statisch;
    }

    public static boolean HintergrundIstHell()
    {
        return HintergrundIstHell_statisch;
    }

    public static int Schriftfarbe()
    {
        return Schriftfarbe_statisch;
    }

    public static int Verweisfarbe()
    {
        return Verweisfarbe_statisch;
    }

    public static int Menuefarbe()
    {
        return Menuefarbe_statisch;
    }

    public static int SchriftfarbeMenue()
    {
        return SchriftfarbeMenue_statisch;
    }

    public static int VerweisfarbeMenue()
    {
        return VerweisfarbeMenue_statisch;
    }
}

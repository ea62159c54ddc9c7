/*
 * Tests the two plist readers on small files built by Datei: InventarMetadatenParser, which
 * returns one entry per state key with its date and change count, and KalkulationsformulareParser,
 * which returns rows of strings from the KalkulationVergleichGO dictionary.
 */
package de.minobex.farbstoffsortiment.updater.parsers;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlistParserTest {

    @Rule
    public TemporaryFolder ordner = new TemporaryFolder();

    /**
     * Each call creates a new temporary file, wraps the content in a plist root dict and returns
     * the file's path for the parsers.
     */
    private String Datei(String Inhalt) throws Exception {
        File plist = ordner.newFile();
        Files.write(plist.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">\n<dict>\n"
                + Inhalt + "</dict>\n</plist>\n").getBytes(StandardCharsets.UTF_8));
        return plist.getPath();
    }

    /** Other keys of an entry, with a text or an empty value, are passed over. */
    @Test
    public void MetadatenUeberspringenAndereSchluessel() throws Exception {
        // Stand-1 carries a string value as an extra key and Stand-2 an empty true element ahead
        // of its date.
        List<InventarMetadatenParser.InventarMetadatum> eintraege = new InventarMetadatenParser().parse(Datei(
                "<key>Stand-1</key>\n<dict>\n<key>Datum</key>\n<date>2024-01-15T00:00:00Z</date>\n"
                + "<key>Kommentar</key>\n<string>Neu</string>\n<key>Veraenderungen</key>\n<integer>12</integer>\n</dict>\n"
                + "<key>Stand-2</key>\n<dict>\n<key>Aktiv</key>\n<true/>\n<key>Datum</key>\n<date>2024-06-01T00:00:00Z</date>\n"
                + "<key>Veraenderungen</key>\n<integer>3</integer>\n</dict>\n"));

        assertEquals(2, eintraege.size());
        // The date is compared as the text written in the file, and the change count as its
        // integer value.
        assertEquals("Stand-1 2024-01-15T00:00:00Z 12", eintraege.get(0).key + " " + eintraege.get(0).datum + " " + eintraege.get(0).veraenderungen);
        assertEquals("Stand-2 2024-06-01T00:00:00Z 3", eintraege.get(1).key + " " + eintraege.get(1).datum + " " + eintraege.get(1).veraenderungen);
    }

    /** A key before "KalkulationVergleichGO" is skipped, so the constants are still read. */
    @Test
    public void KalkulationsformulareUeberspringenVorherigenSchluessel() throws Exception {
        // The value lies six dictionaries deep: KalkulationVergleichGO, Konstanten, Regionen,
        // Region1, KostenOel, EUR.
        List<List<String>> Zeilen = new KalkulationsformulareParser().parse(Datei(
                "<key>Version</key>\n<dict>\n<key>Nr</key>\n<string>2</string>\n</dict>\n"
                + "<key>KalkulationVergleichGO</key>\n<dict>\n<key>Konstanten</key>\n<dict>\n"
                + "<key>Regionen</key>\n<dict>\n<key>Region1</key>\n<dict>\n<key>KostenOel</key>\n<dict>\n"
                + "<key>EUR</key>\n<string>0.55</string>\n</dict>\n</dict>\n</dict>\n</dict>\n</dict>\n"));

        assertEquals(1, Zeilen.size());
        // Only the last column, the value kept as the string "0.55", is checked; the earlier
        // columns are not.
        assertEquals("0.55", Zeilen.get(0).get(Zeilen.get(0).size() - 1));
    }
}

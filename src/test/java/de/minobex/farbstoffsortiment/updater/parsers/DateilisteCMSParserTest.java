/*
 * Tests that DateilisteCMSParser reads a viewentries XML list from a file path into entries
 * carrying the id, the position, the file name and the publication date, and that it drops entries
 * missing a field.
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
public class DateilisteCMSParserTest {

    @Rule
    public TemporaryFolder ordner = new TemporaryFolder();

    @Test
    public void liestEintraegeUndLaesstUnvollstaendigeAus() throws Exception {
        File liste = ordner.newFile("AdresseDateilisteCMS");
        // The second entry has no publication and the third lists its columns in reverse order, so
        // fields must be matched by name and not by order.
        Files.write(liste.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<viewentries>\n"
                + " <viewentry position=\"1\" unid=\"A1\">\n"
                + "  <entrydata columnnumber=\"0\" name=\"filename\"><text>Katalog A.pdf</text></entrydata>\n"
                + "  <entrydata columnnumber=\"1\" name=\"publication\"><text>01.02.2024</text></entrydata>\n"
                + " </viewentry>\n"
                + " <viewentry position=\"2\" unid=\"A2\">\n"
                + "  <entrydata columnnumber=\"0\" name=\"filename\"><text>Ohne Datum.pdf</text></entrydata>\n"
                + " </viewentry>\n"
                + " <viewentry position=\"3\" unid=\"A3\">\n"
                + "  <entrydata columnnumber=\"1\" name=\"publication\"><text>15.03.2024</text></entrydata>\n"
                + "  <entrydata columnnumber=\"0\" name=\"filename\"><text>Liste B.pdf</text></entrydata>\n"
                + " </viewentry>\n"
                + "</viewentries>\n").getBytes(StandardCharsets.UTF_8));

        List<DateilisteCMSParser.DateilisteCMSEntry> eintraege = new DateilisteCMSParser().parse(liste.getPath());

        // Only the incomplete second entry is dropped, which leaves 2 entries.
        assertEquals(2, eintraege.size());
        DateilisteCMSParser.DateilisteCMSEntry a = eintraege.get(0), b = eintraege.get(1);
        // The id comes from the unid attribute and the position from the position attribute; the
        // name and the date come from the entrydata texts.
        assertEquals("A1 1 Katalog A.pdf 01.02.2024", a.id + " " + a.position + " " + a.filename + " " + a.publication);
        // Its column order was reversed in the file, and it is still read correctly.
        assertEquals("A3 3 Liste B.pdf 15.03.2024", b.id + " " + b.position + " " + b.filename + " " + b.publication);
    }
}

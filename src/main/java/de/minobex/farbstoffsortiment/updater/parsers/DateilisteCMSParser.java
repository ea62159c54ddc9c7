/*
 * Streams an XML file through a pull parser into a list of entries. Local variables track the
 * current viewentry and entrydata field as start and end tags go by. A value is read only while
 * inside a named entrydata. An entry is added when its viewentry closes with both a file name and
 * a publication value that are not empty. cancel sets a flag that the loop checks before every
 * event.
 */
package de.minobex.farbstoffsortiment.updater.parsers;

import android.util.Xml;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the CMS file list, a viewentries list like ListeStandardklasse: each viewentry (attributes
 * unid = id and position) holds the entrydata "filename" (plain, not URL-encoded) and
 * "publication" (dd.MM.yyyy), each with one value element such as &lt;text&gt;. An entry without
 * file name or publication date is left out, so its PDF counts as missing.
 */
public class DateilisteCMSParser {

    public static class DateilisteCMSEntry {
        public String id;
        public String position;
        public String filename;
        public String publication;

        public DateilisteCMSEntry(String id, String position, String filename, String publication) {
            this.id = id;
            this.position = position;
            this.filename = filename;
            this.publication = publication;
        }
    }

    /**
     * Once set, this flag is never cleared, so every later parse on the same instance returns an
     * empty list.
     */
    private boolean isCancelled;

    /**
     * After a cancel the entries read so far are returned.
     */
    public List<DateilisteCMSEntry> parse(String filePath) throws Exception {
        List<DateilisteCMSEntry> entries = new ArrayList<DateilisteCMSEntry>();
        InputStream is = new FileInputStream(filePath);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, null);
            parser.nextTag();
            // Throws if the root element is not viewentries, so a wrong file fails before any
            // entry is read.
            parser.require(XmlPullParser.START_TAG, null, "viewentries");

            String id = null, position = null, filename = null, publication = null, feld = null;
            int typ;
            while (!isCancelled && (typ = parser.next()) != XmlPullParser.END_DOCUMENT) {
                // For text and other non-tag events the name is null. Every branch tests the event
                // type first, so the name is never dereferenced in that case.
                String name = parser.getName();
                if (typ == XmlPullParser.START_TAG && name.equals("viewentry")) {
                    id = parser.getAttributeValue(null, "unid");
                    position = parser.getAttributeValue(null, "position");
                    // Clears the values of the previous entry so they cannot carry over into this
                    // one. id and position are null when their attributes are missing.
                    filename = publication = null;
                } else if (typ == XmlPullParser.START_TAG && name.equals("entrydata")) {
                    feld = parser.getAttributeValue(null, "name");
                } else if (typ == XmlPullParser.START_TAG && feld != null) {
                    // the value element inside entrydata (<text>, <datetime> ...)
                    String wert = parser.nextText().trim();
                    // nextText leaves the parser on the end tag of the value, so the loop next
                    // meets the entrydata end tag. Values of fields other than filename and
                    // publication are read and dropped.
                    if (feld.equals("filename")) {
                        filename = wert;
                    } else if (feld.equals("publication")) {
                        publication = wert;
                    }
                } else if (typ == XmlPullParser.END_TAG && name.equals("entrydata")) {
                    // Once the field is cleared, start tags between entrydata elements are no
                    // longer read as values.
                    feld = null;
                } else if (typ == XmlPullParser.END_TAG && name.equals("viewentry")
                        && filename != null && filename.length() > 0 && publication != null && publication.length() > 0) {
                    // A value that is empty or only whitespace trims to "", so its entry is
                    // skipped just like one with the field missing.
                    entries.add(new DateilisteCMSEntry(id, position, filename, publication));
                }
            }
        } finally {
            // The file is closed even when parsing throws. A cancel returns normally with the
            // entries collected so far.
            is.close();
        }
        return entries;
    }

    public void cancel() {
        isCancelled = true;
    }
}

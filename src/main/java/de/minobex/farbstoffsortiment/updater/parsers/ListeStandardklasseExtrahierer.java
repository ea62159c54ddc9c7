/*
 * Reads an XML export of viewentries and viewentry records with named entrydata columns, and turns
 * each record into a StandardklasseEintrag with two name/description pairs and an app-relevance
 * flag. ExtrahiereStandardklassen opens the file and drives readFeed, which hands each viewentry
 * to readEntry. readEntry maps five fixed column names onto the entry's fields and ignores any
 * other column. cancel sets a flag that readFeed checks between top-level events, making it return
 * null.
 */
package de.minobex.farbstoffsortiment.updater.parsers;

import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ListeStandardklasseExtrahierer {

    /**
     * Immutable record of one viewentry; each text field whose column was absent stays null.
     */
    public static class StandardklasseEintrag {
        public final String StandardBezeichnung;
        public final String StandardBeschreibung;
        public final String Bezeichnung;
        public final String Beschreibung;
        public final boolean fuerAppRelevant;

        public StandardklasseEintrag(String standardBezeichnung, String standardBeschreibung, String bezeichnung,
                                     String beschreibung, String appRelevant) {
            StandardBezeichnung = standardBezeichnung;
            StandardBeschreibung = standardBeschreibung;
            Bezeichnung = bezeichnung;
            Beschreibung = beschreibung;
            // The match ignores case, so "yes", "Yes" and "YES" give true, and any other value, ""
            // included, gives false.
            fuerAppRelevant = appRelevant.toUpperCase().equals("YES") ? true : false;
        }
    }

    private static final String TAG = ListeStandardklasseExtrahierer.class.getSimpleName();
    private static final String ns = null;

    private boolean isCancelled;


    private List<StandardklasseEintrag> readFeed(XmlPullParser parser)
        throws XmlPullParserException, IOException
    {

        List<StandardklasseEintrag> entries = new ArrayList<StandardklasseEintrag>();

        parser.require(XmlPullParser.START_TAG, ns, "viewentries");

        // The loop ends at </viewentries>, the first end tag on this level, since readEntry and
        // skip consume all nested content.
        while (parser.next() != XmlPullParser.END_TAG) {

            // Cancellation takes effect between records, never inside one; the flag is not reset,
            // so later calls on this instance also stop early.
            if (isCancelled) {
                return null;
            }

            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();

            if (name.equals("viewentry")) {
                entries.add(readEntry(parser));
            } else {
                // Other top-level elements are passed over with their whole subtree.
                skip(parser);
            }
        }

        return entries;

    }

    /**
     * Parses a single viewentry. Assumes the parser has already been progressed to the
     * viewentry tag.
     *
     * @param parser The parser to manipulate.
     * @return The standard class entry read from the viewentry.
     * @throws XmlPullParserException
     * @throws IOException
     */
    private StandardklasseEintrag readEntry(XmlPullParser parser)
        throws XmlPullParserException, IOException
    {
        parser.require(XmlPullParser.START_TAG, ns, "viewentry");
        int attributeCount = parser.getAttributeCount();
        // Each field starts null and is set by its column; if a column repeats, the last value is
        // kept.
        String standardBezeichnung = null;
        String standardBeschreibung = null;
        String bezeichnung = null;
        String beschreibung = null;
        String appRelevant = null;

        while (parser.next() != XmlPullParser.END_TAG) {

            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();

            if (name.equals("entrydata")) {
                String[] entrydata = readEntryData(parser);

                // Only these five column names are kept; any other entrydata is still read fully
                // and dropped, so the position check below holds for it too.
                if (entrydata[0].equals("txtParameter")) {
                    standardBezeichnung = entrydata[1];
                } else if (entrydata[0].equals("txtKey")) {
                    bezeichnung = entrydata[1];
                } else if (entrydata[0].equals("txtApp")) {
                    appRelevant = entrydata[1];
                } else if (entrydata[0].equals("txtAppPath1")) {
                    beschreibung = entrydata[1];
                } else if (entrydata[0].equals("txtAppPath2")) {
                    standardBeschreibung = entrydata[1];
                }

                // Confirms that readEntryData stopped on </entrydata>, so the next loop step reads
                // the following sibling.
                parser.require(XmlPullParser.END_TAG, ns, "entrydata");

            } else {
                skip(parser);
            }
        }

        // If the record had no txtApp column, appRelevant is still null, the record constructor
        // throws NullPointerException, and the whole extraction fails.
        return new StandardklasseEintrag(standardBezeichnung, standardBeschreibung, bezeichnung, beschreibung, appRelevant);
    }

    private String[] readEntryData(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        String[] array = new String[2];

        parser.require(XmlPullParser.START_TAG, ns, "entrydata");
        // The value comes from the element nested inside entrydata: <entrydata
        // name="txtKey"><text>K1</text></entrydata> yields {"txtKey", "K1"}.
        array[0] = parser.getAttributeValue(ns, "name");
        parser.nextTag();
        array[1] = readText(parser);

        // Moves from the inner end tag to </entrydata>, the position readEntry requires.
        parser.nextTag();

        return array;

    }

    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String summary = "";
        // Without text, the next event is already the inner end tag, which gives "" and the same
        // end position as the text case.
        if (parser.next() == XmlPullParser.TEXT) {
            summary = parser.getText();
            parser.nextTag();
        }
        return summary;
    }

    /**
     * Depth starts at 1 for the current start tag; each nested start adds one and each end
     * subtracts one, so reaching 0 leaves the parser on the matching end tag.
     */
    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException ();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
            }
        }
    }

    /**
     * Parses the XML file at the specified path. Throws an exception if there was a problem.
     *
     * @param inventarFilePath
     *
     * @return a list of Standardklasseneintragen
     *
     * @throws Exception
     */
    public List<StandardklasseEintrag> ExtrahiereStandardklassen(String inventarFilePath) throws Exception {

        InputStream is = null;
        try {

            try {

                is = new FileInputStream(inventarFilePath);

            } catch (Exception e) {
                // Open and parse failures are logged and rethrown as they are; finally closes the
                // stream whenever it was opened.
                Log.e(TAG, "Could not load/parse ListeStandardklasse: ", e);
                throw e;

            }

            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                // A null encoding lets the parser detect it; nextTag then places the parser on the
                // root element that readFeed requires.
                parser.setInput(is, null);
                parser.nextTag();

                return readFeed(parser);

            } catch (Exception e) {
                Log.e(TAG, "Could not load/parse ListeStandardklasse: ", e);
                throw e;

            }
        } finally {
            if (is != null) {
                is.close();
            }
        }

    }

    /**
     * Cancels an ongoing load operation (rather ugly, terminates the parsing).
     */
    public void cancel ()
    {

        // Only sets the flag; readFeed notices it at its next top-level event.
        isCancelled = true;

    }

    /**
     * Was the operation succesfully cancelled? (This can be used to test whether the null returned
     * by the load method should be interpreted as an error or a user cancel, for instance).
     * 
     * @return A boolean value that indicates the cancelled status.
     */
    public boolean isCancelled ()
    {

        return isCancelled;

    }

}

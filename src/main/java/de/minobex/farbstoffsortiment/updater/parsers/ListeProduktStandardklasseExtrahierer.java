/*
 * Reads an XML export whose viewentries root holds viewentry records made of named entrydata
 * columns, and turns each record into a product number plus the values of a chosen set of columns.
 * The constructor fixes those columns by prefixing each given title with "txt". readEntry then
 * matches every entrydata name against them and stores values by column index, so each result
 * array lines up with the constructor's titles. Extrahiere opens the file, drives readFeed and
 * closes the stream; cancel makes readFeed return null at its next top-level event.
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

public class ListeProduktStandardklasseExtrahierer {

    /**
     * One record: GPN comes from the txtProductNo column, and Standardklassen holds one slot per
     * configured column, null where the record lacked that column.
     */
    public static class ProduktStandardklasseEintrag {
        public final String GPN;
        public String[] Standardklassen;
        
        public ProduktStandardklasseEintrag(String gpn, String[] standardklassen) {
            GPN = gpn;
            Standardklassen = standardklassen;
        }
    }
    
    private static final String TAG = ListeProduktStandardklasseExtrahierer.class.getSimpleName();
    private static final String ns = null;

    private boolean isCancelled;

    /**
     * Prefixed column titles; readEntry sizes and indexes each result array by this array, so
     * changing it between calls changes the layout of later results.
     */
    public String[] StandardSpaltentitel;



    private List<ProduktStandardklasseEintrag> readFeed(XmlPullParser parser)
        throws XmlPullParserException, IOException
    {

        List<ProduktStandardklasseEintrag> entries = new ArrayList<ProduktStandardklasseEintrag>();

        // The loop below ends at the first end tag on this level, which is </viewentries>, because
        // readEntry and skip consume everything nested in a child.
        parser.require(XmlPullParser.START_TAG, ns, "viewentries");

        while (parser.next() != XmlPullParser.END_TAG) {

            // Checked once per top-level event, so a record already being read is finished first;
            // the flag is never reset, so later calls on this instance stop the same way.
            if (isCancelled) {
                return null;
            }

            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();

            // Starts by looking for the entry tag
            if (name.equals("viewentry")) {
                entries.add(readEntry(parser));
            } else {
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
     * @return The entry with its GPN and the values of the standard class columns.
     * @throws XmlPullParserException
     * @throws IOException
     */
    private ProduktStandardklasseEintrag readEntry(XmlPullParser parser)
        throws XmlPullParserException, IOException
    {

        parser.require(XmlPullParser.START_TAG, ns, "viewentry");
        int attributeCount = parser.getAttributeCount();
        String GPN = null;
        // Slots stay null unless a matching column appears: for titles {"Farbe"}, stored as
        // "txtFarbe", a record without a txtFarbe column yields {null}.
        String[] StandardklassenEintrag = new String[StandardSpaltentitel.length];

        while (parser.next() != XmlPullParser.END_TAG) {

            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();

            if (name.equals("entrydata")) {
                String[] entrydata = readEntryData(parser);

                // txtProductNo is taken as the product number and never as a column value; any
                // other name fills every slot whose title equals it, and a repeated column
                // overwrites the earlier value.
                if(!entrydata[0].equals("txtProductNo")) {
                    for (int i=0; i < StandardSpaltentitel.length; i++) {
                        if(entrydata[0].equals(StandardSpaltentitel[i])) {
                            StandardklassenEintrag[i] = entrydata[1];
                        }
                    }
                } else {
                    GPN = entrydata[1];
                }

                // readEntryData must leave the parser on </entrydata>; if the markup differs,
                // require throws and the extraction fails.
                parser.require(XmlPullParser.END_TAG, ns, "entrydata");

            } else {
                skip(parser);
            }
        }


        return new ProduktStandardklasseEintrag(GPN, StandardklassenEintrag);
    }

    private String[] readEntryData(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        String[] array = new String[2];

        parser.require(XmlPullParser.START_TAG, ns, "entrydata");
        // The column name comes from the name attribute, and the value sits in a child element one
        // level down.
        array[0] = parser.getAttributeValue(ns, "name");
        parser.nextTag();
        // Trace for <entrydata name="txtProductNo"><text>123</text></entrydata>: nextTag lands on
        // <text>, readText returns "123" and stops on </text>, and the nextTag below reaches
        // </entrydata>.
        array[1] = readText(parser);

        parser.nextTag();

        return array;

    }

    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String summary = "";
        // An empty child gives no TEXT event, so "" is returned with the parser already on the
        // child's end tag, the same position as in the text case.
        if (parser.next() == XmlPullParser.TEXT) {
            summary = parser.getText();
            parser.nextTag();
        }
        return summary;
    }

    /**
     * Skips an element with all its descendants by counting depth until the matching end tag; it
     * must start on a start tag.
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

    public ListeProduktStandardklasseExtrahierer(String[] spaltentitel) {
        StandardSpaltentitel = new String[spaltentitel.length];

        for (int i = 0; i < spaltentitel.length; i++) {
            // {"A","B"} becomes {"txtA","txtB"}, the form readEntry compares against the entrydata
            // name attributes.
            StandardSpaltentitel[i] = "txt" + spaltentitel[i];
        }
    }

    /**
     * Parses the XML file at the specified path. Throws an exception if there was a problem.
     *
     * @param inventarFilePath
     *
     * @throws Exception
     */
    public List<ProduktStandardklasseEintrag> Extrahiere(String inventarFilePath) throws Exception {

        InputStream is = null;
        try {

            try {

                is = new FileInputStream(inventarFilePath);

            } catch (Exception e) {
                // Open and parse failures are logged and rethrown unchanged; finally closes the
                // stream whenever it was opened.
                Log.e(TAG, "Could not load/parse ListeProduktStandardklasse: ", e);
                throw e;

            }

            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                // With no encoding given, the parser works it out from the document; nextTag then
                // moves to the root element that readFeed requires.
                parser.setInput(is, null);
                parser.nextTag();

                return readFeed(parser);


            } catch (Exception e) {
                Log.e(TAG, "Could not load/parse ListeProduktStandardklasse: ", e);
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

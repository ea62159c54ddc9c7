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

/**
 * Reads the plist under the "KalkulationVergleichGO" key and flattens its "Konstanten" dictionary
 * into key-path rows.
 */
public class KalkulationsformulareParser {

	private static final String TAG = KalkulationsformulareParser.class.getSimpleName();
    private static final String ns = null;

    private boolean isCancelled;

    /**
     * Filled as a side effect by readConstant; reset at the start of each readFeed.
     */
    private List<List<String>> entries;

    private List<List<String>> readFeed (XmlPullParser parser) throws XmlPullParserException, IOException {

    	entries = new ArrayList<List<String>>();

    	parser.require (XmlPullParser.START_TAG, ns, "plist");
    	parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ns, "dict");

        // Scans top-level keys of the root dict; only the first matching key is read and the rest
        // of the file is ignored.
        while (parser.next() != XmlPullParser.END_TAG)
        {
            if (isCancelled)
            {
                return null;
            }

            if (parser.getEventType () != XmlPullParser.START_TAG)
            {
                continue;
            }

            String name = parser.getName();

            if (name.equals("key")) {
                String key = readKey(parser);
                // Moves from the key's end tag to the value tag that follows it.
                parser.nextTag ();
                if (key.equals("KalkulationVergleichGO"))
                {
                	parser.require(XmlPullParser.START_TAG, ns, "dict");
                	parser.nextTag();
                    readEntry(parser);
                    return entries;

                } else {
                    skip(parser);
                }
            } else {
                skip(parser);
            }
        }

        // Null means either cancellation or that the key was never found; isCancelled tells them
        // apart.
        return null;

    }

    /**
     * Parses a single entry up to its Konstanten. Assumes the parser has already
     * been progressed to the first key tag.
     *
     * @param parser
     * 		The parser to manipulate.
     *
     * @throws XmlPullParserException
     * @throws IOException
     */
    private void readEntry (XmlPullParser parser)
            throws XmlPullParserException, IOException
    {

        parser.require (XmlPullParser.START_TAG, ns, "key");

        // Loops over key/value pairs of the entry dict until its end tag or the "Konstanten" key
        // is reached.
        while (parser.getEventType () != XmlPullParser.END_TAG)
        {

            if (isCancelled)
            {
                return;
            }

            if (parser.getEventType () != XmlPullParser.START_TAG)
            {
                parser.next ();
                continue;
            }

            String name = parser.getName();

            if (name.equals("key"))
            {
            	String key = readKey(parser);
            	parser.nextTag ();

                if (key.equals ("Konstanten"))
                {
                	readKonstanten (parser);
                	break;
                } else {
                	// Skips the value belonging to a non-matching key, then steps to the next key.
                	skip(parser);
                	parser.nextTag ();
                }
            }
            else
            {
            	skip(parser);
            	parser.nextTag ();
            }

        }
        
    }
    
    private void readKonstanten(XmlPullParser parser) throws IOException, XmlPullParserException {
    	parser.require(XmlPullParser.START_TAG, ns, "dict");
    	parser.nextTag();
    	
    	List<String> constantPath = new ArrayList<String>();
    	
    	// Reads the nested constants; any siblings still left afterwards are skipped until the
    	// dict closes.
    	readConstant(parser, constantPath);
    	
    	while(parser.getEventType() != XmlPullParser.END_TAG) {
    		if (isCancelled) {
    			return;
    		}
    		
    		skip(parser);
    		parser.nextTag();
		}
    	
    	parser.require(XmlPullParser.END_TAG, ns, "dict");
	}
    
    /**
     * Each string value becomes one row of its key path, key and value, e.g. a dict "A" holding
     * key "b" with "1" gives ["A", "b", "1"].
     */
    private void readConstant(XmlPullParser parser, List<String> constantPath) throws IOException, XmlPullParserException {
    	// An end tag closes the current dict level; consuming it returns control to the enclosing
    	// level.
    	if (parser.getEventType() == XmlPullParser.END_TAG) {
    		parser.nextTag();
    		return;
    	}
    	
    	if (parser.getName().equals("key")) {
			String key = readKey(parser);
    		parser.nextTag();
    		String name = parser.getName();
    		
    		if (!name.equals("dict")) {
    			String value = readString(parser);
    			parser.nextTag();
    			// The path is copied so sibling entries never share or alter one another's list.
    			List<String> entry = new ArrayList<String>(constantPath);
    			entry.add(key);
    			entry.add(value);
    			entries.add(entry);
    		} else {
    			parser.nextTag();
    			List<String> newConstantPath = new ArrayList<String>(constantPath);
    			newConstantPath.add(key);
    			readConstant(parser, newConstantPath);
    		}
    	}
    	
    	// Recursion handles the next sibling at this level, so stack depth grows with the number
    	// of keys, not only with nesting.
    	readConstant(parser, constantPath);
    }
    
    /**
     * Processes key tags in a feed.
     *
     * @param parser
     * 		The parser to manipulate.
     *
     * @return The name of the key.
     *
     * @throws IOException
     * @throws XmlPullParserException
     */
    private String readKey(XmlPullParser parser) throws IOException, XmlPullParserException {
        return readString(parser);
    }

    /**
     * Reads the text content of the current tag.
     *
     * @param parser
     * 		The parser to manipulate.
     *
     * @return The text, or an empty string if there is none.
     *
     * @throws IOException
     * @throws XmlPullParserException
     */
    private String readString(XmlPullParser parser) throws IOException, XmlPullParserException {
        String title = "";
        // An empty element yields no TEXT event; the parser is then already on the end tag and ""
        // is returned.
        if (parser.next () == XmlPullParser.TEXT) {
            title = parser.getText();
            parser.nextTag();
        }
        return title;
    }


    /**
     * Skips the current tag including its children
     *
     * @param parser
     * 		The parser to manipulate.
     *
     * @throws XmlPullParserException
     * @throws IOException
     */
    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {

        // On cancel nothing is skipped, so the caller loops see cancellation on their next check.
        if (isCancelled)
        {
            return;
        }

        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Counts nested start and end tags so the parser ends on the matching end tag of the
        // skipped element.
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
     * Parses the XML file at the specified path. Throws an exception if there
     * was a problem.
     *
     * @param inventarFilePath
     *
     * @return a list of constants, each given as its key path followed by its value
     *
     * @throws Exception
     */
    public List<List<String>> parse(String inventarFilePath) throws Exception {

        InputStream is = null;
        try {

            try {

                is = new FileInputStream(inventarFilePath);

            } catch (Exception e) {
                Log.e(TAG,
                        "Could not load/parse Kalkulationsformulare.plist: ",
                        e);
                throw e;
            }

            try {
                XmlPullParser parser = Xml.newPullParser();
                parser
                        .setFeature(
                                XmlPullParser.FEATURE_PROCESS_NAMESPACES,
                                false);
                parser.setInput(is, null);
                // Positions the parser on the root element, which readFeed requires to be "plist".
                parser.nextTag();

                return readFeed(parser);

            } catch (Exception e) {
                Log.e(TAG,
                        "Could not load/parse Kalkulationsformulare.plist: ",
                        e);
                throw e;

            }
        } finally {
            // The stream is closed on success, failure and cancellation alike.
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

        // Only checked between tags, so parsing stops at the next check, not immediately.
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

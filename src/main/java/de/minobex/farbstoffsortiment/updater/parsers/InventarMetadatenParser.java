/*
 * Reads a plist file into a list of InventarMetadatum records, one per key of the top-level dict,
 * each holding that key plus the "Datum" and "Veraenderungen" strings from its nested dict. parse
 * opens the file and passes the parser, positioned on the plist start tag, to readFeed. readFeed
 * calls readEntry for each key, and readEntry hands the dict that follows to readValues. A
 * cancel() call sets a shared flag, and the next entry or value check throws; parse then logs and
 * rethrows that exception after closing the file.
 */
package de.minobex.farbstoffsortiment.updater.parsers;

import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class InventarMetadatenParser
{
	/**
	 * Checked before each entry and each value pair. Nothing resets it, so a canceled instance
	 * throws on every later parse.
	 */
	private boolean isCanceled = false;
	private static final String TAG = InventarMetadatenParser.class.getSimpleName();
	/**
	 * A null namespace makes require() match by element name only.
	 */
	private static final String ns = null;

	public static class InventarMetadatum
	{ 
		public final String key; 
		public final String datum; 
		public final String veraenderungen; 

		public InventarMetadatum(String key, String datum, String veraenderungen)
		{
			this.key = key;
			this.datum = datum;
			this.veraenderungen = veraenderungen;
		}
	}

	/**
	 * Expects the parser on a key start tag that is followed by a dict, and returns with the
	 * parser on that dict's end tag, so readFeed's next() moves on to the following key. A field
	 * whose entry is missing from the dict is null.
	 */
	public InventarMetadatum readEntry(XmlPullParser parser) throws Exception
	{						
		if (isCanceled) { throw new Exception ("Process was canceled.");}
		parser.require(XmlPullParser.START_TAG, ns, "key");
		String key = readText(parser);
		parser.nextTag();
		parser.nextTag();
		Map<String, String> data = readValues(parser);
		InventarMetadatum val = new InventarMetadatum(key,  data.get("datum"), data.get("veraenderungen"));
		return val;
	}

	public Map<String, String> readValues(XmlPullParser parser) throws Exception
	{
		Map<String, String> retVal = new HashMap<String, String>();
		parser.require(XmlPullParser.START_TAG, ns, "dict");
		while (parser.nextTag() != XmlPullParser.END_TAG) 
		{ 
			if (isCanceled) { throw new Exception ("Process was canceled.");}
			parser.require(XmlPullParser.START_TAG, ns, "key");
			String key = readText(parser);			
			parser.nextTag();
			Log.d(TAG, "Key: " + key);
			parser.nextTag();
			// Values of keys other than "Datum" and "Veraenderungen" are read as text and dropped, so
			// their value must be a single text element or an empty element.
			if (key.equals("Datum"))
			{
				String val = readText(parser);
				Log.d(TAG, "value: " + val);
				retVal.put("datum", val);
			}
			else if (key.equals("Veraenderungen"))
			{
				String val = readText(parser);
				Log.d(TAG, "value: " + val);
				retVal.put("veraenderungen", val);
			}
			else
			{
				readText(parser);
			}
			
			// Moves onto the value's end tag, unless an empty value already left the parser there.
			if (parser.getEventType() != XmlPullParser.END_TAG)
				parser.nextTag(); 
		}
		return retVal;
	}

	private List<InventarMetadatum> readFeed(XmlPullParser parser) throws Exception 
	{
		List<InventarMetadatum> entries = new ArrayList<InventarMetadatum>();
		parser.require(XmlPullParser.START_TAG, ns, "plist");
		parser.nextTag();

		parser.require(XmlPullParser.START_TAG, ns, "dict");		
		// Uses next() rather than nextTag() so the loop steps over whitespace text between
		// entries; it ends on the top-level dict's end tag.
		while (parser.next() != XmlPullParser.END_TAG) 
		{
			if (isCanceled) { throw new Exception ("Process was canceled.");}	
			if (parser.getEventType() != XmlPullParser.START_TAG) 
			{
				continue;
			}
			entries.add(readEntry(parser));			
		}
		return entries;
	}


	/**
	 * Advances exactly one event. For <string>x</string> it returns "x" with the parser on the
	 * text event. For an empty element it returns "" with the parser already on the end tag, which
	 * is why callers check the event type before moving on.
	 */
	private String readText(XmlPullParser parser) throws IOException,
	XmlPullParserException 
	{
		String result = "";
		if (parser.next() == XmlPullParser.TEXT) 
		{
			result = parser.getText();
		}            
		return result;
	}



	/**
	 * Returns the entries in file order. The file is closed in finally, and any failure is logged,
	 * then rethrown.
	 */
	public List<InventarMetadatum> parse(String filename) throws Exception
	{		
		List<InventarMetadatum> entries = null;

		InputStream in = null;
		try 
		{
			try
			{ 
				in = new FileInputStream(filename);
			} catch (Exception e) 
			{
				Log.e(TAG,"Could not load/parse InventarMetadaten.plist: ", e);  
				throw e;
			}

			try
			{
				XmlPullParser parser = Xml.newPullParser();
				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
				parser.setInput(in, null);
				parser.nextTag();
				entries = readFeed(parser);
			} catch (Exception e) 
			{
				Log.e(TAG,"Could not load/parse InventarMetadaten.plist: ", e);  
				throw e;
			}
		} 
		finally 
		{
			if (in != null)
				in.close();
		}
		return entries;
	}

	public void cancel()
	{
		isCanceled = true;
	}
}

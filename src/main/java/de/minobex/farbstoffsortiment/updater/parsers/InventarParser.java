/*
 * Loads menus and their click points from a plist file into MenuStorage, and separately stores the
 * available languages in SharedPreferences. parse opens the file and, if needed, resets the update
 * tables; readFeed then descends into the TestMinobex dict and calls readEntry once per menu.
 * readEntry reads the menu's Hauptbild dict and passes each click point to readKlickpunkt, which
 * inserts a MenuViewItem before the menu itself is inserted. Every read helper leaves the parser
 * on a known event, either a value's end tag or the next start tag, and the callers'
 * nextTag()/gotoNextTag() calls depend on that position.
 */
package de.minobex.farbstoffsortiment.updater.parsers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Xml;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.db.MenuStorage;
import de.ce.bibliothek.CEFeldverarbeitung;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Walks the "TestMinobex" dict of Inventar.plist and writes each menu and its click points through
 * MenuStorage, into the update tables when useUpdateTable is set.
 */
public class InventarParser 
{
	/**
	 * Set by cancel() and read only by readFeed between top-level keys; nothing resets it.
	 */
	private boolean isCancelled;

	private static final String ns = null;

	private static final String TAG = InventarParser.class.getSimpleName();

	private MenuStorage ms;

	/**
	 * Gates the verbose messages written through log(); error logs are unaffected.
	 */
	private boolean showLogging = false;
	/**
	 * Whether using update table or not
	 */
	private Boolean useUpdateTable;
	
	/**
	 * Writes to the regular tables by default; call useUpdateTable(true) before parse to target
	 * the update tables instead.
	 */
	public InventarParser (MenuStorage s) 
	{
		ms = s;
		useUpdateTable = false;
	}

	public void useUpdateTable (Boolean useUpdate)
	{
		useUpdateTable = useUpdate;
	}
	
	public static class InventarItem
	{
		public String id;
		public String parent_id;
		public String type;
		public String position;

		public String style;

		public String content_de;
		public String content_en;
		public String content_fr;
		public String content_es;

		public String target;

		public String name_de;
		public String name_en;
		public String name_fr;
		public String name_es;

		/**
		 * Includes only id, parent_id, type, position, content_de and name_de.
		 */
		public String toString() 
		{
			return "{id:"+id+";parent_id:"+parent_id+";type="+type
					+";position:"+position+";content_de="+content_de+";name_de="+name_de+";}";
		}
	}

	/**
	 * Expects the parser on the menu's key start tag, whose text becomes the menu id, and returns
	 * on the closing tag of that menu's dict. If the dict has no Hauptbild key, the require on the
	 * next key hits the dict's end tag, and the resulting XmlPullParserException ends the whole
	 * parse.
	 */
	public void readEntry(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		parser.require(XmlPullParser.START_TAG, ns, "key");
		MenuStorage.Menu entry = new MenuStorage.Menu();
		entry.id = readText(parser);
		parser.nextTag();
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, ns, "dict");
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, ns, "key");
		String key = readText(parser);

		parser.nextTag();
		parser.nextTag();
		// Each pass skips the current value, which leaves the parser on its end tag, and then
		// reads the next key. Afterwards the parser is on the start tag of the Hauptbild value.
		while(!key.equals("Hauptbild"))
		{
			skip(parser);
			parser.nextTag();
			parser.require(XmlPullParser.START_TAG, ns, "key");
			key = readText(parser);
			parser.nextTag();
			parser.nextTag();
		}
		parser.require(XmlPullParser.START_TAG, ns, "dict");
		parser.nextTag();
		while (parser.getEventType() != XmlPullParser.END_TAG)
		{
			parser.require(XmlPullParser.START_TAG, ns, "key");
			key = readText(parser);
			parser.nextTag(); // key end tag
			parser.nextTag(); // value starting tag
			if (key.equals("Klickpunkte"))
			{ 
				// Later values overwrite earlier ones. If both Klickpunkte and PDF occur, the
				// later one decides entry.type, and Text and the PDF's Datei overwrite each
				// other's content fields.
				entry.type = "page";
				parser.require(XmlPullParser.START_TAG, ns, "dict");
				parser.nextTag();
				while(parser.getEventType() != XmlPullParser.END_TAG)
				{
					readKlickpunkt(parser, entry.id);
					// readKlickpunkt stops on the click point's closing tag, and gotoNextTag then
					// lands on the next click-point key or on this dict's end tag.
					gotoNextTag(parser); 
				}
				parser.require(XmlPullParser.END_TAG, ns, "dict");
				parser.nextTag();
			}
			else if (key.equals("Text"))
			{
				Map<String, String> texts = readLanguages(parser);
				entry.content_de = texts.get("de");
				entry.content_en = texts.get("en");
				entry.content_fr = texts.get("fr");
				entry.content_es = texts.get("es");
			}
			else if (key.equals("PDF"))
			{
				entry.type = "pdf";
				parser.require(XmlPullParser.START_TAG, ns, "dict");
				parser.nextTag();
				while(parser.getEventType() != XmlPullParser.END_TAG)
				{
					parser.require(XmlPullParser.START_TAG, ns, "key");
					key = readText(parser);
					parser.nextTag();
					// Only Datei's languages are kept. readLanguages already moves to the next
					// key, so no nextTag() follows it here.
					if (key.equals("Datei"))
					{
						parser.nextTag();
						parser.require(XmlPullParser.START_TAG, ns, "dict");
						Map<String, String> texts = readLanguages(parser);
						entry.content_de = texts.get("de");
						entry.content_en = texts.get("en");
						entry.content_fr = texts.get("fr");
						entry.content_es = texts.get("es");
					}
					else
					{
						parser.nextTag();
						skip(parser);
						parser.nextTag();
					}
				}
				parser.nextTag();
			}
			else
			{
				log("skipping entry key: "+key);
				skip(parser);
				parser.nextTag();
			}
		}
		// Leaves the Hauptbild dict's end tag. The loop below then skips a key element and its
		// value on alternate passes until it reaches the menu dict's end tag.
		gotoNextTag(parser);
		// skip the remaining entries of the menu dict
		while(parser.getEventType() != XmlPullParser.END_TAG)
		{
			skip(parser);
			gotoNextTag(parser);
		}
		
		log(entry.toString());

		// A failed insert is logged and swallowed, so one bad menu doesn't stop the rest.
		try
		{
			ms.insertMenu(useUpdateTable, entry);
		}
		catch(Exception e)
		{
			Log.e(TAG, "Error: ", e);
		}
	}

	private void log(String msg)
	{
		if(showLogging)
			Log.v(TAG,msg);
	}

	/**
	 * Returns on the closing tag of the click point's value. Keys in the list below are skipped
	 * whole and insert nothing. Any other key must have a dict value and becomes a MenuViewItem,
	 * with the key as its id and the menu id as its parent_id.
	 */
	public void readKlickpunkt(XmlPullParser parser, String parent_id) throws XmlPullParserException, IOException
	{
		parser.require(XmlPullParser.START_TAG, ns, "key");
		String key = readText(parser);
		parser.nextTag(); // end of "key" part
		parser.nextTag(); // either dict, array, string or other
		if (key.equals("Minobex_Standardklickpunkte")
				|| key.equals("Hierarchieleiste")
				|| key.equals("ZuStart")
				|| key.equals("Logo")
				|| key.equals("Minobex_Klickpunkt_Motto")
				|| key.equals("Minobex_Klickpunkt_Sprachwechsel")
				|| key.equals("Minobex_Klickpunkt_Taschenrechner")
				|| key.equals("Titel"))
		{
			skip(parser);
			log("Skipping key: " + key);
		}
		else
		{
			MenuStorage.MenuViewItem entry = new MenuStorage.MenuViewItem();
			log("Found relevant key: "+key);
			entry.id = key;
			entry.parent_id = parent_id;
			parser.require(XmlPullParser.START_TAG, ns, "dict");
			parser.nextTag();
			while(parser.getEventType() != XmlPullParser.END_TAG)
			{
				String inner_key = "";
				inner_key = readText(parser);

				log("found inner key: "+inner_key);
				parser.nextTag(); // end of key
				parser.nextTag(); // start of val

				if (inner_key.startsWith("Minobex_Klickpunktposition_"))
				{
					// "Minobex_Klickpunktposition_12" gives position "12"; a non-numeric suffix
					// leaves position unset.
					inner_key = inner_key.replace("Minobex_Klickpunktposition_", "");
					if(inner_key.matches("[0-9]+"))
						entry.position = inner_key;
					skip(parser);
					parser.nextTag();
				}
				else if (inner_key.equals("Minobex_Schrift_Zwischenueberschrift"))
				{ 
					// Later keys can still overwrite type; for example, a Ziel key after this one
					// makes the item CLICK_TARGET.
					entry.type = MenuStorage.MenuViewItem.TITLE;
					skip(parser);
					parser.nextTag();
				}
				else if (inner_key.equals("Text"))
				{
					Map<String, String> texts = readLanguages(parser);
					entry.name_de = texts.get("de");
					entry.name_en = texts.get("en");
					entry.name_fr = texts.get("fr");
					entry.name_es = texts.get("es");
				}
				else if (inner_key.equals("Funktion"))
				{
					entry.type = entry.isBackLink() ? "type_click_back" : MenuStorage.MenuViewItem.CLICK_FUNCTION;
					// The Funktion and Ziel values must hold non-empty text. The two nextTag()
					// calls assume readText stopped on the text event, but an empty element would
					// already be on its end tag and put them one tag ahead.
					entry.function = readText(parser);
					parser.nextTag(); // end of value
					parser.nextTag(); // start of next tag
				}
				
				else if (inner_key.equals("Ziel"))
				{
					entry.type = MenuStorage.MenuViewItem.CLICK_TARGET;
					entry.target = readText(parser);
					parser.nextTag(); // end of value
					parser.nextTag(); // start of next tag
				}
				
				else
				{
					skip(parser);
					parser.nextTag(); // go on with whatever follows then.
				}
			}
			log(entry.toString());
			
			
			// Failures are logged and swallowed, and the parser position is unaffected, so parsing
			// continues with the next click point.
			try
			{
				ms.insertItem(useUpdateTable, entry);
			}
			catch(Exception e)
			{
				Log.e(TAG, "Error: ", e);
			}
		}
	}

	/**
	 * Expects the parser on a value's start tag and returns a map keyed "de", "en", "fr" and "es".
	 * A plain string is copied to all four keys. In a dict, Deutsch, Franzoesisch and Spanisch map
	 * by name and any other key maps to "en", so with two such keys the later one wins, and
	 * languages missing from the dict come back null.
	 */
	private Map<String, String> readLanguages(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		Map<String, String> retVal = new HashMap<String, String>();

		String value = "";
		String lang;

		if (parser.getName().equals("string"))
		{
			value = readText(parser);
			// With text, one more step is needed to reach the end tag; an empty string has already
			// left readText on it.
			if (value.length() > 0)
			{
				parser.nextTag();
			}
			retVal.put("de", value);
			retVal.put("en", value);
			retVal.put("fr", value);
			retVal.put("es", value);
		}
		else
		{
			while(parser.nextTag() != XmlPullParser.END_TAG)
			{
				parser.require(XmlPullParser.START_TAG, ns, "key");
				lang = readText(parser);
				parser.nextTag();
				parser.nextTag();
				parser.require(XmlPullParser.START_TAG, ns, "string");
				if (lang.equals("Deutsch"))
				{
					retVal.put("de", readText(parser));
				}
				else if (lang.equals("Franzoesisch"))
				{
					retVal.put("fr", readText(parser));
				}
				else if (lang.equals("Spanisch"))
				{
					retVal.put("es", readText(parser));
				}
				else
				{
					retVal.put("en", readText(parser));
				}
				// Uses the same empty-value check as above, so the require below always sees the
				// string's end tag.
				if (parser.getEventType() != XmlPullParser.END_TAG)
					parser.nextTag();
				parser.require(XmlPullParser.END_TAG, ns, "string");
			}
			parser.require(XmlPullParser.END_TAG, ns, "dict");
		}
		gotoNextTag(parser);

		return retVal;
	}

	/**
	 * Maps Datum and Veraenderungen to "datum" and "veraenderungen" and returns on the dict's end
	 * tag. Other values are read as one text event and dropped, so each must be a single text
	 * element or an empty element.
	 */
	public Map<String, String> readValues(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		Map<String, String> retVal = new HashMap<String, String>();
		parser.require(XmlPullParser.START_TAG, ns, "dict");
		while (parser.nextTag() != XmlPullParser.END_TAG) 
		{ 
			parser.require(XmlPullParser.START_TAG, ns, "key");
			String key = readText(parser);
			parser.nextTag();
			parser.nextTag();
			if(key.equals("Datum"))
			{
				retVal.put("datum", readText(parser));	
			} 
			else if (key.equals("Veraenderungen"))
			{
				retVal.put("veraenderungen", readText(parser));	
			} 
			else
			{
				readText(parser);
			}
			if (parser.getEventType() != XmlPullParser.END_TAG)
				parser.nextTag(); 
		}
		return retVal;
	}

	/**
	 * Only the "TestMinobex" block is read; every other top-level value must be a dict and is
	 * skipped. A cancel stops before the next top-level key, not inside the current block.
	 */
	private void readFeed(XmlPullParser parser) throws XmlPullParserException, IOException 
	{				

		parser.require(XmlPullParser.START_TAG, ns, "plist");
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, ns, "dict");
		parser.nextTag();
		while (parser.getEventType() != XmlPullParser.END_TAG) 
		{
			if(isCancelled){
				break;
			}
			parser.require(XmlPullParser.START_TAG, ns, "key");
			String key_name = readText(parser);
			parser.nextTag();
			if (key_name.equals("TestMinobex")) 
			{					
				parser.nextTag();
				parser.require(XmlPullParser.START_TAG, ns, "dict");
				parser.nextTag();
				// Each readEntry returns on a menu's end tag, and gotoNextTag moves to the next
				// menu key. This loop ends on the TestMinobex dict's end tag, which also ends the
				// outer loop, so top-level keys after TestMinobex are never visited.
				while(parser.getEventType() != XmlPullParser.END_TAG)
				{
					readEntry(parser);												
					gotoNextTag(parser); 
				}


			} 
			else 
			{
				parser.nextTag();
				parser.require(XmlPullParser.START_TAG, ns, "dict");
				skip(parser);

				// Moves past whitespace after a skipped dict to the next start tag, or to the
				// closing tag of the top-level dict after the last key.
				parser.next();
				while(true)
				{
					if (parser.getEventType() == XmlPullParser.START_TAG
							|| parser.getEventType() == XmlPullParser.END_TAG)
						break;
					parser.next();					
				}
			}
		}
	}

	/**
	 * Consumes events up to the matching end tag by counting depth. For <dict><key>a</key></dict>
	 * the depth goes 1, 2, 1, 0 and the method stops on </dict>.
	 */
	private void skip(XmlPullParser parser) throws XmlPullParserException, IOException 
	{
		log("skip");
		if (parser.getEventType() != XmlPullParser.START_TAG) 
		{
			throw new IllegalStateException();
		}
		int depth = 1;
		while (depth != 0) 
		{
			switch (parser.next()) 
			{
			case XmlPullParser.END_TAG:
				depth--;
				break;
			case XmlPullParser.START_TAG:
				depth++;
				break;
			}
		}
	}

	/**
	 * Advances one event. It returns the text with the parser on the text event, or "" with the
	 * parser already on the end tag of an empty element.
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
	 * Moves at least one event ahead, then stops on the first start or end tag. Unlike nextTag(),
	 * it passes over non-whitespace text without throwing.
	 */
	private void gotoNextTag(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		parser.next();
		while(parser.getEventType() != XmlPullParser.END_TAG)
		{
			if(parser.getEventType() == XmlPullParser.START_TAG)
			{
				break;
			}
			parser.next();
		}
	}


	/**
	 * After reading, whether successful or not, the stream is closed and then ms.cleanup() runs. A
	 * cancel makes readFeed return normally, so no exception reaches the caller.
	 */
	public void parse(String filename) throws Exception
	{		
		if(useUpdateTable) ms.resetUpdateTables();
		
		InputStream in = null;
		try 
		{
			try
			{ 			
				in = new FileInputStream(filename);
			} catch (Exception e) 
			{
				Log.e(TAG,"Could not load/parse Inventar.plist: ", e);  
				throw e;
			}
			try
			{
				XmlPullParser parser = Xml.newPullParser();
				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
				parser.setInput(in, null);

				// A failure here is only logged. If the parser isn't on the plist start tag,
				// readFeed's require then throws.
				try {
					parser.nextTag();
				} catch (Exception E) 
				{
					Log.i("parse_e:",E.getMessage());
				}

				readFeed(parser);
			} catch (Exception e) 
			{
				Log.e(TAG,"Could not load/parse Inventar.plist: ", e);  
				throw e;
			}
		} 
		finally 
		{
			if (in != null)
				in.close();
			ms.cleanup();
		}
	}
	
	public void cancel()
	{
		isCancelled = true;
	}
	
	public boolean isCancelled()
	{
		return isCancelled;
	}
	
	/**
	 * Collects the strings of the Sprachen array under Einstellungen from
	 * AdresseInventar_repariert in the update directory, falling back to Deutsch, Englisch and
	 * Franzoesisch when none are found. The context must be a GlobalData; the cast sits outside
	 * the try, so any other type throws ClassCastException.
	 */
	public void ErmittleSprachgrundlagen(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(
				context.getResources().getString(R.string.schluessel_sharedpreferences), 
				Context.MODE_PRIVATE);
		
		GlobalData app = (GlobalData) context;
		
		ArrayList<String> moeglicheSprachen = new ArrayList<String>(4); //4 potentielle Sprachen: de, en, fr, es
		  
		// Works as a loose path matcher in which i points at the next expected name. A matching
		// start tag advances i, or for Einstellungen and Sprachen a matching key text does; names
		// compare case-insensitively, i is capped at the last index, and nesting isn't enforced.
		List<String> aktName = Arrays.asList("plist", "dict", "key", "Einstellungen", "dict", "key", "Sprachen", "array", "string");
		List<String> spater_verwertbarer_StringName = new ArrayList<String>(aktName);
  
		try
		{  
			String filename = String.format("%s/%s", app.getUpdateDirectory(), "AdresseInventar_repariert");
			FileInputStream in = new FileInputStream(filename);
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			
			// done becomes 1 when the array closes with i on "string", or when any dict closes
			// after Sprachen has matched (i > 6, index 7 being "array").
			int done        = 0;
			int event       = parser.nextTag();
			int i           = 0;
			String text     = "";
 
			while ((event != XmlPullParser.END_DOCUMENT) && (done == 0)) 
			{
				switch (event)
				{
				case XmlPullParser.START_DOCUMENT:
					break;
				
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					
					//Neues Subelement Ã¶ffnen
					if (tag.equalsIgnoreCase(spater_verwertbarer_StringName.get(i)))
					{
						if (i<spater_verwertbarer_StringName.size()-1) i++;
					}					
					break;

				case XmlPullParser.TEXT:
					// Holds the latest text event, including whitespace, so at </string> it holds
					// that string's content.
					text = parser.getText();
					if ((text.equalsIgnoreCase(spater_verwertbarer_StringName.get(i))) && (i<spater_verwertbarer_StringName.size()-1)) {i++;}
					break;

				case XmlPullParser.END_TAG:
					String end_tag = parser.getName();
					//Ein Subelement abschliessen
					if (end_tag.equalsIgnoreCase(spater_verwertbarer_StringName.get(i)))
					{
						// With i on the final "string" (index 8), each </string> adds the text
						// just read; for example, <string>Deutsch</string> adds "Deutsch".
						if (i==spater_verwertbarer_StringName.size()-1) 
						{
							moeglicheSprachen.add(text);
						} 
					}
					else if (end_tag.equalsIgnoreCase("array"))
					{ 
						if (i==spater_verwertbarer_StringName.size()-1) done=1;
						break;
					}
					else if (end_tag.equalsIgnoreCase("dict"))
					{
						if (i>6) done=1;
						break;
					}
				}
				event = parser.next();
			}
		}
		catch(Exception e)
		{
			Log.e(TAG, e.getMessage());
		}
		if (moeglicheSprachen.size() == 0)
		{
			moeglicheSprachen.addAll(Arrays.asList("Deutsch", "Englisch", "Franzoesisch"));
			Log.i("InvPars_ErmSprachgrundl", "Mögliche Sprachen konnten NICHT aus Inventar.plist ermittelt werden.");
		}
		//den String moeglichesprachen entsprechend des Sprach-Arrays neu zusammenbauen
		SharedPreferences.Editor editor = prefs.edit();
		// The list and the separator resource go to
		// CEFeldverarbeitung.TextZusammenbauenAusTextfeld, and its result is stored; commit()
		// writes synchronously.
		editor.putString(context.getResources().getString(R.string.schluessel_moeglichesprachen),
						 CEFeldverarbeitung.TextZusammenbauenAusTextfeld(moeglicheSprachen, context.getResources().getString(R.string.trenner_sprachen)));
		editor.commit();
		
		Log.i("InvPars_ErmSprachgrundl", String.format("Mögliche Sprachen werden festgelegt auf: %s", CEFeldverarbeitung.TextZusammenbauenAusTextfeld(moeglicheSprachen, ", ")));
	}
}

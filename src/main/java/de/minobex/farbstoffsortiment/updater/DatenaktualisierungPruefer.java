/*
 * Downloads a property list from a URL and adds up the change counts of entries dated on a later
 * day than a given date. The text is filtered, stripped of spaces before tags and parsed as a root
 * dictionary. Each value in it is a dictionary holding a Datum date and a Veraenderungen number.
 * Any failure to open, read or parse the list returns 0, the same result as having no changes.
 */
package de.minobex.farbstoffsortiment.updater;

import android.util.Log;

import com.dd.plist.NSDate;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.PropertyListParser;

import de.ce.bibliothek.CETextverarbeitung;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;

public class DatenaktualisierungPruefer {
	public int MetadatenAenderungenSeit(String URL, Date AbDatum) {

		String Plisttext;
		InputStream inputStream;
		try {															
			URL meineURL = new URL(URL);
			inputStream = meineURL.openStream();
		} 
		catch (Exception ee) {
			Log.e("DatenaktPr_MAS URL", ee.toString());
			return 0;
		}

		ByteArrayOutputStream Puffer = new ByteArrayOutputStream();
		byte[] Block = new byte[1024];			
		int Gelesen;
		try {
			while ((Gelesen = inputStream.read(Block))!=-1) {
				Puffer.write(Block,0,Gelesen);
			}
			// The collected bytes are decoded as UTF-8 only after the whole stream is read, so
			// multi-byte characters split across 1024-byte blocks stay intact.
			Plisttext = Puffer.toString("UTF-8");										   
		} 
		catch (Exception ee) {
			Log.e("DatenaktPr_MAS Umw", ee.toString());
			return 0;
		}								// try outputStream

		Plisttext = CETextverarbeitung.TrimmenAufRest(Plisttext,
				"abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789</> =\"'.:!?-");
		// One pass shortens each run of spaces before '<' by a single space, so '   <' needs three
		// passes; the loop repeats until none is left.
		while (Plisttext.indexOf(" <")> -1) {
			Plisttext = Plisttext.replace(" <", "<");
		}

		// collect information
		NSDictionary RootDict;
		try {
			RootDict = (NSDictionary) PropertyListParser.parse(Plisttext.getBytes());
		} 
		catch (Exception ee) {
			Log.e("DatenaktPr_MAS parse", ee.getMessage());
			return 0;
		}								// try parse

		int AnzahlAenderungen = 0;
		String[] DatumEintragen = RootDict.allKeys() ;
		NSDictionary EintragDict;
		// The root keys serve only to look up the entry dictionaries; their names do not affect
		// the sum.
		for (int ii=0 ; ii<RootDict.count() ; ii++) {
			EintragDict = (NSDictionary)RootDict.objectForKey(DatumEintragen[ii]);							
			NSDate xDatum = (NSDate)EintragDict.objectForKey("Datum");	
			NSNumber xVeraenderung = (NSNumber)EintragDict.objectForKey("Veraenderungen");
			Date x_Datum = xDatum.getDate();
			int xVeraenderungen = xVeraenderung.intValue();

			if ( x_Datum.after(AbDatum)) {
				// A date later than AbDatum but on the same calendar day is skipped, so only
				// entries from the following days onward count. The calendar fields use the local
				// time zone.
				if (!((x_Datum.getYear() == AbDatum.getYear()) && (x_Datum.getMonth() == AbDatum.getMonth()) && (x_Datum.getDate() == AbDatum.getDate()))) {
					AnzahlAenderungen = AnzahlAenderungen + xVeraenderungen;
				}
			}
		}
		return AnzahlAenderungen;
	}
}

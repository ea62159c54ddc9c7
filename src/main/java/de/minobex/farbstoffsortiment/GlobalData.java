/*
 * Application-wide state and helpers. Shared preferences, fonts and a menu database handle are
 * opened lazily and cached. The current language and the current structure page live in static
 * fields, so static getters can read them without a context. AktSprache() reads the language from
 * preferences, and both language setters write it to the static field and to preferences;
 * getCurrentLanguage and search see only the static field. Most helpers open update storage for
 * one call, but getLocalBeschriftungForKey needs initUpdateStorage first and releaseUpdateStorage
 * afterwards. The file helpers place directories and copied assets under the app's external files
 * directory.
 */
package de.minobex.farbstoffsortiment;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.Log;

import de.minobex.farbstoffsortiment.db.MenuStorage;
import de.minobex.farbstoffsortiment.objects.PdfEntry;
import de.minobex.farbstoffsortiment.updater.UpdateStorage;
import de.minobex.farbstoffsortiment.updater.parsers.BeschriftungParser;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GlobalData extends Application {
	/**
	 * Each preference helper fetches this lazily under the name below in private mode. Every
	 * helper checks for null, so any of them can be called first.
	 */
	private SharedPreferences prefs;
	private final static String KennungPreferenzen = "de.minobex.farbstoffsortiment";

	/**
	 * Designdaten
	 */
	private static final String TAG = GlobalData.class.getSimpleName();
	/**
	 * These are resource ids of platform colors, not color values, so resolve them through the
	 * resources before use.
	 */
	public static final int FarbeKnopfAusgewaehlt = android.R.color.holo_blue_light;
	public static final int FarbeKnopfNichtAusgewaehlt = android.R.color.darker_gray;
	
	/**
	 * Static caches filled by the matching getter on its first call, so each font is read from
	 * assets once per process.
	 */
	private static Typeface SchriftStandard;
	private static Typeface SchriftUeberschrift;

	/**
	 * Sprachdaten
	 */
	public static final String LANGUAGE_DEUTSCH = "Deutsch";
	public static final String LANGUAGE_ENGLISH = "Englisch";
	public static final String LANGUAGE_ESPANOL = "Spanisch";
	public static final String LANGUAGE_FRENCH = "Franzoesisch";
	/**
	 * Only AktSprache() and the two language setters write this, so it stays null until one of
	 * them runs and the static getters return null before that.
	 */
	private static String AktSprache_statisch;

	private ArrayList<String> MoeglicheSprachen;
	private ArrayList<String> GewaehlteSprachen;
	
	private static boolean kannSpanisch;


	/**
	 * Navigationsdaten
	 **/
	private static String Struktur_AktSeite_statisch;

	/**
	 * Datenaktualisierungsdaten
	 **/
	public static String DatenaktualisierungNachricht;
	/**
	 * A public flag with no logic here; InitActivity resets it to false on each onCreate.
	 */
	public boolean DatenaktualisierungNotwendigkeitErmittelt;

	//region DB related
	private MenuStorage menuStorage;
	/**
	 * Returns one cached handle and opens a new one when none exists yet or the previous one was
	 * closed, so a caller closing it does not break later calls.
	 */
	public MenuStorage getMenuStorage() {
		/*	Wrapping this call to handle the case of a (possibly) closed DB */
		if(menuStorage == null || menuStorage.isClosed()) {
			menuStorage = new MenuStorage(this.getApplicationContext());
		}
		return menuStorage;
	}
	//endregion

	//region PDF & UPDATES Directory
	public File getPDFDirectory() {
		File directory = null;
		String pdfDirName = getString(R.string.pdf_directory);
		// Built from the app-specific external files directory plus a name from resources; mkdir
		// below creates only this last level.
		String dirPath = getExternalFilesDir(null).toString() + "/" + pdfDirName;
		directory = new File(dirPath);
		if (!directory.exists()) {
			//Creates the found path as a directory
			directory.mkdir();
		}
		// If the directory could not be created, return null.
		return (directory.exists() ? directory : null);
	}

	/**
	 * Returns the internal directory where update file are supposed to be saved.
	 * The directory is located under the path returned by getExternalFilesDir with a null parameter
	 * Usually: /storage/emulated/0/Android/data/<package_name>/files/<update_directory>
	 * @return A File representing the extracted directory.
	 * @throws FileNotFoundException if the directory could not be found or created.
	 */
    public File getUpdateDirectory() throws FileNotFoundException {
        String directoryName = getString(R.string.update_directory);
        File rval = null;
        String path = null;
        path = getExternalFilesDir(null).toString() + "/" + directoryName;
        File file = new File(path);
        if(!file.exists()) {
            // mkdirs also creates missing parents; its result is ignored because the check below
            // decides.
            file.mkdirs();
        }
        // Fails when the path is still missing or exists as a plain file, e.g. a file with the
        // directory's name leads to the exception.
        if (file.exists() && file.isDirectory()) {
            rval = file;
        } else {
            throw new FileNotFoundException(String.format("Unable to get update" +
                            "directory '%s'.",
                    path));
        }
        return rval;
    }

	/**
	 * Copies one asset into targetDirectory, or into the external files directory when it is null,
	 * unless a file of that name is already there; an existing file is never overwritten.
	 */
	public void copyAssetFileIfNecessary(String assetName, File targetDirectory){
        File outFile = null;
        // Check if file was already extracted
        if (targetDirectory == null) {
            outFile = new File(getExternalFilesDir(null), assetName);
        } else {
            outFile = new File(targetDirectory, assetName);
        }
        if(outFile.exists()){
            Log.i(TAG, "File " + assetName + " found in SD directory " + targetDirectory + ". Nothing to do.");
            return;
        }
		AssetManager asset = this.getResources().getAssets();
		try {
			// asset.list("") lists only the root of the assets, so an asset in a subfolder is
			// reported as missing.
			if(!Arrays.asList(asset.list("")).contains(assetName)){
				Log.e(TAG, "Test file " + assetName + " does not exist in Assets directory.");
				return;
			}
		} catch (IOException e) {
			Log.e(TAG, "Cannot read Assets directory." );
			return;
		}
        InputStream in = null;
        OutputStream out = null;
        try {
            in = asset.open(assetName);
            out = new FileOutputStream(outFile);

            copyFile(in, out);
            // On an IOException the streams are closed and the partial outFile is removed, so a
            // later call copies it again.
            in.close();
            out.flush();
            out.close();
            Log.i(TAG, "Test PDF copied successfully to SD directory.");
        } catch(IOException e) {
            Log.e(TAG, "Failed to copy asset file: " + assetName, e);
            closeQuietly(in);
            closeQuietly(out);
            outFile.delete();
        }
    }

	/**
	 * Closes without letting an IOException escape, so the cleanup in the catch block cannot
	 * replace the original failure.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}

	//endregion

	//region ScreenSize
	public boolean isSmall() {
		// Masks the size bits and counts every value up to and including normal, which covers the
		// undefined, small and normal sizes.
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) <= Configuration.SCREENLAYOUT_SIZE_NORMAL;
	}

	public boolean isNormal() {
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL;
	}

	public boolean isLarge() {
		// True for large and extra-large layouts.
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static final String SCREEN_SMALL = "SCREEN_SMALL";
	public static final String SCREEN_NORMAL = "SCREEN_NORMAL";
	public static final String SCREEN_LARGE = "SCREEN_LARGE";

	public String getScreenSize() {
		if(isSmall()) {
			return SCREEN_SMALL;
		} else if (isNormal()) {
			return SCREEN_NORMAL;
		} else if (isLarge()) {
			return SCREEN_LARGE;
		} else {
			return null;
		}
	}
	//endregion

	private static final boolean DEBUG_MODE = false;

	public boolean isDebugMode() { return DEBUG_MODE; }

	/**
	 * Copies a file from a source stream to a destination stream
	 * Uses bytes I/O
	 * @param src source stream. It is the responsibility of the caller to close the source (and any resource linked to it)
	 * @param dst destination stream. It is the responsibility of the caller to flush and close the destination (and any resource linked to it)
	 * @throws IOException IO Exception
	 */
	private void copyFile(InputStream src,OutputStream dst) throws IOException {
		// Copies in 1024-byte chunks until read returns -1; neither stream is closed here.
		byte[] buffer = new byte[1024];
		int read;
		while ((read = src.read(buffer)) != -1)
			dst.write(buffer, 0, read);
	}

	/**
	 * Setzt die globalen Struktur-Daten Dazu gehört die aktuelle Seite, die für
	 * die Navigation relevant ist
	 */
	public String Struktur_AktSeite() {
		return Struktur_AktSeite_statisch;
	}

	public void SetzeStruktur_AktSeite(String Seite) {
		Struktur_AktSeite_statisch = Seite;
	}

	/**
	 * Gibt die aktuelle Standard-Schriftart zurück
	 */
	public Typeface SchriftStandard() {
		if (SchriftStandard == null) {
			// The first call loads and caches the font; later calls return the same instance.
			SchriftStandard = Typeface.createFromAsset(getAssets(), "fonts/DINPro.ttf");
		}
		return SchriftStandard;
	}

	/**
	 * Gibt die aktuelle Überschrift-Schriftart zurück
	 */
	public Typeface SchriftUeberschrift() {
		if (SchriftUeberschrift == null) {
			SchriftUeberschrift = Typeface.createFromAsset(getAssets(),	"fonts/DINPro-Bold.ttf");
		}
		return SchriftUeberschrift;
	}

	/**
	 * Setzt die Globalen Sprachendaten
	 */
	public String AktSprache() {
		// Reads the stored language on every call, falling back to the German label resource, and
		// refreshes the static copy so the static getters match preferences.
		AktSprache_statisch = HolePreferenzen_String("AktSprache",getString(R.string.action_language_deutsch));
		return AktSprache_statisch;
	}

	public static String AktSprache_statisch() {
		return AktSprache_statisch;
	}

	public static String getCurrentLanguage() {
		return AktSprache_statisch;
	}

	public void SetzeAktSprache(String Sprache) {
		// Updates memory and preferences together; setCurrentLanguage does the same.
		AktSprache_statisch = Sprache;
		SetzePreferenzen_String("AktSprache", Sprache);
	}

	public void setCurrentLanguage(String language) {
		AktSprache_statisch = language;
		SetzePreferenzen_String("AktSprache", language);
	}

	public void setMoeglicheSprachen(ArrayList<String> Moegliche) {
		MoeglicheSprachen = Moegliche;
	}

	public ArrayList<String> getMoeglicheSprachen() {
		return MoeglicheSprachen;
	}

	public void setGewaehlteSprachen(ArrayList<String> Gewaehlte) {
		GewaehlteSprachen = Gewaehlte;
	}

	public ArrayList<String> getGewaehlteSprachen() {
		return GewaehlteSprachen;
	}

	public void setKannSpanisch(Boolean KannSpan) {
		kannSpanisch = KannSpan;
	}

	public static boolean getKannSpanisch() {
		return kannSpanisch;
	}



	/**
	 * Setzt und Holt Werte aus den Preferenzen
	 */
	public boolean HolePreferenzen_WahrFalsch(String Kennung, boolean Init) {
		if (prefs == null) {
			prefs = getSharedPreferences(KennungPreferenzen, Context.MODE_PRIVATE);
		}
		// Init is returned while the key has never been stored.
		return prefs.getBoolean(Kennung, Init);
	}

	public void SetzePreferenzen_WahrFalsch(String Kennung, boolean Wert) {
		if (prefs == null) {
			prefs = getSharedPreferences(KennungPreferenzen, Context.MODE_PRIVATE);
		}
		// commit() writes synchronously on the calling thread, and its boolean result is ignored.
		prefs.edit().putBoolean(Kennung, Wert).commit();
	}

	public String HolePreferenzen_String(String Kennung, String Init) {
		if (prefs == null) {
			prefs = getSharedPreferences(KennungPreferenzen, Context.MODE_PRIVATE);
		}
		return prefs.getString(Kennung, Init);
	}

	public void SetzePreferenzen_String(String Kennung, String Wert) {
		if (prefs == null) {
			prefs = getSharedPreferences(KennungPreferenzen, Context.MODE_PRIVATE);
		}
		prefs.edit().putString(Kennung, Wert).commit();
	}
	/**
	 * Gibt zurück, ob die App sich im Urzustand befindet.
	 * Gibt dann wahr zurück, falls die App sich im Urzustand befindet
	 */
	public boolean isInitState() {
		// ****************************
		// Returns preference: initial state yes/no
		// ****************************
		return HolePreferenzen_WahrFalsch("Urzustand", true);
	}
	/**
	 * Merkt sich, dass die App nicht mehr im Urzustand ist.
	 */
	public void setInitStateFalse() {
		// After this call isInitState returns false, because its default of true applies only
		// while the key is absent.
		SetzePreferenzen_WahrFalsch("Urzustand", false);
	}

	public boolean isLoggedInToCalculationForm() {
		if(prefs == null) {
			prefs = getSharedPreferences(KennungPreferenzen, Context.MODE_PRIVATE);
		}
		// Any non-empty stored value counts as logged in; the empty default means no login was
		// saved.
		String successfullLogin = prefs.getString("successfullCalcLogin", "");
		return !successfullLogin.equals("");
	}

	public void saveCalculationFormLoginSuccessfull() {
		if(prefs == null) {
			prefs = getSharedPreferences(KennungPreferenzen, Context.MODE_PRIVATE);
		}
		// Stores the marker that isLoggedInToCalculationForm tests for.
		prefs.edit().putString("successfullCalcLogin", "true").commit();
	}

	public BeschriftungParser.Beschriftung getBeschriftung(String key) {
		// Opens a fresh UpdateStorage for this one lookup and cleans it up before returning,
		// independent of the shared instance below.
		UpdateStorage us = new UpdateStorage(getApplicationContext());
		BeschriftungParser.Beschriftung rval = us.getBeschriftung(key);
		us.cleanup();
		return rval;
	}

	public static Date parseDate(String dateString) {
		Date date = null;
		// The patterns are tried in order and the first that parses wins; if all three fail the
		// result is null. The quoted Z is a literal, so the time is read in the default time zone.
		date = TextZuDatumMitMuster(dateString, "yyyy-MM-dd'T'HH:mm:ss'Z'");
		if(date == null) {
			date = TextZuDatumMitMuster(dateString, "yyyy-MM-dd' 'HH:mm:ss.SSS");
		}
		if(date == null) {
			date = TextZuDatumMitMuster(dateString, "dd.MM.yyyy");
		}
		return date;
	}

	public static Date TextZuDatumMitMuster(String Text, String Muster){
		// A new formatter is created on each call, so no formatter instance is shared between
		// callers; a ParseException yields null.
		SimpleDateFormat df = new SimpleDateFormat(Muster, Locale.getDefault());
		Date dateWeltzeit;
		try{
			dateWeltzeit = df.parse(Text);
			return dateWeltzeit;
		}catch(ParseException f){
		}
		return null;
	}

	public String formatDate(Date date) {
		final String dateFormat = "dd.MM.yyyy";
		// Uses the same dotted day-month-year pattern that parseDate tries last, so formatted
		// values parse back.
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
		return sdf.format(date);
	}

	/**
	 * Each storage in turn is opened, asked for per-table row counts, logged and cleaned up before
	 * the next one is opened.
	 */
	public void showDbStatus() {
		MenuStorage ms = new MenuStorage(getApplicationContext());
		Map<String, Long> dbStats = ms.getDbStatus();
		for(Map.Entry<String, Long> entry : dbStats.entrySet()) {
			Log.i(TAG, "Table " + entry.getKey() + " has " + entry.getValue() + " entries.");
		}
		ms.cleanup();

		UpdateStorage us = new UpdateStorage(getApplicationContext());
		dbStats = us.getDbStatus();
		for(Map.Entry<String, Long> entry : dbStats.entrySet()) {
			Log.i(TAG, "Table " + entry.getKey() + " has " + entry.getValue() + " entries.");
		}
		us.cleanup();
	}

	public boolean dbIsEmpty() {
		MenuStorage ms = new MenuStorage(getApplicationContext());
		Map<String, Long> dbStats = ms.getDbStatus();
		boolean rval = false;
		for(Map.Entry<String, Long> entry : dbStats.entrySet()) {
			// Reports empty if any table in either storage holds at most one row: table counts 5
			// and 1 give true, 5 and 2 give false. Every table is scanned even after a match.
			if(entry.getValue() <= 1) {
				rval = true;
			}
		}
		ms.cleanup();

		UpdateStorage us = new UpdateStorage(getApplicationContext());
		dbStats = us.getDbStatus();
		for(Map.Entry<String, Long> entry : dbStats.entrySet()) {
			if(entry.getValue() <= 1) {
				rval = true;
			}
		}
		us.cleanup();
		return rval;
	}

	//region Search
	public List<PdfEntry> search(String keyword) {
		UpdateStorage us = new UpdateStorage(getApplicationContext());
		// Searches in the language held in the static field, so AktSprache() or a setter must have
		// run first; the storage is released before returning.
		List<PdfEntry> pdfEntries = us.searchPdfs(keyword, GlobalData.getCurrentLanguage(), true);
		us.cleanup();
		return  pdfEntries;
	}

	/**
	 * Overwrites dst, copying 1024-byte chunks until read returns 0 or less, then closes both
	 * streams.
	 */
	public void copy(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);
		OutputStream out = new FileOutputStream(dst);

		// Transfer bytes from in to out
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		in.close();
		out.close();
	}
	//endregion

	// region UpdateStorage Helper Methods
	private UpdateStorage updateStorage;

	/**
	 * Opens the shared storage once; repeated calls keep the existing instance.
	 */
	public void initUpdateStorage() {
		if(updateStorage == null) {
			updateStorage = new UpdateStorage(getApplicationContext());
		}
	}

	public void releaseUpdateStorage() {
		if(updateStorage != null) {
			// Cleaned up and cleared, so a later initUpdateStorage opens a new instance.
			updateStorage.cleanup();
			updateStorage = null;
		}
	}

	public String getLocalBeschriftungForKey(String key) {
		if(updateStorage != null) {
			// Looks up the labels for the key and picks the text for the current language. Without
			// initUpdateStorage it only logs and returns an empty string.
			return updateStorage.getBeschriftung(key).get(getCurrentLanguage());
		} else {
			Log.e(TAG, "UpdateStorage was null, could not fetch string for key: " + key);
		}
		return "";
	}

	/**
	 * Null before initUpdateStorage and after releaseUpdateStorage.
	 */
	public UpdateStorage getUpdateStorage() { return updateStorage;}
	// endregion
}

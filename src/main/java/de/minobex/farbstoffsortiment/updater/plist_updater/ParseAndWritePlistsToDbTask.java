/*
 * Runs on a background thread as an AsyncTask and turns the files fetched by the download step
 * into database content, one download at a time. For each Download it builds the file path and
 * picks a handler by exact file name. Some names go to the Uebertragung helpers, which transfer a
 * whole database or the WellVAT graphics. Others are parsed and then written either through
 * UpdateStorage or as SQL straight into KalkulationsformulareDB. The parser and extractor fields
 * hold whichever helper has been started, so cancel() can stop it. Failures reach the task
 * listener on the main thread, and a normal finish reaches it through onPostExecute.
 */
package de.minobex.farbstoffsortiment.updater.plist_updater;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import de.minobex.farbstoffsortiment.db.KalkulationsformulareDB;
import de.minobex.farbstoffsortiment.updater.DBUebertragung.KalkulationsformulareDBUebertragung;
import de.minobex.farbstoffsortiment.updater.DBUebertragung.StrukturDBUebertragung;
import de.minobex.farbstoffsortiment.updater.UpdateStorage;
import de.minobex.farbstoffsortiment.updater.parsers.DateilisteCMSParser;
import de.minobex.farbstoffsortiment.updater.parsers.KalkulationsformulareParser;
import de.minobex.farbstoffsortiment.updater.parsers.ListeProduktStandardklasseExtrahierer;
import de.minobex.farbstoffsortiment.updater.parsers.ListeProduktStandardklasseExtrahierer.ProduktStandardklasseEintrag;
import de.minobex.farbstoffsortiment.updater.parsers.ListeStandardklasseExtrahierer;
import de.minobex.farbstoffsortiment.updater.parsers.ListeStandardklasseExtrahierer.StandardklasseEintrag;
import de.minobex.farbstoffsortiment.updater.parsers.UpdatePlistParser;
import de.minobex.farbstoffsortiment.updater.utils.AbortableProcess;
import de.minobex.farbstoffsortiment.updater.utils.Download;
import de.minobex.farbstoffsortiment.util.OnProgressListener;
import de.minobex.farbstoffsortiment.util.TaskEventListener;
import de.ce.bibliothek.CEKonvertierung;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * Erstellt aus heruntergeladenen Plists direkt DB 
 */
public class ParseAndWritePlistsToDbTask extends AsyncTask<List<Download>, Void, Void> implements AbortableProcess {

	private static final String TAG = ParseAndWritePlistsToDbTask.class.getSimpleName();
	/**
	 * Set from the execute argument at the start of doInBackground and walked once by
	 * writePlistsToDb.
	 */
	private List<Download> downloads;
	private UpdateStorage us;
	/**
	 * These five fields each hold the parser or extractor of the step that last started. Each
	 * stays null until its step first runs, and cancel() forwards only to the ones that are set.
	 */
	private UpdatePlistParser updatePlistParser;
	private DateilisteCMSParser dateilisteCmsParser;
	private KalkulationsformulareParser kalkulationsformulareParser;
	private ListeStandardklasseExtrahierer StandardklasseExtrahierer;
	private ListeProduktStandardklasseExtrahierer ProduktStandardklasseExtrahierer;
	/**
	 * Context passed to the constructor, used to open KalkulationsformulareDB and handed to the
	 * Uebertragung helpers.
	 */
	private Context applicationContext;
	private TaskEventListener<Void> listener;
	/**
	 * Called once after each download in the loop, whether that file succeeded or failed. It must
	 * be set through addOnProgressListener before the task runs, because writePlistsToDb calls it
	 * directly.
	 */
	private OnProgressListener<Void> progressListener;

	public ParseAndWritePlistsToDbTask(Context targetContext, UpdateStorage us) {
		this.us = us;
		this.applicationContext = targetContext;
	}

	public void setTaskListener(TaskEventListener<Void> listener) {
		this.listener = listener;
	}

	/**
	 * Stops every helper started so far, then cancels the AsyncTask with interruption allowed, so
	 * isCancelled() turns true for the loop and for the write steps. failTask and abortProcess
	 * both end up here.
	 */
	public void cancel() {
		if (updatePlistParser != null) {
			updatePlistParser.cancel();
		}
		if(dateilisteCmsParser != null)
		{
			dateilisteCmsParser.cancel();
		}
		if(kalkulationsformulareParser != null)
		{
			kalkulationsformulareParser.cancel();
		}
		if (StandardklasseExtrahierer != null)
		{
			StandardklasseExtrahierer.cancel();
		}
		if (ProduktStandardklasseExtrahierer != null)
		{
			ProduktStandardklasseExtrahierer.cancel();
		}

		super.cancel(true);
	}

	@Override
	protected Void doInBackground(List<Download>... params) {

		// Only the first list argument is read, so execute is expected to be given a single list.
		this.downloads = params[0];
		writePlistsToDb();
		return null;
	}

	/**
	 * Cancellation is checked before each download. A cancel in the middle of a file leaves it to
	 * that handler's own checks how far it gets. An exception from one file calls failTask, which
	 * cancels the task, so the loop returns at its next check; progress is still reported once for
	 * the failing file.
	 */
	private void writePlistsToDb() {
		for (Download download : this.downloads) {
			if (isCancelled()) {
				return;
			}

			publishAndLog("Repairing and parsing " + download.filename + "...");

			try {
				String filePath = getFilePathFromDownload(download);

				// Matching is by exact, case-sensitive name, and each Test variant uses the same
				// handler as its main name. A failed database transfer only logs an error and does
				// not stop the loop.
				if (download.filename.equals("AdresseStrukturDB") || download.filename.equals("AdresseStrukturDBTest")) {
					if (!StrukturDBUebertragung.Uebertrage(applicationContext, filePath))
					{
						Log.e(TAG, "Übertragung der Datenbank Struktur.sqlite gescheitert.");
					}
					else
					{
						Log.i(TAG, "Übertragung der Datenbank Struktur.sqlite reüssiert.");
					}
				} else if (download.filename.equals("AdresseDateilisteCMS")) {
					parseAndWriteAdresseDateilisteCMSToDb(filePath);
				} else if (download.filename.equals("AdresseKalkulationsformulare") || download.filename.equals("AdresseKalkulationsformulareTest")) {
					parsAndWriteAdresseKalkulationsformulareToDb(filePath);
				} else if (download.filename.equals("AdresseKalkulationsformulareDB") || download.filename.equals("AdresseKalkulationsformulareDBTest")) {
					if (!KalkulationsformulareDBUebertragung.Uebertrage(applicationContext, filePath))
					{
						Log.e(TAG, "Übertragung der Datenbank Kalkulationsformulare.sqlite gescheitert.");
					}
					else
					{
						Log.i(TAG, "Übertragung der Datenbank Kalkulationsformulare.sqlite reüssiert.");
					}
				} else if (download.filename.equals("AdresseWellVATGrafiken") || download.filename.equals("AdresseWellVATGrafikenTest")) {
					if (!KalkulationsformulareDBUebertragung.UebertrageWellVATGrafiken(applicationContext, filePath))
					{
						Log.e(TAG, "Übertragung der Grafiken für WellVAT gescheitert.");
					}
					else
					{
						Log.i(TAG, "Übertragung der Grafiken für WellVAT reüssiert.");
					}
				} else if (download.filename.equals("AdresseListeStandardklasse")) {
					Log.i(TAG, "Übertragung ListeStandardklasse startet.");
					extrahiereUndSchreibeListeStandardklasseInDB(filePath);
					Log.i(TAG, "Übertragung ListeStandardklasse ist durch!");
				} else if (download.filename.equals("AdresseListeProduktStandardklasse")) {
					Log.i(TAG, "Übertragung ListeProduktStandardklasse startet.");
					extrahiereUndSchreibeListeProduktStandardklasseInDB(filePath);
					Log.i(TAG, "Übertragung ListeProduktStandardklasse ist durch!");
				} else{
					// An unknown name is logged and skipped, and the loop goes on with the next
					// download.
					Log.e(TAG, "Unknown file in downloads: " + download.filename);
				}


			} catch (Exception e) {
				failTask(e);
			}

			progressListener.onProgress(null);
		}
	}

	/**
	 * Joins target_dir and filename with a slash, so a directory /x/dl and the name
	 * AdresseDateilisteCMS give /x/dl/AdresseDateilisteCMS. If no file exists there it throws, and
	 * writePlistsToDb turns that into failTask.
	 */
	private String getFilePathFromDownload(Download download) throws Exception {
		String filePath = download.target_dir + "/" + download.filename;

		if (!new File(filePath).exists()) {
			throw new Exception("File " + download.filename + " missing!");
		}

		return filePath;
	}

	/**
	 * Cancellation is checked before parsing and again in writeDateilisteCMSEntriesToDb. A cancel
	 * that arrives while parsing therefore skips all inserts.
	 */
	private void parseAndWriteAdresseDateilisteCMSToDb(String inFilePath) throws Exception {
		if (!isCancelled()) {
			dateilisteCmsParser = new DateilisteCMSParser();
			List<DateilisteCMSParser.DateilisteCMSEntry> entries = dateilisteCmsParser.parse(inFilePath);
			writeDateilisteCMSEntriesToDb(entries);
		}
	}

	private void writeDateilisteCMSEntriesToDb(List<DateilisteCMSParser.DateilisteCMSEntry> cmsEntries) {
		if (!isCancelled()) {
			for (DateilisteCMSParser.DateilisteCMSEntry cmsEntry : cmsEntries) {
				// Each entry becomes one insertDateilisteCms call. The loop does not recheck
				// cancellation, so once it starts it writes the whole list.
				us.insertDateilisteCms(cmsEntry.id, cmsEntry.position, cmsEntry.filename, cmsEntry.publication);
			}
		}
	}

	/**
	 * Unlike the other parse steps, parsing here starts without a cancellation check. A null
	 * result from the parser is skipped rather than written.
	 */
	private void parsAndWriteAdresseKalkulationsformulareToDb(String inFilePath) throws Exception {
		kalkulationsformulareParser = new KalkulationsformulareParser();
		List<List<String>> entries = kalkulationsformulareParser.parse(inFilePath);
		if (!isCancelled() && entries != null) {
			writeKalkulationsformulareToDb(entries);
		}
	}

	private void writeKalkulationsformulareToDb(List<List<String>> cmsEntries) {
		if (!isCancelled()) {
			for (List<String> cmsEntry : cmsEntries) {
				// Each inner list is handed whole to insertCalculationConstant as one row.
				us.insertCalculationConstant(cmsEntry);
			}
		}
	}

	// Einfache Anführungszeichen für SQL-Textliterale verdoppeln
	private static String sqlText(String text) {
		// Null stays null. For example it's becomes it''s, so the text fits inside the quoted '%s'
		// literals built by the SQL statements below.
		return text == null ? null : text.replace("'", "''");
	}

	/**
	 * Standards are written first and their classes second. The class lookup and insert find the
	 * parent StandardID through the standard's Bezeichnung, so with the order reversed a class of
	 * a brand-new standard would find no StandardID.
	 */
	private void extrahiereUndSchreibeListeStandardklasseInDB(String inFilePath) throws Exception
	{
		if (!isCancelled()) {
			StandardklasseExtrahierer = new ListeStandardklasseExtrahierer();
			List<StandardklasseEintrag> entries = StandardklasseExtrahierer.ExtrahiereStandardklassen(inFilePath);
			Log.i(TAG, entries.size() + " Standardklassen-Einträge gefunden für " + inFilePath);

			SchreibeStandardsInDB(entries);
			SchreibeStandardklassenInDB(entries);
		}
	}

	private void SchreibeStandardsInDB(List<StandardklasseEintrag> entries)
	{
		if (!isCancelled()) {
			int standardklasseStandardID;
			int neueStandardID;
			int neueReihenfolgeID;
			// Opens its own connection and releases it with Aufraeumen after the loop. Entries
			// whose fuerAppRelevant is false are ignored.
			KalkulationsformulareDB DBVerbindung = new KalkulationsformulareDB(applicationContext);
			for (StandardklasseEintrag e : entries)
			{
				if (e.fuerAppRelevant)
				{
					//StandardreiheID bestimmen oder neuen Eintrag anlegen
					standardklasseStandardID = DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT StandardID FROM Produktstandards_Standard WHERE Bezeichnung = '%s'", sqlText(e.StandardBezeichnung)));
					// A lookup result of 0 means no standard with this Bezeichnung exists yet. The
					// new standard gets one past the current maximum StandardID and Reihenfolge:
					// maxima of 7 and 12 give ID 8 at position 13.
					if (standardklasseStandardID == 0)
					{
						neueStandardID = DBVerbindung.ErsterWertGanzzahlMitSQL("SELECT MAX(StandardID) FROM Produktstandards_Standard") + 1;
						neueReihenfolgeID = DBVerbindung.ErsterWertGanzzahlMitSQL("SELECT MAX(Reihenfolge) FROM Produktstandards_Standard") + 1;
						DBVerbindung.AktionMitSQL(String.format("INSERT INTO Produktstandards_Standard (StandardID, Bezeichnung, Beschreibung, Reihenfolge) SELECT %d, '%s', '%s', %d", neueStandardID, sqlText(e.StandardBezeichnung), sqlText(e.StandardBeschreibung), neueReihenfolgeID));
					}
					else
					{
						//Der Standardklassenreihe wird die nochmals empfangene Beschreibung gegeben
						DBVerbindung.AktionMitSQL(String.format("UPDATE Produktstandards_Standard SET Beschreibung = '%s' WHERE StandardID = %d", sqlText(e.StandardBeschreibung), standardklasseStandardID));
					}	//if standardklasseExistiert
				}	//if fuerAppRelevant
			}	//foreach entries

			DBVerbindung.Aufraeumen();
		}
	}

	private void SchreibeStandardklassenInDB(List<StandardklasseEintrag> entries)
	{
		if (!isCancelled()) {
			int standardklasseStandardID;
			int neueStandardID;
			int neueReihenfolgeID;
			KalkulationsformulareDB DBVerbindung = new KalkulationsformulareDB(applicationContext);
			for (StandardklasseEintrag e : entries)
			{
				if (e.fuerAppRelevant)
				{
					standardklasseStandardID = DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT StandardklasseID FROM Produktstandards_Standardklasse WHERE Bezeichnung = '%s' AND StandardID = (SELECT StandardID FROM Produktstandards_Standard WHERE Bezeichnung = '%s')", sqlText(e.Bezeichnung), sqlText(e.StandardBezeichnung)));
					// As with standards, 0 means no Standardklasse with this Bezeichnung exists
					// yet. The lookup is by Bezeichnung within the entry's own standard.
					if (standardklasseStandardID == 0)
					{
						// New classes are numbered past the highest StandardklasseID and
						// Reihenfolge of the whole table, not per standard. For example, maxima of
						// 40 and 40 give ID 41 at position 41.
						neueStandardID = DBVerbindung.ErsterWertGanzzahlMitSQL("SELECT MAX(StandardklasseID) FROM Produktstandards_Standardklasse") + 1;
						neueReihenfolgeID = DBVerbindung.ErsterWertGanzzahlMitSQL("SELECT MAX(Reihenfolge) FROM Produktstandards_Standardklasse") + 1;
						// StandardID is filled by a subquery on the standard's Bezeichnung, which
						// SchreibeStandardsInDB has just made sure exists.
						DBVerbindung.AktionMitSQL(String.format("INSERT INTO Produktstandards_Standardklasse (StandardklasseID, StandardID, Bezeichnung, Beschreibung, Reihenfolge) SELECT %d, %s, '%s', '%s', %d", neueStandardID, String.format("(SELECT StandardID FROM Produktstandards_Standard WHERE Bezeichnung = '%s')", sqlText(e.StandardBezeichnung)), sqlText(e.Bezeichnung), sqlText(e.Beschreibung), neueReihenfolgeID));
					}
					else
					{
						//Der Standardklassenreihe wird die nochmals empfangene Beschreibung gegeben
						DBVerbindung.AktionMitSQL(String.format("UPDATE Produktstandards_Standardklasse SET Beschreibung = '%s' WHERE StandardklasseID = %d", sqlText(e.Beschreibung), standardklasseStandardID));
					}	//if standardklasseExistiert
				}	//if fuerAppRelevant
			}	//foreach entries
			DBVerbindung.Aufraeumen();
		}
	}

	private void extrahiereUndSchreibeListeProduktStandardklasseInDB(String inFilePath) throws Exception
	{
		// Reads all standard names in Reihenfolge order before extraction. This array fixes the
		// column order, so index i of each entry's Standardklassen belongs to
		// Standardklassen_Array[i]. This read happens even when the task is already cancelled.
		KalkulationsformulareDB DBVerbindung = new KalkulationsformulareDB(applicationContext);
		ArrayList<String> Standardklassen_Name_Liste = DBVerbindung.HoleWertefeldText("Bezeichnung", "FROM Produktstandards_Standard ORDER BY Reihenfolge", false);
		String[] Standardklassen_Array = CEKonvertierung.ArrayListStringZuStringArray(Standardklassen_Name_Liste);
		DBVerbindung.Aufraeumen();

		if (!isCancelled()) {
			ProduktStandardklasseExtrahierer = new ListeProduktStandardklasseExtrahierer(Standardklassen_Array);
			List<ProduktStandardklasseEintrag> entries = ProduktStandardklasseExtrahierer.Extrahiere(inFilePath);
			SchreibeListeProduktStandardklasseInDB(Standardklassen_Array, entries);
			Log.i(TAG, entries.size() + " Einträge gefunden für " + inFilePath);
		}
	}

	/**
	 * Rebuilds the product-to-class relation table from scratch. All rows are deleted, a 0,0,0 row
	 * is added, the entries are inserted, and classes left with no relation at all are removed.
	 */
	private void SchreibeListeProduktStandardklasseInDB(String[] standardklassen_array, List<ProduktStandardklasseEintrag> entries)
	{
		if (!isCancelled()) {
			int produktID;
			int standardklasseID;
			KalkulationsformulareDB DBVerbindung = new KalkulationsformulareDB(applicationContext);
			DBVerbindung.AktionMitSQL("DELETE FROM Produktstandards_FarbstoffStandardklasse");	//Existierende Standardklassenrelationen entfernen
			DBVerbindung.AktionMitSQL("INSERT INTO Produktstandards_FarbstoffStandardklasse (FarbstoffStandardklasseID, FarbstoffID, StandardklasseID) SELECT 0, 0, 0");	//ID 0 mit 0 besetzen (wird zum Auffinden der Einträge benötigt); Benötigt: Wenn ein GPN gefunden wird, es aber keine Einträge für die Standards gibt, so muss sicher sein, dass JEDER Standard für sich abgefragt werden kann und nicht einfach das Produkt aus Ergebnissen aus GPN und StandardklasseID besteht
			//Einträge neu einfügen
			for (ProduktStandardklasseEintrag e : entries)
			{
				// An entry whose GPN matches no product (lookup 0) is skipped entirely.
				produktID = DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT FarbstoffID FROM Produktstandards_Farbstoff WHERE GlobalProductNumber = '%s'", sqlText(e.GPN)));
				if (produktID != 0)
				{
					// Loops over the standards array and reads e.Standardklassen[i] for each one.
					// A null or empty cell means the product has no class in that standard, and a
					// class name not found under that standard (lookup 0) is skipped.
					for (int i=0; i<standardklassen_array.length; i++)
					{
						if (e.Standardklassen[i] != null && !e.Standardklassen[i].equals(""))
						{
							//StandardklasseID bestimmen
							standardklasseID = DBVerbindung.ErsterWertGanzzahlMitSQL(String.format("SELECT StandardklasseID FROM Produktstandards_Standardklasse INNER JOIN Produktstandards_Standard ON Produktstandards_Standardklasse.StandardID = Produktstandards_Standard.StandardID WHERE Produktstandards_Standardklasse.Bezeichnung = '%s' AND Produktstandards_Standard.Bezeichnung = '%s'", sqlText(e.Standardklassen[i]), sqlText(standardklassen_array[i])));
							//Relation Farbstoff<->FarbstoffStandardklasse erstellen
							//INSERT ... WHERE NOT EXISTS: Um das Einfügen eines bereits vorhandenen Eintrag-Wertes zu verhindern (Streng genommen wäre das einfügen eines kompletten Duplikates erlaubt; aber nicht inhaltlich korrekt)
							if (standardklasseID != 0)
							{
								// The new ID is the current maximum plus one. The 0,0,0 row
								// guarantees that maximum is defined even for the first insert:
								// with only that row present, the first relation gets ID 1.
								DBVerbindung.AktionMitSQL(String.format("INSERT INTO Produktstandards_FarbstoffStandardklasse (FarbstoffStandardklasseID, FarbstoffID, StandardklasseID) SELECT (SELECT MAX(FarbstoffStandardklasseID) + 1 FROM Produktstandards_FarbstoffStandardklasse), %d, %d WHERE NOT EXISTS (SELECT 1 FROM Produktstandards_FarbstoffStandardklasse WHERE FarbstoffID = %d AND StandardklasseID = %d);", produktID, standardklasseID, produktID, standardklasseID));
							}
						}
					}	//for i standardklassen.length
				}	//if produktExistiert
			}	//foreach entries
			//Bereinigung: Standardklassen löschen, wenn sie an keine Produkte gebunden sind (auf Grund letzter Aktualisierung)
			DBVerbindung.AktionMitSQL("DELETE FROM Produktstandards_Standardklasse WHERE StandardklasseID IN (SELECT DISTINCT Sk.StandardklasseID FROM Produktstandards_Standardklasse AS Sk LEFT JOIN Produktstandards_FarbstoffStandardklasse AS FsSk ON Sk.StandardklasseID = FsSk.StandardklasseID  WHERE FsSk.FarbstoffStandardklasseID IS NULL)");

			// The cleanup delete above works on the relation table just rebuilt. Any class that
			// got no row in this run is removed, including classes created from the
			// ListeStandardklasse download if no product refers to them.
			DBVerbindung.Aufraeumen();
		}
	}



	/**
	 * Writes a repaired copy through UpdatePlistParser with the suffix _repariert and returns the
	 * path the parser reports. On a parser error failTask runs and the input path is returned
	 * unchanged, just as it is when the task is already cancelled.
	 */
	private String repairPlist(String inFilePath) {
		if (!isCancelled()) {
			try {
				updatePlistParser = new UpdatePlistParser(applicationContext);
				inFilePath = updatePlistParser.repairPlistFile(inFilePath, "_repariert");
			} catch (Exception e) {
				failTask(e);
			}
		}
		return inFilePath;
	}

	/**
	 * Prints the trace and cancels everything before reporting, so the loop in writePlistsToDb
	 * stops at its next check. Because the task is then cancelled, AsyncTask calls onCancelled
	 * instead of onPostExecute, which leaves onFailed as the only event the listener gets.
	 */
	private void failTask(Exception e) {
		e.printStackTrace();
		cancel();
		// Handed to the main thread: the listeners end in view updates.
		new Handler(Looper.getMainLooper()).post(() -> listener.onFailed(e));
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs on the main thread only after a run that was not cancelled, and the task listener
		// must be set by then.
		listener.onComplete(result);
		super.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	private void publishProgress(String string) {
	}

	/**
	 * Writes the message to the log only; listeners hear of progress only through progressListener
	 * after each file.
	 */
	private void publishAndLog(String message) {
		Log.i(TAG, message);
	}

	@Override
	public void abortProcess() {
		cancel();
	}

	public void addOnProgressListener(OnProgressListener<Void> progressListener) {
		this.progressListener = progressListener;
	}
}

/*
 * Builds the table of pending PDF actions for a data update as an AsyncTask. doInBackground first
 * copies every PDFDatei row from the structure database into the update storage's file list, then
 * reads that list back to choose an action per file (download, keep, delete or missing) and stores
 * one row per language that has a short title. The StrukturDB connection is held in a field shared
 * by both steps, and each step reopens it when it is null or closed. Progress text goes to an
 * optional listener, and completion is reported to the task listener.
 */
package de.minobex.farbstoffsortiment.updater.plist_updater;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.db.StrukturDB;
import de.minobex.farbstoffsortiment.updater.UpdateStorage;
import de.minobex.farbstoffsortiment.updater.parsers.DateilisteCMSParser;
import de.minobex.farbstoffsortiment.updater.parsers.DateilisteParser;
import de.minobex.farbstoffsortiment.updater.utils.AbortableProcess;
import de.minobex.farbstoffsortiment.util.OnProgressListener;
import de.minobex.farbstoffsortiment.util.TaskEventListener;
import de.ce.bibliothek.CEDatenbankabfrage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConstructUpdatePdfsTableFromDataTask extends AsyncTask<Void, String, Void> implements AbortableProcess {
    private static final String TAG = "ConstructUpdatePdfsTableFromDataTask";

    private Context Kontext;
    private GlobalData GD;
    private UpdateStorage us;
    /**
     * Connection shared by both background steps; it is replaced with a new StrukturDB whenever it
     * is null or reports itself closed.
     */
    private StrukturDB DBVerbindungStruktur;
    private DateilisteParser.DateilisteEntry entry;
    private OnProgressListener<String> progresslistener;
    private TaskEventListener<Void> taskListener;
    /**
     * Filled in the constructor from the "AdresseMedienNotes" label; if the passed connection is
     * null or closed, a separate connection is opened just for this lookup and is not stored in
     * the field.
     */
    private String urlbase_nodes;

    public ConstructUpdatePdfsTableFromDataTask(Context context, UpdateStorage us, StrukturDB DBVerbindungStruktur) {
        this.Kontext = context;
        GD = (GlobalData) context.getApplicationContext();

        this.us = us;
        this.DBVerbindungStruktur = DBVerbindungStruktur;

        StrukturDB sdb = this.DBVerbindungStruktur;
        if (this.DBVerbindungStruktur == null || (sdb != null && this.DBVerbindungStruktur.istGeschlossen()))
            sdb = new StrukturDB(this.Kontext);

        urlbase_nodes = sdb.BeschriftungFuer("Datenaktualisierung", "AdresseMedienNotes", "Deutsch");
    }

    public void setProgresslistener(OnProgressListener<String> progresslistener) {
        this.progresslistener = progresslistener;
    }

    public void setTaskListener(TaskEventListener<Void> taskListener) {
        this.taskListener = taskListener;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // Only the first published value is forwarded; an empty call is still passed to the
        // superclass.
        if (progresslistener != null && values.length > 0)
            progresslistener.onProgress(values[0]);

        super.onProgressUpdate(values);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The copy must run first, because createUpdatePdfsTable reads back the items it inserts
        // through us.getAllDateilisteItems().
        UebertrageDateieintraege();

        createUpdatePdfsTable();

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Called without a null check, so a task listener is expected to be set before the task
        // finishes.
        taskListener.onComplete(aVoid);
        super.onPostExecute(aVoid);
    }

    @Override
    public void abortProcess() {
        // Cancellation is only checked per entry in createUpdatePdfsTable; the copy loop in
        // UebertrageDateieintraege runs to its end.
        cancel(true);
    }

    private void UebertrageDateieintraege() {
        Log.i(TAG, "a: UebertrageDateieintraege()");

        StrukturDB sdb = DBVerbindungStruktur;

        if (  DBVerbindungStruktur == null
                || (sdb != null && DBVerbindungStruktur.istGeschlossen()) )
            DBVerbindungStruktur = new StrukturDB(Kontext);

        // Every row is copied in file-name order; PrioritaetSuche becomes the priority and the
        // four title columns become the per-language texts.
        String SQLText = "SELECT * FROM PDFDatei ORDER BY Dateiname";
        CEDatenbankabfrage datenbankabfrage = DBVerbindungStruktur.CEDatensaetzeMitSQL(SQLText);
        // On an empty result, isAfterLast is true right after moveToFirst, so nothing is inserted.
        datenbankabfrage.moveToFirst();
        while (datenbankabfrage.isAfterLast() == false) {
            String Dateiname, NeuAm, VerbessertAm, GeloeschtAm,
                    Priorität, TitelDeutsch, TitelEnglisch, TitelFranzösisch, TitelSpanisch;

            Dateiname = datenbankabfrage.Text("Dateiname");
            NeuAm = datenbankabfrage.Text("NeuAm");
            VerbessertAm = datenbankabfrage.Text("VerbessertAm");
            GeloeschtAm = datenbankabfrage.Text("GeloeschtAm");
            Priorität = datenbankabfrage.Text("PrioritaetSuche");
            TitelDeutsch = datenbankabfrage.Text("TitelDeutsch");
            TitelEnglisch = datenbankabfrage.Text("TitelEnglisch");
            TitelFranzösisch = datenbankabfrage.Text("TitelFranzoesisch");
            TitelSpanisch = datenbankabfrage.Text("TitelSpanisch");

            us.insertDateilisteItem(Dateiname, NeuAm, VerbessertAm, GeloeschtAm, Priorität, TitelDeutsch, TitelEnglisch, TitelFranzösisch, TitelSpanisch);

            datenbankabfrage.moveToNext();
        }
        datenbankabfrage.close();

        // createUpdatePdfsTable checks istGeschlossen again afterwards and opens a fresh
        // connection if needed.
        DBVerbindungStruktur.Aufraeumen();

        Log.i(TAG, "e: UebertrageDateieintraege()");
    }

    //<editor-fold desc="Tabellenerstellung">
    public void createUpdatePdfsTable() {
        publishProgress("Erstelle Liste der bevorstehenden Downloads ...");

        List<DateilisteParser.DateilisteEntry> dateiliste = us.getAllDateilisteItems();
        ArrayList<String> sprachen = GD.getGewaehlteSprachen();

        StrukturDB sdb = DBVerbindungStruktur;
        if (DBVerbindungStruktur == null
                || (sdb != null && DBVerbindungStruktur.istGeschlossen()) )
            DBVerbindungStruktur = new StrukturDB(Kontext);

        // The CMS base URL carries a "%@" placeholder that is replaced by each file name; without
        // it the method returns before any PDF row is written.
        String urlbase_pdfs = DBVerbindungStruktur.BeschriftungFuer("Datenaktualisierung", "AdresseMedienCMS", "Deutsch");
        if (urlbase_pdfs.length() == 0) {
            Log.e(TAG, "Could not find base URL for CMS download.");
            return;
        }

        String pfad_pdfdateien = GD.getPDFDirectory().getAbsolutePath();

        for (DateilisteParser.DateilisteEntry entry: dateiliste) {

            if (isCancelled()) {
                return;
            }

            // Every entry starts as a download; the checks below can turn it into missing, delete
            // or keep.
            String action = UpdateStorage.PDF_ACTION_DOWNLOAD;

            // Epoch default, so an entry without a CMS record never makes the CMS date look newer
            // than the server date.
            Date CMSdate = new Date(0);

            String URLstring = "";
            String tts_workflow = "";
            // The CMS lookup uses the URL-decoded name, while the download URL below is built from
            // the raw name.
            DateilisteCMSParser.DateilisteCMSEntry dateilisteCMSEntry = us.getDateilisteCMSEntry(decodeFilename(entry.dateiname));
            if (dateilisteCMSEntry != null) {
                tts_workflow = dateilisteCMSEntry.publication;
                // parse publication date in the format dd.MM.yyyy
                CMSdate = GlobalData.TextZuDatumMitMuster(tts_workflow, "dd.MM.yyyy");

                URLstring = urlbase_pdfs.replace("%@", entry.dateiname);
            }

            // Missing is set only for files without a URL that are not marked deleted; the
            // visible-content check below can still override it with delete.
            if (URLstring.length() == 0 && ((entry.geloescht == null) || (entry.geloescht.length() == 0))) {
                // Datei hat keine URL in der CMS und wird daher nur als fehlend vermerkt.
                Log.i(TAG, "No URL found for file "+entry.dateiname+". Won't add it to updates.");
                action = UpdateStorage.PDF_ACTION_MISSING;
            }

            if (entry.geloescht != null && entry.geloescht.length() > 0) {
                // Datei ist zum Löschen vorgemerkt.
                action = UpdateStorage.PDF_ACTION_DELETE;
            } else {
                // If none of the chosen languages has content (or no language is chosen), the file
                // is deleted; for example, with only "Deutsch" chosen and an empty German text,
                // the action becomes delete even if a URL exists.
                boolean keinensichtbarerInhalt = true;
                for (int i = 0; i < sprachen.size(); i++) {
                    String sprache = sprachen.get(i);
                    String inhalt = entry.HoleInhaltVon(sprache);

                    if (!inhalt.equals("")) {
                        keinensichtbarerInhalt = false;
                        break;
                    }
                }

                if (keinensichtbarerInhalt)
                    action = UpdateStorage.PDF_ACTION_DELETE;
            }

            // Only download actions get a finished URL; the other actions keep the raw or empty
            // URL string.
            if (action.equals(UpdateStorage.PDF_ACTION_DOWNLOAD)) {
                // A URL already containing "%20" is treated as encoded; otherwise only the last
                // path segment is encoded, where URLEncoder turns spaces into "+", so the
                // following replace only affects spaces elsewhere in the URL.
                if (URLstring.indexOf("%20") == -1)
                    URLstring = urlencodeFilenameInUrlString(URLstring);
                URLstring = URLstring.replace(" ", "%20");

                // Prüfen, ob die Version auf dem Server neuer ist als die auf diesem Gerät vorhandene
                File datei = new File(pfad_pdfdateien + "/" + entry.dateiname);
                // For an existing file, the later of the parsed entry.neu and the CMS date is the
                // server date; if entry.neu cannot be parsed, the CMS date alone is used. Only a
                // strictly newer local file is kept, so equal timestamps still download.
                if (datei.exists()) {
                    long local_date = datei.lastModified();
                    Date server_date = GlobalData.parseDate(entry.neu);

                    if (server_date == null)
                        server_date = CMSdate;
                    if (CMSdate.after(server_date))
                        server_date = CMSdate;

                    if (local_date > server_date.getTime()) {
                        // Lokale Datei ist neuer als die Version auf dem Server.
                        Log.i(TAG, "Local version of file " + entry.dateiname + " is newer than server version. Skipping download.");
                        action = UpdateStorage.PDF_ACTION_KEEP;
                    } else {
                        Log.i(TAG, "Local version of file " + entry.dateiname + " is OLDER than server version. UPDATING.");
                    }
                }
            }

            // All four languages are checked regardless of the user's choice, and a row is written
            // only where the short text is non-empty, so an entry without any title gets no row at
            // all.
            String[] sprachen_kurz = new String[]{"Deutsch", "Englisch", "Franzoesisch", "Spanisch"};
            for (int i = 0; i < sprachen_kurz.length; i++) {
                String sprache = sprachen_kurz[i];
                String priotext_kurz = "";

                if (sprache.equals("Deutsch")) {
                    if (entry.de != null)
                        priotext_kurz = entry.de;
                } else if (sprache.equals("Englisch")) {
                    if (entry.en != null)
                        priotext_kurz = entry.en;
                } else if (sprache.equals("Franzoesisch")) {
                    if (entry.fr != null)
                        priotext_kurz = entry.fr;
                } else if (sprache.equals("Spanisch")) {
                    if (entry.es != null)
                        priotext_kurz = entry.es;
                }

                if (priotext_kurz.length() > 0)
                    us.insertPDF(true, entry.dateiname, URLstring, entry.neu, tts_workflow, entry.geloescht, entry.prioritaet, sprache, priotext_kurz, "", action);
            }
        }

        Log.i(TAG, "Tabelle mit UpdatePDFs erstellt.");
    }

    /**
     * Parses dd.MM.yyyy and returns the epoch date when parsing fails.
     */
    private Date parseToDate(String string) {
        DateFormat df = new SimpleDateFormat("dd.MM.yyyy");
        Date date = new Date(0);
        try {
            return df.parse(string);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Falls back to the input unchanged if decoding throws.
     */
    private String decodeFilename(String s) {
        String decodedFilename = s;
        try {
            decodedFilename = URLDecoder.decode(s, "UTF-8");
        } catch(Exception e) {
            Log.e(TAG, "Error decoding filename: "+s);
        }
        return decodedFilename;
    }

    /**
     * URLDecoder already turns "+" into a space, so any "+" left over came from "%2B"; for example
     * "a%2Bb" decodes to "a+b" and becomes "a%20b".
     */
    private String decodeFileNameNotes(String s) {
        String decodedFilename = s;
        try {
            decodedFilename = URLDecoder.decode(s, "UTF-8").replace("+", "%20");
        } catch(Exception e) {
            Log.e(TAG, "Error decoding filename: "+s);
        }
        return decodedFilename;
    }

    private String urlencodeFilenameInUrlString(String urlstr) {
        String urlencodedUrl = urlstr;
        try {
            // get the filename
            String[] splitted = urlstr.split("/");
            // The file name is the text after the last "/"; String.replace then encodes every
            // occurrence of that text in the URL.
            String filename = splitted[splitted.length - 1];

            String filename_encoded = URLEncoder.encode(filename, "UTF-8");

            urlencodedUrl = urlstr.replace(filename, filename_encoded);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Could not encode the URL " + urlstr, e);
        }
        return urlencodedUrl;
    }
    //</editor-fold>
}

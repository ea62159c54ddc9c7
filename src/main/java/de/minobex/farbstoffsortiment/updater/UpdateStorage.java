/*
 * Keeps the app's update data in one local SQLite database and reads it back for the rest of the
 * app: PDF lists, inventory metadata, file lists, calculation constants and multilingual labels.
 * The constructor opens the database through the nested helper, and every method then works on the
 * shared db field, so calls are only valid between construction with a non-null context and
 * cleanup. Several data sets exist twice, as a live table and an update_ table of identical
 * schema. An update run first calls resetUpdateTables to empty the update side, fills it through
 * the insert methods with updateList or isUpdate set to true, and then calls migrate_updatetables
 * to swap it into the live tables. Read methods mostly turn cursor rows into value objects, close
 * the cursor in finally, and return null, an empty result or a default object instead of throwing
 * when a query fails.
 */
package de.minobex.farbstoffsortiment.updater;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.Pair;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import de.minobex.farbstoffsortiment.KalkulationBemacronOpt.KBOtext_models.KBOTextModel;
import de.minobex.farbstoffsortiment.calculation_form.Region;
import de.minobex.farbstoffsortiment.calculation_form.text_models.TextModel;
import de.minobex.farbstoffsortiment.objects.PdfEntry;
import de.minobex.farbstoffsortiment.updater.parsers.BeschriftungParser;
import de.minobex.farbstoffsortiment.updater.parsers.DateilisteCMSParser;
import de.minobex.farbstoffsortiment.updater.parsers.DateilisteParser;
import de.minobex.farbstoffsortiment.updater.parsers.InventarMetadatenParser;
import de.ce.bibliothek.CETextverarbeitung;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps a single SQLiteDatabase handle, so instances are not meant to be shared while one of them
 * is being cleaned up; each query and insert goes straight to that handle without its own
 * transaction.
 */
public class UpdateStorage {

    /**
     * Shared handle for all queries; it stays null when the constructor gets a null context, and
     * cleanup sets it back to null, after which every data method would fail on it.
     */
    protected SQLiteDatabase db;
    public final static String TAG = UpdateStorage.class.getSimpleName();
    /**
     * Only referenced when resetUpdateTables drops it; no statement in this class creates or fills
     * it.
     */
    public static final String DB_TABLE_DATEILISTENODES = "dateiliste_nodes";
    public static final String DB_TABLE_PDFS= "pdfs";
    public static final String DB_TABLE_UPDATEPDFS= "update_pdfs";
    public static final String DB_TABLE_INVENTARMETADATEN = "inventarmetadaten";
    public static final String DB_TABLE_UPDATEINVENTARMETADATEN = "update_inventarmetadaten";
    public static final String DB_TABLE_DATEILISTE = "dateiliste";
    public static final String DB_TABLE_DATEILISTECMS = "dateiliste_cms";
    public static final String DB_TABLE_CALCULATIONCONSTANTS = "calculation_constants";
    public static final String DB_TABLE_BESCHRIFTUNG = "beschriftung";

    /**
     * Runs the eight CREATE statements in a fixed order inside one try, so the first table that
     * already exists throws and the remaining statements are skipped; because beschriftung is
     * created first, an existing label table means none of the other tables is created by this
     * call.
     */
    public void createMockDb(){

        Log.w(TAG, "(Re)Creating all tables in Update Database...");

        try {
            db.execSQL(DB_CREATE_BESCHRIFTUNG);
            db.execSQL(DB_CREATE_INVENTARMETADATEN);
            db.execSQL(DB_CREATE_PDFS);
            db.execSQL(DB_CREATE_CALCULATIONCONSTANTS);
            db.execSQL(DB_CREATE_DATEILISTECMS);
            db.execSQL(DB_CREATE_DATEILISTE);
            db.execSQL(DB_CREATE_UPDATEINVENTARMETADATEN);
            db.execSQL(DB_CREATE_UPDATEPDFS);
        }
        catch (SQLException ex){
            Log.e(TAG, "Error while creating tables ...",ex);
        }
    }

    /**
     * Null exactly when the constructor got a null context; openDb is only reached on the non-null
     * path, so it never dereferences a null helper.
     */
    private final DBOpenHelper dbOpenHelper;

    /**
     * With a null context nothing is opened and db stays null, which isClosed reports as true;
     * with a context the database is opened immediately.
     */
    public UpdateStorage(Context context) {

        if (context != null) {
            this.dbOpenHelper = new DBOpenHelper(context);
            this.openDb();
        }
        else
        {
            this.dbOpenHelper = null;
        }
    }

    /**
     * Reuses an already open handle; otherwise it opens a writable one and then makes sure the
     * label table has the es column before any label query can select it.
     */
    private void openDb() {

        if (db != null) {
            if (db.isOpen()) {
                return;
            }
        }

        // The helper may first create the file or run onUpgrade when the stored version differs
        // from DATABASE_VERSION, so the schema rebuild happens before the column check below.
        this.db = this.dbOpenHelper.getWritableDatabase();
        SpanischPruefen();
    }

    /**
     * Probes for the es column by compiling a select on it; a missing column makes SQLite raise an
     * SQLException whose message names the column, and only when that message contains "es" is the
     * column added with ALTER TABLE; any other SQL error is swallowed.
     */
    private void SpanischPruefen() {
        try {
            db.rawQuery("SELECT es FROM beschriftung LIMIT 1", null);
        }
        catch (SQLException e) {
            if ( CETextverarbeitung.TextEnthaelt(e.getMessage(),"es"))
                db.execSQL("ALTER TABLE beschriftung ADD COLUMN es STRING");
        }
    }

    private void closeDb(){
        if (db != null){
            db.close();
        }
    }

    /**
     * SQLiteAssetHelper opens the database named by DATABASE_NAME, copying a bundled copy from the
     * app assets on first use, and calls onUpgrade when the version stored in the file differs
     * from DATABASE_VERSION.
     */
    protected static class DBOpenHelper extends SQLiteAssetHelper {

        /**
         * Raising this number makes every existing installation run onUpgrade once on the next
         * open.
         */
        private static final int DATABASE_VERSION = 6;
        private static final String DATABASE_NAME = "update";

        public DBOpenHelper(Context context){
            // Passing the external files directory as the storage path places the database file
            // there instead of in the default internal databases directory.
            super(context, DATABASE_NAME, context.getExternalFilesDir(null).getAbsolutePath(), null, DATABASE_VERSION);
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion){
            database.execSQL("ALTER TABLE `beschriftung` RENAME TO `oldbeschriftung`");
            database.execSQL( DB_CREATE_BESCHRIFTUNG);
            // Copying _id explicitly keeps the row ids, which removeBeschriftungDuplicates and
            // insertBeschriftung rely on to pick the surviving row.
            database.execSQL("INSERT INTO beschriftung ( _id, [key], area, string, de, en, fr, es)"
                    + " SELECT _id, [key], area, string, de, en, fr, es"
                    + " FROM oldbeschriftung");
            database.execSQL("DROP TABLE IF EXISTS `oldbeschriftung`;");

        }
    }

    /**
     * Values written to the action column of the PDF tables; DOWNLOAD and KEEP are the two values
     * the search methods count as available offline.
     */
    public static String PDF_ACTION_DOWNLOAD = "DOWNLOAD";
    public static String PDF_ACTION_DELETE = "DELETE";
    public static String PDF_ACTION_KEEP = "KEEP";
    public static String PDF_ACTION_MISSING = "MISSING";
    /**
     * pdfs and update_pdfs must keep identical columns, because migrate_updatetables turns the
     * update table into the live one by renaming it.
     */
    public final static String DB_CREATE_PDFS =
            " CREATE TABLE `"+ DB_TABLE_PDFS +"` (id INTEGER PRIMARY KEY, dateiname STRING, url STRING, neu STRING, verbessert STRING, geloescht STRING, prioritaet STRING, language STRING, title STRING, description STRING, [action] STRING);";

    public final static String DB_CREATE_UPDATEPDFS =
            " CREATE TABLE `"+ DB_TABLE_UPDATEPDFS +"` (id INTEGER PRIMARY KEY, dateiname STRING, url STRING, neu STRING, verbessert STRING, geloescht STRING, prioritaet STRING, language STRING, title STRING, description STRING, [action] STRING);";

    /**
     * One row per key, so inserting the same key again replaces the row instead of adding one; the
     * update_ variant below shares this schema for the same rename reason as the PDF tables.
     */
    public final static String DB_CREATE_INVENTARMETADATEN =
            " CREATE TABLE `"+ DB_TABLE_INVENTARMETADATEN +"` ([key] STRING PRIMARY KEY, datum STRING, veraenderungen STRING);";

    public final static String DB_CREATE_UPDATEINVENTARMETADATEN =
            " CREATE TABLE `"+ DB_TABLE_UPDATEINVENTARMETADATEN +"` ([key] STRING PRIMARY KEY, datum STRING, veraenderungen STRING);";

    /**
     * Keyed by dateiname, so each file name holds exactly one row and a later insert for the same
     * name replaces the earlier one.
     */
    public final static String DB_CREATE_DATEILISTE =
            " CREATE TABLE `"+ DB_TABLE_DATEILISTE+ "` (dateiname STRING PRIMARY KEY, neu STRING, verbessert STRING, geloescht STRING, prioritaet STRING, de STRING, en STRING, fr STRING, es STRING);";

    public final static String DB_CREATE_DATEILISTECMS =
            " CREATE TABLE `"+ DB_TABLE_DATEILISTECMS+ "` (id STRING PRIMARY KEY, position STRING, filename STRING, publication STRING);";

    /**
     * Generic table whose meaning is given by position: getRegion, for example, reads rows with v1
     * = 'Regionen', a region name in v2, a cost name in v3, a currency in v4 and the amount in v5.
     */
    public final static String DB_CREATE_CALCULATIONCONSTANTS =
            " CREATE TABLE `"+ DB_TABLE_CALCULATIONCONSTANTS+"` (id INTEGER PRIMARY KEY, v1 STRING, v2 STRING, v3 STRING, v4 STRING, v5 STRING, v6 STRING, v7 STRING, v8 STRING, v9 STRING);";

    /**
     * The primary key is only _id; the pair of key and area is kept unique by insertBeschriftung
     * and removeBeschriftungDuplicates, not by a constraint.
     */
    public final static String DB_CREATE_BESCHRIFTUNG =
            " CREATE TABLE `"+ DB_TABLE_BESCHRIFTUNG +"` (_id INTEGER PRIMARY KEY, [key] STRING, area STRING, string STRING, de STRING, en STRING, fr STRING, es STRING);";

    /**
     * List index i goes to column v(i+1); for example
     * ["Regionen","Region1","KostenOel","EUR","1.5"] fills v1 to v5 and leaves v6 to v9 null. A
     * list longer than nine names a column the table lacks. No id is given, so SQLite assigns a
     * new one and each call adds a row.
     */
    public void insertCalculationConstant(List<String> calculationValues){
        ContentValues values = new ContentValues();
        for (int i = 0; i < calculationValues.size(); i++){
            values.put("v" + (i+1), calculationValues.get(i));
        }
        db.insertWithOnConflict(DB_TABLE_CALCULATIONCONSTANTS, null, values, SQLiteDatabase.CONFLICT_REPLACE);

    }

    public static class Metafile {
        public String filename;
        public String url;
        public String key;
    }

    /**
     * Always returns three Region objects in the fixed order Region1, Region2, Region3; a region
     * without matching rows still appears, with its cost fields left as the Region constructor set
     * them.
     */
    public List<Region> getRegions(){
        List<Region> regions = new ArrayList<>();
        String[] regionsArray = new String[]{"Region1","Region2","Region3"};
        for (String reg : regionsArray){
            regions.add(this.getRegion(reg));
        }
        return regions;
    }

    /**
     * Each matching row names one cost (v3), one currency (v4) and one amount (v5); rows are
     * folded into the same Region, so two rows for KostenOel, one in USD and one in EUR, fill both
     * currencies of reg.oil.
     */
    public Region getRegion(String regionName){

        Region reg = new Region();
        Cursor c = db.rawQuery("SELECT v3,v4,v5 FROM calculation_constants WHERE v1='Regionen' AND v2=?", new String[]{regionName});

        try  {
            if(c.getCount() > 0) {
                while (c.moveToNext()) {
                    String value1 = c.getString(0);
                    String value2 = c.getString(1);
                    String value3 = c.getString(2);
                    // Maps the cost name stored in v3 to the public Region field name used by
                    // reflection; a row whose name is not listed is skipped without error.
                    String[][] mapping = new String[][]{
                            {"KostenOel", "oil"},
                            {"KostenGas", "gas"},
                            {"KostenKohle", "cole"},
                            {"KostenFixkosten", "fixed"},
                            {"KostenNatronlauge", "natron"},
                            {"KostenSalz", "salt"},
                            {"KostenSoda", "sodium"},
                            {"KostenStrom", "power"},
                            {"KostenWasser", "water"},
                    };
                    for (String[] m : mapping) {
                        if (value1.equals(m[0])) {
                            // The amount from v5 is passed first and the currency from v4 second,
                            // matching the parameter order of the helper.
                            addValueForCurrencyToFieldInObject(value3, value2, m[1], reg);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return reg;
    }

    /**
     * Looks up a public field of Region by name and treats it as a Cost, creating one when the
     * field is null; USD and EUR fill the matching member, any other currency writes back the Cost
     * unchanged. Float.valueOf throws NumberFormatException on a non-numeric value, which
     * propagates to the caller.
     */
    private void addValueForCurrencyToFieldInObject(String value, String currency, String field, Region object)
            throws NoSuchFieldException, IllegalAccessException {
        Field objectField = object.getClass().getField(field);
        Cost cost = (Cost) objectField.get(object);
        if (cost == null) {
            cost = new Cost();
        }
        if (currency.equals("USD")) {
            cost.USD = Float.valueOf(value);
        } else if (currency.equals("EUR")) {
            cost.EUR = Float.valueOf(value);
        }
        objectField.set(object, cost);
    }

    private void addKBOValueForCurrencyToFieldInObject(String value, String currency, String field, Region object)
            throws NoSuchFieldException, IllegalAccessException {
        Field objectField = object.getClass().getField(field);
        Cost cost = (Cost) objectField.get(object);
        if (cost == null) {
            cost = new Cost();
        }
        if (currency.equals("USD")) {
            cost.USD = Float.valueOf(value);
        } else if (currency.equals("EUR")) {
            cost.EUR = Float.valueOf(value);
        }
        objectField.set(object, cost);
    }

    /**
     * Each given value becomes an equality filter on the next v column in order, and matching rows
     * come back as lists of ten strings, id first and then v1 to v9. Returns null when nothing
     * matches; when the query throws, the list built so far, usually empty, is returned.
     */
    public List<List<String>> getCalculationConstants(String[] obligatoryValues){
        // The constant true term lets every later clause start with AND; for
        // {"Regionen","Region1"} the clause becomes "1 AND v1 = ? AND v2 = ? ", and an empty array
        // leaves "1 ", which matches every row.
        String SQLstr = "1 ";
        for(int i = 0; i < obligatoryValues.length; i++){
            SQLstr += "AND v" + (i + 1) +" = ? ";
        }
        List<List<String>> result = new ArrayList<>();
        Cursor c = null;
        try {
            c = db.query(true, DB_TABLE_CALCULATIONCONSTANTS,new String[]{"id","v1","v2","v3","v4","v5","v6","v7","v8","v9"}, SQLstr, obligatoryValues, null, null, null, null);
            if( c.getCount() > 0 ) {
                int columnCount = c.getColumnCount();
                while(c.moveToNext()) {
                    List<String> row = new ArrayList<>();
                    for (int i = 0; i < columnCount; i++) {
                        row.add(c.getString(i));
                    }
                    result.add(row);
                }
            }
            else {
                // Callers must tell null, meaning no match, apart from a list; the finally block
                // still closes the cursor on this early return.
                return null;
            }
        }
        catch (SQLException ex){
            Log.v("SQL", TAG, ex);
        }
        finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return result;
    }

    /**
     * No id is put, so SQLite assigns a new one and the replace conflict rule never fires on it;
     * inserting the same file name twice therefore gives two rows. isUpdate picks update_pdfs
     * instead of the live pdfs table.
     */
    public void insertPDF(Boolean isUpdate, String filename, String url, String neu, String verbessert, String geloescht, String prioritaet,
                          String language, String title, String description, String action){
        ContentValues values = new ContentValues();
        values.put("dateiname", filename);
        values.put("url", url);
        values.put("neu", neu);
        values.put("verbessert", verbessert);
        values.put("geloescht", geloescht);
        values.put("prioritaet", prioritaet);
        values.put("language", language);
        values.put("title", title);
        values.put("description", description);
        values.put("action",action);
        String table = isUpdate ? DB_TABLE_UPDATEPDFS : DB_TABLE_PDFS;
        db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
    /**
     * A null search text leaves only the language and offline filters; with a null language as
     * well, every row of the chosen table is returned.
     */
    public List<PdfEntry> getAllPdfs(Boolean updateList, String language, boolean offlineOnly){
        return searchPdfs(updateList, null, language, offlineOnly);
    }
    /**
     * Always searches the live pdfs table, never the update copy.
     */
    public List<PdfEntry> searchPdfs(String searchText, String language, boolean offlineOnly){
        return searchPdfs(false, searchText, language, offlineOnly);
    }

    /**
     * Matches file name and language with LIKE, so the match ignores ASCII letter case and % or _
     * inside the name act as wildcards. It throws when more than one row matches, returns null for
     * no match or an SQL error, and with a null filename applies no filter at all, so any table
     * with more than one row makes it throw.
     */
    public PdfEntry getPdfByFileName(String filename, String language) throws Exception {
        Cursor c = null;
        String selection = null;
        String[] args = null;
        if (filename != null) {
            args = new String[]{filename, language};
            selection = "dateiname LIKE ? AND language LIKE ?";
        }
        try {
            c = db.query(true, DB_TABLE_PDFS,new String[]{"id","dateiname","url","neu","verbessert","geloescht","prioritaet","language","title","description","action"}, selection, args, null, null, null, null);
            PdfEntry entry = null;
             if (c.getCount() > 1) {
                 throw new Exception("More than one pdf was found.");
             }
             if (c.getCount() == 1) {
                c.moveToNext();
                entry = new PdfEntry(
                        c.getString(0),
                        c.getString(1),
                        c.getString(2),
                        c.getString(3),
                        c.getString(4),
                        c.getString(5),
                        c.getString(6),
                        c.getString(7),
                        c.getString(8),
                        c.getString(9),
                        c.getString(10)
                );
             }
             else{
                 return null;
             }
            return entry;
        }
        catch (SQLException ex){
            Log.v("SQL", TAG, ex);
            return null;
        }
        finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }

    /**
     * Picks the filter from three cases: search text given (language plus title or description),
     * only language given, or neither, which returns the whole table. offlineOnly adds the
     * DOWNLOAD or KEEP condition in the first two cases and has no effect in the third. Results
     * are sorted by prioritaet and then title.
     */
    public List<PdfEntry> searchPdfs(Boolean updateList, String searchText, String language, boolean offlineOnly){

        String table = updateList ? DB_TABLE_UPDATEPDFS : DB_TABLE_PDFS;
        String selection = null;
        String[] args = null;
        if (searchText != null) {
            // Wraps the text for a contains match; "lack" becomes "%lack%" and matches any title
            // or description that includes it.
            searchText = "%" + searchText + "%";
            if (!offlineOnly) {
                args = new String[]{language, searchText, searchText};
                selection = "language LIKE ? AND (title LIKE ? OR description LIKE ?)";
            } else {
                // Offline means the stored action is DOWNLOAD or KEEP; rows marked DELETE or
                // MISSING are left out.
                args = new String[]{language, searchText, searchText, PDF_ACTION_DOWNLOAD, PDF_ACTION_KEEP};
                selection = "language LIKE ? AND (title LIKE ? OR description LIKE ?) AND ([action] = ? OR [action] = ?)";
            }
        }
        else if (language != null){
            if (!offlineOnly){
                args = new String[]{language};
                selection = "language LIKE ?";
            }
            else {
                args = new String[]{language, PDF_ACTION_DOWNLOAD, PDF_ACTION_KEEP};
                selection = "language LIKE ? AND ([action] = ? OR [action] = ?)";
            }
        }
        List<PdfEntry> result = new ArrayList<PdfEntry>();
        Cursor c = null;
        try {
            c = db.query(true, table,new String[]{"id","dateiname","url","neu","verbessert","geloescht","prioritaet","language","title","description","action"}, selection, args, null, null, "prioritaet ASC, title ASC", null);
            if( c.getCount() > 0 ) {
                while(c.moveToNext()) {
                    PdfEntry entry = new PdfEntry(
                            c.getString(0),
                            c.getString(1),
                            c.getString(2),
                            c.getString(3),
                            c.getString(4),
                            c.getString(5),
                            c.getString(6),
                            c.getString(7),
                            c.getString(8),
                            c.getString(9),
                            c.getString(10)
                    );
                    result.add(entry);
                }
            }
        }
        catch (SQLException ex){
            // On an SQL error the rows collected so far are returned instead of throwing.
            Log.v("SQL", TAG, ex);
            return result;
        }
        finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return result;
    }
    /**
     * Returns an open cursor that the caller owns and must close. The same filter as searchPdfs is
     * always combined with the offline condition, here matched with LIKE and thus ignoring ASCII
     * case, and only when searchText is set.
     */
    public Cursor searchPdfsWithCursor(Boolean updateList, String searchText, String language){

        String table = updateList ? DB_TABLE_UPDATEPDFS : DB_TABLE_PDFS;
        String selection = null;
        String[] args = null;
        // A null language becomes an empty pattern, which LIKE matches only against an empty
        // language value.
        if (language == null)
            language = "";
        if (searchText != null) {
            String pattern = "%" + searchText + "%";
            selection = "language LIKE ? AND (title LIKE ? OR description LIKE ?) AND ([action] LIKE ? OR [action] LIKE ?)";
            args = new String[]{language, pattern, pattern, "DOWNLOAD", "KEEP"};
        }
        // A null searchText leaves the selection unset. An empty searchText returns null.
        if ("".equals(searchText))
            return null;
        Cursor c = null;
        ArrayList<PdfEntry> result = new ArrayList<PdfEntry>();
        try {

            // Aliasing id to _id gives the cursor the column name Android's CursorAdapter
            // requires.
            c = db.query(true, table,new String[]{"id as _id","dateiname","url","neu","verbessert","geloescht","prioritaet","language","title","description","action"}, selection, args, null, null, "prioritaet ASC, title ASC", null);
            // The cursor leaves this method open; the empty finally block deliberately does not
            // close it.
            return c;
        }
        catch (SQLException ex){
            Log.v("SQL", TAG, ex);
            return null;
        }
        finally {
        }
    }

    /**
     * Updates every row with exactly this file name in the chosen table; a name with no row
     * changes nothing and raises no error.
     */
    public void setPdfAction(Boolean updateList, String action, String filename){
        String sql = "UPDATE `"
                + (updateList ? DB_TABLE_UPDATEPDFS : DB_TABLE_PDFS)
                + "` SET [action] = ? WHERE dateiname = ?;";
        db.execSQL(sql, new String[]{action, filename});
    }

    /**
     * Returns rows in whatever order SQLite yields them, since no sort order is given; an SQL
     * error yields the entries read so far.
     */
    public List<PdfEntry> getPdfsByAction(Boolean updateList, String action){
        String table = updateList ? DB_TABLE_UPDATEPDFS : DB_TABLE_PDFS;
        String selection = "[action] = ?";
        String[] args = new String[]{action};
        List<PdfEntry> result = new ArrayList<PdfEntry>();
        Cursor c = null;
        try {
            // Only rows of the chosen table whose action equals the action argument are returned.
            c = db.query(true, table,new String[]{"id","dateiname","url","neu","verbessert","geloescht","prioritaet","language","title","description","action"}, selection, args, null, null, null, null);
            if( c.getCount() > 0 ) {
                while(c.moveToNext()) {
                    PdfEntry entry = new PdfEntry(
                            c.getString(0),
                            c.getString(1),
                            c.getString(2),
                            c.getString(3),
                            c.getString(4),
                            c.getString(5),
                            c.getString(6),
                            c.getString(7),
                            c.getString(8),
                            c.getString(9),
                            c.getString(10)
                    );
                    result.add(entry);
                }
            }
        }
        catch (SQLException ex){
            Log.v("SQL", TAG, ex);
        }
        finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Empties only the update side: the CMS and plain file lists, the node table and the two
     * update_ tables are dropped and, except for the node table, recreated empty. Live pdfs,
     * inventarmetadaten, beschriftung and calculation_constants keep their rows. IF EXISTS lets
     * this run on a database where some of these tables were never created.
     */
    public void resetUpdateTables(){
        Log.w(TAG, "Update Database Reset Called.");

        db.execSQL("DROP TABLE IF EXISTS `dateiliste_cms`;");
        db.execSQL("DROP TABLE IF EXISTS `"+DB_TABLE_DATEILISTENODES+"`;");
        db.execSQL("DROP TABLE IF EXISTS `"+DB_TABLE_DATEILISTE +"`;");
        db.execSQL("DROP TABLE IF EXISTS `"+DB_TABLE_UPDATEINVENTARMETADATEN+"`;");
        db.execSQL("DROP TABLE IF EXISTS `"+DB_TABLE_UPDATEPDFS+"`;");

        db.execSQL(DB_CREATE_DATEILISTECMS);
        db.execSQL(DB_CREATE_DATEILISTE);
        db.execSQL(DB_CREATE_UPDATEINVENTARMETADATEN);
        db.execSQL(DB_CREATE_UPDATEPDFS);
    }

    /**
     * After this db is null and isClosed returns true; openDb is private and only run by the
     * constructor, so a new UpdateStorage is needed to use the database again.
     */
    public void cleanup(){

        if (this.db != null){
            this.db.close();
            this.db = null;
            Log.i(TAG, "Db closed.");
        }
    }

    /**
     * Promotes the update tables to live ones. The live tables must be dropped before the renames,
     * since a rename onto an existing name fails, and the empty update tables are recreated only
     * after the renames freed their names.
     */
    public void migrate_updatetables(){
        db.execSQL("DROP TABLE IF EXISTS `" +DB_TABLE_INVENTARMETADATEN+"`;");
        db.execSQL("DROP TABLE IF EXISTS `"+DB_TABLE_PDFS+"`;");
        db.execSQL("ALTER TABLE `" + DB_TABLE_UPDATEINVENTARMETADATEN+ "` RENAME TO `"+DB_TABLE_INVENTARMETADATEN+"`");
        db.execSQL("ALTER TABLE `" + DB_TABLE_UPDATEPDFS+"` RENAME TO `"+DB_TABLE_PDFS+"`");
        db.execSQL(DB_CREATE_UPDATEINVENTARMETADATEN);
        db.execSQL(DB_CREATE_UPDATEPDFS);
    }

    /**
     * Because key is the primary key, storing the same file path again replaces its date and
     * change value.
     */
    public void insertInventarMetadaten(Boolean updateList, String filePath, String date, String id) throws Exception {
        String table = updateList ? DB_TABLE_UPDATEINVENTARMETADATEN : DB_TABLE_INVENTARMETADATEN;
        ContentValues values = new ContentValues();
        values.put("key", filePath);
        values.put("datum", date);
        values.put("veraenderungen", id);
            db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Exact, case-sensitive match on the key; returns null when the path is absent or the query
     * fails.
     */
    public InventarMetadatenParser.InventarMetadatum getInventarMetadatum(Boolean updateList, String path) {
        String table = updateList ? DB_TABLE_UPDATEINVENTARMETADATEN : DB_TABLE_INVENTARMETADATEN;

        Cursor c = null;
        InventarMetadatenParser.InventarMetadatum metadatum = null;

        try {
            c = db.query(true, table, new String[]{"key", "datum", "veraenderungen"}, "key = ?", new String[]{path}, null, null, null, null);
            if (c.getCount() > 0) {
                c.moveToFirst();
                metadatum = new InventarMetadatenParser.InventarMetadatum(
                        c.getString(0),
                        c.getString(1),
                        c.getString(2)
                );
            }
        } catch (SQLException ex) {
            Log.v("SQL", TAG, ex);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return metadatum;
    }

    /**
     * Sorting datum as text descending and taking one row gives the newest entry as long as all
     * dates share one fixed-width format in which text order equals time order.
     */
    public InventarMetadatenParser.InventarMetadatum getLatestInventarMetadatum(Boolean updatelist) {
        String table = updatelist ? DB_TABLE_UPDATEINVENTARMETADATEN : DB_TABLE_INVENTARMETADATEN;

        Cursor c = null;
        InventarMetadatenParser.InventarMetadatum metadatum = null;

        try {
            c = db.query(true, table, new String[]{"key", "datum", "veraenderungen"}, null, null, null, null, "datum DESC", "1");
            if (c.getCount() > 0) {
                c.moveToFirst();
                metadatum = new InventarMetadatenParser.InventarMetadatum(
                        c.getString(0),
                        c.getString(1),
                        c.getString(2)
                );
            }
        } catch (SQLException ex) {
            Log.v("SQL", TAG, ex);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        // An empty table and a failed query both land here, so callers always get a non-null entry
        // to compare against.
        if (metadatum == null){
            // Set default start time
            metadatum = new InventarMetadatenParser.InventarMetadatum("Eintrag 1", "2000-01-01T00:00:00Z", "0");
        }

        return metadatum;
    }

    /**
     * Upserts by the pair of key and area: the subquery finds the _id of an existing row, so
     * INSERT OR REPLACE overwrites that row and keeps its id; with no match the subquery yields
     * null and SQLite assigns a new _id.
     */
    public void insertBeschriftung(String key, String area, String string, String de, String en, String fr, String es){
        String sql = "INSERT OR REPLACE INTO " + DB_TABLE_BESCHRIFTUNG + " (_id, [key], area, string, de, en, fr, es) "
                + "VALUES (  (SELECT _id FROM `" + DB_TABLE_BESCHRIFTUNG +  "` WHERE [key] = ? AND area = ?), "
                + "?, ?, ?, ?, ?, ?, ?)";

        // The first two arguments feed the subquery and the remaining seven the inserted values,
        // so key and area appear twice in this order.
        db.execSQL(sql, new String[]{key, area, key, area, string, de, en, fr, es});
    }

    /**
     * Keeps only the row with the highest _id of each key and area pair; with ids 3 and 7 for the
     * same pair, row 3 is deleted and row 7 stays.
     */
    public void removeBeschriftungDuplicates(){
        String sql = "DELETE FROM "
                + DB_TABLE_BESCHRIFTUNG
                + " WHERE _id NOT IN (SELECT max(_id) FROM "
                + DB_TABLE_BESCHRIFTUNG
                + " GROUP BY [key], area)";
        db.execSQL(sql);
    }

    /**
     * A query failure is reported as empty, the same as a table without rows.
     */
    public Boolean isBeschriftungEmpty(){
        String table = DB_TABLE_BESCHRIFTUNG;
        String[] columns = new String[] { "key" };
        String limit = "1";

        Cursor c = null;
        try {
            c = db.query(true, table, columns, null, null, null, null, null, limit);

            if( c.getCount() == 0 ){
                return true;
            }
        }
        catch (SQLException ex){
            Log.v("SQL", TAG, ex);
            return true;
        }
        finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return false;
    }

    /**
     * Creates a fresh instance of the model's runtime class with its no-argument constructor and
     * fills it field by field: each value of getAllFields is used as a label key, and the field
     * gets the text for the requested language, or the string column when that text is empty.
     * Lookup by key ignores the area, so the first row with that key is used.
     */
    public TextModel requestBeschriftung(TextModel model, String language){
        TextModel tm = null;
        try {
            tm = model.getClass().newInstance();
        }
        catch (Exception ex){

        }
        for (Map.Entry<String, String> entry: model.getAllFields().entrySet()){
            BeschriftungParser.Beschriftung bs = getBeschriftung(entry.getValue());
            if (bs != null) {
                String val = bs.get(language).equals("") ? bs.string : bs.get(language);
                tm.setFieldValue(entry.getKey(), val);
            }
        }
        return tm;
    }

    /**
     * Same lookup and empty-text fallback as the TextModel overload; the overload is chosen by the
     * argument's static type.
     */
    public KBOTextModel requestBeschriftung(KBOTextModel model, String language){
        KBOTextModel tm = null;
        try {
            tm = model.getClass().newInstance();
        }
        catch (Exception ex){

        }
        for (Map.Entry<String, String> entry: model.getAllFields().entrySet()){
            BeschriftungParser.Beschriftung bs = getBeschriftung(entry.getValue());
            if (bs != null) {
                String val = bs.get(language).equals("") ? bs.string : bs.get(language);
                tm.setFieldValue(entry.getKey(), val);
            }
        }
        return tm;
    }

    /**
     * Accepts the language either as a two-letter column name or as a German language name; "de"
     * or "Deutsch" picks the de column, "es" or "Spanisch" the es column, and any other value, for
     * example "en" or "Englisch", falls back to en. When the label is not found, its key is empty
     * and the method returns "Fehlt: " followed by idKey.
     */
    public String getBeschriftungFuerSeiteUndSprachkuerzel(String area, String idKey, String string) {
        BeschriftungParser.Beschriftung beschriftung = getBeschriftungForArea(area, idKey);
        String text = "Fehlt: " + idKey;
        if (!beschriftung.key.equals("")) {
            switch (string) {
                case "de":
                case "Deutsch":
                    text = beschriftung.de;
                    break;
                case "fr":
                case "Franzoesisch":
                    text = beschriftung.fr;
                    break;

                    case "es":
                case "Spanisch":
                    text = beschriftung.es;
                    break;
                default:
                    text = beschriftung.en;
                    break;

            }
        }
        return text;
    }
    /**
     * Returns the first row for the area and key, or a default-constructed Beschriftung when there
     * is none or the query fails, so callers never receive null from it.
     */
    public BeschriftungParser.Beschriftung getBeschriftungForArea(String area, String key){

        BeschriftungParser.Beschriftung beschriftung = new BeschriftungParser.Beschriftung();

        String table = DB_TABLE_BESCHRIFTUNG;
        String[] columns = new String[] { "key", "area", "string", "de", "en", "fr","es" };
        String selection = "area=? and key=?";
        String[] selectionArgs = new String[] { area, key };

        Cursor c = null;
        try {
            c = db.query(true, table, columns, selection, selectionArgs, null, null, null, null);

            if( c.getCount() > 0 ){
                c.moveToFirst();

                beschriftung = new BeschriftungParser.Beschriftung(
                        c.getString( 0 ),
                        c.getString( 1 ),
                        c.getString( 2 ),
                        c.getString( 3 ),
                        c.getString( 4 ),
                        c.getString( 5 ),
                        c.getString( 6 )
                );
            }
        }
        catch (SQLException ex){
            Log.v("SQL", TAG, ex);
        }
        finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return beschriftung;
    }

    /**
     * Searches by key across all areas and catches every exception, not only SQL errors, returning
     * the default-constructed entry in both the not-found and the failure case.
     */
    public BeschriftungParser.Beschriftung getBeschriftung(String key){

        BeschriftungParser.Beschriftung beschriftung = new BeschriftungParser.Beschriftung();

        String table = DB_TABLE_BESCHRIFTUNG;
        String[] columns = new String[] { "key", "area", "string", "de", "en", "fr","es" };
        String selection = "key = ?";
        String[] selectionArgs = new String[] { key };

        Cursor c = null;
        try {
            c = db.query(true, table, columns, selection, selectionArgs, null, null, null, null);

            if( c.getCount() > 0 ){
                c.moveToFirst();

                beschriftung = new BeschriftungParser.Beschriftung(
                        c.getString( 0 ),
                        c.getString( 1 ),
                        c.getString( 2 ),
                        c.getString( 3 ),
                        c.getString( 4 ),
                        c.getString( 5 ),
                        c.getString( 6 )
                );
            }
        }
        catch (Exception ex){
            Log.w(TAG, "Exception accessing DB.");
        }
        finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return beschriftung;
    }

    /**
     * Collects every label of one area; with no matching rows or a failed query the list is empty,
     * never null.
     */
    public List<BeschriftungParser.Beschriftung> getBeschriftungArea(String area){

        List<BeschriftungParser.Beschriftung> beschriftungen = new ArrayList<>();

        String table = DB_TABLE_BESCHRIFTUNG;
        String[] columns = new String[] { "key", "area", "string", "de", "en", "fr","es" };
        String selection = "area = ?";
        String[] selectionArgs = new String[] { area };


        Cursor c = null;
        try {
            c = db.query(true, table, columns, selection, selectionArgs, null, null, null, null);

            if( c.getCount() > 0 ){
                //Cursor.moveToNext() moves to the next row and returns true if there is a row.
                //Thus this can be used to iterate through an entire Cursor (each row visited once) in the event that all of the rows in the Cursor need to be processed.
                while(c.moveToNext()) {
                    BeschriftungParser.Beschriftung beschriftung = new BeschriftungParser.Beschriftung(
                            c.getString( 0 ),
                            c.getString( 1 ),
                            c.getString( 2 ),
                            c.getString( 3 ),
                            c.getString( 4 ),
                            c.getString( 5 ),
                            c.getString( 6 )
                    );
                    beschriftungen.add(beschriftung);
                }
            }
        }
        catch (SQLException ex){
            Log.v("SQL", TAG, ex);
        }
        finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return beschriftungen;
    }

    /**
     * id is the primary key, so inserting an existing id replaces the whole row.
     */
    public void insertDateilisteCms(String id, String position, String filename, String publication){
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("position", position);
        values.put("filename", filename);
        values.put("publication", publication);
        db.insertWithOnConflict(DB_TABLE_DATEILISTECMS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * LIKE makes the file name match ignore ASCII case and treats % and _ as wildcards; only the
     * first matching row is returned, and null means no match or a failed query.
     */
    public DateilisteCMSParser.DateilisteCMSEntry getDateilisteCMSEntry(String filename) {
        Cursor c = null;
        DateilisteCMSParser.DateilisteCMSEntry dateilisteCMSEntry = null;
        try {
            c = db.query(true, DB_TABLE_DATEILISTECMS, new String[]{"id", "position", "filename", "publication"}, "filename LIKE ?", new String[]{filename}, null, null, null, null);
            if (c.getCount() > 0) {
                c.moveToFirst();
                dateilisteCMSEntry = new DateilisteCMSParser.DateilisteCMSEntry(
                        c.getString(0),
                        c.getString(1),
                        c.getString(2),
                        c.getString(3)
                );
            }
        } catch (SQLException ex) {
            Log.v("SQL", TAG, ex);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return dateilisteCMSEntry;
    }

    /**
     * The parameters are stored by position, not by name: date goes to neu, tags to verbessert,
     * version to geloescht and sortIndex to prioritaet. Since dateiname is the primary key,
     * repeating a name replaces the earlier row.
     */
    public void insertDateilisteItem(String name, String date, String tags, String version, String sortIndex, String de, String en, String fr, String es){
        ContentValues values = new ContentValues();
        values.put("dateiname", name);
        values.put("neu", date);
        values.put("verbessert", tags);
        values.put("geloescht", version);
        values.put("prioritaet", sortIndex);
        values.put("en", en);
        values.put("de", de);
        values.put("fr", fr);
        values.put("es", es);
        db.insertWithOnConflict(DB_TABLE_DATEILISTE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The column list is ordered to match the DateilisteEntry constructor, so reordering one
     * requires reordering the other.
     */
    public List<DateilisteParser.DateilisteEntry> getAllDateilisteItems(){

        List<DateilisteParser.DateilisteEntry> dateilisteEntries = new ArrayList<>();

        String table = DB_TABLE_DATEILISTE;
        String[] columns = new String[] { "dateiname", "neu", "verbessert", "geloescht", "prioritaet", "de", "en", "fr", "es" };

        Cursor c = null;
        try {
            c = db.query(true, table, columns, null, null, null, null, null, null);

            if( c.getCount() > 0 ){
                //Cursor.moveToNext() moves to the next row and returns true if there is a row.
                //Thus this can be used to iterate through an entire Cursor (each row visited once) in the event that all of the rows in the Cursor need to be processed.
                while(c.moveToNext()) {
                    DateilisteParser.DateilisteEntry dateilisteEntry = new DateilisteParser.DateilisteEntry(
                            c.getString( 0 ),
                            c.getString( 1 ),
                            c.getString( 2 ),
                            c.getString( 3 ),
                            c.getString( 4 ),
                            c.getString( 5 ),
                            c.getString( 6 ),
                            c.getString( 7 ),
                            c.getString( 8 )
                    );
                    dateilisteEntries.add(dateilisteEntry);
                }
            }
        }
        catch (SQLException ex){
            Log.v("SQL", TAG, ex);
        }
        finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return dateilisteEntries;
    }

    /**
     * Counts rows per table, each in its own try, so a missing table only leaves its key out of
     * the map instead of stopping the others; right after resetUpdateTables the two update_ tables
     * map to 0.
     */
    public Map<String, Long> getDbStatus(){
        Map<String, Long> result = new HashMap<>();
        try {
            result.put(DB_TABLE_BESCHRIFTUNG, DatabaseUtils.queryNumEntries(db, DB_TABLE_BESCHRIFTUNG));
        }
        catch (Exception ex){}

        try {
            result.put(DB_TABLE_INVENTARMETADATEN, DatabaseUtils.queryNumEntries(db, DB_TABLE_INVENTARMETADATEN));

        }
        catch (Exception ex){}
        try {
            result.put(DB_TABLE_PDFS, DatabaseUtils.queryNumEntries(db, DB_TABLE_PDFS));
        }
        catch (Exception ex){}

        try {
            result.put(DB_TABLE_CALCULATIONCONSTANTS, DatabaseUtils.queryNumEntries(db, DB_TABLE_CALCULATIONCONSTANTS));
        }
        catch (Exception ex){}
        try {
            result.put(DB_TABLE_DATEILISTECMS, DatabaseUtils.queryNumEntries(db, DB_TABLE_DATEILISTECMS));
        }
        catch (Exception ex){}
        try {
            result.put(DB_TABLE_DATEILISTE, DatabaseUtils.queryNumEntries(db, DB_TABLE_DATEILISTE));
        }
        catch (Exception ex){}
        try {
            result.put(DB_TABLE_UPDATEINVENTARMETADATEN, DatabaseUtils.queryNumEntries(db, DB_TABLE_UPDATEINVENTARMETADATEN));
        }
        catch (Exception ex){}
        try {
            result.put(DB_TABLE_UPDATEPDFS, DatabaseUtils.queryNumEntries(db, DB_TABLE_UPDATEPDFS));
        }
        catch (Exception ex){}

        return result;
    }

    /**
     * Returns name and path pairs for the main database and any attached ones, as
     * SQLiteDatabase.getAttachedDbs reports them.
     */
    public List<Pair<String, String>> getDatabaseFiles(){
        return db.getAttachedDbs();
    }

    /**
     * True both when no database was ever opened, because the context was null, and after cleanup
     * or an external close.
     */
    public boolean isClosed() {
        return this.db == null || this.db.isOpen() == false;
    }
}

/*
 * Keeps the app's menu tree in an SQLite file under the app-specific external files directory. The
 * menu rows hold page content in four languages, and the items rows hold the entries shown under a
 * menu, linked to it through parent_id and pointing onward through target. One database handle is
 * opened in the constructor, checked for the Spanish columns, used by every query, and released by
 * cleanup. New data is staged in updatemenu and updateitems through the isUpdate overloads of
 * insertMenu and insertItem, then migrate_updatetables swaps those tables in as the live ones.
 * Reads return plain objects: get builds a Menu with its items, and getBreadcrumbsForMenu walks
 * parent links upward.
 */
package de.minobex.farbstoffsortiment.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.Pair;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import de.minobex.farbstoffsortiment.R;
import de.ce.bibliothek.CETextverarbeitung;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Neue Verwaltung für die Menuanzeige.<br />
 * Die Klasse verwendet sqliteasset, um die Datenbank mit den Menudaten in das externe Verzeichnis
 * statt in den internen Speicher kopieren zu können.<br />
 * <br />
 * In SQLite3 werden nur STRING und TEXT als Spaltentypen verwendet.<br />
 */
@SuppressLint("LongLogTag")
public class MenuStorage {
    public static final String TAG = MenuStorage.class.getSimpleName();

    // Nicht frei änderbare Daten
    public static final String DB_CREATE_MENU = " CREATE TABLE `menu` (id STRING PRIMARY KEY,type STRING, content_de TEXT, content_en TEXT, content_fr TEXT,content_es TEXT);";
    public static final String DB_CREATE_MENUITEMS = " CREATE TABLE `items` (id STRING PRIMARY KEY,parent_id STRING,name_de STRING,name_en STRING,name_fr STRING,name_es STRING,style STRING,position STRING,type STRING,target STRING,function STRING);";
    public static final String DB_CREATE_UPDATEMENU = " CREATE TABLE `updatemenu` (id STRING PRIMARY KEY,type STRING, content_de TEXT, content_en TEXT, content_fr TEXT, content_es TEXT);";
    /**
     * The staging item table lists position first, but it has the same column set as items, so
     * renaming it to items keeps every column that insertItem and getItems name explicitly.
     */
    public static final String DB_CREATE_UPDATEMENUITEMS = " CREATE TABLE `updateitems` (position STRING,id STRING PRIMARY KEY,parent_id STRING,name_de STRING,name_en STRING,name_fr STRING,name_es STRING,style STRING,type STRING,target STRING,function STRING);";
    /**
     * Also used by DBOpenHelper as the database file name, so the file and the table are both
     * called "menu".
     */
    public static final String DB_TABLE_MENU = "menu";
    public static final String DB_TABLE_MENUITEMS = "items";
    public static final String DB_TABLE_UPDATEMENU = "updatemenu";
    public static final String DB_TABLE_UPDATEMENUITEMS = "updateitems";

    // Variablen
    private final DBOpenHelper dbOpenHelper;
    private Context context;
    /**
     * Null until openDb runs and set back to null by cleanup; isClosed treats null as closed.
     */
    private SQLiteDatabase db;

    /**
     * Construction opens the database at once, so it does disk I/O and may run the Spanish column
     * migration before returning.
     */
    public MenuStorage(Context context) {
        this.context = context;
        dbOpenHelper = new DBOpenHelper(context);
        openDb();
    }

    /**
     * Datenbank für Schreiben und Abfragen öffnen.
     */
    private void openDb() {
        // The null guard keeps one handle per instance, so the Spanish check runs only when a new
        // handle is obtained.
        if (db == null) {
            // Gibt eine lesbare und beschreibbare Datenbank zurück. Falls Probleme auftreten, wird eine exception geworfen.
            // dbOpenHelper = Helferklasse zum Erstellen und Verwalten von Datenbanken / Versionieren.
            db = dbOpenHelper.getWritableDatabase();
            SpanischPruefen();
        }
    }

    /**
     * Spanischen Teil prüfen und ggf. einrichten.<br />
     * TODO Gleich mit beim Öffnen mit erledigen!
     */
    private void SpanischPruefen() {
        // The probe only succeeds if content_es exists. On an older schema, rawQuery throws an
        // SQLException whose message names the missing column, and that triggers the ALTERs below.
        // Any other SQLException is swallowed without action.
        try {
            db.rawQuery("SELECT content_es FROM menu LIMIT 1", null);
        } catch (SQLException exception) {
            // Die alte Datenbankversion enthält die Spalten für spanische Inhalte noch nicht.
            // Deshalb müssen diese nun neu eingefügt werden.
            if (CETextverarbeitung.TextEnthaelt(exception.getMessage(), "content_es")) {
                // Both the live and the staging tables get the new columns, because
                // migrate_updatetables later renames the staging tables into the live ones and
                // insertMenu/insertItem write the Spanish fields in either mode.
                db.execSQL("ALTER TABLE menu ADD COLUMN content_es TEXT");
                db.execSQL("ALTER TABLE updatemenu ADD COLUMN content_es TEXT");
                db.execSQL("ALTER TABLE items ADD COLUMN name_es STRING");
                db.execSQL("ALTER TABLE updateitems ADD COLUMN name_es STRING");
            }
        }
    }

    /**
     * Datenbank schließen.
     */
    private void closeDb() {
        // Unlike cleanup, this leaves db non-null, so isClosed then depends on db.isOpen()
        // returning false.
        if (db != null) {
            db.close();
        }
    }

    /**
     * Mit einem beliebigen SQL-Befehl eine Abfrage starten.<br />
     * Der Cursor sollte danach immer mit {@code AbfrageSchliessen} geschlossen werden.
     *
     * @param SQLBefehl Auszuführender SQL-Befehl
     * @return Cursor mit den Daten oder NULL bei einem Fehler.
     */
    public Cursor DatensaetzeMitSQL(String SQLBefehl) {
        Cursor cursor = null;

        try {
            // Only SQLException is caught, and on failure the method returns null. A returned
            // cursor is open and owned by the caller, which should pass it to AbfrageSchliessen.
            cursor = db.rawQuery(SQLBefehl, null);
        } catch (SQLException exception) {
            Log.v(TAG, "DatensaetzeMitSQL Fehler:", exception);
        }

        return cursor;
    }

    /**
     * Abfrage mit Daten schließen
     *
     * @param cursor Cursor mit Daten
     */
    public void AbfrageSchliessen(Cursor cursor) {
        // Accepts null and already-closed cursors, so it can take the result of DatensaetzeMitSQL
        // unchecked.
        if (cursor != null) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Erste Zahl (Ganzzahl) eines möglichen Datensatzes ausgeben. Wenn kein Datensatz gefunden wird, wird 0 ausgegeben.
     *
     * @param SQLBefehl Auszuführender SQL-Befehl
     * @return Ganzzahligen Wert des ersten Datensatzes.
     */
    public int ErsterWertGanzzahlMitSQL(String SQLBefehl) {
        int ergebnis = 0;
        Cursor cursor = DatensaetzeMitSQL(SQLBefehl);

        // A failed query (null cursor) or an empty result yields 0, so a count query that finds
        // nothing reads as "does not exist".
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Only column 0 of the first row is read; further rows and columns are ignored.
            ergebnis = cursor.getInt(0);
        }

        AbfrageSchliessen(cursor);
        return ergebnis;
    }

    /**
     * Update Tables leeren
     */
    public void resetUpdateTables() {
        // Dropping and recreating, rather than deleting rows, also brings the staging tables back
        // to the DB_CREATE_UPDATE* schemas, Spanish columns included.
        db.execSQL("DROP TABLE IF EXISTS `updatemenu`;");
        db.execSQL("DROP TABLE IF EXISTS `updateitems`;");

        db.execSQL(DB_CREATE_UPDATEMENU);
        db.execSQL(DB_CREATE_UPDATEMENUITEMS);
    }

    /**
     * Aufräumen: Alle aufgebauten Verbindungen/Zeiger wieder schließen
     */
    public void cleanup() {
        // Nulling db after closing makes isClosed report true and lets the null check in openDb
        // see the handle as gone.
        if (db != null) {
            db.close();
            db = null;
        }
    }

    /* Menu ---------------- */

    public static class Menu {
        /**
         * Values expected in Menu.type.
         */
        public static final String TYPE_PAGE = "page";
        public static final String TYPE_PDF = "pdf";

        public String id;
        public String type;
        public String content_de;
        public String content_en;
        public String content_fr;
        public String content_es;
        public boolean isMultiRow;

        /**
         * Filled by get from getItems; stays null when the menu has no child items.
         */
        public List<MenuViewItem> items;

        @Override
        public String toString() {
            return "{" +
                    id + "; " +
                    type + "; " +
                    content_de + "; " +
                    content_en + "; " +
                    content_fr + "; " +
                    content_es +
                    "}";
        }
    }

    /* Items ---------------- */

    public class Breadcrumb {
        public String id;
        public String parent_id;
        public String name_de;
        public String name_en;
        public String name_fr;
        public String name_es;
        public String target;
    }

    public static class MenuViewItem {
        /**
         * Values for MenuViewItem.type. insertItem forces CLICK_BACK on back links, and
         * getBreadcrumbForMenuPoint excludes that same literal, 'type_click_back', so back links
         * never become breadcrumbs.
         */
        public static String TITLE = "type_title";
        public static final String TEXT_INFO = "type_text_info";

        public static String CLICK_TARGET = "type_click_target";
        public static String CLICK_FUNCTION = "type_click_function";

        public static final String CLICK_BACK = "type_click_back";

        public String function;
        public String id;
        public String name_de;
        public String name_en;
        public String name_fr;
        public String name_es;
        public String parent_id;
        public String position;
        public String style;
        public String target;
        public String type;

        @Override
        public String toString() {
            return "{" +
                    id + "; " +
                    parent_id + "; " +
                    position + "; " +
                    type + "; " +
                    target + "; " +
                    function + "; " +

                    name_de + "; " +
                    name_en + "; " +
                    name_fr + "; " +
                    name_es + "; " +

                    isBackLink() +
                    "}";
        }

        /**
         * For example, an id "farben_zurueck" is a back link, while "farben" is not.
         */
        public Boolean isBackLink() {
            // Rückpunkte werden an der Endung der ID erkannt.
            return id.endsWith("_zurueck");
        }
    }

    /**
     * String.matches needs the whole text to match, so "<i>Zurück</i>" is true, but "Mehr
     * <i>x</i>" or text with a leading space is false.
     */
    private static Boolean isItalicHtml(String text) {
        return text.matches("<i>.*</i>");
    }

    private static String clearTags(String text) {
        if (text == null) {
            return null;
        }

        // Removes every tag non-greedily, so "<i>Zurück</i>" becomes "Zurück". Null passes through
        // unchanged.
        return text.replaceAll("<(.*?)\\>", "");
    }


    /* Breadcrumbs ---------------- */

    private Breadcrumb getBreadcrumbForMenuPoint(String startTarget) {
        // Returns one step of the breadcrumb walk: the item whose target equals startTarget. That
        // item's parent_id is the target to look up next.
        Log.i(TAG, "Getting breadcrumb for " + startTarget);
        Breadcrumb result = null;
        Cursor cursor = null;

        // A null target ends the walk; this happens after the start crumb, whose parent_id is
        // null.
        if (startTarget == null) {
            return null;
        }

        // Wenn der Startpunkt erreicht wurde, wird ein passender Breadcrumb mitgegeben.
        String struktur_startmitdaten = context.getString(R.string.struktur_startmitdaten);
        // The configured start page is not looked up in the database. A fixed crumb with a null
        // parent is returned, so the walk stops after it.
        if (startTarget.equals(struktur_startmitdaten)) {
            Breadcrumb startPoint = new Breadcrumb();
            startPoint.id = struktur_startmitdaten;
            startPoint.parent_id = null;
            startPoint.name_de = "Übersicht";
            startPoint.name_en = "Overview";
            startPoint.name_fr = "Vue d'ensemble";
            startPoint.name_es = "es: Vue d'ensemble (IM PROGRAMMCODE!!!)";
            startPoint.target = struktur_startmitdaten;
            return startPoint;
        }

        // Back links share targets with the entries they return to, so they are filtered out;
        // otherwise a back link could supply the crumb's name and parent.
        String whereClause = DB_TABLE_MENUITEMS + ".target = ? AND " + DB_TABLE_MENUITEMS + ".type != 'type_click_back'";
        String[] whereArguments = {startTarget};

        try {
            cursor = db.query(
                    true,
                    DB_TABLE_MENUITEMS,
                    new String[]{"id","parent_id","name_de","name_en","name_fr","name_es","target"},
                    whereClause,
                    whereArguments,
                    null,
                    null,
                    null,
                    null
            );

            // When several non-back items share the target, only the first row returned is used.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                Breadcrumb crumb = new Breadcrumb();

                crumb.id = cursor.getString(0);
                crumb.parent_id = cursor.getString(1);
                crumb.name_de = cursor.getString(2);
                crumb.name_en = cursor.getString(3);
                crumb.name_fr = cursor.getString(4);
                crumb.name_es = cursor.getString(5);
                crumb.target = cursor.getString(6);

                result = crumb;
            }
        } catch (SQLException exception) {
            Log.w("SQL", TAG, exception);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Collects crumbs from the given target up to the top, reverses them so the outermost comes
     * first, then drops that outermost crumb when there is more than one. Example: A has parent B,
     * and B has the start page as parent. The walk yields [A, B, start], reversing gives [start,
     * B, A], and the result is [B, A]. An unknown target gives an empty list.
     */
    public ArrayList<Breadcrumb> getBreadcrumbsForMenu(String startMenuId) {
        ArrayList<Breadcrumb> results = new ArrayList<>();
        String target = startMenuId;

        while (true) {
            Breadcrumb crumb = getBreadcrumbForMenuPoint(target);
            if (crumb != null) {
                results.add(crumb);
                target = crumb.parent_id;
            } else {
                break;
            }
        }

        Collections.reverse(results);
        if (results.size() > 1) {
            results.remove(0);
        }

        return results;
    }

    /**
     * Row counts per table, keyed by table name; useful to check whether an import filled the
     * staging tables.
     */
    public Map<String, Long> getDbStatus() {
        Map<String, Long> results = new HashMap<>();
        results.put("menu", DatabaseUtils.queryNumEntries(db, DB_TABLE_MENU));
        results.put("items", DatabaseUtils.queryNumEntries(db, DB_TABLE_MENUITEMS));
        results.put("updatemenu", DatabaseUtils.queryNumEntries(db, DB_TABLE_UPDATEMENU));
        results.put("updateitems", DatabaseUtils.queryNumEntries(db, DB_TABLE_UPDATEMENUITEMS));
        return results;
    }

    /* Insert / Update methods ---------------- */

    public void migrate_updatetables() {
        // The live tables must be dropped before the renames, since ALTER TABLE RENAME fails if
        // the target name is taken. Recreating the staging tables afterwards leaves them empty for
        // the next import.
        db.execSQL("DROP TABLE IF EXISTS `menu`;");
        db.execSQL("DROP TABLE IF EXISTS `items`;");
        db.execSQL("ALTER TABLE `updatemenu` RENAME TO `menu`");
        db.execSQL("ALTER TABLE `updateitems` RENAME TO `items`");

        db.execSQL(DB_CREATE_UPDATEMENU);
        db.execSQL(DB_CREATE_UPDATEMENUITEMS);
    }

    public void insertMenu(Menu menu) {
        insertMenu(false, menu);
    }

    /**
     * Writes to updatemenu when isUpdate is true, and to menu otherwise. A row is inserted only if
     * its id is not yet present, so an existing row is never updated: the first insert of an id
     * wins, and later duplicates are silently skipped.
     */
    public void insertMenu(Boolean isUpdate, Menu menu) {
        String tableName = isUpdate ? DB_TABLE_UPDATEMENU : DB_TABLE_MENU;

        ContentValues values = new ContentValues();
        values.put("id", menu.id);
        values.put("type", menu.type);
        values.put("content_de", menu.content_de);
        values.put("content_en", menu.content_en);
        values.put("content_fr", menu.content_fr);
        values.put("content_es", menu.content_es);

        if (!IDExistiert(tableName, menu.id)) {
            db.insert(tableName, null, values);
        }
    }

    public void insertItem(MenuViewItem item) {
        insertItem(false, item);
    }

    /**
     * Chooses the table like insertMenu and skips ids that already exist. The passed item is
     * changed in place for back links, so callers see the adjusted style, names and type
     * afterwards.
     */
    public void insertItem(Boolean isUpdate, MenuViewItem item) {
        String tableName = isUpdate ? DB_TABLE_UPDATEMENUITEMS : DB_TABLE_MENUITEMS;

        // Sonderfall für Rückpunkte: Kursive Beschriftungen und ein bestimmter Typ
        if (item.isBackLink()) {
            // Only a German name wholly wrapped in <i> … </i> marks the entry italic. All four
            // language names are then stripped of tags, whatever their own markup.
            if (isItalicHtml(item.name_de)) {
                item.style = "italic";
                item.name_de = clearTags(item.name_de);
                item.name_en = clearTags(item.name_en);
                item.name_fr = clearTags(item.name_fr);
                item.name_es = clearTags(item.name_es);
            }

            item.type = MenuViewItem.CLICK_BACK;
        }

        ContentValues values = new ContentValues();
        values.put("id", item.id);
        values.put("parent_id", item.parent_id);
        values.put("name_de", item.name_de);
        values.put("name_en", item.name_en);
        values.put("name_fr", item.name_fr);
        values.put("name_es", item.name_es);

        values.put("style", item.style);
        values.put("position", item.position);
        values.put("function", item.function);
        values.put("type", item.type);
        values.put("target", item.target);

        if (!IDExistiert(tableName, item.id)) {
            db.insert(tableName, null, values);
        }
    }

    /**
     * Quotes are doubled so that an id like O'K becomes 'O''K' in the statement. String.valueOf
     * turns a null id into the text "null". A failed query counts as 0, so it reads as "not
     * present".
     */
    public boolean IDExistiert(String tableName, String id) {
        // Hochkommas in der ID maskieren, damit sie den SQL-Befehl nicht verändern
        return ErsterWertGanzzahlMitSQL(
                String.format(
                        "SELECT COUNT(id) FROM %s WHERE id = '%s'",
                        tableName,
                        String.valueOf(id).replace("'", "''")
                )) > 0;
    }

    /**
     * The numeric overload puts the id into the SQL unquoted.
     */
    public boolean IDExistiert(String tableName, int id) {
        return ErsterWertGanzzahlMitSQL(
                String.format(
                        "SELECT COUNT(id) FROM %s WHERE id = %d",
                        tableName,
                        id
                )) > 0;
    }

    /* ----------------------------------------------------------------- */

    /**
     * @return Ermittelte Items (nach Position sortiert) oder NULL
     */
    public List<MenuViewItem> getItems(String parentId) {
        // Returns null rather than an empty list when no item has this parent_id, or when the
        // query fails. String.valueOf turns a null parentId into the text "null".
        List<MenuViewItem> result = null;
        Cursor cursor = null;

        try {
            cursor = db.query(true, DB_TABLE_MENUITEMS, new String[]{
                            "id",
                            "parent_id",
                            "name_de",
                            "name_en",
                            "name_fr",
                            "name_es",
                            "style",
                            "position",
                            "function",
                            "type",
                            "target"
                    }, "parent_id = ?",
                    new String[]{String.valueOf(parentId)}, null, null, "position", null);

            if (cursor.getCount() > 0) {
                result = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    MenuViewItem item = new MenuViewItem();
                    item.id = cursor.getString(0);
                    item.parent_id = cursor.getString(1);
                    item.name_de = cursor.getString(2);
                    item.name_en = cursor.getString(3);
                    item.name_fr = cursor.getString(4);
                    item.name_es = cursor.getString(5);
                    item.style = cursor.getString(6);
                    item.position = cursor.getString(7);
                    item.function = cursor.getString(8);
                    item.type = cursor.getString(9);
                    item.target = cursor.getString(10);
                    result.add(item);

                    cursor.moveToNext();
                }
            }
        } catch (SQLException exception) {
            Log.v("SQL", TAG, exception);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * @param id ID des Menüs
     * @return Menu with the given [id] including its items or NULL if [id] does not exist in DB.
     */
    public Menu get(String id) {
        Menu result = null;
        Cursor cursor = null;

        try {
            cursor = db.query(true, DB_TABLE_MENU, new String[]{
                            "id",
                            "type",
                            "content_de",
                            "content_en",
                            "content_fr",
                            "content_es"
                    }, "id = ?",
                    new String[]{String.valueOf(id)}, null, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = new Menu();
                result.id = cursor.getString(0);
                result.type = cursor.getString(1);
                result.content_de = cursor.getString(2);
                result.content_en = cursor.getString(3);
                result.content_fr = cursor.getString(4);
                result.content_es = cursor.getString(5);

                // Korrektur für falsche positions
                List<MenuViewItem> items = getItems(result.id);
                if (items != null) {
                    int maxN = 0;
                    int n;
                    Boolean needsUpdate = false;

                    for (MenuViewItem item : items) {
                        try {
                            n = Integer.valueOf(item.position);
                            if (n > maxN) {
                                maxN = n;
                            }
                        } catch (NumberFormatException exception) {
                            needsUpdate = true;
                        }
                    }

                    if (needsUpdate) {
                        for (MenuViewItem item : items) {
                            try {
                                n = Integer.valueOf(item.position);
                            } catch (NumberFormatException exception) {
                                // Numbering wraps back to 1 once it would pass 18. For example,
                                // with maxN at 18 the next non-numeric item gets 1.
                                if (++maxN > 18) {
                                    maxN = 1;
                                }
                                item.position = String.valueOf(maxN);
                            }
                        }
                    }
                }
                result.items = items;
            }
        } catch (SQLException exception) {
            Log.v("SQL", TAG, exception);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

    /* ----------------------------------------------------------------- */
    /*              Helferklasse zur DB-Verwaltung                        */
    /* ----------------------------------------------------------------- */
    private static class DBOpenHelper extends SQLiteAssetHelper {

        /**
         * Uses the table name "menu" as the database file name.
         */
        private static final String DATABASE_NAME = MenuStorage.DB_TABLE_MENU;
        // Bei Änderungen am Schema muss die Version erhöht werden.
        private static final int DATABASE_VERSION = 3;

        public DBOpenHelper(Context context) {
            // The database lives under the directory returned by getExternalFilesDir(null) instead
            // of the default internal database location.
            super(context, DATABASE_NAME, context.getExternalFilesDir(null).getAbsolutePath(), null, DATABASE_VERSION);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);

            // TODO Die ersten Tabellen in die Methode schreiben und dann hier mal prüfen wie viele Einträge da stehen.
        }

        /**
         * Any version change drops all four tables, so both live and staged menu data are lost
         * before onCreate runs.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Die vorhandenen Tabellen löschen, wenn vorhanden
            db.execSQL("DROP TABLE IF EXISTS `menu`;");
            db.execSQL("DROP TABLE IF EXISTS `items`;");
            db.execSQL("DROP TABLE IF EXISTS `updatemenu`;");
            db.execSQL("DROP TABLE IF EXISTS `updateitems`;");

            // Danach wie bei onCreate fortfahren
            onCreate(db);
        }
    }

    /**
     * Android returns (name, file path) pairs for the main and attached databases on this handle.
     */
    public List<Pair<String, String>> getDatabaseFiles() {
        return db.getAttachedDbs();
    }

    /**
     * True after cleanup, or when the handle was closed another way, for example through closeDb.
     */
    public boolean isClosed() {
        return db == null || !db.isOpen();
    }
}

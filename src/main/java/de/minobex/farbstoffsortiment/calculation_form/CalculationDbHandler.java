/*
 * Keeps a local SQLite store of menus and their items and reads them back as Menu objects and
 * breadcrumb trails. The constructor opens the database at once through the nested open helper,
 * which creates both tables on first use. Every insert and query then runs on that one shared
 * handle until cleanup() closes it. insertItem normalizes back links before storing, getItems and
 * get rebuild menus ordered by position, and getBreadcrumbsForMenu climbs from a menu to the start
 * menu through parent_id links.
 */
package de.minobex.farbstoffsortiment.calculation_form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.minobex.farbstoffsortiment.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CalculationDbHandler {

    public static final String TAG = CalculationDbHandler.class.getSimpleName();

    public static final String DB_NAME = "calculation";
    public static final String DB_TABLE_MENU = "calculation";
    public static final String DB_TABLE_MENUITEMS = "items";
    public static final int DB_VERSION = 1;

    /**
     * The table is named by DB_NAME, which holds the same text as DB_TABLE_MENU, so the table
     * created here is the one insertMenu and get use.
     */
    public static final String DB_CREATE =
        " CREATE TABLE `" + DB_NAME + "` (" +
            "id STRING PRIMARY KEY" +
        ");"
    ;

    public static final String DB_CREATE_MENUITEMS =
        " CREATE TABLE `" + DB_TABLE_MENUITEMS + "` (" +
                "id STRING PRIMARY KEY," +
                "parent_id STRING," +
                "name_de STRING," +
                "name_en STRING," +
                "name_fr STRING," +
                "style STRING," +
                "position STRING," +
                "type STRING," +
                "target STRING" +
                ");"
    ;

    private Context context;
    private final DBOpenHelper dbOpenHelper;
    private SQLiteDatabase db;

    /**
     * Opens the database immediately, so the helper's onCreate creates both tables the first time
     * a handler is built on a device.
     */
    public CalculationDbHandler(Context c) {
        this.context = c;
        dbOpenHelper = new DBOpenHelper(c, DB_NAME, DB_VERSION);
        establishDB();

    }

    private void establishDB() {

        if (this.db == null) {

            // Prior to calling getWritableDatabase(), onCreate() or
            // onUpgrade() will be called.
            this.db = dbOpenHelper.getWritableDatabase();

        }// if
    }// establishDb

    /**
     * Drops and recreates both tables on the open handle, discarding all stored menus and items.
     * It needs db to be open, so it must run before cleanup().
     */
    public void reset(){
        this.dbOpenHelper.onUpgrade(this.db, 1, 1);
    }

    /**
     * After this, db is null and nothing reopens it, because establishDB only runs from the
     * constructor; further inserts or queries need a new handler.
     */
    public void cleanup(){
        if(db!=null){
            db.close();
            db = null;
        }
    }

    public void insertMenu(Menu menu){
        ContentValues cv = new ContentValues();
        cv.put("id", menu.id);
        this.db.insert(DB_TABLE_MENU, null, cv);
    }

    /**
     * Back links, recognized by an id ending in "_zurueck", get type CLICK_BACK, which the
     * breadcrumb query excludes. If the German name is wrapped whole in <i>...</i>, style becomes
     * italic and tags are stripped from all three names, e.g. "<i>Zurück</i>" becomes "Zurück".
     * The passed item is changed in place before it is stored.
     */
    public void insertItem(MenuViewItem mvi) {
        if (mvi.isBackLink()) {
            if (isItalicHtml(mvi.name_de)) {
                mvi.style = "italic";
                mvi.name_de = clearTags(mvi.name_de);
                mvi.name_en = clearTags(mvi.name_en);
                mvi.name_fr = clearTags(mvi.name_fr);
            }
            mvi.type = MenuViewItem.CLICK_BACK;
        }

        ContentValues cv = new ContentValues();
        cv.put("id", mvi.id);
        cv.put("parent_id", mvi.parent_id);
        cv.put("name_de", mvi.name_de);
        cv.put("name_en", mvi.name_en);
        cv.put("name_fr", mvi.name_fr);
        cv.put("style", mvi.style);
        cv.put("position", mvi.position);
        cv.put("type", mvi.type);
        cv.put("target", mvi.target);
        // On a duplicate id, insert returns -1 rather than throwing, so the existing row stays and
        // the new item is not stored.
        this.db.insert(DB_TABLE_MENUITEMS, null, cv);
    }

    /**
     * Returns the children of parent_id sorted by the position column, or null rather than an
     * empty list when none match or the query fails. String.valueOf turns a null parent_id into
     * the text "null", so only rows storing that text would match.
     */
    public List<MenuViewItem> getItems(String parent_id) {
        List<MenuViewItem> menuitems = null;

        Cursor c = null;
        try {
            c = this.db.query(
                    true,
                    DB_TABLE_MENUITEMS,
                    new String[]{"id", "parent_id", "name_de", "name_en", "name_fr", "style", "position", "type", "target"},
                    "parent_id = ?",
                    new String[]{String.valueOf(parent_id)},
                    null, null, "position", null
            );

            if (c.getCount() > 0) {
                menuitems = new ArrayList<MenuViewItem>();
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    MenuViewItem mvi = new MenuViewItem();
                    mvi.id = c.getString(0);
                    mvi.parent_id = c.getString(1);
                    mvi.name_de = c.getString(2);
                    mvi.name_en = c.getString(3);
                    mvi.name_fr = c.getString(4);
                    mvi.style = c.getString(5);
                    mvi.position = c.getString(6);
                    mvi.type = c.getString(7);
                    mvi.target = c.getString(8);
                    menuitems.add(mvi);
                    c.moveToNext();
                }
            }

        } catch (SQLException e) {
            Log.v("SQL" , TAG, e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }// if
        }

        return menuitems;
    }

    /**
     * Loads the menu row with this id and attaches its items through getItems, so items is null
     * for a menu without children. Returns null when the id is unknown or the query fails.
     */
    public Menu get(String id) {
        Menu menu = null;
        Cursor c = null;
        try {
            c = this.db.query(
                    true,
                    DB_TABLE_MENU,
                    new String[]{"id"},
                    "id = ?",
                    new String[]{String.valueOf(id)},
                    null, null, null,
                    null
            );

            if (c.getCount() > 0) {
                c.moveToFirst();
                menu = new Menu();
                menu.id = c.getString(0);
                menu.items = getItems(menu.id);
            }

        } catch (SQLException e) {
            Log.v("SQL" , TAG, e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }// if
        }

        return menu;
    }

    /**
     * matches requires the whole string to fit, so "<i>Back</i>" qualifies but "<i>Back</i> now"
     * does not.
     */
    private static Boolean isItalicHtml(final String input) {
        return input.matches("<i>.*</i>");
    }

    /**
     * The non-greedy group removes each tag on its own: "<i>A</i> <b>B</b>" becomes "A B".
     */
    private static String clearTags(final String input) {
        return input.replaceAll("<(.*?)\\>" , "");
    }

    /**
     * Returns one step of the trail. The start menu gets a fixed three-language overview crumb
     * with no parent, which ends the climb. Any other id is looked up as the target of a non-back
     * item, whose parent_id names the menu one level up. Null input or no match gives null.
     */
    private Breadcrumb getBreadcrumbForMenuPoint(final String menu_id) {
        Breadcrumb breadcrumb = null;

        Log.i(TAG, "Getting breadcrumb for " + menu_id);

        if (menu_id == null) return null;
        String startmenu = context.getString(R.string.struktur_startmitdaten);
        if (menu_id.equals(startmenu)) {
            breadcrumb = new Breadcrumb();
            breadcrumb.id = startmenu;
            breadcrumb.parent_id = null;
            breadcrumb.name_de = "Übersicht";
            breadcrumb.name_en = "Overview";
            breadcrumb.name_fr = "Vue d'ensemble";
            breadcrumb.target = startmenu;

            return breadcrumb;
        }

        Cursor c = null;
        try {
            c = this.db.query(
                    true,
                    DB_TABLE_MENUITEMS,
                    new String[]{"id", "parent_id", "name_de", "name_en", "name_fr", "target"},
                    "target = ? AND type != '" + MenuViewItem.CLICK_BACK + "'",
                    new String[]{menu_id},
                    null, null, null, null
            );

            if (c.getCount() > 0) {
                c.moveToFirst();
                breadcrumb = new Breadcrumb();
                breadcrumb.id = c.getString(0);
                breadcrumb.parent_id = c.getString(1);
                breadcrumb.name_de = c.getString(2);
                breadcrumb.name_en = c.getString(3);
                breadcrumb.name_fr = c.getString(4);
                breadcrumb.target = c.getString(5);
            }

        } catch (SQLException e) {
            Log.w("SQL" , TAG, e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }// if
        }

        return breadcrumb;
    }

    /**
     * Climbs from menu_id until a lookup returns null, then reverses the list so the root comes
     * first, and drops the root when more crumbs follow. Example: C is targeted from B, and B from
     * the start menu, so the walk collects [C, B, start], reverses it to [start, B, C] and returns
     * [B, C]. A trail of only the start menu keeps that single entry.
     */
    public ArrayList<Breadcrumb> getBreadcrumbsForMenu(String menu_id) {
        ArrayList<Breadcrumb> breadcrumbs = new ArrayList<Breadcrumb>();

        Breadcrumb bc = getBreadcrumbForMenuPoint(menu_id);
        while (bc != null) {
            breadcrumbs.add(bc);
            bc = getBreadcrumbForMenuPoint(bc.parent_id);
        }
        Collections.reverse(breadcrumbs);
        if (breadcrumbs.size() > 1) {
            breadcrumbs.remove(0);
        }

        return breadcrumbs;
    }

    private static class DBOpenHelper extends SQLiteOpenHelper {

        public DBOpenHelper(final Context context, final String dbname, final int dbversion) {
            super(context, DB_NAME, null , DB_VERSION);
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            // SQL errors here are only logged, so getWritableDatabase still returns a handle when
            // table creation fails.
            try {
                db.execSQL(DB_CREATE);
                db.execSQL(DB_CREATE_MENUITEMS);
            } catch (final SQLException e) {
                Log.e("SQL" , TAG, e);
            }// try catch

        }// onCreate

        @Override
        public void onOpen(final SQLiteDatabase db){
            super.onOpen(db);
        }

        /**
         * Any version change drops both tables and recreates them, so all stored data is lost;
         * reset() relies on this same path.
         */
        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
                              final int newVersion) {

            db.execSQL("DROP TABLE IF EXISTS `" + DB_NAME + "`;");
            db.execSQL("DROP TABLE IF EXISTS `" + DB_TABLE_MENUITEMS + "`;");
            onCreate(db);
        }

    }// DBOpenHelper

    public static class Menu {
        public String id;
        public List<MenuViewItem> items;
    }

    public class Breadcrumb {
        public String id;
        public String parent_id;
        public String name_de;
        public String name_en;
        public String name_fr;
        public String target;
    }

    /**
     * One row of the items table. type is compared against these constants, with CLICK_BACK set in
     * insertItem and excluded in the breadcrumb query.
     */
    public static class MenuViewItem {

        public static String TITLE = "type_title";
        public static final String TEXT_INFO = "type_text_info";
        public static String CLICK_TARGET = "type_click_target";
        public static final String CLICK_BACK = "type_click_back";
        public static String CLICK_FUNCTION = "type_click_function";

        public String id;
        public String parent_id;
        public String name_de;
        public String name_en;
        public String name_fr;
        public String style;
        public String position;
        public String type;
        public String target;

        /**
         * Needs a non-null id; the "_zurueck" suffix is the only test used.
         */
        public Boolean isBackLink() {
            return id.endsWith("_zurueck");
        }
    }
}

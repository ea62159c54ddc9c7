/*
 * Keeps menus and their items in a local SQLite database with two tables. The menu table holds
 * only ids; the item table holds four language names, style, position, type, target and a
 * parent_id that ties each item to its menu. The constructor opens the database at once, and
 * inserts and queries then share that one handle until cleanup closes it. insertItem rewrites
 * backlinks before storing them, getItems and get read rows back by position, and the breadcrumb
 * methods climb from a menu through the items that target it.
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt;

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

public class KBOCalculationDbHandler {

  public static final String TAG = KBOCalculationDbHandler.class.getSimpleName();

  public static final int DB_VERSION = 1;
  public static final String DB_NAME = "calculation";
  public static final String DB_TABLE_MENU = "calculation";
  public static final String DB_TABLE_MENUITEMS = "items";

  public static final String DB_CREATE = " CREATE TABLE `" + DB_TABLE_MENU
      + "` (id STRING PRIMARY KEY);";

  public static final String DB_CREATE_MENUITEMS = " CREATE TABLE `" + DB_TABLE_MENUITEMS
      + "` (id STRING PRIMARY KEY,parent_id STRING,name_de STRING,name_en STRING,name_fr STRING,name_es STRING,style STRING,position STRING,type STRING,target STRING);";

  private Context context;
  private final DBOpenHelper dbOpenHelper;
  private SQLiteDatabase db;

  public KBOCalculationDbHandler(Context c) {
    context = c;
    dbOpenHelper = new DBOpenHelper(c, DB_NAME, DB_VERSION);
    // Opening here lets SQLiteOpenHelper run onCreate on first use, so both tables exist before
    // any insert or query.
    establishDB();
  }

  private void establishDB() {
    if (db == null) {
      db = dbOpenHelper.getWritableDatabase();
    }
  }

  public void reset() {
    // Calls onUpgrade directly with an unchanged version, which drops both tables and recreates
    // them empty on the open handle.
    this.dbOpenHelper.onUpgrade(db, DB_VERSION, DB_VERSION);
  }

  /**
   * Must be the last call: establishDB runs only from the constructor, so db stays null
   * afterwards.
   */
  public void cleanup() {
    if (db != null) {
      db.close();
      db = null;
    }
  }

  /**
   * Stores only the id; the items list is not written, so each item needs its own insertItem call.
   * A duplicate id makes SQLiteDatabase.insert return -1 rather than throw, and no row is added.
   */
  public void insertMenu(Menu menu) {
    ContentValues initialValues = new ContentValues();
    initialValues.put("id", menu.id);
    db.insert(DB_TABLE_MENU, null, initialValues);
  }

  /**
   * Mutates the passed item before writing it, so the caller sees the changed style, names and
   * type.
   */
  public void insertItem(MenuViewItem item) {
    // If a backlink name is wrapped in <i>...</i>, the tags are stripped
    // from all names and the item is styled italic instead.
    if (item.isBackLink()) {
      // Only name_de decides, but all four names are then stripped and must be non-null;
      // "<i>Zurück</i>" becomes "Zurück" with style italic.
      if (isItalicHtml(item.name_de)) {
        item.style = "italic";
        item.name_de = clearTags(item.name_de);
        item.name_en = clearTags(item.name_en);
        item.name_fr = clearTags(item.name_fr);
        item.name_es = clearTags(item.name_es);
      }
      // Set for every backlink, italic or not; getBreadcrumbForMenuPoint excludes rows of this
      // type.
      item.type = MenuViewItem.CLICK_BACK;
    }

    ContentValues initialValues = new ContentValues();
    initialValues.put("id", item.id);
    initialValues.put("parent_id", item.parent_id);
    initialValues.put("name_de", item.name_de);
    initialValues.put("name_en", item.name_en);
    initialValues.put("name_fr", item.name_fr);
    initialValues.put("name_es", item.name_es);
    initialValues.put("style", item.style);
    initialValues.put("position", item.position);
    initialValues.put("type", item.type);
    initialValues.put("target", item.target);

    db.insert(DB_TABLE_MENUITEMS, null, initialValues);
  }

  public static class MenuViewItem {
    public static final String CLICK_BACK = "type_click_back";
    public static String TITLE = "type_title";
    public static String CLICK_FUNCTION = "type_click_function";
    public static String CLICK_TARGET = "type_click_target";
    public static final String TEXT_INFO = "type_text_info";

    public String id;
    public String parent_id;
    public String name_de;
    public String name_en;
    public String name_fr;
    public String name_es;
    public String style;
    public String position;
    public String type;
    public String target;

    public Boolean isBackLink() {
      // A null id throws here; "farben_zurueck" counts as a backlink.
      return id.endsWith("_zurueck");
    }
  }

  public static class Menu {
    public String id;
    public List<MenuViewItem> items;
  }

  /**
   * Returns null, not an empty list, when no row matches or the query fails; rows come sorted by
   * the position column.
   */
  public List<MenuViewItem> getItems(String parent_id) {
    List<MenuViewItem> result = null;
    Cursor cursor = null;
    try {
      // String.valueOf turns a null parent_id into the text "null", which then matches only rows
      // holding that literal text.
      cursor = this.db.query(true, DB_TABLE_MENUITEMS, new String[] {
          "id", "parent_id", "name_de", "name_en", "name_fr", "name_es", "style", "position",
          "type", "target"
      }, "parent_id = ?", new String[] {String.valueOf(parent_id)}, null, null, "position", null);

      if (cursor.getCount() > 0) {
        result = new ArrayList<MenuViewItem>();

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
          final MenuViewItem item = new MenuViewItem();
          item.id = cursor.getString(0);
          item.parent_id = cursor.getString(1);
          item.name_de = cursor.getString(2);
          item.name_en = cursor.getString(3);
          item.name_fr = cursor.getString(4);
          item.name_es = cursor.getString(5);
          item.style = cursor.getString(6);
          item.position = cursor.getString(7);
          item.type = cursor.getString(8);
          item.target = cursor.getString(9);

          result.add(item);
          cursor.moveToNext();
        }
      } 
    }
    catch (SQLException e) {
      // Errors are only logged, so the caller may get null or the rows read before the failure.
      Log.v("SQL", TAG, e);
    }
    finally {
      if ((cursor != null) && !cursor.isClosed()) {
        cursor.close();
      }
    }
    return result;
  }

  /**
   * Null for an unknown id; a known menu without items has items set to null, because getItems
   * returns null for no rows.
   */
  public Menu get(String id) {
    Menu result = null;
    Cursor cursor = null;
    try {
      cursor = this.db.query(true, DB_TABLE_MENU, new String[] {
        "id"
        }, "id = ?", new String[] {String.valueOf(id)}, null, null, null, null);

      if (cursor.getCount() > 0) {
        cursor.moveToFirst();
        result = new Menu();
        result.id = cursor.getString(0);
        result.items = getItems(result.id);
      }
    }
    catch (SQLException e) {
      Log.v("SQL", TAG, e);
    }
    finally {
      if ((cursor != null) && !cursor.isClosed()) {
        cursor.close();
      }
    }
    return result;
  }

  private static Boolean isItalicHtml(String name) {
    // matches needs the whole string to fit: "<i>Back</i>" passes, " <i>Back</i>" with a leading
    // space does not.
    return name.matches("<i>.*</i>");
  }

  private static String clearTags(String name) {
    // The lazy pattern removes each tag separately, so "<i>A</i> <b>B</b>" becomes "A B".
    return name.replaceAll("<(.*?)\\>", "");
  }

  public class Breadcrumb {
    public String id;
    public String parent_id;
    public String name_de;
    public String name_en;
    public String name_fr;
    public String name_es;
    public String target;
  }

  /**
   * A menu's crumb is the item whose target is that menu, and its parent_id names the menu holding
   * that item; null returns null, ending the walk.
   */
  private Breadcrumb getBreadcrumbForMenuPoint(String id) {
    Log.i(TAG, "Getting breadcrumb for " + id);
    if (id == null) {
      return null; 
    }
    final String startpage_name = context.getString(R.string.struktur_startmitdaten);
    // The start page id comes from a string resource and gets a fixed crumb with a null parent_id,
    // which stops getBreadcrumbsForMenu.
    if (id.equals(startpage_name)) {
      final Breadcrumb crumb = new Breadcrumb();
      crumb.id = startpage_name;
      crumb.parent_id = null;
      crumb.name_de = "Übersicht";
      crumb.name_en = "Overview";
      crumb.name_fr = "Vue d'ensemble";
      crumb.name_es = "Vue d'ensemble";
      crumb.target = startpage_name;
      return crumb;
    }

    Breadcrumb result = null;
    Cursor cursor = null;

    try {
      // Backlinks also target menus, so they are filtered out; with several matching items the
      // first returned row is used, as no order is requested.
      cursor = db.query(true, DB_TABLE_MENUITEMS,
          new String[]{"id", "parent_id", "name_de", "name_en", "name_fr", "name_es", "target"},
          "target = ? AND type != 'type_click_back'", new String[]{id}, null, null, null, null);
      if (cursor.getCount() > 0) {
        cursor.moveToFirst();
        result = new Breadcrumb();
        result.id = cursor.getString(0);
        result.parent_id = cursor.getString(1);
        result.name_de = cursor.getString(2);
        result.name_en = cursor.getString(3);
        result.name_fr = cursor.getString(4);
        result.name_es = cursor.getString(5);
        result.target = cursor.getString(6);
        return result;
      }
    } catch (SQLException e) {
      Log.w("SQL", TAG, e);
    } finally {
      if ((cursor != null) && !cursor.isClosed()) {
        cursor.close();
      }
    }
    return null;
  }

  /**
   * The parent chain must end at the start page or at an id no item targets; a chain that loops
   * keeps this loop running.
   */
  public ArrayList<Breadcrumb> getBreadcrumbsForMenu(String id) {
    ArrayList<Breadcrumb> result = new ArrayList<Breadcrumb>();
    Breadcrumb crumb = getBreadcrumbForMenuPoint(id);
    while (crumb != null) {
      result.add(crumb);
      crumb = getBreadcrumbForMenuPoint(crumb.parent_id);
    }

    // Example: crumbs found as C, B, start page become start page, B, C.
    Collections.reverse(result);

    // Remove the root breadcrumb if there are others.
    if (result.size() > 1) {
      // Leaves B, C in that example; a lone crumb is kept.
      result.remove(0);
    }

    return result;
  }

  private static class DBOpenHelper extends SQLiteOpenHelper {
    public DBOpenHelper(Context context, String name, int version) {
      super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase _db) {
      try {
        _db.execSQL(DB_CREATE);
        _db.execSQL(DB_CREATE_MENUITEMS);
      } catch (SQLException e) {
        Log.e("SQL", TAG, e);
      }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
      super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion) {
      _db.execSQL("DROP TABLE IF EXISTS `" + DB_TABLE_MENU + "`;");
      _db.execSQL("DROP TABLE IF EXISTS `" + DB_TABLE_MENUITEMS + "`;");
      onCreate(_db);
    }
  }
}

/*
 * Creates and versions an SQLite database holding one FTS3 virtual table of PDF text, with id,
 * file name, language and text columns. Any version change drops the table and recreates it empty,
 * so its contents must be filled in again after an upgrade.
 */
package de.minobex.farbstoffsortiment.search;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SearchDbOpenHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "PDF_FULL_TEXT";
    public static final String COL_ID = "_id";
    public static final String COL_PDF_NAME = "PDF_NAME";
    public static final String COL_LANGUAGE = "LANGUAGE";
    public static final String COL_KEY_TEXT = "TEXT";

    private static final String DATABASE_NAME = "SEARCH_DB";
    /**
     * Raising this number runs onUpgrade the next time the database is opened, which discards all
     * stored rows.
     */
    private static final int DATABASE_VERSION = 9;

    public SearchDbOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        executeDDL(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop must come first, because the CREATE statement has no IF NOT EXISTS and fails if
        // the table is still there.
        dropIfExists(db);
        onCreate(db);
    }

    private void dropIfExists(SQLiteDatabase db) {
        // drop old tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    private void executeDDL(SQLiteDatabase db) {
        Log.d("Database", "Updating dictionary db ...");
        // create fts table
        db.execSQL("CREATE VIRTUAL TABLE " + TABLE_NAME + " USING fts3(" +
                COL_ID + ", " +
                COL_PDF_NAME + ", " +
                COL_LANGUAGE + ", " +
                COL_KEY_TEXT +
                " );");
    }

}

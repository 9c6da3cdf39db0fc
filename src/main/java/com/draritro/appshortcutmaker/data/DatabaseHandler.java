/*
 * Keeps a local SQLite database, opened through Android's SQLiteOpenHelper, that holds one table
 * of shortcut and widget history records. The KEY_ constants name that table's columns, and
 * HISTORY_CLS gathers them into one array. The table is built the first time the database is
 * opened.
 */
package com.draritro.appshortcutmaker.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Each value must match a column name in the CREATE TABLE text in onCreate. KEY_DUMMY_FLAG
     * maps to the push_flag column.
     */
    public static final String KEY_ID = "_id", KEY_DUMMY_FLAG = "push_flag", KEY_SHORTCUT_NAME = "shortcutname", KEY_DESCRIPTION = "description",
            KEY_PACKAGE_NAME = "packagename", KEY_ACTIVITY_NAME = "activityname", KEY_CATEGORY = "category",
            KEY_ICON_IMAGE_PATH = "iconimagepath", KEY_STARS = "stars", KEY_IS_SHORTCUT = "isshortcut", KEY_IS_WIDGET = "iswidget",
            KEY_WIDGET_ID = "widgetid", KEY_CREATED_ON_DAY = "createdonday", KEY_CREATED_ON_MONTH = "createdonmonth",
            KEY_CREATED_ON_YEAR = "createdonyear", KEY_CREATED_ON = "createdon", KEY_SHORTCUT_DATA = "shortcutdata";

    /**
     * Lists all seventeen columns, in a different order from the table definition, so code reading
     * by position must follow this array's order.
     */
    public static final String[] HISTORY_CLS = {KEY_ID, KEY_SHORTCUT_NAME, KEY_DESCRIPTION, KEY_PACKAGE_NAME, KEY_ACTIVITY_NAME,
            KEY_CATEGORY, KEY_ICON_IMAGE_PATH, KEY_STARS, KEY_DUMMY_FLAG, KEY_IS_SHORTCUT, KEY_IS_WIDGET, KEY_WIDGET_ID,
            KEY_CREATED_ON, KEY_CREATED_ON_DAY, KEY_CREATED_ON_MONTH, KEY_CREATED_ON_YEAR, KEY_SHORTCUT_DATA};

    // Table names
    public static final String TABLE_HISTORY_MASTER = "HistoryMaster";
    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "appshortcutmaker";
    private Context context;

    public DatabaseHandler(Context context) {
        // The null cursor factory selects the default cursors. The version number is compared with
        // the one stored in the file to decide whether onCreate or onUpgrade runs.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because _id is INTEGER PRIMARY KEY, it aliases SQLite's rowid, so inserts that leave it
        // out get a key assigned automatically.
        String CREATE_HISTORY_TABLE = "CREATE TABLE HistoryMaster("
                + "_id INTEGER PRIMARY KEY,"
                + "shortcutname TEXT,"
                + "packagename TEXT,"
                + "category TEXT,"
                + "description TEXT,"
                + "activityname TEXT,"
                + "iconimagepath TEXT,"
                + "stars INTEGER,"
                + "createdonday INTEGER,"
                + "iswidget INTEGER,"
                + "widgetid INTEGER,"
                + "isshortcut INTEGER,"
                + "createdonmonth INTEGER,"
                + "createdonyear INTEGER,"
                + "createdon DATE,"
                + "shortcutdata TEXT,"
                + "push_flag INTEGER" + ")";

        // Runs only when the database file does not yet exist.
        db.execSQL(CREATE_HISTORY_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

/*
 * Content provider over DatabaseHandler's history table. A UriMatcher tells an id URI from the
 * table URI. query and update turn an id URI into a KEY_ID selection, while insert and delete work
 * on the whole table whatever the URI.
 */
package com.draritro.appshortcutmaker.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * The history table of DatabaseHandler as content: CONTENT_URI is every row, CONTENT_URI/id one
 * row.
 */
public class HistoryContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.draritro.appshortcutmaker.historyprovider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/history");
    private static final int HISTORY = 1;
    private static final int HISTORY_ID = 2;
    /**
     * With NO_MATCH as the default, unknown URIs match as -1, which query, update and getType
     * treat like the table URI.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "history", HISTORY);
        // # matches only a numeric segment, so history/abc is no match.
        MATCHER.addURI(AUTHORITY, "history/#", HISTORY_ID);
    }

    private DatabaseHandler database;

    @Override
    public boolean onCreate() {
        database = new DatabaseHandler(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (MATCHER.match(uri) == HISTORY_ID) {
            // For an id URI the caller's selection and arguments are replaced, not combined. For
            // example, .../history/7 becomes a KEY_ID selection with the argument "7".
            selection = DatabaseHandler.KEY_ID + " = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        return database.getReadableDatabase().query(DatabaseHandler.TABLE_HISTORY_MASTER, projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 when the row is not written, so a failed insert yields
        // a URI ending in /-1.
        long id = database.getWritableDatabase().insert(DatabaseHandler.TABLE_HISTORY_MASTER, null, values);
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) == HISTORY_ID) {
            selection = DatabaseHandler.KEY_ID + " = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        return database.getWritableDatabase().update(DatabaseHandler.TABLE_HISTORY_MASTER, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // As in SQLite, a null selection deletes every row.
        return database.getWritableDatabase().delete(DatabaseHandler.TABLE_HISTORY_MASTER, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // An id URI gets the single-item MIME type; every other URI gets the directory type.
        return MATCHER.match(uri) == HISTORY_ID
                ? "vnd.android.cursor.item/vnd." + AUTHORITY + ".history"
                : "vnd.android.cursor.dir/vnd." + AUTHORITY + ".history";
    }
}

/*
 * Maps rows of the history table, reached through HistoryContentProvider.CONTENT_URI, to and from
 * plain HistoryMaster objects. The instance side only holds one row's columns in fields with
 * getters and setters. The static side runs content-resolver queries, copies each cursor row field
 * by field into a new object and closes the cursor before returning. Writes go the other way:
 * insertToHistory packs the fields into ContentValues and reports the new row id, while
 * updateHistory and clearAllHistory change stored rows directly. Every static method goes through
 * AppShortcutsMaker.appContext, so that must be set before any of them runs.
 */
package com.draritro.appshortcutmaker.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.draritro.appshortcutmaker.AppShortcutsMaker;

import java.util.ArrayList;
import java.util.List;

/**
 * One object per row of the history table behind HistoryContentProvider. The static methods reach
 * it through the content resolver of AppShortcutsMaker.appContext, and every column read below must be
 * in DatabaseHandler.HISTORY_CLS, because getColumnIndex gives -1 for a column left out of the
 * projection.
 */
public class HistoryMaster {
	/**
	 * Row id from the _id column; the readers fill it, but insertToHistory never sends it, so the
	 * provider decides the id of a new row.
	 */
	private int KEY_ID;
	private String KEY_SHORTCUT_NAME;
	private String KEY_ACTIVITY_NAME;
	/**
	 * Stored in the push_flag column; its setter turns null into an empty string.
	 */
	private String KEY_DUMMY_FLAG;
	private String KEY_PACKAGE_NAME;
	private String KEY_DESCRIPTION;
	private String KEY_ICON_IMAGE_PATH;
	private String KEY_CATEGORY;
	/**
	 * Has a getter and setter but no column: no reader below fills it and insertToHistory does not
	 * store it, so it never survives a round trip through the table.
	 */
	private String KEY_STARS;
	/**
	 * Written to the createdon column on insert, but none of the readers below set it, so every
	 * object loaded here keeps 0.
	 */
	private long KEY_CREATED_ON;
	/**
	 * Day, month and year are kept as three separate int columns (createdonday, createdonmonth,
	 * createdonyear), read and written alongside createdon.
	 */
	private int KEY_CREATED_ON_DAY;
	private int KEY_CREATED_ON_MONTH;
	private int KEY_CREATED_ON_YEAR;
	/**
	 * Int flag columns: getAllHistories skips rows whose iswidget is 0, and clearAllHistory
	 * deletes rows whose iswidget is not 0.
	 */
	private int KEY_IS_SHORTCUT;
	private int KEY_IS_WIDGET;
	/**
	 * Matched against the widgetid column by getHistoryByWidgetId.
	 */
	private int KEY_WIDGET_ID;
	private String KEY_SHORTCUT_DATA;

	public int getKEY_ID() {
		return this.KEY_ID;
	}

	public void setKEY_ID(int id) {
		this.KEY_ID = id;
	}

	public String getKEY_SHORTCUT_NAME() {
		return this.KEY_SHORTCUT_NAME;
	}

	public void setKEY_SHORTCUT_NAME(String shortcutName) {
		this.KEY_SHORTCUT_NAME = shortcutName;
	}

	public String getKEY_ACTIVITY_NAME() {
		return this.KEY_ACTIVITY_NAME;
	}

	public void setKEY_ACTIVITY_NAME(String activityName) {
		this.KEY_ACTIVITY_NAME = activityName;
	}

	public String getKEY_PACKAGE_NAME() {
		return this.KEY_PACKAGE_NAME;
	}

	public void setKEY_PACKAGE_NAME(String packageName) {
		this.KEY_PACKAGE_NAME = packageName;
	}

	public String getKEY_DESCRIPTION() {
		return this.KEY_DESCRIPTION;
	}

	public void setKEY_DESCRIPTION(String description) {
		this.KEY_DESCRIPTION = description;
	}

	public String getKEY_CATEGORY() {
		return this.KEY_CATEGORY;
	}

	public void setKEY_CATEGORY(String category) {
		this.KEY_CATEGORY = category;
	}

	public String getKEY_STARS() {
		return this.KEY_STARS;
	}

	public void setKEY_STARS(String stars) {
		this.KEY_STARS = stars;
	}

	public String getKEY_ICON_IMAGE_PATH() {
		return this.KEY_ICON_IMAGE_PATH;
	}

	public void setKEY_ICON_IMAGE_PATH(String iconImagePath) {
		this.KEY_ICON_IMAGE_PATH = iconImagePath;
	}

	public long getKEY_CREATED_ON() {
		return this.KEY_CREATED_ON;
	}

	public void setKEY_CREATED_ON(long createdOn) {
		this.KEY_CREATED_ON = createdOn;
	}

	public String getKEY_DUMMY_FLAG() {
		return this.KEY_DUMMY_FLAG;
	}

	/**
	 * Null is stored as "", so an object filled by the readers never holds a null flag, even when
	 * push_flag is NULL in the table; an object whose setter was never called still has null here.
	 */
	public void setKEY_DUMMY_FLAG(String flag) {
		if (flag != null)
			this.KEY_DUMMY_FLAG = flag;
		if (flag == null)
			this.KEY_DUMMY_FLAG = "";
	}

	public int getKEY_CREATED_ON_DAY() {
		return this.KEY_CREATED_ON_DAY;
	}

	public void setKEY_CREATED_ON_DAY(int day) {
		this.KEY_CREATED_ON_DAY = day;
	}

	public int getKEY_CREATED_ON_MONTH() {
		return this.KEY_CREATED_ON_MONTH;
	}

	public void setKEY_CREATED_ON_MONTH(int month) {
		this.KEY_CREATED_ON_MONTH = month;
	}

	public int getKEY_CREATED_ON_YEAR() {
		return this.KEY_CREATED_ON_YEAR;
	}

	public void setKEY_CREATED_ON_YEAR(int year) {
		this.KEY_CREATED_ON_YEAR = year;
	}

	public int getKEY_IS_SHORTCUT() {
		return this.KEY_IS_SHORTCUT;
	}

	public void setKEY_IS_SHORTCUT(int isShortcut) {
		this.KEY_IS_SHORTCUT = isShortcut;
	}

	public int getKEY_IS_WIDGET() {
		return this.KEY_IS_WIDGET;
	}

	public void setKEY_IS_WIDGET(int isWidget) {
		this.KEY_IS_WIDGET = isWidget;
	}

	public int getKEY_WIDGET_ID() {
		return this.KEY_WIDGET_ID;
	}

	public void setKEY_WIDGET_ID(int widgetId) {
		this.KEY_WIDGET_ID = widgetId;
	}

	public String getKEY_SHORTCUT_DATA() {
		return this.KEY_SHORTCUT_DATA;
	}

	public void setKEY_SHORTCUT_DATA(String shortcutData) {
		this.KEY_SHORTCUT_DATA = shortcutData;
	}

	/**
	 * Deletes with the selection iswidget != ? bound to the string "0", so only rows whose
	 * iswidget is 0 remain; with rows iswidget 0, 1 and 1, only the first is kept. The count
	 * returned by delete is discarded.
	 */
	public static void clearAllHistory() {
		String[] selectionArgs = { "0" };
		AppShortcutsMaker.appContext
				.getContentResolver()
				.delete(HistoryContentProvider.CONTENT_URI, "iswidget != ? ",
						selectionArgs);
	}

	/**
	 * Reads all rows ordered by _id ascending and builds an object for each, but adds only those
	 * that pass the check at the end of the loop body; the cursor is closed once the loop ends.
	 */
	public static List<HistoryMaster> getAllHistories() {
		ArrayList<HistoryMaster> localArrayList = new ArrayList<>();
		Cursor localCursor = AppShortcutsMaker.appContext.getContentResolver()
				.query(HistoryContentProvider.CONTENT_URI,
						DatabaseHandler.HISTORY_CLS, null, null, "_id");
		// moveToFirst is false on an empty result, so the do-while body never runs and an empty
		// list comes back.
		if (localCursor.moveToFirst())
			do {
				HistoryMaster localHistoryMaster = new HistoryMaster();
				// _id is fetched as text and parsed with Integer.parseInt to fill the int id.
				localHistoryMaster.setKEY_ID(Integer.parseInt(localCursor
						.getString(localCursor.getColumnIndex("_id"))));
				localHistoryMaster.setKEY_ACTIVITY_NAME(localCursor
						.getString(localCursor.getColumnIndex("activityname")));
				localHistoryMaster.setKEY_DUMMY_FLAG(localCursor
						.getString(localCursor.getColumnIndex("push_flag")));
				localHistoryMaster.setKEY_CATEGORY(localCursor
						.getString(localCursor.getColumnIndex("category")));
				localHistoryMaster.setKEY_DESCRIPTION(localCursor
						.getString(localCursor.getColumnIndex("description")));
				localHistoryMaster.setKEY_ICON_IMAGE_PATH(localCursor
						.getString(localCursor.getColumnIndex("iconimagepath")));
				localHistoryMaster.setKEY_PACKAGE_NAME(localCursor
						.getString(localCursor.getColumnIndex("packagename")));
				localHistoryMaster.setKEY_SHORTCUT_NAME(localCursor
						.getString(localCursor.getColumnIndex("shortcutname")));
				localHistoryMaster.setKEY_CREATED_ON_DAY(localCursor
						.getInt(localCursor.getColumnIndex("createdonday")));
				localHistoryMaster.setKEY_CREATED_ON_MONTH(localCursor
						.getInt(localCursor.getColumnIndex("createdonmonth")));
				localHistoryMaster.setKEY_CREATED_ON_YEAR(localCursor
						.getInt(localCursor.getColumnIndex("createdonyear")));
				localHistoryMaster.setKEY_IS_SHORTCUT(localCursor
						.getInt(localCursor.getColumnIndex("isshortcut")));
				localHistoryMaster.setKEY_IS_WIDGET(localCursor
						.getInt(localCursor.getColumnIndex("iswidget")));
				localHistoryMaster.setKEY_WIDGET_ID(localCursor
						.getInt(localCursor.getColumnIndex("widgetid")));
				localHistoryMaster.setKEY_SHORTCUT_DATA(localCursor
						.getString(localCursor.getColumnIndex("shortcutdata")));
				// Keep only widget entries that are not favorite shortcuts.
				if ((localHistoryMaster.getKEY_IS_WIDGET() == 0)
						|| (localHistoryMaster.getKEY_CATEGORY().equals("shortcut_favorite")))
					continue;
				// Reached only by rows that pass the check; for example, iswidget 1 with category
				// "x" is kept, while iswidget 0, or iswidget 1 with category "shortcut_favorite",
				// is skipped. The continue jumps to the moveToNext test, so skipped rows still
				// advance the cursor.
				localArrayList.add(localHistoryMaster);
			} while (localCursor.moveToNext());
		localCursor.close();
		return localArrayList;
	}

	/**
	 * Same field-by-field copy as getAllHistories, but the filter runs in SQL: only rows with
	 * category "shortcut_favorite" are returned, whatever their iswidget value, ordered by _id
	 * ascending, and every returned row is added.
	 */
	public static List<HistoryMaster> getFavoritesActualShortcuts() {
		List<HistoryMaster> favoritesList = new ArrayList<>();
		String[] selectionArgs = { "shortcut_favorite" };
		Cursor localCursor = AppShortcutsMaker.appContext.getContentResolver()
				.query(HistoryContentProvider.CONTENT_URI,
						DatabaseHandler.HISTORY_CLS, "category = ? ",
						selectionArgs, "_id");
		// Empty result skips the loop and returns an empty list.
		if (localCursor.moveToFirst())
			do {
				HistoryMaster localHistoryMaster = new HistoryMaster();
				localHistoryMaster.setKEY_ID(Integer.parseInt(localCursor
						.getString(localCursor.getColumnIndex("_id"))));
				localHistoryMaster.setKEY_ACTIVITY_NAME(localCursor
						.getString(localCursor.getColumnIndex("activityname")));
				localHistoryMaster.setKEY_DUMMY_FLAG(localCursor
						.getString(localCursor.getColumnIndex("push_flag")));
				localHistoryMaster.setKEY_CATEGORY(localCursor
						.getString(localCursor.getColumnIndex("category")));
				localHistoryMaster.setKEY_DESCRIPTION(localCursor
						.getString(localCursor.getColumnIndex("description")));
				localHistoryMaster.setKEY_ICON_IMAGE_PATH(localCursor
						.getString(localCursor.getColumnIndex("iconimagepath")));
				localHistoryMaster.setKEY_PACKAGE_NAME(localCursor
						.getString(localCursor.getColumnIndex("packagename")));
				localHistoryMaster.setKEY_SHORTCUT_NAME(localCursor
						.getString(localCursor.getColumnIndex("shortcutname")));
				localHistoryMaster.setKEY_CREATED_ON_DAY(localCursor
						.getInt(localCursor.getColumnIndex("createdonday")));
				localHistoryMaster.setKEY_CREATED_ON_MONTH(localCursor
						.getInt(localCursor.getColumnIndex("createdonmonth")));
				localHistoryMaster.setKEY_CREATED_ON_YEAR(localCursor
						.getInt(localCursor.getColumnIndex("createdonyear")));
				localHistoryMaster.setKEY_IS_SHORTCUT(localCursor
						.getInt(localCursor.getColumnIndex("isshortcut")));
				localHistoryMaster.setKEY_IS_WIDGET(localCursor
						.getInt(localCursor.getColumnIndex("iswidget")));
				localHistoryMaster.setKEY_WIDGET_ID(localCursor
						.getInt(localCursor.getColumnIndex("widgetid")));
				localHistoryMaster.setKEY_SHORTCUT_DATA(localCursor
						.getString(localCursor.getColumnIndex("shortcutdata")));
				favoritesList.add(localHistoryMaster);
			} while (localCursor.moveToNext());
		localCursor.close();
		return favoritesList;
	}

	/**
	 * Addresses a single row by appending the id to the content URI, so id 7 queries CONTENT_URI +
	 * "/7". Only the first row of the cursor is read; null when there is none.
	 */
	public static HistoryMaster getHistoryById(int id) {
		// Created before the query, so when no row matches it is simply dropped and null is
		// returned instead.
		HistoryMaster localHistoryMaster = new HistoryMaster();
		String[] columns = DatabaseHandler.HISTORY_CLS;
		Cursor localCursor = AppShortcutsMaker.appContext
				.getContentResolver()
				.query(Uri.parse(HistoryContentProvider.CONTENT_URI + "/"
						+ id), columns, null, null, null);
		// The cursor is closed before the early return, so it does not stay open when the id
		// matches no row.
		if (!localCursor.moveToFirst()) {
			localCursor.close();
			return null;
		}
		localHistoryMaster.setKEY_ID(Integer.parseInt(localCursor
				.getString(localCursor.getColumnIndex("_id"))));
		localHistoryMaster.setKEY_ACTIVITY_NAME(localCursor
				.getString(localCursor.getColumnIndex("activityname")));
		localHistoryMaster.setKEY_CATEGORY(localCursor.getString(localCursor
				.getColumnIndex("category")));
		localHistoryMaster.setKEY_DESCRIPTION(localCursor.getString(localCursor
				.getColumnIndex("description")));
		// Unlike the list readers, category and description are read before push_flag here; the
		// order of the setter calls has no effect on the result.
		localHistoryMaster.setKEY_DUMMY_FLAG(localCursor.getString(localCursor
				.getColumnIndex("push_flag")));
		localHistoryMaster.setKEY_ICON_IMAGE_PATH(localCursor
				.getString(localCursor.getColumnIndex("iconimagepath")));
		localHistoryMaster.setKEY_PACKAGE_NAME(localCursor.getString(localCursor
				.getColumnIndex("packagename")));
		localHistoryMaster.setKEY_SHORTCUT_NAME(localCursor.getString(localCursor
				.getColumnIndex("shortcutname")));
		localHistoryMaster.setKEY_CREATED_ON_DAY(localCursor.getInt(localCursor
				.getColumnIndex("createdonday")));
		localHistoryMaster.setKEY_CREATED_ON_MONTH(localCursor.getInt(localCursor
				.getColumnIndex("createdonmonth")));
		localHistoryMaster.setKEY_CREATED_ON_YEAR(localCursor.getInt(localCursor
				.getColumnIndex("createdonyear")));
		localHistoryMaster.setKEY_IS_SHORTCUT(localCursor.getInt(localCursor
				.getColumnIndex("isshortcut")));
		localHistoryMaster.setKEY_IS_WIDGET(localCursor.getInt(localCursor
				.getColumnIndex("iswidget")));
		localHistoryMaster.setKEY_WIDGET_ID(localCursor.getInt(localCursor
				.getColumnIndex("widgetid")));
		localHistoryMaster.setKEY_SHORTCUT_DATA(localCursor
				.getString(localCursor.getColumnIndex("shortcutdata")));
		// Any further rows the cursor may hold are ignored; only the first has been copied.
		localCursor.close();
		return localHistoryMaster;
	}

	/**
	 * Puts the limit into the sort-order string, so count 5 sends "_id DESC LIMIT 5" and yields
	 * the five highest ids, highest first. No category or iswidget filter is applied, so widget
	 * and favorite rows both appear.
	 */
	public static List<HistoryMaster> getHistoryByTop(int count) {
		ArrayList<HistoryMaster> localArrayList = new ArrayList<>();
		Cursor localCursor = AppShortcutsMaker.appContext
				.getContentResolver()
				.query(HistoryContentProvider.CONTENT_URI,
						DatabaseHandler.HISTORY_CLS, null, null, "_id DESC LIMIT "
								+ count);
		// An empty table skips the loop, leaving the list empty.
		if (localCursor.moveToFirst())
			do {
				HistoryMaster localHistoryMaster = new HistoryMaster();
				localHistoryMaster.setKEY_ID(Integer.parseInt(localCursor
						.getString(localCursor.getColumnIndex("_id"))));
				localHistoryMaster.setKEY_ACTIVITY_NAME(localCursor
						.getString(localCursor.getColumnIndex("activityname")));
				localHistoryMaster.setKEY_DUMMY_FLAG(localCursor
						.getString(localCursor.getColumnIndex("push_flag")));
				localHistoryMaster.setKEY_CATEGORY(localCursor
						.getString(localCursor.getColumnIndex("category")));
				localHistoryMaster.setKEY_DESCRIPTION(localCursor
						.getString(localCursor.getColumnIndex("description")));
				localHistoryMaster.setKEY_ICON_IMAGE_PATH(localCursor
						.getString(localCursor.getColumnIndex("iconimagepath")));
				localHistoryMaster.setKEY_PACKAGE_NAME(localCursor
						.getString(localCursor.getColumnIndex("packagename")));
				localHistoryMaster.setKEY_SHORTCUT_NAME(localCursor
						.getString(localCursor.getColumnIndex("shortcutname")));
				localHistoryMaster.setKEY_CREATED_ON_DAY(localCursor
						.getInt(localCursor.getColumnIndex("createdonday")));
				localHistoryMaster.setKEY_CREATED_ON_MONTH(localCursor
						.getInt(localCursor.getColumnIndex("createdonmonth")));
				localHistoryMaster.setKEY_CREATED_ON_YEAR(localCursor
						.getInt(localCursor.getColumnIndex("createdonyear")));
				localHistoryMaster.setKEY_IS_SHORTCUT(localCursor
						.getInt(localCursor.getColumnIndex("isshortcut")));
				localHistoryMaster.setKEY_IS_WIDGET(localCursor
						.getInt(localCursor.getColumnIndex("iswidget")));
				localHistoryMaster.setKEY_WIDGET_ID(localCursor
						.getInt(localCursor.getColumnIndex("widgetid")));
				localHistoryMaster.setKEY_SHORTCUT_DATA(localCursor
						.getString(localCursor.getColumnIndex("shortcutdata")));
				// Every row is added; there is no skip check as in getAllHistories.
				localArrayList.add(localHistoryMaster);
			} while (localCursor.moveToNext());
		localCursor.close();
		return localArrayList;
	}

	/**
	 * The widget id is bound as a string argument. With no sort order, if several rows share a
	 * widget id, which of them comes first is not fixed, and only that one is returned; null when
	 * there is none.
	 */
	public static HistoryMaster getHistoryByWidgetId(int widgetId) {
		HistoryMaster localHistoryMaster = new HistoryMaster();
		// String concatenation turns the int into its decimal text, for example 42 into "42", for
		// the selection argument.
		String[] selectionArgs = { "" + widgetId };
		String[] columns = DatabaseHandler.HISTORY_CLS;
		Cursor localCursor = AppShortcutsMaker.appContext
				.getContentResolver()
				.query(HistoryContentProvider.CONTENT_URI, columns,
						"widgetid = ? ", selectionArgs, null);
		// Same early close and null return as getHistoryById when nothing matches.
		if (!localCursor.moveToFirst()) {
			localCursor.close();
			return null;
		}
		localHistoryMaster.setKEY_ID(Integer.parseInt(localCursor
				.getString(localCursor.getColumnIndex("_id"))));
		localHistoryMaster.setKEY_ACTIVITY_NAME(localCursor
				.getString(localCursor.getColumnIndex("activityname")));
		localHistoryMaster.setKEY_CATEGORY(localCursor.getString(localCursor
				.getColumnIndex("category")));
		localHistoryMaster.setKEY_DUMMY_FLAG(localCursor.getString(localCursor
				.getColumnIndex("push_flag")));
		localHistoryMaster.setKEY_DESCRIPTION(localCursor
				.getString(localCursor.getColumnIndex("description")));
		localHistoryMaster.setKEY_ICON_IMAGE_PATH(localCursor
				.getString(localCursor.getColumnIndex("iconimagepath")));
		localHistoryMaster.setKEY_PACKAGE_NAME(localCursor.getString(localCursor
				.getColumnIndex("packagename")));
		localHistoryMaster.setKEY_SHORTCUT_NAME(localCursor.getString(localCursor
				.getColumnIndex("shortcutname")));
		localHistoryMaster.setKEY_CREATED_ON_DAY(localCursor.getInt(localCursor
				.getColumnIndex("createdonday")));
		localHistoryMaster.setKEY_CREATED_ON_MONTH(localCursor.getInt(localCursor
				.getColumnIndex("createdonmonth")));
		localHistoryMaster.setKEY_CREATED_ON_YEAR(localCursor.getInt(localCursor
				.getColumnIndex("createdonyear")));
		localHistoryMaster.setKEY_IS_SHORTCUT(localCursor.getInt(localCursor
				.getColumnIndex("isshortcut")));
		localHistoryMaster.setKEY_IS_WIDGET(localCursor.getInt(localCursor
				.getColumnIndex("iswidget")));
		localHistoryMaster.setKEY_WIDGET_ID(localCursor.getInt(localCursor
				.getColumnIndex("widgetid")));
		localHistoryMaster.setKEY_SHORTCUT_DATA(localCursor
				.getString(localCursor.getColumnIndex("shortcutdata")));
		localCursor.close();
		return localHistoryMaster;
	}

	/**
	 * Copies every field except the id and KEY_STARS into ContentValues keyed by column name, then
	 * inserts through the provider. Any exception inside the try, from a put, the insert or
	 * parseId, is swallowed and leaves -1, so callers must check for -1 rather than catch.
	 */
	public static int insertToHistory(HistoryMaster localHistoryMaster) {
		// -1 is what the caller gets whenever the insert does not complete.
		int newId = -1;
		try {
			ContentValues localContentValues = new ContentValues();
			localContentValues.put("activityname",
					localHistoryMaster.getKEY_ACTIVITY_NAME());
			localContentValues.put("category",
					localHistoryMaster.getKEY_CATEGORY());
			localContentValues.put("description",
					localHistoryMaster.getKEY_DESCRIPTION());
			localContentValues.put("iconimagepath",
					localHistoryMaster.getKEY_ICON_IMAGE_PATH());
			localContentValues.put("packagename",
					localHistoryMaster.getKEY_PACKAGE_NAME());
			localContentValues.put("shortcutname",
					localHistoryMaster.getKEY_SHORTCUT_NAME());
			// createdon is stored as a long, next to the separate day, month and year ints.
			localContentValues.put("createdon",
					localHistoryMaster.getKEY_CREATED_ON());
			localContentValues.put("createdonday",
					localHistoryMaster.getKEY_CREATED_ON_DAY());
			localContentValues.put(
					"createdonmonth",
					localHistoryMaster.getKEY_CREATED_ON_MONTH());
			localContentValues.put("createdonyear",
					localHistoryMaster.getKEY_CREATED_ON_YEAR());
			// Holds "" when the flag was set to null through its setter, or null when the setter
			// was never called.
			localContentValues.put("push_flag",
					localHistoryMaster.getKEY_DUMMY_FLAG());
			localContentValues.put("isshortcut",
					localHistoryMaster.getKEY_IS_SHORTCUT());
			localContentValues.put("iswidget",
					localHistoryMaster.getKEY_IS_WIDGET());
			localContentValues.put("widgetid",
					localHistoryMaster.getKEY_WIDGET_ID());
			localContentValues.put("shortcutdata",
					localHistoryMaster.getKEY_SHORTCUT_DATA());
			// parseId reads the trailing number of the URI the provider returns, so ".../12" gives
			// 12; the long is then narrowed to int.
			newId = (int) ContentUris.parseId(AppShortcutsMaker.appContext
					.getContentResolver().insert(HistoryContentProvider.CONTENT_URI,
							localContentValues));
		} catch (Exception localException) {
		}
		return newId;
	}

	/**
	 * Updates only the row whose id is appended to the URI, for example id 3 goes to CONTENT_URI +
	 * "/3", with no extra selection. The keys in localContentValies must be column names of the
	 * table, and the row count returned by update is discarded.
	 */
	public static void updateHistory(ContentValues localContentValies,
			int id) {
		AppShortcutsMaker.appContext.getContentResolver().update(
				Uri.parse(HistoryContentProvider.CONTENT_URI + "/" + id),
				localContentValies, null, null);
	}
}

package com.evrotia.goscreenlock.theme.rix.getjar.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Keeps the theme's settings as one row of string columns, stored in SharedPreferences named
 * after the provider. An insert sets only the columns it carries; a query gives the one row, with
 * null in columns never set. This provider holds the chosen colour ("f_color"); subclasses give
 * their own name and columns.
 */
public class ThemeSettingProvider extends ContentProvider {

	public static final Uri CONTENT_URI = Uri.parse("content://com.evrotia.goscreenlock.theme.rix.getjar.themesetting");

	public static final String[] COLUMNS = new String[] { "f_color" };

	private String mName;
	private String[] mColumns;

	public ThemeSettingProvider() {
		this("themesetting", COLUMNS);
	}

	protected ThemeSettingProvider(String name, String[] columns) {
		mName = name;
		mColumns = columns;
	}

	private SharedPreferences getPrefs() {
		return getContext().getSharedPreferences(mName, Context.MODE_PRIVATE);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SharedPreferences prefs = getPrefs();
		MatrixCursor cursor = new MatrixCursor(mColumns, 1);
		Object[] row = new Object[mColumns.length];
		for (int i = 0; i < mColumns.length; i++) {
			row[i] = prefs.getString(mColumns[i], null);
		}
		cursor.addRow(row);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (values == null) {
			return null;
		}
		SharedPreferences.Editor editor = getPrefs().edit();
		for (String column : mColumns) {
			if (values.containsKey(column)) {
				editor.putString(column, values.getAsString(column));
			}
		}
		editor.commit();
		return uri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}

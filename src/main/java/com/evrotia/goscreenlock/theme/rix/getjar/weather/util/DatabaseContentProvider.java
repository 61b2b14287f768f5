/*
 * Exposes the weather table through three content URIs, each tied to one operation: the table path
 * for query, "/0" for insert and "/1" for delete. onCreate opens the database once and keeps it in
 * mDB, and each operation does nothing when mDB is null. A URI that does not match the operation's
 * own code is ignored: query returns null, insert returns the uri unchanged and delete returns 0.
 * update and getType do no work.
 */
package com.evrotia.goscreenlock.theme.rix.getjar.weather.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 类描述：数据库内容访问器
 * 功能详细描述：
 */
public class DatabaseContentProvider extends ContentProvider {

	public static final String AUTHORITY = "com.evrotia.goscreenlock.theme.rix.getjar.provider";
	
	public static final String SCHEMEN = "content://";

	private static final String TABLE_WEATHERINFO_AUTHORITY = SCHEMEN + AUTHORITY + "/" + DataBaseHelper.TABLE_WEATHER;
	
	/**
	 * Unregistered URIs match as NO_MATCH (-1) and fall into each switch's default branch.
	 */
	private static final UriMatcher SURIMATCHER = new UriMatcher(UriMatcher.NO_MATCH) ;
	
	private static final int CODE_QUERY_INFO = 100;
	
	private static final int CODE_INSERT_INFO = 101;
	
	private static final int CODE_DELETE_INFO = 102;
	
	public static final Uri URI_QUERY_INFO = (Uri.parse(TABLE_WEATHERINFO_AUTHORITY));
	
	/**
	 * The "/0" and "/1" suffixes pick the operation, not a row id.
	 */
	public static final Uri URI_INSERT_INFO = (Uri.parse(TABLE_WEATHERINFO_AUTHORITY + "/0")); 
	
	public static final Uri URI_DELETE_INFO = (Uri.parse(TABLE_WEATHERINFO_AUTHORITY + "/1"));

	static {
		// These paths must stay equal to the ones used to build the URI constants above, or every
		// call falls through to default.
		SURIMATCHER.addURI(AUTHORITY, DataBaseHelper.TABLE_WEATHER, CODE_QUERY_INFO);
		SURIMATCHER.addURI(AUTHORITY, DataBaseHelper.TABLE_WEATHER + "/0", CODE_INSERT_INFO);
		SURIMATCHER.addURI(AUTHORITY, DataBaseHelper.TABLE_WEATHER + "/1", CODE_DELETE_INFO);
	}
	
	/**
	 * 数据库创建帮助类
	 */
	private DataBaseHelper mDbHelper = null;
	
	/**
	 * 读写数据库的SQLiteDatabase
	 */
	private SQLiteDatabase mDB = null;
	
	 /**
	 * 功能简述：初始化mDbHelper并打开数据库
	 * 功能详细描述:
	 * 注意：
	 * @return
	 */
	@Override
	public boolean onCreate() {
		mDbHelper = new DataBaseHelper(getContext());
		try {
			// getReadableDatabase returns the same writable database as getWritableDatabase unless
			// it can only open read-only, such as on a full disk; insert and delete use this one
			// handle.
			mDB = mDbHelper.getReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// True is returned even if opening failed; mDB then stays null and later calls return null
		// or 0.
		return true;
	}

	 /**
	 * 功能简述：天气查询
	 * 功能详细描述:
	 * 注意：
	 * @param uri
	 * @param projection
	 * @param selection
	 * @param selectionArgs
	 * @param sortOrder
	 * @return Cursor
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		switch (SURIMATCHER.match(uri)) {
		case CODE_QUERY_INFO:
			if (mDB != null) {
				// The caller's projection, selection and sort order are passed straight to SQLite,
				// with no grouping; a null projection returns all columns.
				cursor = mDB.query(DataBaseHelper.TABLE_WEATHER, projection, selection, selectionArgs, null, null, sortOrder);
			}
			break;
		default:
			break;
		}
		return cursor;
	}
	
	 /**
	 * 功能简述：返回当前Uri所代表的数据的MIME类型。
	 * 功能详细描述:
	 * 注意：
	 * @param uri
	 * @return
	 */
	@Override
	public String getType(Uri uri) {
		return null;
	}

	 /**
	 * 功能简述：插入数据
	 * 功能详细描述:
	 * 注意：
	 * @param uri
	 * @param values
	 * @return Uri
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (uri == null) {
			return null;
		}
		// Null values are rejected before matching, so nothing is inserted.
		if (values == null) {
			return null;
		}
		switch (SURIMATCHER.match(uri)) {
		case CODE_INSERT_INFO:
			if (mDB == null) {
				return null;
			}
			
			// The new row id is not used; callers get back the URI they passed in.
			mDB.insert(DataBaseHelper.TABLE_WEATHER, null, values);
			
			break;
		default:
			break;
		}
		// Reached also for a non-matching URI, where nothing was inserted.
		return uri;
	}
	
	 /**
	 * 功能简述：delete
	 * 功能详细描述:
	 * 注意：
	 * @param uri
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int ret = 0;
		switch (SURIMATCHER.match(uri)) {
		case CODE_DELETE_INFO:
			if (mDB == null) {
				return ret;
			}
			// A null selection deletes every row; the count of deleted rows is returned.
			ret = mDB.delete(DataBaseHelper.TABLE_WEATHER, selection, selectionArgs);
			break;
		default:
			break;
		}
		return ret;
	}

	 /**
	 * 功能简述：update
	 * 功能详细描述:
	 * 注意：
	 * @param uri
	 * @param values
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// No rows are changed for any URI.
		return 0;
	}

}

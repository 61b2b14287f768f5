/*
 * Saves and reads back one weather record through the content provider's URIs, using the
 * ContentResolver of the context given to the constructor. insert first clears the table through
 * the delete URI and then adds one row, so the table holds only the latest record as long as every
 * write comes through this class. query turns the first row of the query URI into a
 * WeatherDataBean, or returns null when the cursor is null or empty.
 */
package com.evrotia.goscreenlock.theme.rix.getjar.weather.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * 类描述：插入或查询数据库时通过此类去处理相关数据
 * 功能详细描述：
 */
public class DataBaseHandler {
	
	/**
	 * Used only to get the ContentResolver; a null context makes every method throw a
	 * NullPointerException.
	 */
	private Context mContext = null;
	 /**
		 * 功能简述：构造函数
		 * 功能详细描述:
		 * 注意：
		 * @param context
		 */
	public DataBaseHandler(Context context) {
		mContext = context;
	}
	
	 /**
	 * 功能简述：删除数据
	 * 功能详细描述: 
	 * 1、天气数据库中可能发生删除数据的只有一对一更新
	 * 2、本插件中使用一对一更新
	 * 3、所以在删除的时候全部删除即可
	 * 注意：
	 * @return
	 */
	private int delete() {
		ContentResolver contentResolver = mContext.getContentResolver();
		// The null selection reaches the provider's delete, where SQLite removes every row; the
		// result is the count removed, or 0 when the provider's database is not open.
		return contentResolver.delete(DatabaseContentProvider.URI_DELETE_INFO, null, null);
	}
	
	 /**
	 * 功能简述：插入key-singlerowtable
	 * 功能详细描述: 
	 * 注意：
	 * @param info  需插入的数据
	 * @return boolean 插入成功或失败
	 */
	public boolean insert(WeatherDataBean info) {
		// Returning here leaves the stored row in place, because the delete below is skipped.
		if (info == null) {
			return false;
		}
		//插入前删除
		delete();
		
		//向天气表中插入数据
		ContentValues values = new ContentValues();
		// Keys come from DataBaseHelper so they match the table's column names exactly.
		values.put(DataBaseHelper.COL_CITYID, info.getmCityId());
		values.put(DataBaseHelper.COL_CITYNAME, info.getmCityName());
		values.put(DataBaseHelper.COL_WEATHERTYPE, info.getmWeatherType());
		values.put(DataBaseHelper.COL_WEATHERCURRT, info.getmWeatherCurrT());
		values.put(DataBaseHelper.COL_WEATHERHIGHT, info.getmWeatherHighT());
		values.put(DataBaseHelper.COL_WEATHERLOWT, info.getmWeatherLowT());
		values.put(DataBaseHelper.COL_WEATHERBUILDTIME, info.getmBuildTime());
		// The provider's returned Uri is not checked, so true only means the values were handed
		// over.
		mContext.getContentResolver().insert(DatabaseContentProvider.URI_INSERT_INFO, values);
		return true;
	}

	 /**
	 * 功能简述：查询
	 * 功能详细描述:
	 * 注意：
	 * @return WeatherDataBean
	 */
	public WeatherDataBean query() {
		
		WeatherDataBean info = null;
		ContentResolver contentResolver = mContext.getContentResolver();
		Cursor cursor = contentResolver.query(DatabaseContentProvider.URI_QUERY_INFO, null, null, null, null);
		if (cursor != null) {
			// On a fresh cursor moveToNext moves to the first row; any further rows are never
			// read.
			if (cursor.moveToNext()) {
				info = new WeatherDataBean();
				// Columns are found by name, so this does not depend on the table's column order
				// or on a projection.
				info.setmCityId(cursor.getString(cursor.getColumnIndex(DataBaseHelper.COL_CITYID)));
				info.setmCityName(cursor.getString(cursor.getColumnIndex(DataBaseHelper.COL_CITYNAME)));
				info.setmWeatherType(cursor.getInt(cursor.getColumnIndex(DataBaseHelper.COL_WEATHERTYPE)));
				info.setmWeatherCurrT(cursor.getFloat(cursor.getColumnIndex(DataBaseHelper.COL_WEATHERCURRT)));
				info.setmWeatherHighT(cursor.getFloat(cursor.getColumnIndex(DataBaseHelper.COL_WEATHERHIGHT)));
				info.setmWeatherLowT(cursor.getFloat(cursor.getColumnIndex(DataBaseHelper.COL_WEATHERLOWT)));
				info.setmBuildTime(cursor.getLong(cursor.getColumnIndex(DataBaseHelper.COL_WEATHERBUILDTIME)));
			}
			// Closed whether or not a row was found.
			cursor.close();
		}
		return info;
	}
}

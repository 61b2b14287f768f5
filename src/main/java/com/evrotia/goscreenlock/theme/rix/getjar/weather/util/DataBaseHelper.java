/*
 * Creates and versions the SQLite database file that holds the single weather table, and defines
 * the column names that the provider and handler share. onCreate assembles and runs the CREATE
 * TABLE statement. onUpgrade drops the table and calls onCreate again, so a version change
 * discards any stored weather instead of migrating it.
 */
package com.evrotia.goscreenlock.theme.rix.getjar.weather.util;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 类描述：数据库帮助类，创建表
 * 功能详细描述：继承SqliteOpenHelper
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	
	/**
	 * 创建的数据库名字
	 */
	private static final String DATABASE_NAME = "rix.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on an existing database, which wipes the
	 * table.
	 */
	private static final int DB_VERSION = 1;

	/**
	 * 天气表名
	 */
	public static final String TABLE_WEATHER = "tb_weather_info";
	/**
	 * 主键ID
	 * 递增类型
	 */
	public static final String COL_ID = "_id";
	/**
	 * 城市ID
	 */
	public static final String COL_CITYID = "city_id";
	/**
	 * 城市名称
	 */
	public static final String COL_CITYNAME = "city_name";
	/**
	 * 天气状况
	 */
	public static final String COL_WEATHERTYPE = "weather_type";
	/**
	 * 天气当前气温
	 */
	public static final String COL_WEATHERCURRT = "weather_curr_t";
	/**
	 * 天气今日最高气温
	 */
	public static final String COL_WEATHERHIGHT = "weather_high_t";
	/**
	 * 天气今日最低气温
	 */
	public static final String COL_WEATHERLOWT = "weather_low_t";
	/**
	 * 天气数据构建时间
	 */
	public static final String COL_WEATHERBUILDTIME = "weather_build_time";

	
	
	/**
	 * 功能简述：构造函数
	 * 功能详细描述:
	 * 注意：
	 * @param context
	 */
	public DataBaseHelper(Context context) {
		// A null CursorFactory means default cursors; the file is only opened or created on the
		// first getReadableDatabase or getWritableDatabase call.
		super(context, DATABASE_NAME, null, DB_VERSION);
	}
	
	 /**
	 * 功能简述：创建表
	 * 功能详细描述:
	 * 注意：
	 * @param db
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// SQLite gives FLOAT columns REAL affinity, while LONG matches no type keyword and gets
		// NUMERIC affinity, which still stores the build time as an integer.
		sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_WEATHER).append("(") 
		.append(COL_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
		.append(COL_CITYID).append(" TEXT,")
		.append(COL_CITYNAME).append(" TEXT,")
		.append(COL_WEATHERTYPE).append(" INTEGER,") 
		.append(COL_WEATHERCURRT).append(" FLOAT,")
		.append(COL_WEATHERHIGHT).append(" FLOAT,") 
		.append(COL_WEATHERLOWT).append(" FLOAT,")
		.append(COL_WEATHERBUILDTIME).append(" LONG);") ;
		
		try {
			db.execSQL(sb.toString());
		} catch (SQLException e) {
			// A failed statement is only printed; onCreate still returns normally, so the helper
			// records the version as created even without the table.
			e.printStackTrace();
		}
	}
	
	 /**
	 * 功能简述：数据库版本改变
	 * 功能详细描述:
	 * 注意：
	 * @param db
	 * @param oldVersion
	 * @param newVersion
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// All rows are lost here; onCreate then rebuilds an empty table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_WEATHER);
		onCreate(db);
	}

}

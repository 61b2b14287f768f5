/*
 * Reads and writes the weather settings held by MyProvider. Each getter queries CONTENT_URI, reads
 * its column, picked by position in MyProvider.COLUMNS, from the first row, and parses the stored
 * string. Each setter inserts a ContentValues holding only its own columns, as strings. How an
 * insert merges with earlier values is up to the provider. When the cursor is null, empty or
 * unparseable, getters return fixed defaults: 0 for the scale, 1 for location way, last time and
 * the switch flag, and null for the city.
 */
package com.evrotia.goscreenlock.theme.rix.getjar.weather.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evrotia.goscreenlock.theme.rix.getjar.weather.bean.CityBean;

public class WeatherSettingUtil {

	public static int getTemperateScale(Context aContext){
		Cursor cursor = aContext.getContentResolver().query(
				MyProvider.CONTENT_URI, null, null, null, null);
		if (cursor == null) {
			return 0;
		}
		try{
			// On an empty cursor getString throws; the catch turns that, and a non-numeric value,
			// into the default 0.
			cursor.moveToFirst();
			return Integer.parseInt(cursor.getString(cursor.getColumnIndex(MyProvider.COLUMNS[0])));
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			cursor.close();
		}
		
		return 0;
	}
	public static void setTemperateScale(Context aContext, int scale){
		ContentValues content = new ContentValues();
		// Stored as a decimal string, which the getter parses back with Integer.parseInt.
		content.put(MyProvider.COLUMNS[0], scale + "");
		aContext.getContentResolver().insert(MyProvider.CONTENT_URI, content);
	}
	/*
	 *  1 means automatic location
	 */
	public static int getLocationWay(Context aContext){
		Cursor cursor = aContext.getContentResolver().query(
				MyProvider.CONTENT_URI, null, null, null, null);
		if (cursor == null) {
			// Defaults to 1, automatic location, when the provider gives nothing usable.
			return 1;
		}
		try{
			if(cursor.moveToFirst()){
				return Integer.parseInt(cursor.getString(cursor.getColumnIndex(MyProvider.COLUMNS[1])));
			}		
		}catch(Exception e){
			e.printStackTrace();
		}finally{			
			cursor.close();
		}
		return 1;
	}

	public static void setLocationWay(Context aContext, int way){
		ContentValues content = new ContentValues();
		content.put(MyProvider.COLUMNS[1], way + "");
		aContext.getContentResolver().insert(MyProvider.CONTENT_URI, content);
	}
	
	// time of the last location request
	public static long getLocationLastTime(Context aContext){
		Cursor cursor = aContext.getContentResolver().query(
				MyProvider.CONTENT_URI, null, null, null, null);
		if (cursor == null) {
			// The fallback 1 is a time long past, so WeatherService's 15-minute check treats
			// location as due.
			return 1;
		}
		try{
			cursor.moveToFirst();
			return Long.parseLong(cursor.getString(cursor.getColumnIndex(MyProvider.COLUMNS[2])));
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			cursor.close();
		}
		return 1;
	}
	public static void setLocationLastTime(Context aContext, long time){
		ContentValues content = new ContentValues();
		content.put(MyProvider.COLUMNS[2], time + "");
		aContext.getContentResolver().insert(MyProvider.CONTENT_URI, content);
	}
	
	/*
	 *  Returns the saved city, or null if none has an id
	 */
	public static CityBean getCity(Context aContext){
		Cursor cursor = aContext.getContentResolver().query(
				MyProvider.CONTENT_URI, null, null, null, null);
		if (cursor == null) {
			return null;
		}
		CityBean city = new CityBean();
		try{
			cursor.moveToFirst();	
			city.setCityId(cursor.getString(cursor.getColumnIndex(MyProvider.COLUMNS[3])));
			city.setCityName(cursor.getString(cursor.getColumnIndex(MyProvider.COLUMNS[4])));
			city.setCountryName(cursor.getString(cursor.getColumnIndex(MyProvider.COLUMNS[5])));
			city.setStateName(cursor.getString(cursor.getColumnIndex(MyProvider.COLUMNS[6])));
			city.setTimeZone(cursor.getString(cursor.getColumnIndex(MyProvider.COLUMNS[7])));	
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			cursor.close();
		}
		// Fields not read before an exception stay null. A null or blank id, as after resetCity,
		// gives null.
		if(city.getCityId() == null || city.getCityId().trim().length() <= 0)
			city = null;
		return city;
	}
	
	public static void setCity(Context aContext, CityBean city){
		ContentValues content = new ContentValues();
		// city must not be null; all five fields go into one insert.
		content.put(MyProvider.COLUMNS[3], city.getCityId());
		content.put(MyProvider.COLUMNS[4], city.getCityName());
		content.put(MyProvider.COLUMNS[5], city.getCountryName());
		content.put(MyProvider.COLUMNS[6], city.getStateName());
		content.put(MyProvider.COLUMNS[7], city.getTimeZone());
		aContext.getContentResolver().insert(MyProvider.CONTENT_URI, content);
	}
	// whether the location mode was switched from manual to automatic
	public static void setIsManToAuto(Context aContext, int isManToAuto){
		ContentValues content = new ContentValues();
		content.put(MyProvider.COLUMNS[8], isManToAuto + "");
		aContext.getContentResolver().insert(MyProvider.CONTENT_URI, content);
	}
	
	public static int getIsManToAuto(Context aContext){
		Cursor cursor = aContext.getContentResolver().query(
				MyProvider.CONTENT_URI, null, null, null, null);
		if (cursor == null) {
			// The fallback 1 counts as a pending switch, so WeatherService starts a location
			// request when the provider gives nothing usable.
			return 1;
		}
		try{
			if(cursor.moveToFirst()){
				return Integer.parseInt(cursor.getString(cursor.getColumnIndex(MyProvider.COLUMNS[8])));
			}		
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			cursor.close();
		}
		return 1;
	}
	
	public static void resetCity(Context aContext){
		ContentValues content = new ContentValues();
		// A blank id and name make getCity return null afterwards; the other city columns are not
		// part of this insert.
		content.put(MyProvider.COLUMNS[3], "");
		content.put(MyProvider.COLUMNS[4], "");
		aContext.getContentResolver().insert(MyProvider.CONTENT_URI, content);
	}
}

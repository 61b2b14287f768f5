package com.evrotia.goscreenlock.theme.rix.getjar.weather.util;

import android.net.Uri;

import com.evrotia.goscreenlock.theme.rix.getjar.util.ThemeSettingProvider;

/**
 * The weather settings, one row of string columns that WeatherSettingUtil reads and writes by
 * index; the storage is ThemeSettingProvider's.
 */
public class MyProvider extends ThemeSettingProvider {

	/**
	 * WeatherSettingUtil reads and writes COLUMNS by index, so moving or removing a column shifts
	 * every field after it; add new ones at the end.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.evrotia.goscreenlock.theme.rix.getjar.weathersetting");

	/**
	 * Temperature scale, location way, last location time, city id, city name, country, state,
	 * time zone, manual-to-auto flag.
	 */
	public static final String[] COLUMNS = new String[] { "temperate_scale", "location_way", "location_last_time",
			"city_id", "city_name", "country_name", "state_name", "time_zone", "is_man_to_auto" };

	public MyProvider() {
		super("weathersetting", COLUMNS);
	}
}

package com.evrotia.goscreenlock.theme.rix.getjar.weather.common;

import android.content.Context;

import java.util.Locale;

public class Util {

	/**
	 * The language of the device in the "en_US" form, as the weather service asks the server
	 * with it.
	 */
	public static String getCurLanguage(Context context) {
		// A locale with no country gives a trailing underscore, such as "de_".
		Locale locale = context.getResources().getConfiguration().locale;
		return locale.getLanguage() + "_" + locale.getCountry();
	}
}

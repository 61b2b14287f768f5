/*
 * Robolectric tests of WeatherSettingUtil's getters and setters against the test application:
 * default values on an empty store, values surviving a round trip, and resetCity clearing only the
 * city.
 */
package com.evrotia.goscreenlock.theme.rix.getjar.weather.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.evrotia.goscreenlock.theme.rix.getjar.weather.bean.CityBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeatherSettingUtil's settings over MyProvider's single row. */
@RunWith(RobolectricTestRunner.class)
public class WeatherSettingUtilTest {

	@Test
	public void nothingStoredGivesTheDefaults() {
		Context context = RuntimeEnvironment.getApplication();
		// On an empty store the defaults are: temperature scale 0, location way 1, last location
		// time 1, manual-to-auto 1, and no city (null).
		assertEquals(0, WeatherSettingUtil.getTemperateScale(context));
		assertEquals(1, WeatherSettingUtil.getLocationWay(context));
		assertEquals(1, WeatherSettingUtil.getLocationLastTime(context));
		assertEquals(1, WeatherSettingUtil.getIsManToAuto(context));
		assertNull(WeatherSettingUtil.getCity(context));
	}

	@Test
	public void valuesRoundTripAndEachSetterKeepsTheOthers() {
		Context context = RuntimeEnvironment.getApplication();
		// Every setter runs before any read-back, so the checks only pass if each write leaves the
		// columns written earlier intact.
		WeatherSettingUtil.setTemperateScale(context, 2);
		WeatherSettingUtil.setLocationWay(context, 0);
		// This value exceeds the int range, so reading it back checks that the time is kept as a
		// full long.
		WeatherSettingUtil.setLocationLastTime(context, 1234567890123L);
		CityBean city = new CityBean();
		city.setCityId("1003");
		city.setCityName("New York");
		city.setCountryName("United States");
		city.setStateName("New York");
		city.setTimeZone("America/New_York");
		// All five city fields are stored and must come back unchanged.
		WeatherSettingUtil.setCity(context, city);
		WeatherSettingUtil.setIsManToAuto(context, 0);

		assertEquals(2, WeatherSettingUtil.getTemperateScale(context));
		assertEquals(0, WeatherSettingUtil.getLocationWay(context));
		assertEquals(1234567890123L, WeatherSettingUtil.getLocationLastTime(context));
		assertEquals(0, WeatherSettingUtil.getIsManToAuto(context));
		CityBean saved = WeatherSettingUtil.getCity(context);
		assertEquals("1003", saved.getCityId());
		assertEquals("New York", saved.getCityName());
		assertEquals("United States", saved.getCountryName());
		assertEquals("New York", saved.getStateName());
		assertEquals("America/New_York", saved.getTimeZone());

		// resetCity removes the city, so getCity returns null, while the temperature scale set
		// earlier stays 2.
		WeatherSettingUtil.resetCity(context);
		assertNull(WeatherSettingUtil.getCity(context));
		assertEquals(2, WeatherSettingUtil.getTemperateScale(context));
	}
}

/*
 * Mutable record that WeatherHelperBean.startWeather fills from the server's weather JSON and
 * hands to the handler with message 13. No unit conversion happens here; UnitTransformUtil can
 * turn the stored Fahrenheit values into Celsius.
 */
package com.evrotia.goscreenlock.theme.rix.getjar.weather.util;

/**
 * One weather record: the city, the weather type (2 sunny ... 8 thunderstorm), the current, high
 * and low temperatures in Fahrenheit, and the time it was built.
 */
public class WeatherDataBean {

	/**
	 * Copied from the CityBean the request was made for, not read from the reply.
	 */
	private String mCityId;
	private String mCityName;
	private int mWeatherType;
	private float mWeatherCurrT;
	private float mWeatherHighT;
	private float mWeatherLowT;
	/**
	 * Set from System.currentTimeMillis() when the reply is parsed, so it holds the time of local
	 * receipt in milliseconds rather than a server time.
	 */
	private long mBuildTime;

	public String getmCityId() {
		return mCityId;
	}

	public void setmCityId(String cityId) {
		mCityId = cityId;
	}

	public String getmCityName() {
		return mCityName;
	}

	public void setmCityName(String cityName) {
		mCityName = cityName;
	}

	public int getmWeatherType() {
		return mWeatherType;
	}

	public void setmWeatherType(int weatherType) {
		mWeatherType = weatherType;
	}

	public float getmWeatherCurrT() {
		return mWeatherCurrT;
	}

	public void setmWeatherCurrT(float weatherCurrT) {
		mWeatherCurrT = weatherCurrT;
	}

	public float getmWeatherHighT() {
		return mWeatherHighT;
	}

	public void setmWeatherHighT(float weatherHighT) {
		mWeatherHighT = weatherHighT;
	}

	public float getmWeatherLowT() {
		return mWeatherLowT;
	}

	public void setmWeatherLowT(float weatherLowT) {
		mWeatherLowT = weatherLowT;
	}

	public long getmBuildTime() {
		return mBuildTime;
	}

	public void setmBuildTime(long buildTime) {
		mBuildTime = buildTime;
	}
}

/*
 * Mutable holder for one city: WeatherHelperBean fills it from the server's city reply, and the
 * same object is later handed to startWeather and to WeatherSettingUtil for storage. No field has
 * an initializer and no setter checks its value, so any field read before it is set returns null.
 */
package com.evrotia.goscreenlock.theme.rix.getjar.weather.bean;

/**
 * A city as the weather server names it: its id, name, country, state and time zone.
 */
public class CityBean {

	/**
	 * Sent URL-encoded as the id of the weather request, and copied into the WeatherDataBean built
	 * from that reply.
	 */
	private String mCityId;
	private String mCityName;
	private String mCountryName;
	private String mStateName;
	private String mTimeZone;

	public String getCityId() {
		return mCityId;
	}

	public void setCityId(String cityId) {
		mCityId = cityId;
	}

	public String getCityName() {
		return mCityName;
	}

	public void setCityName(String cityName) {
		mCityName = cityName;
	}

	public String getCountryName() {
		return mCountryName;
	}

	public void setCountryName(String countryName) {
		mCountryName = countryName;
	}

	public String getStateName() {
		return mStateName;
	}

	public void setStateName(String stateName) {
		mStateName = stateName;
	}

	public String getTimeZone() {
		return mTimeZone;
	}

	public void setTimeZone(String timeZone) {
		mTimeZone = timeZone;
	}
}

package com.evrotia.goscreenlock.theme.rix.getjar.weather.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.evrotia.goscreenlock.theme.rix.getjar.weather.bean.CityBean;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The weather service's link to the weather server. startLocation finds the device's city and
 * startWeather that city's current weather; each answers the handler with one message: 4 with the
 * CityBean, 13 with a WeatherDataBean, or one of the failure codes below. Temperatures are in
 * Fahrenheit.
 */
public class WeatherHelperBean {

	/**
	 * The weather server. "city?lat=&lng=" gives the city nearest to the coordinates, and
	 * "weather?id=&lang=" a city's current weather, each as a JSON object.
	 */
	public static final String WEATHER_SERVER = "http://weather.example:8089/";

	/** No location provider is on, or none gave a location within the timeout. */
	public static final int MSG_LOCATION_FAILED = 2;
	/** The city request failed. */
	public static final int MSG_CITY_FAILED = 3;
	public static final int MSG_CITY_OK = 4;
	/** The weather request failed. */
	public static final int MSG_WEATHER_FAILED = 6;
	public static final int MSG_WEATHER_OK = 13;

	/**
	 * This applies to connecting and, separately, to each read.
	 */
	private static final int HTTP_TIMEOUT = 15 * 1000;

	private Context mContext;
	private Handler mHandler;
	private String mLanguage;
	private LocationManager mLocationManager;
	private LocationListener mLocationListener;
	private Runnable mLocationTimeout;
	/**
	 * Guarded by its own monitor. Worker threads add and remove their connections here so
	 * onDestroy can disconnect the ones still running.
	 */
	private final List<HttpURLConnection> mConnections = new ArrayList<HttpURLConnection>();
	/**
	 * Volatile because worker threads read it in sendMessage while onDestroy sets it from another
	 * thread.
	 */
	private volatile boolean mIsDestroy = false;

	public WeatherHelperBean(Context context, Handler handler, String language) {
		mContext = context;
		mHandler = handler;
		mLanguage = language;
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Asks the enabled network and GPS providers for the location; the first one that answers
	 * within timeoutSeconds is used to ask the server for the city there.
	 */
	public void startLocation(int timeoutSeconds) {
		// Clears an earlier listener and timeout so a repeated call cannot produce two answers.
		stopLocation();
		mLocationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				// Stops the other provider and the timeout first, so a later fix or the timeout
				// cannot send a second city lookup or a failure.
				stopLocation();
				startCity(location.getLatitude(), location.getLongitude());
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		boolean isRequested = false;
		try {
			String[] providers = new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER };
			for (String provider : providers) {
				if (mLocationManager.isProviderEnabled(provider)) {
					// Fixes arrive on the handler's looper, the same thread the timeout runs on,
					// so the listener and the timeout never run at once.
					mLocationManager.requestLocationUpdates(provider, 0, 0, mLocationListener, mHandler.getLooper());
					isRequested = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!isRequested) {
			stopLocation();
			sendMessage(MSG_LOCATION_FAILED, null);
			return;
		}
		mLocationTimeout = new Runnable() {
			@Override
			public void run() {
				stopLocation();
				sendMessage(MSG_LOCATION_FAILED, null);
			}
		};
		// Multiplied as long, so a large timeout cannot overflow an int.
		mHandler.postDelayed(mLocationTimeout, timeoutSeconds * 1000L);
	}

	private void stopLocation() {
		if (mLocationTimeout != null) {
			mHandler.removeCallbacks(mLocationTimeout);
			mLocationTimeout = null;
		}
		if (mLocationListener != null) {
			try {
				mLocationManager.removeUpdates(mLocationListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mLocationListener = null;
		}
	}

	private void startCity(final double latitude, final double longitude) {
		new Thread() {
			@Override
			public void run() {
				try {
					// The coordinates are appended as Java doubles, for example
					// "lat=52.52&lng=13.405".
					JSONObject json = request("city?lat=" + latitude + "&lng=" + longitude);
					CityBean city = new CityBean();
					// getString throws when "id" or "name" is missing, which turns the answer into
					// MSG_CITY_FAILED.
					city.setCityId(json.getString("id"));
					city.setCityName(json.getString("name"));
					city.setCountryName(json.optString("country"));
					city.setStateName(json.optString("state"));
					city.setTimeZone(json.optString("timezone"));
					sendMessage(MSG_CITY_OK, city);
				} catch (Exception e) {
					e.printStackTrace();
					sendMessage(MSG_CITY_FAILED, null);
				}
			}
		}.start();
	}

	/**
	 * Asks the server for the city's current weather in this helper's language.
	 */
	public void startWeather(final CityBean city) {
		new Thread() {
			@Override
			public void run() {
				try {
					// The id and language are URL-encoded; "en_US" stays as it is.
					JSONObject json = request("weather?id=" + URLEncoder.encode(city.getCityId(), "UTF-8") + "&lang="
							+ URLEncoder.encode(mLanguage, "UTF-8"));
					WeatherDataBean data = new WeatherDataBean();
					data.setmCityId(city.getCityId());
					// A missing field or a non-number in any of these fails the whole record as
					// MSG_WEATHER_FAILED.
					data.setmCityName(json.getString("name"));
					data.setmWeatherType(json.getInt("type"));
					data.setmWeatherCurrT((float) json.getDouble("curr"));
					data.setmWeatherHighT((float) json.getDouble("high"));
					data.setmWeatherLowT((float) json.getDouble("low"));
					data.setmBuildTime(System.currentTimeMillis());
					sendMessage(MSG_WEATHER_OK, data);
				} catch (Exception e) {
					e.printStackTrace();
					sendMessage(MSG_WEATHER_FAILED, null);
				}
			}
		}.start();
	}

	private JSONObject request(String path) throws Exception {
		// Registered before any I/O so that onDestroy can cut off a request blocked on connect or
		// read.
		HttpURLConnection conn = (HttpURLConnection) new URL(WEATHER_SERVER + path).openConnection();
		synchronized (mConnections) {
			mConnections.add(conn);
		}
		try {
			conn.setConnectTimeout(HTTP_TIMEOUT);
			conn.setReadTimeout(HTTP_TIMEOUT);
			// Any code but 200, such as 404, becomes an IOException, and the caller sends its
			// failure message.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("weather server answered " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the server declares.
			return new JSONObject(out.toString("UTF-8"));
		} finally {
			// Runs on success and on failure, so the list holds only requests still in progress.
			conn.disconnect();
			synchronized (mConnections) {
				mConnections.remove(conn);
			}
		}
	}

	private void sendMessage(int what, Object obj) {
		// After onDestroy, results are dropped here; the worker threads still run to the end.
		if (!mIsDestroy) {
			mHandler.obtainMessage(what, obj).sendToTarget();
		}
	}

	/**
	 * Stops the location updates and the pending requests; nothing is sent to the handler after.
	 */
	public void onDestroy() {
		// Set first so threads that finish during teardown send nothing.
		mIsDestroy = true;
		stopLocation();
		synchronized (mConnections) {
			for (HttpURLConnection conn : mConnections) {
				// A blocked read then throws on its worker thread; the resulting failure message
				// is dropped by sendMessage.
				conn.disconnect();
			}
			mConnections.clear();
		}
	}
}

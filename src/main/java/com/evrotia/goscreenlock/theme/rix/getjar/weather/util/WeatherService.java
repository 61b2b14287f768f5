/*
 * Runs a periodic weather refresh. onStartCommand loads the cached WeatherDataBean from
 * DataBaseHandler, broadcasts it and arms an hourly Timer, whose task posts STARTLOCATION or
 * START_WEATHER to mHandler depending on the location mode. mHandler drives WeatherHelperBean,
 * which reports back through the same handler. A new city or stale data leads to a weather fetch,
 * and a weather result is stored, broadcast and restarts the timer. A broadcast receiver lets
 * other components ask for a refresh, and mStateReflush tracks such a refresh so only one runs at
 * a time and failures are broadcast only for it.
 */
package com.evrotia.goscreenlock.theme.rix.getjar.weather.util;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.evrotia.goscreenlock.theme.rix.getjar.DiscountUtil;
import com.evrotia.goscreenlock.theme.rix.getjar.R;
import com.evrotia.goscreenlock.theme.rix.getjar.weather.bean.CityBean;

import java.util.Timer;
import java.util.TimerTask;

public class WeatherService extends Service {

	private WeatherHelperBean mWeatherHelperBean;
	private DataBaseHandler mDbHandler = null;
	private WeatherDataBean mWeatherDataBean;
	CityBean mCurCity;
	private Timer mFlushTimer;
	private TimerTask mFlushTimerTask;
	/**
	 * Refresh period and freshness limit for cached data: 60 * 60 * 1000 = 3,600,000 ms.
	 */
	final int mTimeForReflush = 60 * 60 * 1000;
	/**
	 * Minimum gap between location requests started by the receiver: 900,000 ms.
	 */
	final int mTimeForLocation = 15 * 60 * 1000;
	final public static int START_WEATHER = 256;
	final public static int STARTLOCATION = 512;
	final int mTimeoutLocation = 15;
	boolean mIsAutoLocation = true;
	/**
	 * Limits the cached-data broadcast on MSG_CITY_OK to a single time.
	 */
	boolean mIsFirstTime = true;
	private BroadcastReceiver mReceiver;
	private Handler mHandler;
	private SharedPreferences mSharedPrefs = null;
	private final static long OFFSET_TIME = 48 * 60 * 60 * 1000; // 48 hours

	boolean mIsDestroy = false;
	/**
	 * Steps still open in a receiver-triggered refresh. It is 0 when idle, 1 after the receiver
	 * starts one, and briefly 2 when a city result starts a weather fetch; each result message
	 * lowers it.
	 */
	private int mStateReflush = 0;
	/**
	 * Set by the refresh broadcast. It makes the next MSG_CITY_OK fetch weather even for fresh
	 * data of the same city, and is cleared once a fetch starts or weather arrives.
	 */
	private boolean mIsForceFlush = false;
	/**
	 * Calls DiscountUtil only while the stored flag is true and more than 48 hours have passed
	 * since the stored time, then stores false so later calls skip it. A missing time defaults to
	 * now, so the elapsed time is about zero and nothing is sent on that call.
	 */
	private void sendNotifycation() {
		mSharedPrefs = this.getSharedPreferences(this.getPackageName(), Context.MODE_WORLD_READABLE);
		boolean isNeed = mSharedPrefs.getBoolean("DISCOUNT_NOTIFICATION_NEED", true);
		if(isNeed){
			long instalTime = mSharedPrefs.getLong("DISCOUNT_NOTIFICATION_TIME", System.currentTimeMillis());
			if(System.currentTimeMillis() - instalTime > OFFSET_TIME){
				
				DiscountUtil.saveDisCountFile(this.getString(R.string.discount_package_name));
				DiscountUtil.sendDiscountNotifycation(this.getApplicationContext());
				mSharedPrefs.edit().putBoolean("DISCOUNT_NOTIFICATION_NEED", false).commit();
			}
		}
	}
	
	@Override
	public void onCreate() {
		registerReceiver();
		// Created on the main thread in onCreate, so every message runs there, including those the
		// timer thread posts.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Records the request time, which the receiver's 15-minute check counts from.
				// These two message types skip the counter decrement at the end of the else
				// branch.
				if (STARTLOCATION == msg.what) {
					if (mWeatherHelperBean != null) {
						mWeatherHelperBean.startLocation(mTimeoutLocation);
						WeatherSettingUtil.setLocationLastTime(WeatherService.this, System.currentTimeMillis());
					}
				} else if (START_WEATHER == msg.what) {
					if (mWeatherHelperBean != null && mCurCity != null)
						mWeatherHelperBean.startWeather(mCurCity);
				} else {
					switch (msg.what) {
						// failure results
						case WeatherHelperBean.MSG_LOCATION_FAILED:
						case WeatherHelperBean.MSG_CITY_FAILED:
						case 5:
						case WeatherHelperBean.MSG_WEATHER_FAILED:
						case 7:
						case 9:
						case 10:
						case 11:
						case 12:
							// Failures are broadcast only during a receiver-triggered refresh,
							// with the message code as the msg string and empty city and values.
							if(mStateReflush > 0){
								sendBroadcast(false, msg.what + "", null, 0, 0, 0, 0);
							}
							break;
						// current city obtained
						case WeatherHelperBean.MSG_CITY_OK:
							mCurCity = (CityBean) msg.obj;
							// A fetch starts when there is no cache, the cache is over an hour
							// old, the city id differs, or a refresh was forced. Example: data
							// built 70 minutes ago gives 4,200,000 > 3,600,000, so weather is
							// fetched.
							if (mCurCity != null
									&& (mWeatherDataBean == null
									|| (System.currentTimeMillis() - mWeatherDataBean.getmBuildTime() > mTimeForReflush)
									|| !mCurCity.getCityId().equalsIgnoreCase(mWeatherDataBean.getmCityId()) || mIsForceFlush)) {
								mIsForceFlush = false;
								// This increment offsets the decrement at the end, so the refresh
								// stays open until the weather result arrives (1 becomes 2, then
								// back to 1).
								if(mStateReflush > 0){
									mStateReflush++;
								}
								if (mWeatherDataBean == null)
									mWeatherDataBean = new WeatherDataBean();
								mWeatherDataBean.setmCityId(mCurCity.getCityId());
								mWeatherDataBean.setmCityName(mCurCity.getCityName());
								mWeatherHelperBean.startWeather(mCurCity);
							} else {
								// Otherwise, fresh cached data is broadcast on the first city
								// result in automatic mode.
								if (mIsFirstTime) {
									if (mWeatherDataBean != null && mIsAutoLocation) {
										if ((System.currentTimeMillis() - mWeatherDataBean.getmBuildTime() <= mTimeForReflush)) {
											mIsFirstTime = false;
											sendBroadcast(true, msg.what + "", mWeatherDataBean.getmCityName(),
													mWeatherDataBean.getmWeatherType(), mWeatherDataBean.getmWeatherCurrT(),
													mWeatherDataBean.getmWeatherHighT(), mWeatherDataBean.getmWeatherLowT());
										}
									}
								}

							}
							break;
						// weather data received
						case WeatherHelperBean.MSG_WEATHER_OK:
							mIsForceFlush = false;
							WeatherDataBean temp = (WeatherDataBean) msg.obj;
							if (mWeatherDataBean == null) {
								mWeatherDataBean = new WeatherDataBean();
								mWeatherDataBean.setmCityId(temp.getmCityId());
								mWeatherDataBean.setmCityName(temp.getmCityName());
							}
							// Every field is copied into the long-lived bean, which is then
							// persisted and broadcast.
							mWeatherDataBean.setmCityId(temp.getmCityId());
							mWeatherDataBean.setmCityName(temp.getmCityName());
							mWeatherDataBean.setmWeatherType(temp.getmWeatherType());
							mWeatherDataBean.setmWeatherCurrT(temp.getmWeatherCurrT());
							mWeatherDataBean.setmWeatherHighT(temp.getmWeatherHighT());
							mWeatherDataBean.setmWeatherLowT(temp.getmWeatherLowT());
							mWeatherDataBean.setmBuildTime(temp.getmBuildTime());
							mDbHandler.insert(mWeatherDataBean);
							sendBroadcast(true, msg.what + "", mWeatherDataBean.getmCityName(), mWeatherDataBean.getmWeatherType(),
									mWeatherDataBean.getmWeatherCurrT(), mWeatherDataBean.getmWeatherHighT(),
									mWeatherDataBean.getmWeatherLowT());

							// Restarts the timer so the next periodic refresh comes a full hour
							// after this result. It is skipped after onDestroy so no new timer is
							// made. A cancelled Timer takes no new tasks, hence the fresh Timer
							// and TimerTask.
							if (!mIsDestroy) {
								try {
									mFlushTimer.cancel();
									mFlushTimerTask.cancel();
									mFlushTimer = null;
									mFlushTimerTask = null;
									mFlushTimer = new Timer();
									mFlushTimerTask = new TimerTask() {
										@Override
										public void run() {
											if (mHandler != null) {
												if (!mIsAutoLocation) {
													mHandler.sendEmptyMessage(START_WEATHER);
												} else {
													mHandler.sendEmptyMessage(STARTLOCATION);
												}
											}
										}
									};
									mFlushTimer.schedule(mFlushTimerTask, mTimeForReflush, mTimeForReflush);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							break;
						default:
							break;
					}
					// Every handled message except a 4 that starts a fetch lowers the refresh
					// counter, ending the refresh started by the receiver.
					if (mStateReflush > 0){
						mStateReflush--;
					}
				}
			}
		};
		// Built but not scheduled here; onStartCommand schedules it with a delay based on the age
		// of the cached data.
		mFlushTimer = new Timer();
		mFlushTimerTask = new TimerTask() {
			@Override
			public void run() {
				if (mHandler != null) {
					if (!mIsAutoLocation) {
						mHandler.sendEmptyMessage(START_WEATHER);
					} else {
						mHandler.sendEmptyMessage(STARTLOCATION);
					}
				}
			}
		};

	}

	@Override
	public void onDestroy() {
		// Runs before the try block, so exceptions during teardown do not stop it.
		sendNotifycation();
		try {
			// Set first so a weather result handled later does not create a new timer.
			mIsDestroy = true;
			unregisterReceiver();
			if (mFlushTimer != null) {
				mFlushTimer.cancel();
				mFlushTimer = null;
			}
			if (mFlushTimerTask != null) {
				mFlushTimerTask.cancel();
				mFlushTimerTask = null;
			}
			if (mWeatherHelperBean != null)
				mWeatherHelperBean.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent skips all work. With START_NOT_STICKY, the system does not restart the
		// service after killing it.
		if (intent != null) {

			// The helper is created once, with the language extra or en_US; later starts do not
			// change it.
			if (mWeatherHelperBean == null) {
				if(intent!=null&&intent.getExtras()!=null&&intent.getExtras().getString("language")!=null)
					mWeatherHelperBean = new WeatherHelperBean(this, mHandler,intent.getExtras().getString("language"));
				else
					mWeatherHelperBean = new WeatherHelperBean(this, mHandler,"en_US");
			}
			long delay = 0;
			if (mDbHandler == null)
				mDbHandler = new DataBaseHandler(this);
			// The cache is reloaded from the database on every start.
			mWeatherDataBean = mDbHandler.query();
			if (mWeatherDataBean != null) {
				// Delay until the cache turns an hour old. Example: data built 20 minutes ago
				// gives 3,600,000 - 1,200,000 = 2,400,000 ms. Older data gives a negative value,
				// clamped to 0, and with no cache the first refresh runs at once.
				delay = mTimeForReflush - (System.currentTimeMillis() - mWeatherDataBean.getmBuildTime());
				if (delay < 0)
					delay = 0;
			}
			mCurCity = WeatherSettingUtil.getCity(this);
			mIsAutoLocation = WeatherSettingUtil.getLocationWay(this) == 1;
			// In manual mode, the cache is broadcast if it belongs to the saved city or no city is
			// saved. Otherwise weather is fetched now and the next timed refresh moves a full hour
			// out.
			if (!mIsAutoLocation) {
				if (mWeatherDataBean != null && (mCurCity == null || mCurCity.getCityId().equalsIgnoreCase(mWeatherDataBean.getmCityId()))) {
					if (mWeatherDataBean != null) {
						sendBroadcast(true, "onStartCommand", mWeatherDataBean.getmCityName(), mWeatherDataBean.getmWeatherType(),
								mWeatherDataBean.getmWeatherCurrT(), mWeatherDataBean.getmWeatherHighT(), mWeatherDataBean.getmWeatherLowT());
					}
				} else {
					delay = mTimeForReflush;
					if (mHandler != null)
						mHandler.sendEmptyMessage(START_WEATHER);
				}
			} else {
				// Automatic mode with no saved city broadcasts the cache here.
				if (mIsAutoLocation && mWeatherDataBean != null && mCurCity == null) {
					sendBroadcast(true, "onStartCommand", mWeatherDataBean.getmCityName(), mWeatherDataBean.getmWeatherType(),
							mWeatherDataBean.getmWeatherCurrT(), mWeatherDataBean.getmWeatherHighT(), mWeatherDataBean.getmWeatherLowT());
				}
			}
			// A pending manual-to-automatic switch starts location at once and clears the flag;
			// otherwise automatic mode broadcasts the cache.
			if (mIsAutoLocation && WeatherSettingUtil.getIsManToAuto(this) > 0) {
				if (mHandler != null) {
					mHandler.sendEmptyMessage(STARTLOCATION);
					WeatherSettingUtil.setIsManToAuto(this, 0);
				}
			} else {
				if (mIsAutoLocation && WeatherSettingUtil.getIsManToAuto(this) <= 0) {
					if (mWeatherDataBean != null) {
						sendBroadcast(true, "onStartCommand", mWeatherDataBean.getmCityName(), mWeatherDataBean.getmWeatherType(),
								mWeatherDataBean.getmWeatherCurrT(), mWeatherDataBean.getmWeatherHighT(), mWeatherDataBean.getmWeatherLowT());
					}
				}
			}

			try {
				// Timer.schedule throws IllegalStateException when this task is already scheduled,
				// as on a repeated start; the catch leaves the existing schedule running.
				mFlushTimer.schedule(mFlushTimerTask, delay, mTimeForReflush);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return Service.START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Failure calls pass null for the city and zeros for the numbers.
	 */
	private void sendBroadcast(boolean issucced, String msg, String cityname, int type, float curr, float high, float low) {
		Intent intent = new Intent("com.evrotia.goscreenlock.theme.rix.getjar.weatherdfilter");
		Bundle b = new Bundle();
		b.putBoolean("issucced", issucced);
		b.putString("msg", msg);
		b.putString("cityname", cityname);
		b.putInt("type", type);
		b.putFloat("curr", curr);
		b.putFloat("high", high);
		b.putFloat("low", low);
		intent.putExtras(b);
		sendBroadcast(intent);
	}

	private void registerReceiver() {
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					// Only the refresh action with extras is handled. The force flag is stored
					// even when no refresh starts.
					if (intent != null && intent.getExtras() != null && "com.evrotia.goscreenlock.theme.rix.getjar.weatherreflush".equals(intent.getAction())) {
						mIsForceFlush = intent.getExtras().getBoolean("weather_isforce_reflush", false);
						if (mIsAutoLocation) {
							long lastTime = WeatherSettingUtil.getLocationLastTime(WeatherService.this);
							// Location starts only if the last request is over 15 minutes old or
							// the refresh is forced. Example: a request 10 minutes ago with no
							// force flag is ignored.
							if ((System.currentTimeMillis() - lastTime > mTimeForLocation) || mIsForceFlush) {
								if (mHandler != null)
									if(mStateReflush <= 0){
										mStateReflush++;
										if (mHandler != null) {
											mHandler.sendEmptyMessage(STARTLOCATION);
										}
									}
							}
						} else if (mIsForceFlush) {
							if (mHandler != null) {
								if(mStateReflush <= 0){
									mStateReflush++;
									if (mHandler != null) {
										mHandler.sendEmptyMessage(START_WEATHER);
									}
								}
							}
						}
					}
				}
			};
		}
		// The filter is rebuilt on each call, while the receiver object is reused.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evrotia.goscreenlock.theme.rix.getjar.weatherreflush");
		registerReceiver(mReceiver, filter);
	}

	private void unregisterReceiver() {
		unregisterReceiver(mReceiver);
	}

}

package com.evrotia.goscreenlock.theme.rix.getjar.weather.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.rix.getjar.DiscountUtil;
import com.evrotia.goscreenlock.theme.rix.getjar.R;
import com.evrotia.goscreenlock.theme.rix.getjar.view.RootView;
import com.evrotia.goscreenlock.theme.rix.getjar.weather.bean.CityBean;
import com.example.weatherserver.WeatherServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** WeatherService as Android runs it, with the stand-in weather server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class WeatherServiceTest {

	private Application mApp;
	private ShadowLocationManager mLocation;
	private WeatherServer mServer;

	@Before
	public void setUp() {
		mApp = RuntimeEnvironment.getApplication();
		shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		mLocation = shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE));
	}

	@After
	public void tearDown() {
		if (mServer != null) {
			mServer.stop();
		}
	}

	@Test
	public void autoLocationFetchesStoresAndBroadcastsAndRootViewShowsIt() throws Exception {
		startServer();
		mLocation.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		RootView rootView = new RootView(mApp);
		Bundle bundle = new Bundle();
		bundle.putString("dateformat", "yyyy/MM/dd");
		rootView.onStart(bundle);
		Intent started = shadowOf(mApp).getNextStartedService();
		assertEquals(WeatherService.class.getName(), started.getComponent().getClassName());
		assertEquals("en_US", started.getStringExtra("language"));

		ServiceController<WeatherService> service = Robolectric.buildService(WeatherService.class, started).create().startCommand(0, 1);
		idle();
		Location paris = new Location(LocationManager.NETWORK_PROVIDER);
		paris.setLatitude(48.86);
		paris.setLongitude(2.35);
		paris.setTime(System.currentTimeMillis());
		mLocation.simulateLocation(paris);

		Intent result = awaitBroadcast("13");
		assertTrue(result.getBooleanExtra("issucced", false));
		assertEquals("Paris", result.getStringExtra("cityname"));
		assertEquals(2, result.getIntExtra("type", 0));
		WeatherDataBean stored = new DataBaseHandler(mApp).query();
		assertEquals("1001", stored.getmCityId());
		assertEquals(68f, stored.getmWeatherCurrT(), 0.01f);
		assertEquals(0, WeatherSettingUtil.getIsManToAuto(mApp));
		List<String> texts = texts(rootView, new ArrayList<String>());
		assertTrue(texts.toString(), texts.contains(" Paris"));
		assertTrue(texts.toString(), texts.contains("68°F"));
		service.destroy();
		assertTrue(mLocation.getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void manualSavedCityFetchesWithoutLocation() throws Exception {
		startServer();
		WeatherSettingUtil.setLocationWay(mApp, 0);
		CityBean tokyo = new CityBean();
		tokyo.setCityId("1004");
		tokyo.setCityName("Tokyo");
		WeatherSettingUtil.setCity(mApp, tokyo);

		startService();
		Intent result = awaitBroadcast("13");
		assertEquals("Tokyo", result.getStringExtra("cityname"));
		assertEquals(77f, result.getFloatExtra("curr", 0), 0.01f);
		assertEquals(82f, result.getFloatExtra("high", 0), 0.01f);
		assertTrue(mLocation.getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void freshStoredDataIsBroadcastWithoutFetch() throws Exception {
		startServer();
		WeatherSettingUtil.setIsManToAuto(mApp, 0);
		storeWeather(20);

		startService();
		Intent result = awaitBroadcast("onStartCommand");
		assertTrue(result.getBooleanExtra("issucced", false));
		assertEquals("London", result.getStringExtra("cityname"));
		assertEquals(41f, result.getFloatExtra("curr", 0), 0.01f);
		Thread.sleep(300);
		idle();
		assertTrue(mLocation.getLocationUpdateListeners().isEmpty());
		assertEquals(0, mServer.getRequestCount());
	}

	@Test
	public void forcedRefreshFailuresAreBroadcast() throws Exception {
		WeatherSettingUtil.setIsManToAuto(mApp, 0);
		storeWeather(20);
		startService();

		// No location within the 15 s timeout.
		forceRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.SECONDS);
		assertFalse(awaitBroadcast("2").getBooleanExtra("issucced", true));
		assertTrue(mLocation.getLocationUpdateListeners().isEmpty());

		// A location, but the weather server is down.
		forceRefresh();
		Location london = new Location(LocationManager.GPS_PROVIDER);
		london.setLatitude(51.5);
		london.setLongitude(-0.12);
		mLocation.simulateLocation(london);
		assertFalse(awaitBroadcast("3").getBooleanExtra("issucced", true));
	}

	@Test
	public void refreshThatReusesFreshDataLetsTheNextRefreshLocateAgain() throws Exception {
		startServer();
		WeatherSettingUtil.setIsManToAuto(mApp, 0);
		storeWeather(20);
		startService();

		// The location gives the stored city, so the fresh data is reused and nothing is fetched.
		mApp.sendBroadcast(new Intent(RootView.sWEATHEREFLUSH).putExtra(RootView.sWEATHER_FLUSH_FORCE, false));
		idle();
		Location london = new Location(LocationManager.GPS_PROVIDER);
		london.setLatitude(51.5);
		london.setLongitude(-0.12);
		mLocation.simulateLocation(london);
		assertEquals("London", awaitBroadcast("4").getStringExtra("cityname"));
		assertTrue(mLocation.getLocationUpdateListeners().isEmpty());

		forceRefresh();
		assertFalse(mLocation.getLocationUpdateListeners().isEmpty());
		assertEquals(1, mServer.getRequestCount());
	}

	@Test
	public void onDestroyPostsTheDiscountNotificationOnceAfter48Hours() {
		String pkg = mApp.getString(R.string.discount_package_name);
		NotificationManager nm = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
		setDiscountTime(47);
		Robolectric.buildService(WeatherService.class).create().destroy();
		assertFalse(DiscountUtil.getIsDiscount(pkg));
		assertEquals(0, shadowOf(nm).size());

		setDiscountTime(49);
		Robolectric.buildService(WeatherService.class).create().destroy();
		assertTrue(DiscountUtil.getIsDiscount(pkg));
		assertEquals(1, shadowOf(nm).size());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(mApp.getString(R.string.discount_notification), n.tickerText.toString());
		Intent market = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("market://details?id=" + pkg, market.getDataString());

		nm.cancelAll();
		Robolectric.buildService(WeatherService.class).create().destroy();
		assertEquals(0, shadowOf(nm).size());
	}

	private void startServer() throws Exception {
		mServer = new WeatherServer(8089, WeatherServer.DATA);
		mServer.start();
	}

	private void startService() {
		Intent intent = new Intent(mApp, WeatherService.class).putExtra("language", "en_US");
		Robolectric.buildService(WeatherService.class, intent).create().startCommand(0, 1);
		idle();
	}

	private void forceRefresh() {
		mApp.sendBroadcast(new Intent(RootView.sWEATHEREFLUSH).putExtra(RootView.sWEATHER_FLUSH_FORCE, true));
		idle();
	}

	private void storeWeather(int minutesAgo) {
		WeatherDataBean bean = new WeatherDataBean();
		bean.setmCityId("1002");
		bean.setmCityName("London");
		bean.setmWeatherType(6);
		bean.setmWeatherCurrT(41);
		bean.setmWeatherHighT(45);
		bean.setmWeatherLowT(37);
		bean.setmBuildTime(System.currentTimeMillis() - minutesAgo * 60 * 1000L);
		new DataBaseHandler(mApp).insert(bean);
	}

	private void setDiscountTime(int hoursAgo) {
		mApp.getSharedPreferences(mApp.getPackageName(), Context.MODE_PRIVATE).edit()
				.putLong("DISCOUNT_NOTIFICATION_TIME", System.currentTimeMillis() - hoursAgo * 3600 * 1000L).commit();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the service broadcasts a result with this msg. */
	private Intent awaitBroadcast(String msg) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			idle();
			for (Intent intent : shadowOf(mApp).getBroadcastIntents()) {
				if (RootView.sWEATHERBROADCASTFILTER.equals(intent.getAction()) && msg.equals(intent.getStringExtra("msg"))) {
					return intent;
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no weather broadcast " + msg);
	}

	private static List<String> texts(View view, List<String> out) {
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}
}

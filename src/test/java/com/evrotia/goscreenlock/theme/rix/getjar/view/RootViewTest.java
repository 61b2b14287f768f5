package com.evrotia.goscreenlock.theme.rix.getjar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.rix.getjar.calendar.CalendarConstants22;
import com.evrotia.goscreenlock.theme.rix.getjar.util.Global;
import com.evrotia.goscreenlock.theme.rix.getjar.weather.util.WeatherService;
import com.evrotia.goscreenlock.theme.rix.getjar.weather.util.WeatherSettingUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The lock screen as the locker host drives it: a full 720x1280 window, pixels = design units. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class RootViewTest {

	private Application mApp;

	@Before
	public void setUp() {
		mApp = RuntimeEnvironment.getApplication();
		Calendar.sRows.clear();
		Calendar.sUri = null;
	}

	@Test
	public void startShowsTimeDateAndWeatherInFahrenheitThenCelsiusAndDestroyReleasesAll() {
		int receivers = shadowOf(mApp).getRegisteredReceivers().size();
		Settings.System.putString(mApp.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, "Mon 07:00");
		RootView root = show(weather(2, 71.6f, 50f, 80f));
		SecondLineLayout second = root.mMainContentView.mSecondLineLayout;
		assertEquals(" Mon 07:00", text(second.mClockView));
		assertEquals(View.VISIBLE, second.mClockView.getVisibility());
		assertTrue(text(second.mTimeView).matches("\\d\\d:\\d\\d"));
		assertEquals("", text(second.mTimeAmPmView));
		assertEquals(new SimpleDateFormat("EEEE yyyy/MM/dd").format(new Date()), text(second.mDateView));
		TopLineLayout top = root.mMainContentView.mTopLineLayout;
		assertEquals("Sunny", text(top.mWeatherTypeView.mTextView));
		assertEquals("72°F", text(top.mCurrTextView));
		assertEquals(" Paris", text(top.mCityNameTextView));
		assertEquals("Range: 50°F/80°F", text(top.mRangeTextView));

		// the weather service's broadcast and the host's "weather" event refresh the tile
		Intent fromService = new Intent(RootView.sWEATHERBROADCASTFILTER);
		fromService.putExtra("issucced", true);
		fromService.putExtra("cityname", "Oslo");
		fromService.putExtra("type", 5);
		fromService.putExtra("curr", 14f);
		fromService.putExtra("high", 20f);
		fromService.putExtra("low", 10f);
		mApp.sendBroadcast(fromService);
		idle();
		assertEquals("Snow", text(top.mWeatherTypeView.mTextView));
		assertEquals(" Oslo", text(top.mCityNameTextView));
		assertEquals("Range: 10°F/20°F", text(top.mRangeTextView));
		Bundle unknown = new Bundle();
		unknown.putString("type", "weather");
		root.onMonitor(unknown);
		assertEquals("--", text(top.mWeatherTypeView.mTextView));
		assertEquals("--", text(top.mCurrTextView));
		assertEquals(" --", text(top.mCityNameTextView));
		assertEquals("Range: --", text(top.mRangeTextView));

		root.onPause();
		root.onStop();
		root.onDestroy();
		assertEquals(WeatherService.class.getName(), shadowOf(mApp).getNextStoppedService().getComponent().getClassName());
		assertEquals(receivers, shadowOf(mApp).getRegisteredReceivers().size());

		// Celsius scale, 12-hour clock, date hidden
		WeatherSettingUtil.setTemperateScale(mApp, 2);
		Bundle b = weather(2, 71.6f, 50f, 80f);
		b.putInt("istime24", 0);
		root = show(b);
		top = root.mMainContentView.mTopLineLayout;
		assertEquals("22°C", text(top.mCurrTextView));
		assertEquals("Range: 10°C/27°C", text(top.mRangeTextView));
		second = root.mMainContentView.mSecondLineLayout;
		assertTrue(text(second.mTimeView).matches("(0\\d|1[0-2]):\\d\\d"));
		assertTrue(text(second.mTimeAmPmView).matches("AM|PM"));
		b.putBoolean("isdisplaydate", false);
		root = show(b);
		assertEquals("", text(root.mMainContentView.mSecondLineLayout.mTimeView));
		assertEquals("", text(root.mMainContentView.mSecondLineLayout.mDateView));
	}

	@Test
	public void weatherBroadcastsFromAnotherAppChangeNothing() throws Exception {
		TopLineLayout top = show(weather(2, 71.6f, 50f, 80f)).mMainContentView.mTopLineLayout;
		PackageInfo other = new PackageInfo();
		other.packageName = "com.other.app";
		shadowOf(mApp.getPackageManager()).installPackage(other);
		Context otherApp = mApp.createPackageContext("com.other.app", 0);
		Intent spoof = new Intent(RootView.sWEATHERBROADCASTFILTER);
		spoof.putExtra("issucced", true);
		spoof.putExtra("cityname", "Nowhere");
		spoof.putExtra("curr", -40f);
		otherApp.sendBroadcast(spoof);
		otherApp.sendBroadcast(new Intent(RootView.sWEATHERBROADCASTFILTER));
		idle();
		assertEquals(" Paris", text(top.mCityNameTextView));
		assertEquals("72°F", text(top.mCurrTextView));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding of the stored picture
	public void topPictureIsTheStoredTopJpgElseTheBundledOne() throws Exception {
		Bitmap bundled = picture(show(new Bundle()));
		assertEquals(176, bundled.getWidth());
		assertEquals(142, bundled.getHeight());

		Bitmap stored = Bitmap.createBitmap(880, 710, Bitmap.Config.ARGB_8888);
		stored.eraseColor(Color.rgb(30, 140, 200));
		FileOutputStream out = new FileOutputStream(new File(mApp.getFilesDir(), "top.jpg"));
		stored.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		Bitmap shown = picture(show(new Bundle()));
		assertEquals(440, shown.getWidth());
		int pixel = shown.getPixel(220, shown.getHeight() / 2);
		assertTrue(Math.abs(Color.red(pixel) - 30) + Math.abs(Color.green(pixel) - 140) + Math.abs(Color.blue(pixel) - 200) < 12);
	}

	@Test
	public void the24HourClockShowsHalfPastMidnightAsZeroHour() {
		TimeZone zone = TimeZone.getDefault();
		int utcMinute = (int) (System.currentTimeMillis() / 60000 % 1440);
		TimeZone.setDefault(new SimpleTimeZone((30 - utcMinute) * 60000, "00:30 now"));
		try {
			assertEquals("00:3", text(show(new Bundle()).mMainContentView.mSecondLineLayout.mTimeView).substring(0, 4));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void pullingTheTopShowsSwatchesAndATapRecoloursEveryRowAndComesBack() {
		RootView root = show(new Bundle());
		MainContentView main = root.mMainContentView;
		drag(root, 360, 100, 360, 300);
		assertTrue(main.mIsColorChooseState);
		assertEquals(-190, main.mMainParams.bottomMargin);

		tap(root, 510, 55); // the fourth swatch of the top row: colour 3
		assertRowColours(main, 3);
		tap(root, 60, 160); // the first swatch of the bottom row stands for colour 9
		assertRowColours(main, 9);
		assertEquals(main.mChooseColorLayout.mColorParmas5.leftMargin - 4,
				((android.widget.FrameLayout.LayoutParams) main.mChooseColorLayout.mColorChooseView.getLayoutParams()).leftMargin);

		root.onDestroy();
		assertRowColours(show(new Bundle()).mMainContentView, 9);
	}

	@Test
	public void unlockDragAndShortcutsTellTheHostWhatToOpen() throws Exception {
		PackageInfo clock = new PackageInfo();
		clock.packageName = "com.android.deskclock";
		shadowOf(mApp.getPackageManager()).installPackage(clock);
		Bundle quake = new Bundle();
		quake.putBoolean("isquake", true);
		RootView root = show(quake);
		SecondLineLayout second = root.mMainContentView.mSecondLineLayout;
		for (int i = 0; i < 100 && second.mClockIntent == null; i++) {
			Thread.sleep(50);
		}

		drag(root, 360, 1220, 360, 900); // less than a third: springs back
		assertEquals(0, unlocks().size());
		assertEquals(0, root.mMainContentView.mMainParams.bottomMargin);
		assertEquals(0, shadowOf((Vibrator) mApp.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		drag(root, 360, 1220, 360, 700); // past a third: slides away and unlocks
		assertEquals(1280, root.mMainContentView.mMainParams.bottomMargin);
		assertTrue(shadowOf((Vibrator) mApp.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds() > 0);
		Intent unlock = unlocks().get(0);
		assertNull(unlock.getExtras());

		resume(root);
		drag(root, 130, 350, 130, 150); // camera tile up
		assertEquals("camera", unlocks().get(1).getStringExtra(Global.EXTRA_TYPE));
		resume(root);
		drag(root, 600, 580, 300, 580); // phone tile left
		assertEquals("phone", unlocks().get(2).getStringExtra(Global.EXTRA_TYPE));
		resume(root);
		drag(root, 100, 580, 400, 580); // time block right: the alarm app
		Intent alarm = unlocks().get(3).getParcelableExtra(Global.EXTRA_INTENT);
		assertEquals("com.android.deskclock/com.android.deskclock.DeskClock", alarm.getComponent().flattenToString());
		assertTrue(alarm.hasCategory(Intent.CATEGORY_LAUNCHER));
		resume(root);
		drag(root, 100, 800, 400, 800); // SMS tile right
		assertEquals("sms", unlocks().get(4).getStringExtra(Global.EXTRA_TYPE));
		resume(root);
		drag(root, 600, 800, 300, 800); // calendar panel left
		Intent calendar = unlocks().get(5).getParcelableExtra(Global.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, calendar.getAction());
		assertTrue(calendar.getDataString().startsWith("content://com.android.calendar/time/"));
		assertEquals(6, unlocks().size());
	}

	@Test
	public void themePreviewShowsTheEntranceAndTwoClicksUnlockWithThemePreview() {
		RootView root = show(new Bundle());
		GuiEntranceView gui = root.mMainContentView.mTopLineLayout.mGuiEntranceView;
		root.onMonitor(event("themepreview", 0));
		assertEquals(View.GONE, gui.getVisibility());
		root.onMonitor(event("themepreview", 7));
		assertEquals(View.VISIBLE, gui.getVisibility());
		idle();
		assertEquals(7, Global.sLockerSettingBean.getmGuiMsgId());

		gui.performClick();
		assertEquals(0, unlocks().size());
		assertNotNull(gui.getAnimation());
		gui.performClick();
		assertEquals("themepreview", unlocks().get(0).getStringExtra(Global.EXTRA_TYPE));
	}

	@Test
	public void calendarRowShowsTodaysNextEventOrTheDefaultText() {
		Robolectric.setupContentProvider(Calendar.class, "com.android.calendar");
		long now = System.currentTimeMillis();
		Calendar.sRows.add(new Object[] { 1, "Gym", now - 7200000, now - 3600000, "Hall", 0, 1 });
		Calendar.sRows.add(new Object[] { 2, "Meeting", now + 3600000, now + 7200000, "Room 4", 0, 2 });
		ThirdLineLayout third = show(new Bundle()).mMainContentView.mThirdLineLayout;
		List<String> bounds = Calendar.sUri.getPathSegments();
		assertTrue(Long.parseLong(bounds.get(2)) <= now && now <= Long.parseLong(bounds.get(3)));
		assertTrue(Long.parseLong(bounds.get(3)) - Long.parseLong(bounds.get(2)) < 86400000);
		assertEquals(View.GONE, third.mDefaultView.getVisibility());
		assertEquals("Event: Meeting", text(third.mActionView));
		assertEquals("Place: Room 4", text(third.mPlaceView));
		SimpleDateFormat f = new SimpleDateFormat("MM-dd HH:mm");
		assertEquals("Start: " + f.format(new Date(now + 3600000)) + System.getProperty("line.separator")
				+ "End: " + f.format(new Date(now + 7200000)), text(third.mTimeRangeView));

		Calendar.sRows.remove(1);
		third.onResume();
		assertEquals(View.VISIBLE, third.mDefaultView.getVisibility());
		assertEquals("No events today", text(third.mDefaultView));
		assertEquals(View.GONE, third.mActionView.getVisibility());
	}

	/** The device's calendar provider: today's instances as the test lists them. */
	public static class Calendar extends ContentProvider {
		static final List<Object[]> sRows = new ArrayList<Object[]>();
		static Uri sUri;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			sUri = uri;
			assertEquals(CalendarConstants22.SORTBYDATA, sort);
			MatrixCursor c = new MatrixCursor(projection);
			for (Object[] row : sRows) {
				c.addRow(row);
			}
			return c;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private RootView show(Bundle extras) {
		RootView root = new RootView(mApp);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
				PixelFormat.TRANSLUCENT);
		((WindowManager) mApp.getSystemService(Context.WINDOW_SERVICE)).addView(root, lp);
		Bundle b = new Bundle();
		b.putBoolean("isweatherserviceopened", true);
		b.putBoolean("isfullscreen", true);
		b.putBoolean("isdisplaydate", true);
		b.putInt("istime24", 1);
		b.putString("dateformat", "yyyy/MM/dd");
		b.putAll(extras);
		root.onStart(b);
		root.onResume();
		idle();
		return root;
	}

	private static Bitmap picture(RootView root) {
		return ((BitmapDrawable) root.mMainContentView.mTopLineLayout.mPictureView.getDrawable()).getBitmap();
	}

	private static Bundle weather(int type, float curr, float low, float high) {
		Bundle b = new Bundle();
		b.putString("cityname", "Paris");
		b.putInt("weathertype", type);
		b.putFloat("currtemperature", curr);
		b.putFloat("lowtemperature", low);
		b.putFloat("hightemperature", high);
		return b;
	}

	private static Bundle event(String type, int param) {
		Bundle b = new Bundle();
		b.putString("type", type);
		b.putInt("param", param);
		return b;
	}

	private static void resume(RootView root) {
		root.onPause();
		root.onResume();
		idle();
	}

	private static void drag(View root, int x0, int y0, int x1, int y1) {
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static void tap(View root, int x, int y) {
		drag(root, x, y, x, y);
	}

	private List<Intent> unlocks() {
		List<Intent> sent = new ArrayList<Intent>();
		for (Intent i : shadowOf(mApp).getBroadcastIntents()) {
			if (Global.ACTION_UNLOCK.equals(i.getAction())) {
				sent.add(i);
			}
		}
		return sent;
	}

	private static void assertRowColours(MainContentView main, int type) {
		int[] c = ChooseColorLayout.S_COLORS[type];
		assertEquals(c[0], colour(main.mTopLineLayout.mWeatherTypeView));
		assertEquals(c[1], colour(main.mTopLineLayout.mCameraView));
		assertEquals(c[0], colour(main.mSecondLineLayout.mBaseTimeInfoLayout));
		assertEquals(c[1], colour(main.mSecondLineLayout.mPhoneView));
		assertEquals(c[1], colour(main.mThirdLineLayout.mSmsView));
		assertEquals(c[0], colour(main.mThirdLineLayout.mBaseCalendarInfoLayout));
		assertEquals(c[1], colour(main.mBottomLineLayout));
	}

	private static int colour(View v) {
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	private static String text(TextView v) {
		return v.getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}

package com.evrotia.goscreenlock.theme.rix.getjar;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.rix.getjar.util.Global;
import com.evrotia.goscreenlock.theme.rix.getjar.view.BottomLineLayoutTest;
import com.evrotia.goscreenlock.theme.rix.getjar.view.RootView;
import com.evrotia.goscreenlock.theme.rix.getjar.view.UnlockLineLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The locker host's part, with Robolectric as the Android host: shows the lock screen, starts the
 * launcher activity and the purchase screen, draws each into target/*.png and prints its texts.
 * Run with: mvn -B -q test -Dtest=ExampleHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleHost {

	@Test
	public void run() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// A device has an Android id; Robolectric's starts empty.
		Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		host.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("host: unlock asked, type=" + intent.getStringExtra(Global.EXTRA_TYPE)
						+ " pkgname=" + intent.getStringExtra(Global.EXTRA_PKGNAME)
						+ " intent=" + intent.getParcelableExtra(Global.EXTRA_INTENT));
			}
		}, new IntentFilter(Global.ACTION_UNLOCK));

		// The device's call log and SMS inbox (Robolectric has none): one missed call, one unread SMS.
		Robolectric.setupContentProvider(BottomLineLayoutTest.FakeProvider.class, "call_log");
		Robolectric.setupContentProvider(BottomLineLayoutTest.FakeProvider.class, "sms");
		ContentValues call = new ContentValues();
		call.put(CallLog.Calls.NUMBER, "555-0100");
		call.put(CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE);
		call.put(CallLog.Calls.NEW, 1);
		host.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
		ContentValues sms = new ContentValues();
		sms.put("address", "555-0199");
		sms.put("read", 0);
		host.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);

		// 1. The lock screen, with the host's settings.
		RootView root = new RootView(host);
		host.setContentView(root);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isdisplaydate", true);
		bundle.putString("dateformat", "yyyy-MM-dd");
		bundle.putInt("istime24", 0);
		bundle.putInt("call", 1);
		bundle.putInt("sms", 1);
		bundle.putBoolean("isweatherserviceopened", true);
		bundle.putString("cityname", "Springfield");
		bundle.putInt("weathertype", 2);
		bundle.putFloat("currtemperature", 68f);
		bundle.putFloat("hightemperature", 75f);
		bundle.putFloat("lowtemperature", 58f);
		root.onStart(bundle);
		root.onResume();
		ShadowLooper.idleMainLooper();
		show("lockscreen", root);
		View unlock = find(root, UnlockLineLayout.class);
		long t = System.currentTimeMillis();
		unlock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 360, 1270, 0));
		unlock.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 360, 0, 0));
		unlock.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 360, 0, 0));
		ShadowLooper.idleMainLooper();
		root.onPause();
		root.onStop();
		root.onDestroy();

		// 2. The launcher icon, as Android's launcher starts it.
		Intent launch = host.getPackageManager().getLaunchIntentForPackage(host.getPackageName());
		Robolectric.buildActivity(GOScreenLockInstallDialog.class, launch).setup();
		showDialog("launcher");

		// 3. The purchase screen, with the extras the host gives.
		Intent buy = new Intent(host, DialogActivity.class);
		buy.putExtra("is_from_golocker", true);
		buy.putExtra("is_from_detail", true);
		buy.putExtra("id", "0");
		Robolectric.buildActivity(DialogActivity.class, buy).setup();
		ShadowLooper.idleMainLooper();
		showDialog("purchase");
	}

	private static void showDialog(String name) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		show(name, dialog.getWindow().getDecorView());
	}

	/** Draws the view at 720x1280 into target/<name>.png and prints the texts it shows. */
	private static void show(String name, View view) throws Exception {
		int width = 720, height = 1280;
		if (view.getParent() == null || view.getWidth() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.DKGRAY);
		view.draw(canvas);
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		System.out.println(name + " (target/" + name + ".png): " + texts);
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private static View find(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

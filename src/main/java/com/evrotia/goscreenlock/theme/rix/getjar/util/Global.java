package com.evrotia.goscreenlock.theme.rix.getjar.util;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.MotionEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Global {
	/** The broadcast that tells the locker host to unlock. */
	public static final String ACTION_UNLOCK = "com.evrotia.goscreenlock.theme.rix.getjar.action.unlock";
	/** What to open after unlocking: "camera", "phone", "sms", "themepreview", or none. */
	public static final String EXTRA_TYPE = "type";
	/** Package and class of an application to open after unlocking, or none. */
	public static final String EXTRA_PKGNAME = "pkgname";
	public static final String EXTRA_CLASSNAME = "classname";
	/** The Intent to start after unlocking (the alarm app, the calendar), or none. */
	public static final String EXTRA_INTENT = "intent";

	public static int sScreenWidth;
	public static int sScreenHeight;
	public static float sScale = 1.0f;
	public static int statusBarHeight;

	public static LockerSettingBean sLockerSettingBean = new LockerSettingBean();

	public static void setScale(Context context) {
		sScale = context.getResources().getDisplayMetrics().density;
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		statusBarHeight = context.getResources().getDimensionPixelSize(id);
		return statusBarHeight;
	}

	/** Screens whose longer side is below 800 pixels. */
	public static boolean isSmallScreenMobile() {
		return Math.max(sScreenWidth, sScreenHeight) < 800;
	}

	/** Screens whose longer side is below 480 pixels. */
	public static boolean isSmallSmallScreenMobile() {
		return Math.max(sScreenWidth, sScreenHeight) < 480;
	}

	public static int dip2px(float dip) {
		return (int) (dip * sScale + 0.5f);
	}

	/** A second finger going down or up, which does not end a drag. */
	public static boolean isOtherPointer(MotionEvent event) {
		int action = event.getActionMasked();
		return action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP;
	}

	public static void getvibrator(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(50);
	}

	public static String getDateTime(String format, Context context) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format, context.getResources()
				.getConfiguration().locale);
		return dateFormat.format(new Date());
	}

	public static int getResId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static boolean isChinese(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return locale != null && "zh".equalsIgnoreCase(locale.getLanguage());
	}

	/**
	 * Tells the locker host to unlock and what to open then: a shortcut type, an application by
	 * package and class, or an Intent to start.
	 */
	public static void sendUnlockWithIntent(Context context, String type, String pkgName,
			String className, Intent intent) {
		Intent unlock = new Intent(ACTION_UNLOCK);
		if (type != null) {
			unlock.putExtra(EXTRA_TYPE, type);
		}
		if (pkgName != null) {
			unlock.putExtra(EXTRA_PKGNAME, pkgName);
		}
		if (className != null) {
			unlock.putExtra(EXTRA_CLASSNAME, className);
		}
		if (intent != null) {
			unlock.putExtra(EXTRA_INTENT, intent);
		}
		context.sendBroadcast(unlock);
	}
}

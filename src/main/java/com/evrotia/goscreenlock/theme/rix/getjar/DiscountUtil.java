/*
 * Discount state is kept as a marker path on external storage: the package name with dots turned
 * to underscores, lowercased, plus "_half", inside DISCOUNT_DIR_NAME. saveDisCountFile creates
 * that path, getIsDiscount tests for it, and getDiscountAibKey returns the key when it exists.
 * sendDiscountNotifycation posts a notification whose tap opens the market page for the package in
 * discount_package_name.
 */
package com.evrotia.goscreenlock.theme.rix.getjar;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class DiscountUtil {
	
	public static final String DISCOUNT_ACTION_PRE = "DISCOUNT_ACTION_PRE_";
	
	public static final String DISCOUNT_DIR_NAME = "GO_THEME_DISCOUNT";

	/**
	 * Checks whether the discount marker file for the package exists.
	 */
	public static boolean getIsDiscount(String pkgName) {
		// Any exception, such as a null package name, is logged and reported as false.
		try {
			String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			// Example: "a.B.c" becomes "a_b_c_half".
			String discountAibkey = pkgName.replaceAll("\\.", "_").toLowerCase() + "_half";
			sdPath = sdPath + "/" + DISCOUNT_DIR_NAME + "/" + discountAibkey;

			File file = new File(sdPath);
			if (file.exists()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Returns the key when the marker exists, and null when it does not or any exception occurs.
	 */
	public static String getDiscountAibKey(String pkgName) {		
		try {
			String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			String discountAibkey = pkgName.replaceAll("\\.", "_").toLowerCase() + "_half";
			sdPath = sdPath + "/" + DISCOUNT_DIR_NAME + "/" + discountAibkey;

			File file = new File(sdPath);
			if (file.exists()) {
				Log.d("hlaf_price", discountAibkey);
				return discountAibkey;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;		
	}
	
	/**
     * 保存折扣标示文件
     */
    public static void saveDisCountFile(String pkgName) {
    	String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String discountAibkey = pkgName.replaceAll("\\.", "_").toLowerCase() + "_half";
		sdPath = sdPath + "/" + DISCOUNT_DIR_NAME + "/" + discountAibkey;

		File file = new File(sdPath);
		try {
			// mkdirs is called on the full marker path, so the marker is created as a directory;
			// createNewFile then finds it present, and the exists() checks elsewhere still
			// succeed.
			file.mkdirs();
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    public static void sendDiscountNotifycation(Context appconContext) {
		String packageName = appconContext.getString(R.string.discount_package_name);
		String title = appconContext.getString(R.string.discount_notification);
		String noteTitle = appconContext.getString(R.string.discount_notification_title);
		String noteText = appconContext.getString(R.string.discount_notification_content_title);
		// The context's hashCode serves as the notification id, so each context instance gets its
		// own notification slot.
		sendNotification(appconContext, getMarketIntent(appconContext, "market://details?id=" + packageName),
				R.drawable.icon, title, noteTitle, noteText, appconContext.hashCode());
	}
    
	public static Intent getMarketIntent(Context context, String uriString) {
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
		marketIntent.setPackage("com.android.vending");
		marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return marketIntent;
	}

	/**
	 * Uses the deprecated constructor and setLatestEventInfo; FLAG_AUTO_CANCEL removes the
	 * notification on tap, and any exception is only logged.
	 */
	@SuppressWarnings("deprecation")
	private static void sendNotification(Context context, Intent intent, int icon,
			CharSequence tickerText, CharSequence title, CharSequence content, int id) {
		try {
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);

			Notification n = new Notification(icon, tickerText, System.currentTimeMillis());
			n.setLatestEventInfo(context, title, content, contentIntent);
			n.flags |= Notification.FLAG_AUTO_CANCEL;
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(id, n);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Check if an apk is installed in mobile phone
	 */
	public static boolean checkApkExist(Context context, String packagename) {
		// Null or empty names return false without a lookup; GET_UNINSTALLED_PACKAGES also matches
		// packages removed while their data was kept.
		if (packagename == null || "".equals(packagename))
			return false;
		try {
			context.getPackageManager().getApplicationInfo(packagename,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
}

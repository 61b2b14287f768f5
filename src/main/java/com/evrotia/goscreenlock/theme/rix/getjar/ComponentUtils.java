/*
 * Static helpers for a theme package: toggling components, reading an id from a raw resource,
 * posting a notification that opens the guide activity, scheduling a wake-up broadcast, and
 * building preview bitmaps. isNeedBoardcast combines getFilePath, the installed-app probes and a
 * marker file on external storage to decide whether a prompt is still due. writeNotifationData
 * creates that marker, so once it succeeds the check returns false until the file is removed.
 * getPreviewBitmaps takes names from getPreviewList and loads each through getPreViewImage, which
 * tries assets before raw resources. Most failures are logged and turned into null, false or empty
 * results rather than thrown.
 */
package com.evrotia.goscreenlock.theme.rix.getjar;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.evrotia.goscreenlock.theme.rix.getjar.guide.ViewPageActivity;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ComponentUtils {

	/**
	 * 禁用组件
	 * 
	 * @param packageName
	 *            要禁用某个组件, 其应用程序所在的包名
	 * @param className
	 *            要禁用组件的类名
	 */
	public static void disableComponent(Context context, String packageName, String className) {
		ComponentName componentName = new ComponentName(packageName, className);
		PackageManager pm = context.getPackageManager();
		// DONT_KILL_APP keeps the owning process alive after the state change; passing the same
		// package and class pair to enableComponent undoes it.
		pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}

	/**
	 * 启用组件
	 * 
	 * @param packageName
	 *            要启用某个组件, 其应用程序所在的包名
	 * @param className
	 *            要启用组件的类名
	 */
	public static void enableComponent(Context context, String packageName, String className) {
		ComponentName componentName = new ComponentName(packageName, className);
		PackageManager pm = context.getPackageManager();
		// Sets the component explicitly enabled rather than back to its manifest default.
		pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
	}

	/**
	 * Reads at most 64 bytes in a single read and trims surrounding whitespace; an IOException
	 * yields "200" instead.
	 */
	public static String getUid(Context context) {
		InputStream is = context.getResources().openRawResource(R.raw.uid);
		String res = "";
		byte[] buffer = new byte[64];
		try {
			int len = is.read(buffer);
			// Copies only the bytes actually read, so unused buffer slots do not end up in the
			// string.
			byte[] payload = new byte[len];
			for (int i = 0; i < len; i++) {
				payload[i] = buffer[i];
			}
			res = new String(payload);
			res = res.trim();
		} catch (IOException e) {
			e.printStackTrace();
			res = "200";
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return res;
	}

	/**
	 * Tapping the notification opens ViewPageActivity with TYPE_DOWNLOAD_LAUNCHER set to
	 * DOWNLOAD_LAUNCHER (1), and FLAG_AUTO_CANCEL removes it on tap. Posting again with the same
	 * id replaces the earlier notification; any exception is only logged.
	 */
	public static void sendNotification(Context context, int icon, CharSequence tickerText, int id) {
		try {

			Intent intent = new Intent(context, ViewPageActivity.class);
			intent.putExtra(Constants.TYPE_DOWNLOAD_LAUNCHER, Constants.DOWNLOAD_LAUNCHER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Log.d("zfh", "sendNotification start");
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
			Notification n = new Notification(icon, tickerText, System.currentTimeMillis());
			n.setLatestEventInfo(context, context.getResources().getString(R.string.app_name), context.getResources()
					.getString(R.string.notification_content), contentIntent);
			n.flags |= Notification.FLAG_AUTO_CANCEL;
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(id, n);
			Log.d("zfh", "sendNotification end");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns null when external storage is not mounted, so callers must test for null. Otherwise
	 * the path ends in a slash, which lets callers append a file name directly.
	 */
	public static String getFilePath(Context context) {
		String path = null;
		String sdcardState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
			path = Environment.getExternalStorageDirectory().getPath() + "/" + "GOLockerTheme" + "/";
		}
		return path;
	}

	/**
	 * The broadcast action is the app's package name followed by the given suffix, e.g. package
	 * "a.b" with ACTION_LAUNCHER_AD_FIRST gives "a.b.action.launcher_ad_first". RTC_WAKEUP fires
	 * at wall-clock now plus delayMillis even while the device sleeps.
	 */
	public static void scheduleNextCheck(Context context, long delayMillis, String action) {
		try {
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			long trigger = System.currentTimeMillis() + delayMillis;

			Log.d("zfh", "action : " + context.getApplicationInfo().packageName + action);
			Intent updateIntent = new Intent(context.getApplicationInfo().packageName + action);
			// Every call uses request code 1, so the PendingIntents differ only by action;
			// scheduling the same action again replaces the pending alarm instead of adding a
			// second one.
			PendingIntent alarmIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 1, updateIntent, 0);
			alarmManager.set(AlarmManager.RTC_WAKEUP, trigger, alarmIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("zfh", "scheduleNext end");
	}

	/**
	 * Creates the directory if needed and writes the app's package name into the marker file;
	 * isNeedBoardcast only tests that the file exists. Returns false when the file cannot be
	 * opened or written.
	 */
	public static boolean writeNotifationData(String path, Context context) {
		File fileDir = new File(path);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		File file = new File(path, Constants.LAUNCEHR_FILE_NAME);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			Log.d("zfh", "LauncherReceiver: " + context.getApplicationInfo().packageName);
			byte[] buf = context.getApplicationInfo().packageName.getBytes();
			fos.write(buf);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			closeQuietly(fos);
			return false;
		}
		return true;
	}

	/**
	 * True if any of three probes succeeds: an activity answering the theme filter with the
	 * default category, or either of two package names being installed.
	 */
	public static boolean isExistLocker(Context context) {
		if (isExistAppByFilter(Constants.GO_LOCKER_FOR_THEME_FILTER, context)
				|| isExistAppByPkgName(Constants.GO_LOCKER_PKG_NAME, context)
				|| isExistAppByPkgName(Constants.GO_LOCKER_LAUNCHER_PKG_NAME, context)) {

			return true;
		}
		return false;
	}

	/**
	 * createPackageContext throws NameNotFoundException when the package is absent, and that
	 * exception is the only signal used.
	 */
	private static boolean isExistAppByPkgName(String pkg, Context context) {
		boolean isExist = false;
		try {
			context.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
			isExist = true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return isExist;
	}

	private static boolean isExistAppByFilter(String filter, Context context) {
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(filter);
		intent.addCategory(Constants.LAUNCHER_CATEGORY);
		List<ResolveInfo> resolveinfo_list = pm.queryIntentActivities(intent, 0);
		return resolveinfo_list.size() > 0;
	}

	/**
	 * First resolves activities for GO_LAUNCHER_INTENT; only if none are found does it scan the
	 * home-screen activities.
	 */
	public static boolean isExitsGOLauncher(Context context) {
		Intent intent = new Intent(Constants.GO_LAUNCHER_INTENT);
		intent.addCategory(Constants.LAUNCHER_CATEGORY);
		boolean isExist = isExitLauncher(context, intent);
		if (!isExist) {
			isExist = isExitLauncherByPackage(context, Constants.ACTION_GOLAUNCHEREX);
		}
		return isExist;
	}

	/**
	 * Matches by substring, so any home activity whose package name contains pacStr counts,
	 * including packages that extend that prefix.
	 */
	private static boolean isExitLauncherByPackage(Context context, String pacStr) {
		final PackageManager pm = context.getPackageManager();
		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		homeIntent.addCategory(Intent.CATEGORY_DEFAULT);
		List<ResolveInfo> infos = pm.queryIntentActivities(homeIntent, 0);

		int launcherSz = infos.size();
		for (int i = 0; i < launcherSz; i++) {
			ResolveInfo info = infos.get(i);
			if (info != null && info.activityInfo != null && info.activityInfo.packageName != null) {
				String packageStr = info.activityInfo.packageName;
				if (packageStr.contains(pacStr)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns true as soon as one resolved entry carries a non-null package name.
	 */
	private static boolean isExitLauncher(Context context, Intent intent) {
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> launchers = packageManager.queryIntentActivities(intent, 0);
		if (launchers.size() > 0) {
			for (int i = 0; i < launchers.size(); i++) {
				ResolveInfo info = launchers.get(i);
				if (info != null && info.activityInfo != null && info.activityInfo.packageName != null) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * True only when external storage is mounted, neither the locker nor the launcher is
	 * installed, and the marker file from writeNotifationData is absent; each failed condition
	 * returns false early.
	 */
	public static boolean isNeedBoardcast(Context context) {
		String path = ComponentUtils.getFilePath(context);
		Log.d("zfh", "path : " + path);
		if (path == null) {
			return false;
		}
		if (ComponentUtils.isExistLocker(context)) {
			return false;
		}
		if (ComponentUtils.isExitsGOLauncher(context)) {
			return false;
		}
		File f = new File(path + Constants.LAUNCEHR_FILE_NAME);
		if (f.exists()) {
			return false;
		}
		return true;
	}

	/**
	 * Lists the preview asset folder first; if that fails or is empty, falls back to the
	 * string-array resource named detail_preview. Only names containing "preview" are kept, and
	 * with no source the list is empty, never null.
	 */
	private static ArrayList<String> getPreviewList(Context context) {
		String[] previewList = null;
		try {
			previewList = context.getAssets().list(Constants.THEME_PREVIEW_FOLDER);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (previewList == null || previewList.length == 0) {
			try {
				int detail_preview = getThemeResId(context, "array", "detail_preview");
				previewList = context.getResources().getStringArray(detail_preview);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		ArrayList<String> list = new ArrayList<String>();
		if (previewList != null && previewList.length > 0) {
			for (int i = 0; i < previewList.length; i++) {
				if (previewList[i].contains("preview")) {
					list.add(previewList[i]);
				}
			}
			return list;
		}
		return list;

	}

	/**
	 * Looks the id up by the fully qualified "package:type/name" form; a result of 0 means no such
	 * resource.
	 */
	private static int getThemeResId(Context appContext, String Type, String resName) {
		int id = 0;
		try {
			id = appContext.getResources().getIdentifier(
					appContext.getPackageName() + ":" + Type + "/" + resName, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	private static InputStream getThemeRawInputStream(Context appContext, int aResId) {
		InputStream is = null;
		try {
			is = appContext.getResources().openRawResource(aResId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;

	}

	/**
	 * Tries three sources in order: the preview asset folder, the asset root, then a raw resource
	 * with the same name.
	 */
	private static Bitmap getPreViewImage(Context aCt, String aName) {

		Bitmap bm = null;
		InputStream is = null;

		try {
			is = aCt.getAssets().open(Constants.THEME_PREVIEW_FOLDER + "/" + aName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (is == null) {
			try {
				is = aCt.getAssets().open(aName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (is == null) {
			int aResId = getThemeResId(aCt, "raw", aName);
			is = getThemeRawInputStream(aCt, aResId);
		}
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// The first decode fills only the dimensions in opt; reset rewinds the stream so the
			// second pass decodes pixels from the start.
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, opt);
			opt.inJustDecodeBounds = false;
			is.reset();
			bm = BitmapFactory.decodeStream(is, null, opt);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(is);
		}
		return bm;
	}

	private static void closeQuietly(Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Names that fail to decode are skipped, so the result can be shorter than the name list, or
	 * empty.
	 */
	public static ArrayList<Bitmap> getPreviewBitmaps(Context context) {
		ArrayList<Bitmap> previewLists = new ArrayList<Bitmap>();
		ArrayList<String> previewNames = ComponentUtils.getPreviewList(context);
		if (previewNames != null && previewNames.size() > 0) {
			for (int i = 0; i < previewNames.size(); i++) {
				Bitmap bm = getPreViewImage(context, previewNames.get(i));
				if (bm != null) {
					previewLists.add(bm);
				}
			}
			return previewLists;
		}
		return previewLists;
	}

}

/*
 * Shared intent actions, package names, file and folder names, extra keys and durations used by
 * the helper classes and activities.
 */
package com.evrotia.goscreenlock.theme.rix.getjar;

public class Constants {
	public static final String PACKAGE_LAUNCHER = "com.evrotia.goscreenlock";

	public static final String PACKAGE_THEME = "com.evrotia.goscreenlock.theme";

	public static final String ACTION_HIDE_THEME_ICON = "com.evrotia.goscreenlock.action.hide_theme_icon";

	public static final String ACTION_START_MY_THEMES = "com.gau.go.launcherex.action.start_my_themes";

	/**
	 * Same value as Intent.CATEGORY_DEFAULT; added to intents passed to queryIntentActivities.
	 */
	public static final String LAUNCHER_CATEGORY = "android.intent.category.DEFAULT";

	/**
	 * Marker file written by writeNotifationData and tested by isNeedBoardcast inside the folder
	 * from getFilePath.
	 */
	public static final String LAUNCEHR_FILE_NAME = "NotificationInfo.txt";

	public static final String LAUNCHER_AD_START_TIME = "launcher_ad_start_time";
	/**
	 * 24 h × 60 min × 60 s × 1000 ms × 10 = 864,000,000 ms; the long literal keeps the
	 * multiplication in long arithmetic.
	 */
	public static final long TEN_DAYS = 24 * 60 * 60 * 1000l * 10;
	/**
	 * 20 × 60 × 1000 = 1,200,000 ms.
	 */
	public static final long TWENTY_MINUTES = 20 * 60 * 1000l;

	public static final int DOWNLOAD_LAUNCHER = 1;
	public static final String TYPE_DOWNLOAD_LAUNCHER = "type_download_launcher";
	public static final String ACTION_LAUNCHER_START = "com.evrotia.intent.action.LAUNCHER_START";
	/**
	 * Suffixes rather than full actions: scheduleNextCheck prefixes them with the app's package
	 * name.
	 */
	public static final String ACTION_LAUNCHER_AD_FIRST = ".action.launcher_ad_first";
	public static final String ACTION_LAUNCHER_AD_SECOND = ".action.launcher_ad_second";
	public static final String DOWNLOAD_URL_KEY = "downloadUrl";
	public static final String DOWNLOAD_FILENAME_KEY = "downloadFileName";
	public static final String ACTION_TYPE_STRING = "type";
	public static final String PKGNAME_STRING = "pkgname";
	public final static String ACTION_MYTHEME = "com.gau.go.launcherex.MyThemes.mythemeaction";
	public final static String ACTION_GOLAUNCHEREX = "com.gau.go.launcherex";
	public final static String ACTION_INACTIVE_APPLY_THEME_FLAG = "com.gau.go.launcherex.action.inactive_apply_theme_flag";
	public final static String ACTION_APPLY_THEME = "com.gau.go.launcherex.action.applyTheme";

	public static final String GO_LAUNCHER_INTENT = "com.gau.go.launcherex.MAIN";
	public static final String GO_LOCKER_FOR_THEME_FILTER = "com.evrotia.goscreenlock.theme.filter";

	public static final String GO_LOCKER_PKG_NAME = "com.evrotia.goscreenlock";

	public static final String GO_LOCKER_LAUNCHER_PKG_NAME = "com.gau.go.launker";
	/******* 下载启动器地址 ****/
	public static final String DOWNLOAD_MAINAPP_LINK = "http://downloads.example/soft/locker/Locker.apk";

	/**
	 * Asset folder listed by getPreviewList and opened by getPreViewImage.
	 */
	public static final String THEME_PREVIEW_FOLDER = "preview";
}

/*
 * Holds process-wide payment settings as mutable static fields: logging and discount switches,
 * per-channel tokens and app ids, the coin amount of each channel's discounted item, and the
 * device IMEI and billing key. RewardsReceiver.uploadClickDialog writes IMEI here; nothing in this
 * class validates or persists the values.
 */
package com.evrotia.goscreenlock.theme.rix.getjar;

/**
 * 
 * <br>
 * 类名: PayId <br>
 * 功能简述: 付费资源配置类 <br>
 * 
 */
public class PayId {

	// ========启动配置========================
	public static boolean sIsLog = false;
	public static boolean sIsDiscount = false;
	// ===========Getjar========================
	public static String sToken_GetJar;

	public static String sAppid_GetJar;

	// sBase_Gold_GetJar 为getjar的折扣商品金币数量
	public static int sBase_Gold_GetJar = 200;

	// ============Tapjoy========================
	public static String sToken_TapJoy;

	public static String sAppid_TapJoy;

	// sBase_Gold_TapJoy 为tapjoy的折扣商品金币数量
	public static int sBase_Gold_TapJoy = 150;

	// ===========Spon=============================
	public static String sToken_Spon;

	public static String sAppid_Spon;

	// sBase_Gold_Spon 为Spon的折扣商品金币数量
	public static int sBase_Gold_Spon = 100;

	public static String IMEI;
	public static String APP_BILLING_SECURITY_KEY;
}

/*
 * Keeps purchase state in SharedPreferences for one Context: a pending rewards offer (flag,
 * product id, price), a purchased flag, the latest transaction id, a coin count and a paying
 * status, each kind in its own preference file. The public save/get pairs check the Context for
 * null and delegate to private helpers that reopen the file on every call and commit
 * synchronously, so a later read sees the last committed write. It also decides VIP status by
 * reading the launcher package's preferences through a package context, and guards an in-memory
 * flag for suppressing the purchase option UI.
 */
package com.evrotia.goscreenlock.theme.rix.getjar;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class PurchaseStateManager {
	
	/**
	 * Kept only in memory and read and written under _suppressPurchaseOptionUILock, so each new
	 * instance starts with false.
	 */
	private volatile boolean _suppressPurchaseOptionUI = false;
	
	private Object _suppressPurchaseOptionUILock = new Object();
	
	public static final String KEY_PAID_STATUS = "key_paid_status";
	
	/**
	 * May be null: the transaction, coin and status wrappers then return false, null or 0, while
	 * the rewards methods and updateKey call it directly and so need a non-null Context.
	 */
	private Context mContext = null;

	/**
	 * Plain key names that isVipUser encrypts with the android id to form lookup keys in the
	 * launcher's theme_paid_status preferences.
	 */
	public static final String THEME_CUSTOMER_LEVEL_1 = "theme_customer_level_1";
	public static final String THEME_CUSTOMER_LEVEL_2 = "theme_customer_level_2";
	/**
	 * Package whose preferences isVipUser opens through createRemoteContext.
	 */
	public static final String PACKAGE_LAUNCHER = "com.gau.go.launcherex";

	/**
	 * TRANSACTION, PAYING_STATUS and GOLD_SAVE are file names; each holds one entry named by
	 * LASTETRANSACTIONID, PAYING_STATUS_NUM and GOLD_NUM respectively, and the GET_JAR file holds
	 * the KEY_SHOW_REWARDS entries.
	 */
	public static final String TRANSACTION = "transaction";// 查询最近交易
	public static final String PAYING_STATUS = "paying_status";
	public static final String GOLD_SAVE = "gold_save";

	public static final String LASTETRANSACTIONID = "latesttransactionid";
	public static final String PAYING_STATUS_NUM = "paying_status_num";
	public static final String GOLD_NUM = "gold_num";
	public static final String GET_JAR = "getjar";

	/**
	 * Entries of the GET_JAR file, written and removed together as one pending offer.
	 */
	public static final String KEY_SHOW_REWARDS = "key_show_rewards";
	public static final String KEY_SHOW_REWARDS_PROD_ID = "key_show_rewards_prod_id";
	public static final String KEY_SHOW_REWARDS_PRICE = "key_show_rewards_price";
	
	public static final String ALL_PAID = "all_paid";
	
	public PurchaseStateManager(Context context){
		this.mContext = context;
		
	}
	/**
	 * Writes all three entries in one commit with the flag set to true, so getShowRewardsProductId
	 * returns productId afterwards; a second call overwrites the earlier offer.
	 */
	public void saveShowRewards(String productId, int price) {
		SharedPreferences settings = mContext.getSharedPreferences(GET_JAR,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(KEY_SHOW_REWARDS, true);
		editor.putString(KEY_SHOW_REWARDS_PROD_ID, productId);
		editor.putInt(KEY_SHOW_REWARDS_PRICE, price);
		editor.commit();
	}

	/**
	 * After this, getShowRewardsProductId returns null and getShowRewardsPrice returns 0.
	 */
	public void removeShowRewards() {
		SharedPreferences settings = mContext.getSharedPreferences(GET_JAR,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove(KEY_SHOW_REWARDS);
		editor.remove(KEY_SHOW_REWARDS_PROD_ID);
		editor.remove(KEY_SHOW_REWARDS_PRICE);
		editor.commit();
	}

	public int getShowRewardsPrice() {
		SharedPreferences settings = mContext.getSharedPreferences(GET_JAR,
				Context.MODE_WORLD_READABLE);
		// The flag is not checked here, so 0 means either no offer or an offer saved with price 0.
		int price = settings.getInt(KEY_SHOW_REWARDS_PRICE, 0);
		return price;
	}

	public String getShowRewardsProductId() {
		SharedPreferences settings = mContext.getSharedPreferences(GET_JAR,
				Context.MODE_WORLD_READABLE);
		// The flag gates the id: with no pending offer the result is null, and with the flag set
		// but no id stored it is the empty string.
		boolean showRewards = settings.getBoolean(KEY_SHOW_REWARDS, false);
		String productId = null;
		if (showRewards) {
			productId = settings.getString(KEY_SHOW_REWARDS_PROD_ID, "");
		}
		return productId;
	}

	/***
	 * 购买成功后设置状态
	 */
	public void updateKey() {
		// Uses the file named after this app's package and the same "purchased" key that
		// RewardsReceiver.updateKey writes, so either class can mark the purchase.
		SharedPreferences sharedPrefs = mContext.getSharedPreferences(mContext.getPackageName(),
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor1 = sharedPrefs.edit();
		editor1.putBoolean("purchased", true);
		editor1.commit();
	}

	private void saveLatestTransactionIdToSharedPreferences(
			String latestTransactionId) {
		SharedPreferences sf = mContext.getSharedPreferences(TRANSACTION,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = sf.edit();
		editor.putString(LASTETRANSACTIONID, latestTransactionId);
		editor.commit();
	}

	private String getLatestTransactionIdFromSharedPreferences() {
		SharedPreferences sf = mContext.getSharedPreferences(TRANSACTION,
				Context.MODE_WORLD_READABLE);
		// Empty string when no id was ever saved; getLatestTransactionId returns null only when
		// the Context is null.
		String myAppState1 = sf.getString(LASTETRANSACTIONID, "");

		return myAppState1;
	}

	/**
	 * The result says whether a Context was available, not what the commit itself returned.
	 */
	public boolean saveLatestTransactionId(String latestTransactionId) {
		boolean result = false;
		if (mContext != null) {
			saveLatestTransactionIdToSharedPreferences(latestTransactionId);
			result = true;
		}
		return result;
	}

	public String getLatestTransactionId() {
		String latestTransactionId = null;
		if (mContext != null) {
			latestTransactionId = getLatestTransactionIdFromSharedPreferences();
		}

		return latestTransactionId;
	}

	private void saveGoldToSharedPreferences(int gold) {
		SharedPreferences sf = mContext.getSharedPreferences(GOLD_SAVE,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = sf.edit();
		editor.putInt(GOLD_NUM, gold);
		editor.commit();
	}

	private int getGoldFromSharedPreferences() {
		SharedPreferences sf = mContext.getSharedPreferences(GOLD_SAVE,
				Context.MODE_WORLD_READABLE);
		// Defaults to 0, so zero coins and no stored count read the same.
		return sf.getInt(GOLD_NUM, 0);
	}

	public boolean saveConis(int gold) {
		boolean result = false;
		if (mContext != null) {
			saveGoldToSharedPreferences(gold);
			result = true;
		}
		return result;
	}

	public int getConis() {
		int gold = 0;
		if (mContext != null) {
			gold = getGoldFromSharedPreferences();
		}
		return gold;
	}

	private void saveStatusToSharedPreferences(int status) {
		SharedPreferences sf = mContext.getSharedPreferences(PAYING_STATUS,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = sf.edit();
		editor.putInt(PAYING_STATUS_NUM, status);
		editor.commit();
	}

	private int getStatusFromSharedPreferences() {
		SharedPreferences sf = mContext.getSharedPreferences(PAYING_STATUS,
				Context.MODE_WORLD_READABLE);
		// An unsaved status reads as 0, the same value getStatus returns without a Context.
		return sf.getInt(PAYING_STATUS_NUM, 0);
	}

	public boolean saveStatus(int status) {
		boolean result = false;
		if (mContext != null) {
			saveStatusToSharedPreferences(status);
			result = true;
		}
		return result;
	}

	public int getStatus() {
		int status = 0;
		if (mContext != null) {
			status = getStatusFromSharedPreferences();
		}
		return status;
	}
	/**
	 * Returns whether the purchase option UI is suppressed.
	 */
	protected boolean getSuppressPurchaseOptionUI() {
		// Both accessors take the same lock, so a get never overlaps a set.
		synchronized (_suppressPurchaseOptionUILock) {
			return _suppressPurchaseOptionUI;
		}
	}

	/**
	 * Sets whether the purchase option UI is suppressed.
	 * 
	 * @param newValue
	 *            true to suppress the purchase option UI
	 */
	protected void setSuppressPurchaseOptionUI(final boolean newValue) {
		synchronized (_suppressPurchaseOptionUILock) {
			_suppressPurchaseOptionUI = newValue;
		}
	}
	/**
	 * 校验是否为VIP用户：
	 * 在launcher的theme_paid_status中查找以androidId加密后的用户等级为键的值，
	 * 任一等级存在即为VIP用户
	 * @return
	 */
	public boolean isVipUser(String androidId) {
		boolean isVipUser = false;

		// Tries level 1 first and level 2 only when level 1 has no entry; any non-null stored
		// value counts, whatever its content. Example: level 1 absent and level 2 present gives
		// true; both absent, or launcherContext null because the launcher is not installed, gives
		// false.
		String encrypandroiId = CryptTool.encrypt(THEME_CUSTOMER_LEVEL_1,
				androidId);
		Context launcherContext = createRemoteContext(mContext,
				PACKAGE_LAUNCHER);
		if (launcherContext != null) {
			SharedPreferences paidPreferences = launcherContext
					.getSharedPreferences("theme_paid_status",
							Context.MODE_WORLD_READABLE);
			String str = paidPreferences.getString(encrypandroiId, null);
			if (str != null) {
				isVipUser = true;
			} else {
				encrypandroiId = CryptTool.encrypt(THEME_CUSTOMER_LEVEL_2,
						androidId);
				str = paidPreferences.getString(encrypandroiId, null);
				if (str != null) {
					isVipUser = true;

				}
			}
		}
		return isVipUser;
	}
	
	/***
	 * 创建主题的上下文
	 * 
	 * @param context
	 * @param themePackageName
	 * @return
	 */
	public static Context createRemoteContext(Context context,
			String themePackageName) {
		Context remoteContext = null;
		// A null context or a null or empty package name skips the lookup and yields null; a
		// package that is not installed is caught and also yields null, so callers only need a
		// null check.
		if (context != null && themePackageName != null
				&& !"".equals(themePackageName)) {
			// 得到主题的上下文
			try {
				// The flags ask for a context that also loads the package's code, with security
				// checks on that combination turned off.
				remoteContext = context.createPackageContext(themePackageName,
						Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
			} catch (PackageManager.NameNotFoundException e) {

				e.printStackTrace();
			}
		}
		return remoteContext;
	}
}

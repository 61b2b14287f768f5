/*
 * Gates a theme behind a choice of payment routes and reports the outcome through RewardsReceiver.
 * On creation it checks stored purchase state: a vip check, a shared-preference flag and an
 * encrypted marker file on external storage. If the theme is already paid it broadcasts the unlock
 * and finishes; otherwise it reopens a GetJar rewards page saved earlier or reports that the
 * dialog was opened. The pay dialog is built from "#"-separated route codes, and each row starts
 * in-app billing, SponsorPay, Tapjoy, GetJar or the GoOfferes page. The GetJar route hops between
 * worker threads, SDK callbacks and the UI thread, sharing mFinalPrice, mType and
 * operationCancelled.
 */
package com.evrotia.goscreenlock.theme.rix.getjar;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.getjar.sdk.GetJarContext;
import com.getjar.sdk.GetJarManager;
import com.getjar.sdk.GetJarPage;
import com.getjar.sdk.LicensableProduct;
import com.getjar.sdk.License;
import com.getjar.sdk.Licensing;
import com.getjar.sdk.Localization;
import com.getjar.sdk.Pricing;
import com.getjar.sdk.RecommendedPrices;
import com.getjar.sdk.User;
import com.getjar.sdk.UserAuth;
import com.getjar.sdk.listener.EnsureUserAuthListener;
import com.getjar.sdk.listener.IsUnmanagedProductLicensedListener;
import com.getjar.sdk.listener.RecommendedPricesListener;
import com.getjar.sdk.utilities.StringUtility;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.evrotia.go.sdk.offeres.GoOfferesPage;
import com.evrotia.go.sdk.offeres.IGoOfferesPlayOffListener;
import com.evrotia.go.sdk.offeres.bean.Product;
import com.evrotia.goscreenlock.theme.rix.getjar.billing.IabHelper;
import com.evrotia.goscreenlock.theme.rix.getjar.billing.IabResult;
import com.evrotia.goscreenlock.theme.rix.getjar.billing.Inventory;
import com.evrotia.goscreenlock.theme.rix.getjar.billing.Purchase;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;
import com.tapjoy.sdk.android.publisher.TapjoyConnect;
import com.tapjoy.sdk.android.publisher.TapjoyLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AdListener so the interstitial callbacks at the end can record whether an ad loaded
 * and can close the activity once a shown ad is dismissed.
 */
public class DialogActivity extends Activity implements AdListener {
	private static final String TAG = "TEST";

	/** GetJar **/
	private GetJarContext mGjContext = null;
	/**
	 * Built on the GetJar worker thread right after mGjContext, and used by showGetJarPage and
	 * both rewards-page paths.
	 */
	private GetJarPage mRewardPage = null;
	private SharedPreferences mSharedPreferences = null;
	private RewardsReceiver mRewardsReceiver = null;
	/**
	 * Both maps are filled lazily from GetJarUtils and keyed by country code; a fixed price found
	 * in mDeadPriceMap takes precedence over mPriceMap.
	 */
	private HashMap<String, Integer> mPriceMap = null;
	private HashMap<String, Integer> mDeadPriceMap = null;
	/**
	 * Stays -1 until a price is picked, so click reports sent before any price is chosen carry -1.
	 */
	private int mFinalPrice = -1;
	private String mAndroidId = null;

	private CustomDialog mPayDialog = null;
	/**
	 * Created on the UI thread in init and handed to RewardsReceiver; its messages open the pay
	 * dialog unless purchase UI is suppressed.
	 */
	private Handler mShowDialogHandler = null;

	/**
	 * SERVER and GETJAR are passed to RewardsReceiver.sendDataToServer; GETJAR is also compared
	 * with mType in launchRewardsPage.
	 */
	private static final int SERVER = 1;

	private static final int GETJAR = 0;

	// AppBilling
	private String mAibKey = null;

	IabHelper mHelper;

	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;

	// SKU for product
	static final String SKU_PREMIUM = "android.test.purchased";

	/**
	 * Set in goToGetJarPage. A value of 0 (GETJAR) makes launchRewardsPage ask GetJar for a
	 * recommended price, and any other value shows the page at mFinalPrice directly.
	 */
	private int mType = 0;
	/**
	 * Assigned in init to the package name plus ".txt"; it names the encrypted paid-marker file
	 * under DIR.
	 */
	public static String sPAIDFILE = null;

	// 产品
	private static LicensableProduct sUPGRADEPRODUCT = null;
	// 推荐
	protected ArrayList<Pricing> prices = new ArrayList<Pricing>();
	/**
	 * The Pricing appended last; it is the key used to look up the recommended price in
	 * LaunchRewardsPageCallback.
	 */
	protected Pricing UPGRADE_PRICING = null;
	private static Localization sLOCALIZATION = null;
	protected RecommendedPrices mRecommendedPrices = null;

	private Context mContext = null;
	private ProgressDialog progressDialog;
	private PurchaseStateManager mPurchaseStateManager;
	/**
	 * Stays empty when the device has no Google account.
	 */
	private String mGoogleAccount = "";// google账号
	private boolean mIsFromGOLocker = false;

	private boolean mIsSelfDiscount = false;
	private boolean mIsOtherDiscount = false;

	private ProgressBar mPb = null;
	private boolean mIsFromDetail = false;
	private static final String MADMID_STRING = "YOUR_ADMOB_UNIT_ID";

	/**
	 * HALFPRICE and PAID select what saveToSDcard writes, and HALFPRICE is also compared with a
	 * theme entry's pricetouse in goToGetJarPage.
	 */
	public static final int HALFPRICE = 0;
	public static final int PAID = 1;
	public static final String FILENAME = "halfprice.txt";
	public static final String DIR = "GoTheme";
	public static final String ENCRYPT_KEY = "YOUR_THEME_INFO_KEY";

	private static final String END_LOG_TAG = "END_LOG_TAG";

	/**
	 * Actions started from the pay dialog's back key when the caller set is_from_golocker;
	 * is_from_detail picks which one.
	 */
	private static final String ACTION_SHOW_AD_DETAIL = "action_show_ad_detail";
	private static final String ACTION_SHOW_AD_MANAGE = "action_show_ad_manage";

	private static final String STATISTICS_DATA_CODE = "UTF-8";
	private static final String STATISTICS_DATA_ENCRYPT_KEY = "YOUR_DATA_ENCRYPT_KEY";

	/**
	 * Keyed by package name; stays null when the theme-info file is absent, decrypts to nothing or
	 * has no "prices" array.
	 */
	private HashMap<String, ThemeInfo> mThemeInfos = null;
	private static final String THEME_INFO_PATH = "themeinfo.txt";
	
	/**
	 * Reused as the start stamp for each asynchronous GetJar step, and the callbacks log the
	 * elapsed time.
	 */
	private long mStartTime = 0;
	private long mEndTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * The order matters here. mContext must be set before defaultGetJarComponents, which reads it.
	 * mRewardsReceiver must exist before initPayListTypes, because parsing writes its mPayTypes.
	 */
	private void init() {

		setContentView(R.layout.progress_layout);
		mPb = (ProgressBar) findViewById(R.id.progressBar);
		mPb.setVisibility(View.VISIBLE);
		// The discount flag for this package selects the discounted tables in GetJarUtils and
		// getThemePrice.
		if (DiscountUtil.getIsDiscount(getApplicationContext().getPackageName())) {
			mIsSelfDiscount = true;
		}
		mContext = this;
		initAdm();
		defaultGetJarComponents();
		initXmlData();
		// mIsOtherDiscount is handed to RewardsReceiver, and onDestroy also reads it to decide
		// whether to kill the process.
		mIsOtherDiscount = PayId.sIsDiscount;
		if (PayId.sIsLog) {
			LogUtil.PRINT_LOG = true;
			// The log-copy thread keeps running until printLogs sees END_LOG_TAG, which onDestroy
			// writes.
			new Thread(new Runnable() {

				@Override
				public void run() {
					printLogs();
				}
			}).start();

		}
		// A Handler made with the default constructor on the UI thread, so handleMessage and
		// showDialog run on the main thread.
		mShowDialogHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					if (!mPurchaseStateManager.getSuppressPurchaseOptionUI()) {
						showDialog(GETJAR_DIALOG);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// The account has to be read before RewardsReceiver is constructed, because it is passed
		// into it.
		getGoogleAccount(); // 获取google账号
		// Must be set before checkPayState, because readIsPaidFromSDcard reads this file name.
		sPAIDFILE = getPackageName() + ".txt";
		mAndroidId = getAndroidId(getApplicationContext());
		mPurchaseStateManager = new PurchaseStateManager(getApplicationContext());
		mRewardsReceiver = new RewardsReceiver(mShowDialogHandler, this, mAndroidId, mPurchaseStateManager, mGoogleAccount, mIsOtherDiscount);
		// A vip user is reported as unlocked straight away, and the activity closes without
		// offering payment.
		boolean isVip = mPurchaseStateManager.isVipUser(mAndroidId);
		if (isVip) {
			mRewardsReceiver.updateKey(true);
			mRewardsReceiver.sendBroadcastResponse();
			finish();
		}
		// createContext declares InterruptedException and runs off the UI thread. checkPayState
		// follows on the same thread, so mRewardPage exists before showGetJarPage can use it.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					mGjContext = GetJarManager.createContext(PayId.sAppid_GetJar, PayId.sToken_GetJar, DialogActivity.this, mRewardsReceiver);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				mRewardPage = new GetJarPage(mGjContext);

				checkPayState();
			}
		}).start();
		// Runs on the UI thread while the GetJar worker thread may still be starting.
		initPayListTypes();

		// Both flags are read only by CustomDialog's back-key handling.
		mIsFromGOLocker = getIntent().getBooleanExtra("is_from_golocker", false); // 判断是否从GOLocker调用过来
		mIsFromDetail = getIntent().getBooleanExtra("is_from_detail", false); // 是GOLocker的主题详情，还是主题管理界面
	}

	private void initPayListTypes() {
		getThemeInfoFromSD();
	}

	/**
	 * Takes the first account of type "com.google", if any, and leaves mGoogleAccount as ""
	 * otherwise.
	 */
	private void getGoogleAccount() {
		Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
		if (accounts != null && accounts.length > 0) {
			mGoogleAccount = accounts[0].name;
		}
	}

	/**
	 * Resets the two GetJar SDK components to their manifest-declared enabled state; DONT_KILL_APP
	 * keeps the running process alive while the setting changes.
	 */
	private void defaultGetJarComponents() {
		PackageManager pm = mContext.getPackageManager();
		String[] componentNames = { "com.getjar.sdk.data.metadata.PackageMonitor", "com.getjar.sdk.rewards.GetJarService" };
		ComponentName componentName;
		for (String name : componentNames) {
			componentName = new ComponentName(mContext.getPackageName(), name);
			pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
		}
	}

	/** 将log写入到sd卡 */
	protected void printLogs() {
		// Starts logcat and copies its output line by line to a millisecond-stamped file under
		// DIR, flushing after each line. It stops at end of stream or at a line containing
		// END_LOG_TAG. With no SD card it writes nothing, but the finally block still destroys the
		// logcat process.
		Process pro = null;
		FileWriter fw = null;
		try {
			String cmd = "logcat";
			pro = Runtime.getRuntime().exec(cmd);
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(pro.getInputStream()));
			if (FileUtil.isSDCardAvaiable()) {
				long time = System.currentTimeMillis();
				String logName = time + "_locker_log.txt";
				String path = getSDcardDir(logName);
				File file = new File(path);
				if (!file.exists()) {
					file.createNewFile();
				}

				fw = new FileWriter(file);
				String str;
				while ((str = bufferedReader.readLine()) != null) {
					fw.write(str + "\n");
					fw.flush();
					// onDestroy logs END_LOG_TAG, so this break ends the copy when the activity
					// goes away.
					if (str.contains(END_LOG_TAG))
						break;
				}
				bufferedReader.close();
				fw.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Ending logcat also closes the stream that the reader wraps.
			if (pro != null) {
				pro.destroy();
			}
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Runs on the GetJar worker thread. The theme counts as paid if the "purchased" preference is
	 * true or the marker file matches; then the unlock is broadcast and the activity closes.
	 * Otherwise, a product id saved by saveShowRewards reopens that rewards page at its saved
	 * price, and with no saved id only the dialog-open event is reported.
	 */
	private void checkPayState() {
		// 获取共享参数对象
		mSharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_WORLD_READABLE);

		// 用来判断是否付费
		boolean purchased = mSharedPreferences.getBoolean("purchased", false);

		if (!purchased && !readIsPaidFromSDcard()) {
			String productId = mPurchaseStateManager.getShowRewardsProductId();

			if (productId != null && !productId.equals("")) {
				int price = mPurchaseStateManager.getShowRewardsPrice();
				showGetJarPage(productId, price);
			} else {
				// The theme id comes from the launching intent's "id" extra; mFinalPrice is still
				// -1 at this point.
				mRewardsReceiver.uploadClickDialog(getIntent().getStringExtra("id"), mFinalPrice);
			}
		} else {
			mRewardsReceiver.updateKey(true);
			mRewardsReceiver.sendBroadcastResponse();
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * Called on the worker thread. getUpgradeProduct also copies the price into
	 * mRewardsReceiver.mFinalPrice, and clearing the suppress flag lets the handler show the pay
	 * dialog again later.
	 */
	private void showGetJarPage(String productId, int price) {
		mFinalPrice = price;
		mRewardPage.setProduct(getUpgradeProduct(mFinalPrice));
		mPurchaseStateManager.setSuppressPurchaseOptionUI(false);
		mRewardPage.showPage();
	}

	private void initXmlData() {
		XmlUtils.initData(this);
		XmlUtils.getIsLog(this);
	}

	/**
	 * Logging END_LOG_TAG ends the printLogs copy loop. The billing helper and interstitial are
	 * released, and the whole process is killed unless mIsOtherDiscount is set.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		LogUtil.e(TAG, END_LOG_TAG);
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
		if (mInterstitialAd != null) {
			mInterstitialAd.stopLoading();
			mInterstitialAd = null;
		}

		if (!mIsOtherDiscount) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/** Dialog id */
	private static final int GETJAR_DIALOG = 1;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case GETJAR_DIALOG:
			dialog = creatGetjarDailog();
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Builds the pay dialog from dialog_layout and hides the loading spinner that init showed.
	 */
	private Dialog creatGetjarDailog() {
		// 创建点击Button的对话框
		mPayDialog = new CustomDialog(this, R.style.MyDialog);
		mPayDialog.setContentView(R.layout.dialog_layout);

		LinearLayout dialogContent = (LinearLayout) mPayDialog.findViewById(R.id.dialog_content);
		initDialogView(dialogContent);
		mPb.setVisibility(View.GONE);
		return mPayDialog;
	}

	/**
	 * 初始化对话框中的布局
	 * 
	 * @param dialogContent
	 */
	private void initDialogView(LinearLayout dialogContent) {
		// mPayTypes holds route codes separated by "#". An entry that fails to parse stays 0 and
		// is skipped like an explicit 0. For example, "4#1#2" gives GetJar, a line, billing, a
		// line, then SponsorPay. In country "cn" the billing row yields null, and neither it nor
		// its line is added.
		if (mRewardsReceiver != null) {
			String[] items = mRewardsReceiver.mPayTypes.split("#");
			// 0 不显示，1 goAppInBilling， 2 SponsorPay, 3 TapJoy ,4 getjar, 5 GoCoin
			int[] orders = new int[items.length];
			for (int i = 0; i < items.length; i++) {
				try {
					orders[i] = Integer.parseInt(items[i]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (orders != null) {
				for (int i = 0; i < orders.length; i++) {
					if (orders[i] != 0) {
						// createView is called twice: the first result only tests for the null
						// that billing returns in "cn", and the second, fresh view is the one
						// added.
						if (createView(orders[i]) != null) {
							dialogContent.addView(createView(orders[i]));
							if (i < orders.length - 1) {
								dialogContent.addView(createSeparatedLine());
							}
						}
					}
				}
			}

		}
	}

	/**
	 * Builds a full-width divider drawn with the dialog_line resource.
	 */
	private View createSeparatedLine() {
		ImageView imageView = new ImageView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		imageView.setLayoutParams(lp);
		imageView.setBackgroundResource(R.drawable.dialog_line);
		return imageView;
	}

	/**
	 * Builds a clickable row with an icon and a label for one route code, and returns null only
	 * for code 1 when getCountry gives "cn". Codes outside 1 to 5 still produce a row, but with no
	 * icon or text and a click that does nothing.
	 */
	private View createView(final int itemId) {
		if (itemId == 1 && "cn".equals(getCountry(getApplicationContext()))) {
			return null;
		}
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout.setClickable(true);

		ImageView imageView = new ImageView(this);
		TextView textView = new TextView(this);

		// getDimension returns pixel values for the current density, truncated here to int.
		int imageWidth = (int) (getResources().getDimension(R.dimen.dialog_pic_width));
		int imageHeight = (int) (getResources().getDimension(R.dimen.dialog_pic_height));
		int imageMarginLeft = (int) (getResources().getDimension(R.dimen.dialog_pic_margin_left));

		int textHeight = (int) (getResources().getDimension(R.dimen.dialog_item_text_height));
		int textMarginLeft = (int) (getResources().getDimension(R.dimen.dialog_item_text_margin_left));
		int textSize = (int) (getResources().getDimension(R.dimen.dialog_item_text_size));

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageHeight, 0);
		lp.setMargins(imageMarginLeft, 0, 0, 0);
		imageView.setLayoutParams(lp);

		lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, textHeight, 0);
		lp.setMargins(textMarginLeft, 0, 0, 0);
		textView.setLayoutParams(lp);
		textView.setTextSize(textSize);
		textView.setTextColor(Color.parseColor("#6e6e6e"));
		textView.setGravity(Gravity.CENTER_VERTICAL);

		// 0 不显示，1 goAppInBilling， 2 SponsorPay, 3 TapJoy ,4 getjar, 5 GoCoin
		switch (itemId) {
		case 1:
			imageView.setBackgroundResource(R.drawable.appbilling_icon);
			textView.setText(R.string.payment_list_item2);
			break;
		case 2:
			imageView.setBackgroundResource(R.drawable.sponsorpay);
			textView.setText(R.string.payment_list_item3);
			break;

		case 3:
			imageView.setBackgroundResource(R.drawable.tap);
			textView.setText(R.string.payment_list_item4);
			break;

		case 4:
			imageView.setBackgroundResource(R.drawable.getjar_icon);
			textView.setText(R.string.payment_list_item1);
			break;
		case 5:
			imageView.setBackgroundDrawable((new BitmapDrawable(GoOfferesPage.getGoOfferesIcon(this))));
			textView.setText(R.string.payment_list_item5);
		default:
			break;

		}
		linearLayout.addView(imageView);
		linearLayout.addView(textView);
		// Each route reports its click with mFinalPrice before starting. GetJar is the exception:
		// it reports through sendDataToServer inside chooseGetJar.
		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (itemId) {
				case 1:
					mRewardsReceiver.uploadClickAIB(mFinalPrice);
					goToAppInBilling();

					break;
				case 2:
					mRewardsReceiver.uploadClickSpon(mFinalPrice);
					goToSponsorPay();
					break;
				case 3:
					mRewardsReceiver.uploadClickTapjoy(mFinalPrice);
					goToTapJoyPage();
					break;
				case 4:
					chooseGetJar(SERVER, GETJAR, mFinalPrice);
					break;
				case 5:
					mRewardsReceiver.uploadClickGoCoin(mFinalPrice);
					goToGoCoin();
					break;
				default:
					break;
				}
			}
		});

		return linearLayout;
	}

	/**
	 * Opens the GoOfferes page for this package. The callback's result codes drive what follows: 4
	 * reopens the pay dialog, 3 only logs, 2 unlocks without a success upload, 1 unlocks and
	 * uploads success, and 5 closes the activity.
	 */
	private void goToGoCoin() {
		GoOfferesPage ms = GoOfferesPage.getInstances(this);// 初始化对象
		ms.setKey("YOUR_GOOFFERES_KEY", "YOUR_GOOFFERES_SECRET");// 初始化密钥
		ms.setOfferesCallBack(new IGoOfferesPlayOffListener() {

			@Override
			public void onPlayoff(Product arg0, int arg1) {
				switch (arg1) {

				case 4:// 未购买
					Log.i(TAG, "NOT_BUY");
					showDialog(GETJAR_DIALOG);
					break;
				case 3:// 钱不够
					Log.i(TAG, "NOT_ENOUGH");
					break;
				case 2:// 重复购买
					Log.i(TAG, "REPEAT");
					mRewardsReceiver.updateKey(true);
					mRewardsReceiver.sendBroadcastResponse();
					break;
				case 1:// 购买成功

					Log.i(TAG, "SUCCESS");
					mRewardsReceiver.updateKey(true);
					mRewardsReceiver.uploadSuccessGoCoin(mFinalPrice);
					mRewardsReceiver.sendBroadcastResponse();
					break;
				case 5:// 回收
					Log.i(TAG, "RECYCLE");
					finish();
					break;
				}
			}
		});
		// The product carries a fixed price of 20 regardless of mFinalPrice, which only goes into
		// the success upload.
		Product product = new Product(getPackageName(), getString(R.string.app_name), "A wonderful theme specially designed for GO Locker!", 20, false, true, R.drawable.icon);// 设置商品信息
		ms.setProduct(product);
		ms.showPage();
	}

	/**
	 * Starts two independent threads with no ordering between them. One reports the GetJar choice
	 * to the server. The other clears the cancel flag, which also hides any progress dialog, then
	 * runs the GetJar price and auth sequence.
	 */
	private void chooseGetJar(final int serviceOrClient, final int paidSucessed, final int price) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				mRewardsReceiver.sendDataToServer(serviceOrClient, paidSucessed, price);
			}
		}).start();

		new Thread(new Runnable() {
			@Override
			public void run() {

				setOperationCancelled(false);
				goToGetJarPage();

			}
		}).start();

	}

	private static final int REQUESTID_SPONSORPAY = 0xff;

	// 跳转到SponsorPay支付页面
	private void goToSponsorPay() {
		// The offer wall identifies the user by RewardsReceiver's mImei.
		Intent in = SponsorPayPublisher.getIntentForOfferWallActivity(getApplicationContext(), mRewardsReceiver.mImei, true, PayId.sAppid_Spon);

		startActivityForResult(in, REQUESTID_SPONSORPAY);
	}

	// 跳转到tapjoy支付页面
	private void goToTapJoyPage() {

		// TapJoy
		TapjoyLog.enableLogging(true);
		// Connects with the stored Tapjoy app id and token on every click, then opens the offer
		// wall from the connected instance.
		TapjoyConnect.requestTapjoyConnect(getApplicationContext(), PayId.sAppid_TapJoy, PayId.sToken_TapJoy);
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}

	/**
	 * A new IabHelper is created on each click, and setup finishes asynchronously. On failure it
	 * shows a toast and closes the activity; on success it queries owned items, which leads to
	 * QueryFinished. The SKU checked is mAibKey from getAibKey, not SKU_PREMIUM.
	 */
	private void goToAppInBilling() {
		String base64EncodedPublicKey = PayId.APP_BILLING_SECURITY_KEY;
		mAibKey = getAibKey(getPackageName());
		Log.i(TAG, base64EncodedPublicKey);
		Log.i(TAG, "mAibKey = " + mAibKey);
		// Create the helper, passing it our context and the public key to verify signatures with
		Log.i(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set this to false).
		mHelper.enableDebugLogging(true);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.i(TAG, "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.i(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					Log.i(TAG, "Problem setting up in-app billing: " + result);
					Toast.makeText(mContext, getResources().getString(R.string.cannot_connect_title), 500).show();
					finish();
					return;
				}

				// Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
				Log.i(TAG, "Setup successful. Querying inventory.");
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}

	// Listener that's called when we finish querying the items and subscriptions we own
	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new QueryFinished();

	// Callback for when a purchase is finished
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new PurchaseFinished();

	/**
	 * When no billing helper exists, the method returns before calling super, so results from
	 * other activities such as the SponsorPay wall are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		if (mHelper == null)
			return;

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.i(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	/**
	 * A failed query only logs. An owned mAibKey counts as a purchase. Otherwise the purchase flow
	 * starts with RC_REQUEST, and its result comes back through onActivityResult into
	 * handleActivityResult and then PurchaseFinished.
	 */
	private class QueryFinished implements IabHelper.QueryInventoryFinishedListener {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.i(TAG, "Query inventory finished.");
			// Is it a failure?
			if (result.isFailure()) {
				Log.i(TAG, "Failed to query inventory: " + result);
				return;
			}
			Log.i(TAG, "Query inventory was successful.");

			// Do we have the premium upgrade?
			boolean isPurchased = inventory.hasPurchase(mAibKey);
			Log.i(TAG, "User is " + (isPurchased ? "PREMIUM" : "NOT PREMIUM"));
			if (isPurchased)
				purchaseSuccess();
			else {
				mHelper.launchPurchaseFlow(DialogActivity.this, mAibKey, RC_REQUEST, mPurchaseFinishedListener);
			}

			Log.i(TAG, "Initial inventory query finished; enabling main UI.");
		}
	}

	/**
	 * A failure records the key as not granted and leaves the dialog open. A success acts only
	 * when the purchased SKU equals mAibKey.
	 */
	private class PurchaseFinished implements IabHelper.OnIabPurchaseFinishedListener {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.i(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
			if (result.isFailure()) {
				Log.i(TAG, "Error purchasing: " + result);
				mRewardsReceiver.updateKey(false);
				LogUtil.i(TAG, "CANCELED");
				return;
			}
			Log.i(TAG, "Purchase successful.");

			if (purchase.getSku().equals(mAibKey)) {
				Log.i(TAG, "Purchase is premium upgrade. Congratulating user.");
				Log.i(TAG, "Thank you for upgrading to premium!");
				purchaseSuccess();
			}
		}
	}

	/**
	 * The marker write and success upload happen only when no purchase is recorded yet, so an item
	 * already owned is not uploaded twice. The broadcast, disabling of the
	 * GOScreenLockInstallDialog component and finish always happen.
	 */
	private void purchaseSuccess() {
		LogUtil.i(TAG, "PURCHASED");
		mSharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_WORLD_READABLE);
		boolean purchased = mSharedPreferences.getBoolean("purchased", false);

		if (!purchased && !readIsPaidFromSDcard()) {
			mRewardsReceiver.updateKey(true);
			saveToSDcard(PAID);// 写入到SD卡中
			mRewardsReceiver.uploadSuccessAIB(mFinalPrice);
		}
		mRewardsReceiver.sendBroadcastResponse();
		ComponentUtils.disableComponent(mContext, mContext.getPackageName(), GOScreenLockInstallDialog.class.getName());
		finish();
	}

	/**
	 * 获取AppBilling key
	 * @param pkgName
	 * @return
	 */
	private String getAibKey(String pkgName) {
		String aibKey = DiscountUtil.getDiscountAibKey(pkgName);
		if (aibKey == null) {
			aibKey = pkgName.replaceAll("\\.", "_").toLowerCase();
		}

		return aibKey;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	
	/**
	 * Reads DIR/themeinfo.txt, decodes it as UTF-8 and decrypts it with ENCRYPT_KEY. The JSON may
	 * hold "paytypes", which overwrites the route codes, and "prices", whose entries carry
	 * packagename, price, relaprice and pricetouse. A later entry with the same package replaces
	 * an earlier one. A JSONException stops parsing, but entries already stored stay.
	 */
	private void getThemeInfoFromSD() {
		if (FileUtil.isSDCardAvaiable()) {
			String path = getSDcardDir(THEME_INFO_PATH);
			if (FileUtil.isFileExist(path)) {
				String content = EncodingUtils.getString(FileUtil.getByteFromSDFile(getSDcardDir(THEME_INFO_PATH)), "UTF-8");
				content = CryptTool.decrypt(content, ENCRYPT_KEY);
				LogUtil.i(TAG, "content = " + content);
				if (content == null || content.equals("")) {
					return;
				}
				JSONObject result;
				try {
					result = new JSONObject(content);
					if (result.has("paytypes")) {
						
						mRewardsReceiver.mPayTypes = result.getString("paytypes");
						LogUtil.i(TAG, "mPayTypes: " + mRewardsReceiver.mPayTypes);
					}
					if (result.has("prices")) {
						JSONArray themePrices = result.getJSONArray("prices");
						if (themePrices == null || themePrices.length() < 0) {
							return;
						}
						mThemeInfos = new HashMap<String, ThemeInfo>();
						JSONObject themePrice;
						for (int i = 0; i < themePrices.length(); i++) {
							themePrice = (JSONObject) themePrices.get(i);
							ThemeInfo info = new ThemeInfo();

							String pkgName = themePrice.getString("packagename");
							int price = themePrice.getInt("price");
							int relaprice = themePrice.getInt("relaprice");
							int pricetouse = themePrice.getInt("pricetouse");
							LogUtil.i(TAG, "pkgName= " + pkgName + ",pirce = " + price + ",relaprice = " + relaprice + ",pricetouse = " + pricetouse);
							info.pkgName = pkgName;
							info.price = price;
							info.pricetouse = pricetouse;
							info.relaprice = relaprice;
							mThemeInfos.put(pkgName, info);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Runs on a worker thread and skips everything once cancelled. The price is taken from the
	 * first source that applies. First, this package's theme entry: relaprice when pricetouse is
	 * HALFPRICE, else price, with mType set to pricetouse. Second, a fixed price for the country,
	 * with mType 1. Third, getThemePrice floored at 60, with mType 0. For example, an entry with
	 * price 120, relaprice 60 and pricetouse 0 gives 60 and a recommended-price lookup.
	 */
	private void goToGetJarPage() {
		if (!isOperationCancelled()) {
			showProgressDialog("Signing in");
			String pkgName = getPackageName();
			
			if (mThemeInfos != null && mThemeInfos.get(pkgName) != null) {
				ThemeInfo info = mThemeInfos.get(pkgName);
				LogUtil.i(TAG, "使用SD卡中的数据，pricetouse = " + info.pricetouse + ",price = " + info.price + ",relaprice=" + info.relaprice);
				mType = info.pricetouse;
				if (mType == HALFPRICE) {
					mFinalPrice = info.relaprice;
				} else {
					mFinalPrice = info.price;
				}
			} else {
				LogUtil.i(TAG, "SD卡没有数据");

				String country = GetJarUtils.getCountry(getApplicationContext());
				if (mDeadPriceMap == null || mDeadPriceMap.size() == 0) {
					mDeadPriceMap = GetJarUtils.getDeadPriceByCountry(this, mIsSelfDiscount);
				}
				if (mDeadPriceMap != null && mDeadPriceMap.get(country) != null) {
					mFinalPrice = mDeadPriceMap.get(country);
					mType = 1;
					LogUtil.i(TAG, "使用绝对金币 " + mFinalPrice);
				} else {
					int price = getThemePrice(getApplication(), mIsSelfDiscount);
					price = getLowestPrice(price);
					mFinalPrice = price;
					mType = 0;
					LogUtil.i(TAG, "使用GetJar金币 " + mFinalPrice);
				}
			}

			// The auth listener continues with the license check once the user is known.
			UPGRADE_PRICING = new Pricing(mFinalPrice);
			prices.add(UPGRADE_PRICING);

			mStartTime = System.currentTimeMillis();
			ensureUserAuth("Pick an account to use with theme", mAuthListener);
		}
	}

	/**
	 * 价格低于60时按60计算
	 * @param price
	 * @return
	 */
	private int getLowestPrice(int price) {

		if (price < 60) {
			price = 60;
		}
		return price;
	}

	/**
	 * The theme counts as paid only when the decrypted marker equals the Android ID followed by
	 * the package name, which is exactly what saveToSDcard(PAID) writes.
	 */
	private boolean readIsPaidFromSDcard() {
		if (FileUtil.isSDCardAvaiable() && FileUtil.isFileExist(getSDcardDir(sPAIDFILE))) {
			String content = CryptTool.decrypt(EncodingUtils.getString(FileUtil.getByteFromSDFile(getSDcardDir(sPAIDFILE)), "UTF-8"), STATISTICS_DATA_ENCRYPT_KEY);
			return content.equals(mAndroidId + getPackageName());
		}
		return false;
	}

	/**
	 * HALFPRICE writes the Android ID plus the date string to FILENAME, and PAID writes the
	 * Android ID plus the package name to sPAIDFILE. Both are encrypted with
	 * STATISTICS_DATA_ENCRYPT_KEY. Nothing is written without an SD card or an Android ID.
	 */
	private void saveToSDcard(int type) {
		if (FileUtil.isSDCardAvaiable()) {
			switch (type) {
			case HALFPRICE:
				if (mAndroidId != null) {
					FileUtil.saveByteToSDFile(CryptTool.encrypt(mAndroidId + getSystemTime(), STATISTICS_DATA_ENCRYPT_KEY).toString().getBytes(),
							getSDcardDir(FILENAME));
				}
				break;
			case PAID:
				if (mAndroidId != null) {
					FileUtil.saveByteToSDFile(CryptTool.encrypt(mAndroidId + getPackageName(), STATISTICS_DATA_ENCRYPT_KEY).toString().getBytes(),
							getSDcardDir(sPAIDFILE));
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Builds "<sd root>/GoTheme/<fileName>"; every file in this class lives in that folder.
	 */
	private String getSDcardDir(String fileName) {
		return FileUtil.getSdDirectory() + "/" + DIR + "/" + fileName;
	}

	private String getAndroidId(Context context) {
		String id = null;
		if (context != null) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id;
	}

	/**
	 * GMT+8
	 * 
	 * @return
	 */
	private String getSystemTime() {
		Time time = new Time("GMT+8");
		time.setToNow();
		int year = time.year;
		int month = time.month;
		int day = time.monthDay;
		return String.valueOf(year) + String.valueOf(month) + String.valueOf(day);
	}

	/**
	 * 获取主题的价格
	 * 
	 * @param context
	 * @param isNeedDiscount
	 *            是否打折
	 * @return 主题的价格
	 */
	private int getThemePrice(Context context, boolean isNeedDiscount) {
		int price;
		String simCountry = GetJarUtils.getCountry(context);
		price = PayId.sBase_Gold_GetJar;
		if (mPriceMap == null || mPriceMap.size() == 0) {
			mPriceMap = GetJarUtils.getPriceByCountry(this, isNeedDiscount);
		}
		if (mPriceMap != null) {
			Integer priceInteger = mPriceMap.get(simCountry);
			if (priceInteger == null) {
				priceInteger = mPriceMap.get("others");
			}
			if (priceInteger != null) {
				price = priceInteger;
			}
		}
		return price;
	}

	/**
	 * Uses the lowercased SIM country and swallows any failure. When that gives null or empty, it
	 * falls back to the default locale's country, which can itself be empty.
	 */
	public static String getCountry(Context context) {
		String ret = null;
		try {
			TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telManager != null) {
				ret = telManager.getSimCountryIso().toLowerCase();
			}
		} catch (Throwable e) {
		}

		if (ret == null || ret.equals(""))
			ret = Locale.getDefault().getCountry().toLowerCase();

		return ret;
	}
	
	/**
	 * One entry from the "prices" array of the theme-info file.
	 */
	class ThemeInfo {
		public String pkgName;
		public int price;
		public int pricetouse;
		public int relaprice;
	}
	
	// <==================================
	// ==================GetJar==========
	// ==================================>

	private UserAuth mUserAuth;
	/**
	 * Called by UserAuth when sign-in ends. With a null user nothing follows, and the "Signing in"
	 * progress dialog stays until the user cancels it.
	 */
	EnsureUserAuthListener mAuthListener = new EnsureUserAuthListener() {
		public void userAuthCompleted(User user) {
			mEndTime = System.currentTimeMillis();
			LogUtil.i(TAG,"用户身份验证所需要的时间是：" + (mEndTime - mStartTime) + "ms");
			if (user != null) {
				// Looks like we have a user; go ahead and check to see if
				// this
				// user has already purchased us.
				checkForLicenses(true);
			}
		}
	};

	/**
	 * Sets the suppress flag so the handler does not pop the pay dialog during sign-in. The flag
	 * is cleared again when a rewards page is shown.
	 */
	private void ensureUserAuth(String theTitle, EnsureUserAuthListener listener) {

		LogUtil.i(TAG, "ensureUserAuth");

		if (StringUtility.isNullOrEmpty(theTitle)) {
			throw new IllegalArgumentException("theTitle cannot be null");
		}
		if (listener == null) {
			throw new IllegalArgumentException("listener cannot be null");
		}
		// Attempt to authenticate the user with us; this will produce a
		// dialog
		// asking them which account they wish to use, then ask for their
		// username and password if needed
		mPurchaseStateManager.setSuppressPurchaseOptionUI(true);
		mUserAuth = new UserAuth(mGjContext);
		mUserAuth.ensureUserAsync(theTitle, listener);
	}

	// Called once the user is authenticated; asks GetJar whether the user
	// already owns a license for this product.
	private void checkForLicenses(boolean launchRewardsPage) {
		// Show the progress dialog while GetJar.org checks for your product

		showProgressDialog("Looking for past purchases");
		LogUtil.i(TAG,"checkForLicenses " + launchRewardsPage);
		mStartTime = System.currentTimeMillis();
		Licensing licensing = new Licensing(mGjContext);
		licensing.isUnmanagedProductLicensedAsync(getProductId(), new IsUnmanagedProductLicensed(launchRewardsPage));
	}

	/**
	 * Keeps the text after "theme." only when it appears past index 0, then keeps its last 36
	 * characters and turns dots into underscores. For example, "com.x.theme.rix.blue" gives
	 * "rix_blue". A package without that infix gives "".
	 */
	private String getProductId() {
		String productId = "";
		String pkgName = getPackageName();
		int index = pkgName.indexOf("theme.");
		if (index > 0) {
			productId = pkgName.substring(index + 6);
		}
		int length = productId.length();
		if (length > 36) {
			productId = productId.substring(length - 36, length);
		}
		productId = productId.replace(".", "_");

		LogUtil.i(TAG, "productId = " + productId);
		return productId;
	}

	/**
	 * Besides building the product, this writes the price into mRewardsReceiver.mFinalPrice and
	 * replaces the static sUPGRADEPRODUCT. The license is scoped to the user.
	 */
	protected LicensableProduct getUpgradeProduct(int price) {
		LogUtil.i(TAG, "最终价格为 ： " + price);
		mRewardsReceiver.mFinalPrice = price;

		// Create you LicensableProduct,
		sUPGRADEPRODUCT = new LicensableProduct(getProductId(), getResources().getString(R.string.app_name), "A wonderful getjar theme specially designed for GO Locker!",
				price, R.drawable.icon, License.LicenseScope.USER);
		return sUPGRADEPRODUCT;
	}

	/**
	 * For type GETJAR it asks for recommended prices and shows the page later in
	 * LaunchRewardsPageCallback. For any other type it shows the page at mFinalPrice at once. It
	 * saves the product id and price so that checkPayState reopens this page on the next start.
	 */
	protected void launchRewardsPage(final com.getjar.sdk.Product product, int type) throws Exception {

		LogUtil.i(TAG,"launchRewardsPage() -- START");

		if (product == null) {
			throw new IllegalArgumentException("product cannot be null");
		}
		// If the operation has been cancelled, don't execute
		if (!isOperationCancelled()) {

			if (type == GETJAR) {
				LogUtil.i(TAG, "getjar推荐--- " + product.getAmount());
				showProgressDialog("Checking the latest deals");
				// Request the latest deal on this product from GetJar.org
				mStartTime = System.currentTimeMillis();
				Localization localization = new Localization(mGjContext);
				localization.getRecommendedPricesAsync(prices, new LaunchRewardsPageCallback(product));
			} else {
				LogUtil.i(TAG, "非getjar推荐--- " + product.getAmount());

				// Update UI thread element
				hideProgressDialog();

				// Show the rewards page from GetJar.org
				mRewardPage.setProduct(product);
				mPurchaseStateManager.setSuppressPurchaseOptionUI(false);
				mRewardPage.showPage();

				mPurchaseStateManager.saveShowRewards(product.getProductId(), mFinalPrice);
			}

			LogUtil.i(TAG,"launchRewardsPage() -- DONE");
		}
	}

	/**
	 * Cached in a static field, so later calls get the instance built with the first caller's
	 * mGjContext.
	 */
	protected Localization getLocalization() throws InterruptedException {
		if (sLOCALIZATION == null) {
			sLOCALIZATION = new Localization(mGjContext);
		}

		return sLOCALIZATION;
	}

	// This internal class handles the GetJar checking if the current user
	// owns a license for your product. If GetJar returns true, then the
	// user has previously purchased your product - you should then give
	// access to the user for your product. If GetJar returns false, the
	// user has not purchased your product - you should then let the user
	// purchase your product.
	private class IsUnmanagedProductLicensed implements IsUnmanagedProductLicensedListener {
		private boolean mLaunchRewardsPage;

		public IsUnmanagedProductLicensed(boolean launchRewardsPage) {
			mLaunchRewardsPage = launchRewardsPage;
		}

		// GetJar will call back on isUnmanagedProductLicensedEvent
		// once GetJar has completed checking the server for any past
		// purchases.
		public void isUnmanagedProductLicensedEvent(String itemId, Boolean isLicensed) {
				
			mEndTime = System.currentTimeMillis();
			LogUtil.i(TAG,"getjar验证用户是否有购买本套主题时间间隔：" + (mEndTime - mStartTime) + "ms");
			LogUtil.i(TAG,"isUnmanagedProductLicensedEvent " + isLicensed + " mLaunchRewardsPage: " + mLaunchRewardsPage);

			if (isLicensed) {
				// The user has purchased your product
				hideProgressDialog();
				mRewardsReceiver.updateKey(true);
				mRewardsReceiver.sendBroadcastResponse();
				finish();

			} else {
				// We don't have a record of the user purchasing your
				// product, so let's show them the rewards page
				if (mLaunchRewardsPage) {
					LogUtil.i(TAG,"launchRewardsPage");
					try {
						launchRewardsPage(getUpgradeProduct(mFinalPrice),mType);
					} catch (Exception e) {
						LogUtil.e(TAG, "e---" + e.toString());
					}
				}
			}
		}
	};

	/**
	 * Runs when GetJar returns recommended prices. If the activity was cancelled meanwhile, the
	 * result is dropped.
	 */
	private class LaunchRewardsPageCallback implements RecommendedPricesListener {
		private final com.getjar.sdk.Product mProduct;

		LaunchRewardsPageCallback(com.getjar.sdk.Product product) {
			mProduct = product;
		}

		@Override
		public void recommendedPricesEvent(RecommendedPrices recommend) {

			// Check to see if the operation was cancelled while waiting for
			// the RecommendedPriceListener to return
			if (!isOperationCancelled()) {
				try {
					mEndTime = System.currentTimeMillis();
					LogUtil.i(TAG,"获取getjar推荐价格的时间：" + (mEndTime - mStartTime) + "ms");
					// We've waited for the price to come back, so now it's
					// time to launch the rewards page
					int price;

					// If no recommendation exists for UPGRADE_PRICING, the base price is used.
					// Either way the floor of 60 applies: base 80 with recommendation 50 gives 60.
					if (recommend != null && recommend.getRecommendedPrice(UPGRADE_PRICING) != null) {
						price = recommend.getRecommendedPrice(UPGRADE_PRICING);
						LogUtil.i(TAG, "price = " + price + "...." + "recommend." + recommend.count() + ",basePrice = " + UPGRADE_PRICING.getBasePrice());
					} else {
						price = UPGRADE_PRICING.getBasePrice();
					}

					mFinalPrice = getLowestPrice(price);

					com.getjar.sdk.Product product = getUpgradeProduct(mFinalPrice);
					mRewardPage.setProduct(product);

					mPurchaseStateManager.setSuppressPurchaseOptionUI(false);

					mRewardPage.showPage();
					mPurchaseStateManager.saveShowRewards(product.getProductId(), mFinalPrice);
					LogUtil.i(TAG,"Rewards page shown");
					hideProgressDialog();
				} catch (Exception e) {
					LogUtil.e(TAG, "receiveRecommendedPrice() failed", e);
				}
			}
		}

	}

	/**
	 * Builds the dialog once and reuses it, changing only the message. Both the Cancel button and
	 * back-cancel set the cancelled flag, which also hides the dialog, and then reopen the pay
	 * dialog. Pending GetJar steps check that flag and stop.
	 */
	private void showProgressDialogInternal(String theMessage) {
		// If we don't have a progress dialog, create one
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			// Only show spinner
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(true);
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					setOperationCancelled(true);
					// 取消后显示的界面
					showDialog(GETJAR_DIALOG);

				}
			});
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					setOperationCancelled(true);
					// 取消后显示的界面
					showDialog(GETJAR_DIALOG);
				}
			});
		}

		// Set the current message of the progress dialog box and show it on
		// display
		progressDialog.setMessage(theMessage);

		// The dialog is only shown while the activity is not finishing, and never twice.
		if (!progressDialog.isShowing() && this != null && !this.isFinishing()) {
			progressDialog.show();
		}
	}

	private void showProgressDialog(final String theMessage) {
		// We need to check if we are already on the main UI thread or not.
		// We can only update UI elements & Dialog UI elements from the main
		// UI thread. If we aren't on the UI thread then we need to switch
		// to it.
		// It can also happen that one thread calls showProgressDialog(), and
		// then another thread immediately calls
		// hideProgressDialog. To avoid a race condition we will always check
		// to update the UI on the Main UI Thread.
		if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
			runOnUiThread(new Runnable() {
				public void run() {
					showProgressDialogInternal(theMessage);
				}
			});
		} else {
			// We are already on the UI thread, so go ahead and call the
			// showProgressDialogInternal
			// private function
			showProgressDialogInternal(theMessage);
		}
	}

	private void hideProgressDialog() {
		// We need to check if we are already on the main UI thread or not.
		// We can only update UI elements & Dialog UI elements from the main
		// UI thread. If we aren't on the UI thread then we need to switch
		// to it.
		// It can also happen that one thread calls showProgressDialog(), and
		// then another thread immediately calls
		// hideProgressDialog. To avoid a race condition we will always check
		// to update the UI on the Main UI Thread.
		if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
			runOnUiThread(new Runnable() {
				public void run() {
					if (progressDialog != null && progressDialog.isShowing() && DialogActivity.this != null && !DialogActivity.this.isFinishing()) {
						progressDialog.dismiss();
					}
				}
			});
		} else {
			// We are already on the UI thread, so go ahead and close the
			// dialog
			if (progressDialog != null && progressDialog.isShowing() && this != null && !this.isFinishing()) {
				progressDialog.dismiss();
			}
		}
	}

	private boolean isOperationCancelled() {
		return this.operationCancelled;
	}

	/**
	 * Hiding the dialog here means chooseGetJar's reset to false also clears any old progress
	 * dialog before goToGetJarPage shows its own.
	 */
	protected void setOperationCancelled(boolean cancel) {
		this.operationCancelled = cancel;
		hideProgressDialog();
	}

	/**
	 * Read by goToGetJarPage, launchRewardsPage and recommendedPricesEvent on worker and callback
	 * threads, and written from both the UI thread and worker threads.
	 */
	private boolean operationCancelled = false;

	// <==================================
	// ==================GetJar END======
	// ==================================>
	
	class CustomDialog extends Dialog {
		public CustomDialog(Context context, int theme) {
			super(context, theme);
		}

		public boolean onKeyUp(int keyCode, KeyEvent event) {
			boolean returnValue = false;
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				dismiss();
				if (mIsFromGOLocker) {
					if (mIsFromDetail) {
						Intent i = new Intent(ACTION_SHOW_AD_DETAIL);
						i.putExtra("name", getString(R.string.theme_name) + " ");
						startActivity(i);
					} else {
						Intent i = new Intent(ACTION_SHOW_AD_MANAGE);
						i.putExtra("name", getString(R.string.theme_name) + " ");
						startActivity(i);
					}
					finish();
				} else {
					if (mHasGetAdm && mInterstitialAd != null) {
						try {
							mInterstitialAd.show();
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.theme_name) + " " + getResources().getString(R.string.ads_toust), Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						finish();
					}
				}

				returnValue = true;
			}
			return returnValue;
		}
	}

	// <<<<<<<<<================ ADM =============
	private InterstitialAd mInterstitialAd;
	/**
	 * Set by onReceiveAd and cleared by onFailedToReceiveAd; the back key only tries the
	 * interstitial when it is true.
	 */
	private boolean mHasGetAdm = false;

	// 加载广告
	private void initAdm() {
		AdRequest request = new AdRequest();

		mInterstitialAd = new InterstitialAd(this, MADMID_STRING);
		// 设置监听
		mInterstitialAd.setAdListener(this);
		mInterstitialAd.loadAd(request);
	}
	/**
	 * Closing the activity here completes the back-key path that showed the interstitial.
	 */
	@Override
	public void onDismissScreen(Ad ad) {
		finish();
		LogUtil.v("Test", "onDismissScreen adm!!!");
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		LogUtil.v("Test", "onFailedToReceiveAd adm!!!");
		mHasGetAdm = false;
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		LogUtil.v("Test", "onLeaveApplication adm!!!");
	}

	@Override
	public void onPresentScreen(Ad ad) {
		LogUtil.v("Test", "onPresentScreen adm!!!");
	}

	@Override
	public void onReceiveAd(Ad ad) {
		mHasGetAdm = true;
		LogUtil.v("Test", "onReceiveAd adm!!!");
	}
	// >>>>>>>>>>>==================ADM END===================
	
}

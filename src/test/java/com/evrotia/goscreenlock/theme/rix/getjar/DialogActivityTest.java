/*
 * Robolectric tests that drive DialogActivity through start(), which launches it with intent
 * extras and then runs the main looper until it either finishes or shows its pay dialog. Results
 * are read from shared state: the "purchased" flag in the package-named SharedPreferences, the
 * "state" extras of GET_JAR_RESPONSE broadcasts, the encrypted paid file on external storage, and
 * statistics POSTs caught by a local HTTP server. Pay types and prices come from files the tests
 * write to external storage, and the price tier comes from the SIM country.
 */
package com.evrotia.goscreenlock.theme.rix.getjar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.getjar.sdk.GetJarContext;
import com.getjar.sdk.response.PurchaseSucceededResponse;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The purchase screen as the locker host starts it, through the stand-in billing routes. */
@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

	/**
	 * setUp stores this as the secure Android id. The paid file must hold it followed by the
	 * package name, and the statistics query starts with it as aid.
	 */
	private static final String ANDROID_ID = "a1b2c3d4";
	// The keys the code under test holds privately.
	private static final String PAID_FILE_KEY = "YOUR_DATA_ENCRYPT_KEY";
	/**
	 * Used only to encrypt the theme info file that themeInfoOnSdGivesPayTypesAndThisPackagesPrice
	 * writes.
	 */
	private static final String THEME_INFO_KEY = "YOUR_THEME_INFO_KEY";
	/**
	 * Decrypts each statistics POST body, whose fields are then split on "||".
	 */
	private static final String STATISTICS_KEY = "STATISTICS_ENCRYPT_KEY";

	private Context mApp;
	private String mPkg;

	@Before
	public void setUp() {
		mApp = RuntimeEnvironment.getApplication();
		mPkg = mApp.getPackageName();
		// Mounted state matters because the paid file, the theme info file and the discount marker
		// all live under the external storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
	}

	@Test
	public void unpaidShowsOneRowPerPayTypeAndGetJarEndsClosedUnpaid() {
		// With no theme info file the default pay types "4#1" apply, which gives two rows.
		DialogActivity activity = start(false, false);
		List<LinearLayout> rows = payRows();
		assertEquals(2, rows.size()); // "4#1": GetJar, in-app billing
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

		rows.get(0).performClick();
		// Choosing GetJar broadcasts "close". Without a purchase response the flag stays unset and
		// the activity stays open.
		settle(() -> states().contains("close"));
		assertFalse(states().contains("success"));
		assertFalse(purchased());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void getJarPaidMarksPurchasedAndStatisticsArriveAsEncryptedPosts() throws Exception {
		BlockingQueue<String[]> posts = new LinkedBlockingQueue<String[]>();
		List<String> queries = new ArrayList<String>();
		// Each request's query string is kept to check the aid parameter, and its body is
		// decrypted into the fields that assertRecord checks.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", ex -> {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			queries.add(ex.getRequestURI().getQuery());
			posts.add(CryptTool.decrypt(body, STATISTICS_KEY).split("\\|\\|"));
			// Every path gets 200 with no body (length -1).
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		server.start();
		try {
			DialogActivity activity = start(false, false);
			assertRecord(next(posts), 0, 0, -1); // the dialog opened
			assertTrue(queries.get(0).startsWith("aid=" + ANDROID_ID));

			payRows().get(0).performClick();
			assertRecord(next(posts), 1, 0, -1); // GetJar chosen, before its price is worked out
			settle(() -> states().contains("close"));

			// A PurchaseSucceededResponse sent through the GetJar context's result receiver
			// completes the purchase. The activity then sets the flag, broadcasts "success",
			// disables GOScreenLockInstallDialog and finishes.
			Bundle paid = new Bundle();
			paid.putSerializable("response", new PurchaseSucceededResponse());
			getJarReceiver(activity).send(0, paid);
			settle(activity::isFinishing);
			assertTrue(purchased());
			assertTrue(states().contains("success"));
			assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, mApp.getPackageManager()
					.getComponentEnabledSetting(new ComponentName(mApp, GOScreenLockInstallDialog.class)));
			assertRecord(next(posts), 1, 1, 200); // paid at the price for "us"
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void inAppBillingOkForTheSkuPurchasesAndCancelLeavesUnpaid() {
		// The sku is the package name with dots turned into underscores. The first run cancels the
		// store result and the second returns OK with data that names this sku.
		String sku = mPkg.replace('.', '_');
		DialogActivity activity = start(false, false);
		payRows().get(1).performClick();
		Intent store = startedForResult(activity);
		assertEquals(sku, store.getStringExtra("ITEM_ID"));
		// A cancelled result writes no paid file and leaves the activity open.
		shadowOf(activity).receiveResult(store, Activity.RESULT_CANCELED, null);
		assertFalse(purchased());
		assertFalse(activity.isFinishing());
		assertFalse(paidFile().exists());

		activity = start(false, false);
		payRows().get(1).performClick();
		store = startedForResult(activity);
		Intent data = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + sku + "\"}");
		shadowOf(activity).receiveResult(store, Activity.RESULT_OK, data);
		settle(activity::isFinishing);
		assertTrue(purchased());
		assertTrue(states().contains("success"));
		// The paid file holds the Android id followed by the package name, encrypted with the
		// paid-file key.
		assertEquals(ANDROID_ID + mPkg, CryptTool.decrypt(read(paidFile()), PAID_FILE_KEY));
	}

	@Test
	public void alreadyPurchasedByPreferenceOrThisDevicesPaidFileFinishesWithoutDialog() {
		// A file whose id prefix is another device's counts as unpaid, so the dialog still shows.
		write(paidFile(), CryptTool.encrypt("otherdevice" + mPkg, PAID_FILE_KEY));
		start(false, false);
		assertEquals(2, payRows().size()); // another device's file buys nothing
		assertFalse(states().contains("success"));

		// With this device's id in the file, opening the activity alone counts as purchased.
		write(paidFile(), CryptTool.encrypt(ANDROID_ID + mPkg, PAID_FILE_KEY));
		assertPurchasedOnOpen();
		assertTrue(paidFile().delete());
		// With the file deleted, the preference flag on its own is enough.
		mApp.getSharedPreferences(mPkg, Context.MODE_PRIVATE).edit().putBoolean("purchased", true).commit();
		assertPurchasedOnOpen();
	}

	@Test
	public void themeInfoOnSdGivesPayTypesAndThisPackagesPrice() {
		// Paytypes "4#1#2#3#5" gives five rows. The entry whose packagename matches this package
		// is chosen over other.pkg, and the expected price is its 150 rather than its relaprice
		// 75.
		write(new File(sd(), "GoTheme/themeinfo.txt"), CryptTool.encrypt("{\"paytypes\":\"4#1#2#3#5\",\"prices\":["
				+ "{\"packagename\":\"other.pkg\",\"price\":500,\"relaprice\":250,\"pricetouse\":1},"
				+ "{\"packagename\":\"" + mPkg + "\",\"price\":150,\"relaprice\":75,\"pricetouse\":1}]}", THEME_INFO_KEY));
		DialogActivity activity = start(false, false);
		assertEquals(5, payRows().size());
		assertEquals(150, chooseGetJar(activity));
	}

	@Test
	public void getJarPriceRules() {
		// Each SIM country in turn opens a new activity and chooses GetJar; the comments give the
		// rule each expected price follows.
		assertEquals(300, getJarPrice("jp")); // dead price for the country
		assertEquals(200, getJarPrice("us")); // price for the country
		assertEquals(100, getJarPrice("fr")); // "others"
		assertEquals(60, getJarPrice("in")); // 40 raised to the floor of 60
		// The marker is a directory named from the package with dots as underscores plus "_half".
		// mkdirs must create it, so it must not exist yet.
		File marker = new File(sd(), "GO_THEME_DISCOUNT/" + mPkg.replace('.', '_') + "_half");
		assertTrue(marker.mkdirs());
		// With the marker, jp and us are halved (300 to 150, 200 to 100), while the "others" price
		// is expected to become 70.
		assertEquals(150, getJarPrice("jp")); // discounted dead price
		assertEquals(100, getJarPrice("us")); // discounted price
		assertEquals(70, getJarPrice("fr"));
	}

	@Test
	public void backFromTheHostsDetailPageShowsItsAdElseJustFinishes() {
		DialogActivity activity = start(true, true);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A true return means the dialog handled the back key itself.
		assertTrue(dialog.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		Intent ad = shadowOf(activity).getNextStartedActivity();
		assertEquals("action_show_ad_detail", ad.getAction());
		// The name extra is the theme name followed by a space.
		assertEquals(mApp.getString(R.string.theme_name) + " ", ad.getStringExtra("name"));
		assertTrue(activity.isFinishing());

		activity = start(false, false); // no ad came: back just closes
		ShadowDialog.getLatestDialog().onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	// ---- helpers ----

	private DialogActivity start(boolean fromGoLocker, boolean fromDetail) {
		// Resetting first stops getLatestDialog from returning an earlier activity's dialog. The
		// "id" extra becomes field 0 of every statistics record.
		ShadowDialog.reset();
		Intent intent = new Intent(mApp, DialogActivity.class).putExtra("is_from_golocker", fromGoLocker)
				.putExtra("is_from_detail", fromDetail).putExtra("id", "imei-1");
		DialogActivity activity = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
		settle(() -> activity.isFinishing() || ShadowDialog.getLatestDialog() != null);
		return activity;
	}

	/** Opens the screen with that SIM country, chooses GetJar and gives the price GetJar was handed. */
	private int getJarPrice(String simCountry) {
		// The SIM country ISO picks the price tier.
		shadowOf((TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(simCountry);
		return chooseGetJar(start(false, false));
	}

	private int chooseGetJar(DialogActivity activity) {
		// Broadcasts pile up over the whole test, so the wait is for a close beyond those already
		// counted and not for one left by an earlier activity.
		int closes = count(states(), "close");
		payRows().get(0).performClick();
		settle(() -> count(states(), "close") > closes);
		// mFinalPrice is the price the activity handed to GetJar.
		return getJarReceiver(activity).mFinalPrice;
	}

	/**
	 * The success count must rise by exactly one, and no dialog may have been shown.
	 */
	private void assertPurchasedOnOpen() {
		int successes = count(states(), "success");
		DialogActivity activity = start(false, false);
		assertTrue(activity.isFinishing());
		assertEquals(successes + 1, count(states(), "success"));
		assertNull(ShadowDialog.getLatestDialog());
	}

	/**
	 * Field 0 is the id extra, field 2 the package, field 3 the click type, field 4 the paid flag
	 * and the last field the price, where -1 means no price yet. For example, the GetJar payment
	 * record is 1, 1, 200.
	 */
	private static void assertRecord(String[] record, int clickType, int paid, int price) {
		assertEquals("imei-1", record[0]);
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), record[2]);
		assertEquals(String.valueOf(clickType), record[3]);
		assertEquals(String.valueOf(paid), record[4]);
		assertEquals(String.valueOf(price), record[record.length - 1]);
	}

	private static String[] next(BlockingQueue<String[]> posts) throws InterruptedException {
		// Posts come from background threads, so each one gets up to ten seconds to arrive.
		String[] record = posts.poll(10, TimeUnit.SECONDS);
		assertNotNull("no statistics POST arrived", record);
		return record;
	}

	private static RewardsReceiver getJarReceiver(DialogActivity activity) {
		// mGjContext is set after the GetJar choice is processed, so the wait is until the field
		// is non-null.
		settle(() -> ReflectionHelpers.getField(activity, "mGjContext") != null);
		GetJarContext context = ReflectionHelpers.getField(activity, "mGjContext");
		return (RewardsReceiver) context.getResultReceiver();
	}

	private static Intent startedForResult(DialogActivity activity) {
		// The store request can start after a background step, so the wait is for it to be queued.
		settle(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	private static List<LinearLayout> payRows() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no pay dialog", dialog);
		LinearLayout content = (LinearLayout) dialog.findViewById(R.id.dialog_content);
		List<LinearLayout> rows = new ArrayList<LinearLayout>();
		// Only LinearLayout children of dialog_content count as pay rows; other views are skipped,
		// and row order follows the pay-type order.
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof LinearLayout) {
				rows.add((LinearLayout) content.getChildAt(i));
			}
		}
		return rows;
	}

	private List<String> states() {
		List<String> states = new ArrayList<String>();
		// Every GET_JAR_RESPONSE broadcast since the test began is included, across all activities
		// it started.
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (RewardsReceiver.GET_JAR_RESPONSE.equals(i.getAction())) {
				states.add(i.getStringExtra("state"));
			}
		}
		return states;
	}

	private static int count(List<String> list, String value) {
		int n = 0;
		for (String s : list) {
			n += value.equals(s) ? 1 : 0;
		}
		return n;
	}

	private boolean purchased() {
		return mApp.getSharedPreferences(mPkg, Context.MODE_PRIVATE).getBoolean("purchased", false);
	}

	/** Runs the main looper until the background threads' work has arrived and the condition holds. */
	private static void settle(BooleanSupplier condition) {
		// Idles the looper, checks, then sleeps 10 ms and repeats, with a ten-second deadline that
		// fails the test.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private static File sd() {
		return Environment.getExternalStorageDirectory();
	}

	private File paidFile() {
		// The paid file is "GoTheme/<package name>.txt" under external storage.
		return new File(sd(), "GoTheme/" + mPkg + ".txt");
	}

	private static void write(File file, String text) {
		// Fails the test at once if the save reports failure.
		assertTrue(FileUtil.saveByteToSDFile(text.getBytes(StandardCharsets.UTF_8), file.getPath()));
	}

	private static String read(File file) {
		return new String(FileUtil.getByteFromSDFile(file.getPath()), StandardCharsets.UTF_8);
	}
}

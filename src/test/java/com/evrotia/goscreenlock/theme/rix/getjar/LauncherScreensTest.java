/*
 * Robolectric tests of three entry screens: the launcher's install prompt
 * (GOScreenLockInstallDialog), the ViewPageActivity guide and DiscountActivity. Each screen is
 * started by Robolectric. Started intents are read from the activity shadow and dialogs from
 * ShadowAlertDialog. Whether the host package is installed decides whether the prompt appears or
 * the host is launched directly.
 */
package com.evrotia.goscreenlock.theme.rix.getjar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.rix.getjar.guide.ViewPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** The launcher icon's install prompt, the guide and the discount screen, as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class LauncherScreensTest {

	/**
	 * Every path that ends in a download is expected to open this link.
	 */
	private static final String LINK = Constants.DOWNLOAD_MAINAPP_LINK;

	/**
	 * Without the host installed, the prompt shows the dialog title and message, and OK opens the
	 * link as ACTION_VIEW and then finishes.
	 */
	@Test
	public void launcherWithoutHostAsksToInstallAndOkOpensTheDownloadLink() {
		GOScreenLockInstallDialog activity = Robolectric.setupActivity(GOScreenLockInstallDialog.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.dialog_title), shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.dialog_message), shadowOf(dialog).getMessage().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click's effects are only visible once the main looper has run.
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(LINK, opened.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void launcherPromptCancelClosesWithoutOpeningAnything() {
		GOScreenLockInstallDialog activity = Robolectric.setupActivity(GOScreenLockInstallDialog.class);
		// Cancel must finish the activity without starting anything.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void launcherWithHostStartsTheHostAndCloses() {
		Context context = RuntimeEnvironment.getApplication();
		ShadowPackageManager pm = shadowOf(context.getPackageManager());
		// The host needs both an installed package and a MAIN/LAUNCHER activity. The intent that
		// gets started must target exactly that activity, and no prompt may appear.
		PackageInfo host = new PackageInfo();
		host.packageName = Constants.GO_LOCKER_PKG_NAME;
		pm.installPackage(host);
		ComponentName main = new ComponentName(Constants.GO_LOCKER_PKG_NAME, Constants.GO_LOCKER_PKG_NAME + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);

		GOScreenLockInstallDialog activity = Robolectric.setupActivity(GOScreenLockInstallDialog.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(main, started.getComponent());
		assertTrue(activity.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding: each preview must decode from its asset
	public void guideShowsOnePicturePerPreviewAndItsButtonOpensTheLink() throws Exception {
		// A plain launch of the guide opens nothing until its button is pressed.
		ViewPageActivity activity = Robolectric.setupActivity(ViewPageActivity.class);
		assertNull(shadowOf(activity).getNextStartedActivity());
		Gallery pager = (Gallery) activity.findViewById(R.id.viewpager);
		int previews = 0;
		// Only assets in the preview folder whose name contains "preview" count. The gallery must
		// have one page per such asset, and there must be at least two.
		for (String name : activity.getAssets().list(Constants.THEME_PREVIEW_FOLDER)) {
			if (name.contains("preview")) {
				previews++;
			}
		}
		assertTrue(previews >= 2);
		assertEquals(previews, pager.getCount());
		// The last page is built and its picture must have decoded.
		ImageView picture = (ImageView) pager.getAdapter().getView(previews - 1, null, pager).findViewById(R.id.preview);
		assertNotNull(picture.getDrawable());

		activity.findViewById(R.id.download).performClick();
		assertEquals(LINK, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void notificationOpensTheGuideWhichOpensTheLinkAtOnce() {
		Context context = RuntimeEnvironment.getApplication();
		// Notification id 7 must carry a content intent that targets the guide.
		ComponentUtils.sendNotification(context, R.drawable.icon, "ticker", 7);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = shadowOf(shadowOf(nm).getNotification(7).contentIntent).getSavedIntent();
		assertEquals(ViewPageActivity.class.getName(), intent.getComponent().getClassName());

		// Opened from that intent, the guide starts the link at once, unlike the plain launch in
		// the test above.
		ViewPageActivity guide = Robolectric.buildActivity(ViewPageActivity.class, intent).setup().get();
		Intent opened = shadowOf(guide).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(LINK, opened.getDataString());
	}

	@Test
	public void discountScreenShowsItsTextAndButtonOpensTheStorePage() {
		DiscountActivity activity = Robolectric.setupActivity(DiscountActivity.class);
		assertEquals(activity.getString(R.string.discount_promote_content), activity.mDiscountTip.getText().toString());
		assertEquals(activity.getString(R.string.discount_promote_button), activity.mDownloadButton.getText().toString());

		// The button sends a store intent for the package named in the discount_package_name
		// resource, with a referrer, and then finishes.
		activity.mDownloadButton.performClick();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.vending", market.getPackage());
		assertTrue(market.getDataString().startsWith(
				"market://details?id=" + activity.getString(R.string.discount_package_name) + "&referrer="));
		assertTrue(activity.isFinishing());
	}
}

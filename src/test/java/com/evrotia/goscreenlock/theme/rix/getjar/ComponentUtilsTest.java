/*
 * Robolectric tests of two ComponentUtils helpers, each against the test application: the file
 * that switches the launcher broadcast off, and the uid lookup.
 */
package com.evrotia.goscreenlock.theme.rix.getjar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** ComponentUtils' helper calls that the launcher notice and the purchase code rest on. */
@RunWith(RobolectricTestRunner.class)
public class ComponentUtilsTest {

	@Test
	public void noBroadcastAgainOnceTheNotificationFileIsWritten() {
		Context context = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String path = ComponentUtils.getFilePath(context);
		// Before the notification file exists a broadcast is still needed; writing the file at the
		// path from getFilePath is what turns the answer to false.
		assertTrue(ComponentUtils.isNeedBoardcast(context));

		ComponentUtils.writeNotifationData(path, context);
		assertFalse(ComponentUtils.isNeedBoardcast(context));
	}

	@Test
	public void uidComesFromRawUid() {
		// The name says the value comes from the raw uid; the test fixes it as "1".
		assertEquals("1", ComponentUtils.getUid(RuntimeEnvironment.getApplication()));
	}
}

package com.evrotia.goscreenlock.theme.rix.getjar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The packaged resources answer to the ids R.java holds. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void resourcesResolveThroughRJavaIds() {
		assertEquals("Rix Lock Theme", RuntimeEnvironment.getApplication().getString(R.string.app_name));
		View view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.progress_layout, null);
		assertNotNull(view.findViewById(R.id.progressBar));
	}
}

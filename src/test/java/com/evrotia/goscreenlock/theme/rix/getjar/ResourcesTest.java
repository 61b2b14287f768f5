package com.evrotia.goscreenlock.theme.rix.getjar;
import static org.junit.Assert.*;
import org.junit.Test; import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner; import org.robolectric.RuntimeEnvironment;
import android.view.LayoutInflater; import android.view.View;
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  @Test public void resources() {
    assertEquals("Rix Lock Theme", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    View v = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.progress_layout, null);
    assertNotNull(v.findViewById(R.id.progressBar));
  }
}

package com.calnolor.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VenusActivityTest {

	@Test
	public void appStartsWithTheVideoView() throws Exception {
		VenusActivity activity = Robolectric.buildActivity(VenusActivity.class).setup().get();

		assertSame(activity, VenusActivity.appActivity);
		assertSame(activity.getApplicationContext(), VenusActivity.appContext);
		assertTrue(VenusActivity.mediaView.getParent() instanceof LinearLayout);
		assertEquals(Util.PHONE_PLATFORM_GENERAL, VenusActivity.PHONE_PLATFORM);

		FileOutputStream out = VenusApplication.getInstance().openFileOutput("probe.txt", 0);
		out.close();
		assertTrue(new File(VenusApplication.appAbsPath + "files/probe.txt").exists());
	}
}

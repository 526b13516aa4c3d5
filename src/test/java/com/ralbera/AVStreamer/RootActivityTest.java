package com.ralbera.AVStreamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RootActivityTest {
	final AppDriver app = new AppDriver();

	@Test
	public void launcherShowsTheComputerListAndTheLicenceRefusalFinishesIt() {
		Activity root = app.launch();
		assertTrue(root instanceof RootActivity);
		assertTrue(root.findViewById(R.id.server_list).isShown());
		assertEquals(root.getString(R.string.auth_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(root.isFinishing());
	}
}

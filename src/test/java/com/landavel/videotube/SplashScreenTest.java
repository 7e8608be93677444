/*
 * Tests the launch activity on both sides of its connectivity check. Online, it writes the player
 * script into the app's files directory, starts the search activity and finishes. Offline, it
 * writes no script and starts the search activity only after at least three seconds.
 */
package com.landavel.videotube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
	/**
	 * Both tests inspect this file: a non-zero length means the script was saved.
	 */
	private final File script = new File(RuntimeEnvironment.getApplication().getFilesDir(), "script.js");

	@Test
	public void onlineSavesThePlayerScriptThenOpensSearch() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Intent next = UiWait.nextStarted();
		assertEquals(MainSearch.class.getName(), next.getComponent().getClassName());
		assertTrue(script.length() > 0);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void offlineOpensSearchAfterThreeSeconds() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is the offline case.
		shadowOf(cm).setActiveNetworkInfo(null);
		long start = System.currentTimeMillis();
		Robolectric.buildActivity(SplashScreen.class).setup();
		Intent next = UiWait.nextStarted();
		// The elapsed wall-clock time must reach 3000 ms, which shows the delay really passed
		// before the next activity started.
		assertTrue(System.currentTimeMillis() - start >= 3000);
		assertEquals(MainSearch.class.getName(), next.getComponent().getClassName());
		assertFalse(script.exists());
	}
}

/*
 * Drives the settings screen under Robolectric and checks that its speed steppers and switches
 * change the values the application object reports. After the clicks, it follows the passcode,
 * country and folder rows by reading each started intent from the activity's shadow. The folder
 * intent is then used to build the chooser, so that the accepted folder can be read back on the
 * settings screen.
 */
package com.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.application.MyApplication;
import com.landavel.videotube.R;
import com.landavel.videotube.SelectCountryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** The settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Test
	public void changesOnTheScreenAreWhatThePlayerReadsAndTheRowsOpenTheirScreens() {
		// External storage is marked mounted before setup, so the screen and the folder chooser
		// see a mounted card from their first lifecycle call.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
		SettingActivity screen = controller.get();
		MyApplication app = (MyApplication) screen.getApplication();
		// Clicks run in array order; the two forward steps and the two backward steps are what the
		// asserts expect to give 20 and 5. Each of the three switches is clicked once.
		int[] clicks = { R.id.settings_forward_more, R.id.settings_forward_more, R.id.settings_backward_less,
				R.id.settings_backward_less, R.id.settings_save_state, R.id.settings_auto_hide, R.id.settings_background };
		for (int id : clicks)
			screen.findViewById(id).performClick();
		assertEquals(20, app.getForwardSpeed());
		assertEquals(5, app.getBackwardSpeed());
		assertEquals("20 s", ((TextView) screen.findViewById(R.id.settings_forward)).getText().toString());
		assertTrue(app.getSaveState());
		assertTrue(app.getAutoHideControls());
		assertFalse(app.getBackgroundstate());

		// The passcode screen is told the lock state as the string "false", not as a boolean,
		// because no passcode was set in this run.
		screen.findViewById(R.id.settings_passcode).performClick();
		Intent passcode = shadowOf(screen).getNextStartedActivity();
		assertEquals(SetPasscodeAcivity.class.getName(), passcode.getComponent().getClassName());
		assertEquals("false", passcode.getStringExtra("statusPasscode"));
		screen.findViewById(R.id.settings_country).performClick();
		assertEquals(SelectCountryActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		screen.findViewById(R.id.settings_folder).performClick();
		Intent folder = shadowOf(screen).getNextStartedActivity();
		ChoosePathForVideos chooser = Robolectric.buildActivity(ChoosePathForVideos.class, folder).setup().get();
		chooser.findViewById(R.id.choose_path_use).performClick();
		// Pause and resume make the settings screen refresh its folder row. The expected text is
		// the storage root, where the chooser was accepted without moving.
		controller.pause().resume();
		assertEquals("Video folder: " + Environment.getExternalStorageDirectory(),
				((TextView) screen.findViewById(R.id.settings_folder)).getText().toString());
	}
}

/*
 * Each handler either changes a value through MyApplication or opens a sub-screen. After a direct
 * change it calls showValues at once; after a sub-screen returns, onResume calls it. The passcode
 * status is read fresh from DatabaseHandler on every refresh, and the folder and country come from
 * SharedPrefrence. The request codes 1, 2 and 100 only start the sub-screens.
 */
package com.Settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.Database.DatabaseHandler;
import com.Utils.SharedPrefrence;
import com.application.MyApplication;
import com.landavel.videotube.R;
import com.landavel.videotube.SelectCountryActivity;

/**
 * Settings screen: the player settings kept in MyApplication (seek steps in seconds, changed by 5,
 * never below 5; remember position, auto-hide controls, background play), the passcode lock
 * (SetPasscodeAcivity), the video folder (ChoosePathForVideos) and the country
 * (SelectCountryActivity). The values are shown again each time the screen comes back.
 */
public class SettingActivity extends Activity {
	MyApplication application;
	SharedPrefrence sharedPrefrence;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		application = (MyApplication) getApplication();
		sharedPrefrence = new SharedPrefrence(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing in onResume rather than onCreate shows values that SetPasscodeAcivity,
		// ChoosePathForVideos or SelectCountryActivity changed while they were open.
		showValues();
	}

	void showValues() {
		((TextView) findViewById(R.id.settings_forward)).setText(application
				.getForwardSpeed() + " s");
		((TextView) findViewById(R.id.settings_backward)).setText(application
				.getBackwardSpeed() + " s");
		((CheckBox) findViewById(R.id.settings_save_state))
				.setChecked(application.getSaveState());
		((CheckBox) findViewById(R.id.settings_auto_hide))
				.setChecked(application.getAutoHideControls());
		((CheckBox) findViewById(R.id.settings_background))
				.setChecked(application.getBackgroundstate());
		// getStatusOfPasscode maps anything but "true" to "false", so a row that was never set
		// reads as off.
		boolean locked = "true".equals(new DatabaseHandler(this)
				.getStatusOfPasscode());
		((Button) findViewById(R.id.settings_passcode))
				.setText(locked ? "Passcode lock: on (switch off)"
						: "Passcode lock: off (set a passcode)");
		// A null folder or country gets placeholder text instead of "null".
		String folder = sharedPrefrence.getVideoPath();
		((Button) findViewById(R.id.settings_folder)).setText("Video folder: "
				+ (folder != null ? folder : "no storage"));
		String country = sharedPrefrence.getCountryName();
		((Button) findViewById(R.id.settings_country)).setText("Country: "
				+ (country != null ? country : "not chosen yet"));
	}

	public void forwardMore(View view) {
		// There is no upper bound; only the lower one is enforced.
		application.setForwardSpeed(application.getForwardSpeed() + 5);
		showValues();
	}

	public void forwardLess(View view) {
		// This keeps the step at 5 or more: from 10 it becomes 5, and from 5 the result 0 is
		// raised back to 5.
		application.setForwardSpeed(Math.max(5, application.getForwardSpeed() - 5));
		showValues();
	}

	public void backwardMore(View view) {
		application.setBackwardSpeed(application.getBackwardSpeed() + 5);
		showValues();
	}

	public void backwardLess(View view) {
		application.setBackwardSpeed(Math.max(5, application.getBackwardSpeed() - 5));
		showValues();
	}

	public void settingChecked(View view) {
		boolean checked = ((CheckBox) view).isChecked();
		// The check box is told apart by its id. Any other view sent here is treated as background
		// play, so a new check box needs its own branch.
		if (view.getId() == R.id.settings_save_state) {
			application.setSaveState(checked);
		} else if (view.getId() == R.id.settings_auto_hide) {
			application.setAutohideControls(checked);
		} else {
			application.setBackgroundstate(checked);
		}
	}

	public void passcodeSettings(View view) {
		Intent intent = new Intent(this, SetPasscodeAcivity.class);
		// Passing the current status lets SetPasscodeAcivity choose between setting a new passcode
		// (lock off) and asking for it to switch the lock off (lock on).
		intent.putExtra("statusPasscode",
				new DatabaseHandler(this).getStatusOfPasscode());
		startActivityForResult(intent, 1);
	}

	public void videoFolder(View view) {
		startActivityForResult(new Intent(this, ChoosePathForVideos.class), 2);
	}

	public void country(View view) {
		startActivityForResult(new Intent(this, SelectCountryActivity.class), 100);
	}
}

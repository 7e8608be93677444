package com.Settings;

import android.app.Activity;
import android.os.Bundle;

import com.landavel.videotube.R;

/**
 * Settings screen.
 */
public class SettingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
	}
}

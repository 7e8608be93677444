package com.Settings;

import android.app.Activity;
import android.os.Bundle;

import com.landavel.videotube.R;

/**
 * Passcode screen. Extras: "statusPasscode" ("true"/"false"), "PLayListName" (the locked playlist
 * to open) and "playlist" ("true" when opened from the playlists).
 */
public class SetPasscodeAcivity extends Activity {
	String statusPasscode;
	String playListName;
	String playlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_passcode);
		statusPasscode = getIntent().getStringExtra("statusPasscode");
		playListName = getIntent().getStringExtra("PLayListName");
		playlist = getIntent().getStringExtra("playlist");
	}
}

/*
 * Shows the splash layout, reads the premium flag into a static field and then opens MainSearch.
 * Online, it waits for YouTubeUtility to return a script, writes the script to a file if it is
 * non-null, and moves on whether or not one arrived. Offline, it moves on after a three-second
 * timer instead.
 */
package com.landavel.videotube;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import twitter.ConnectionDetector;

import utilities.YouTubeUtility;

public class SplashScreen extends Activity {
	ArrayList<String> arrayList = new ArrayList<String>();

	public static boolean isPremium;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);

		try {
			SharedPreferences sp = getApplicationContext()
					.getSharedPreferences("MyPreference", Context.MODE_PRIVATE);
			// Kept static so other screens can read it; it stays false when the key is unset or
			// reading fails.
			isPremium = sp.getBoolean("isPremium", false);
		} catch (Exception e) {

		}

		ConnectionDetector connectionDetector = new ConnectionDetector(this);

		if (connectionDetector.isConnectingToInternet()) {
			YouTubeUtility.getScriptFromServer(this,
					new YouTubeUtility.OnScriptReceived() {
						@Override
						public void onSCriptReceived(String value) {
							// A null script is not written, and the screen still moves on to
							// MainSearch.
							if (value != null) {
								YouTubeUtility.writeScriptInFile(
										SplashScreen.this, value);
							}

							Intent intent = new Intent(SplashScreen.this,
									MainSearch.class);

							// Close the splash screen
							finish();
							startActivity(intent);
						}
					});
		} else {
			timer = new Timer();
			// The delay is in milliseconds, so 3000 is three seconds.
			timer.schedule(new MyTask(), 3000);
		}
	}

	/**
	 * Assigned only on the offline path; MyTask uses it to cancel itself.
	 */
	Timer timer;

	class MyTask extends TimerTask {

		@Override
		public void run() {
			// the timer's thread ends after this one task
			timer.cancel();
			Intent intent = new Intent(SplashScreen.this, MainSearch.class);

			// Close the splash screen
			finish();
			startActivity(intent);
		}
	}
}

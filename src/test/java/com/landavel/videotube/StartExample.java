package com.landavel.videotube;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (not part of the test run): starts the launcher screen as a user
 * would, idles until the search screen shows, and prints that screen and its visible text.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() {
		Robolectric.buildActivity(SplashScreen.class).setup();
		Intent next = UiWait.nextStarted();
		Activity shown = Robolectric.buildActivity(MainSearch.class, next).setup().get();
		StringBuilder text = new StringBuilder();
		collect(shown.getWindow().getDecorView(), text);
		System.out.println("Shown: " + shown.getClass().getName() + "\nVisible text:" + text);
	}

	private static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.append("\n  ").append(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}
}

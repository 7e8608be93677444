/*
 * Checks the ad banners of the list screens, the interstitial ad screen and the review prompt
 * shown when leaving the search screen. Screens are built with Robolectric, and UiWait polls until
 * an answer that arrives later has landed. banner() is shared by the banner checks, and back() by
 * both review tests. Offline state comes from clearing the active network in the shadow
 * connectivity manager. Review state is read through the same SharedPrefrence helper the screen
 * writes.
 */
package com.landavel.videotube;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.Utils.SharedPrefrence;
import com.user.account.UserResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

/** Ads, and the review prompt on leaving the search screen. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndReviewTest {
	/**
	 * The Robolectric application backs both the connectivity shadow and the preference helper
	 * below.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPrefrence pref = new SharedPrefrence(app);

	private void offline() {
		// A null active network is how the screens see no connection, and it stays that way for
		// the rest of the test.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** The banner (an InMobi one, or the AdView of the feed screens) once its ad shows or it hides. */
	private TextView banner(Class<? extends Activity> screen, Intent extras) {
		// setClass points the given extras at this screen, so one Intent object can be reused for
		// several screens; its class is overwritten on each call.
		Activity a = Robolectric.buildActivity(screen, extras.setClass(app, screen)).setup().get();
		// The standard feed screen keeps its banner under a different view id, so the id is picked
		// by screen class.
		TextView b = (TextView) a.findViewById(screen == StandardFeedActivity.class ? R.id.adView : R.id.bannerView);
		// Waits until the banner has text or is no longer shown, which covers both a loaded ad and
		// a banner hidden for premium users.
		UiWait.until(() -> b.length() > 0 || !b.isShown());
		return b;
	}

	/** Each banner shows on the screen's first opening, once its request is answered. */
	@Test
	public void eachScreensBannerLoadsUnlessPremium() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent none = new Intent(), video = new Intent().putExtra("Title", "pTyGJMuHbEL")
				.putExtra("UploadersName", "PaperLanternsVEVO");
		Object[][] screens = { { MainSearch.class, none }, { MainPlayListActivity.class, none },
				{ PlayListActivity.class, none }, { Watchlist.class, none }, { ShowRelatedVideos.class, video },
				{ ShowUpLoadersVideos.class, video }, { StandardFeedActivity.class, none },
				{ UserResults.class, new Intent().putExtra("type", "favorites").putExtra("token", "ya29.alice-7f3a9c") } };
		for (Object[] s : screens) {
			TextView b = banner((Class<? extends Activity>) s[0], (Intent) s[1]);
			assertEquals("Ad", b.getText().toString());
			assertTrue(b.isShown());
		}
		// Writing isPremium straight into the MyPreference file turns premium on for screens built
		// after this line; commit writes it at once.
		app.getSharedPreferences("MyPreference", Context.MODE_PRIVATE).edit().putBoolean("isPremium", true).commit();
		assertEquals(View.GONE, banner(MainSearch.class, none).getVisibility());
		assertEquals(View.GONE, banner(StandardFeedActivity.class, none).getVisibility());
	}

	@Test
	public void interstitialShowsTheAdAndCloses() {
		Activity a = Robolectric.buildActivity(InterstitialActivity.class).setup().get();
		// The ad counts as shown once a dialog is up; the toast and finish checks that follow rely
		// on that.
		UiWait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Ad opened", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void interstitialCloseButtonWhenNoAdArrives() {
		offline();
		Activity a = Robolectric.buildActivity(InterstitialActivity.class).setup().get();
		UiWait.until(() -> ShadowToast.getTextOfLatestToast() != null);
		// With no network, the failure toast reports error 2 and the screen stays open until its
		// close button is tapped.
		assertEquals("Ad failed to load: error 2", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.findViewById(R.id.close).performClick();
		assertTrue(a.isFinishing());
	}

	/** Back, then the prompt's button if it shows. */
	private AlertDialog back(Activity search, int button) {
		// Resetting first means that a prompt left from an earlier back press is not taken for a
		// new one, so a null result really means no prompt.
		ShadowAlertDialog.reset();
		search.onBackPressed();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d != null)
			d.getButton(button).performClick();
		// An always-true wait only lets queued main-thread work run, so the button's effects are
		// in place before returning.
		UiWait.until(() -> true);
		return d;
	}

	@Test
	public void reviewPromptOnceADayUntilRated() {
		Activity search = Robolectric.buildActivity(MainSearch.class).setup().get();
		// 86,400,000 ms is one day, so storing this stamp makes the last prompt a day old and lets
		// it show again.
		long yesterday = System.currentTimeMillis() - 86400000L;
		assertNotNull(back(search, BUTTON_NEUTRAL)); // Remind me later
		assertFalse(pref.getIsAppRated());
		// Button 0 is passed where no prompt is expected, so it is never clicked.
		assertNull(back(search, 0)); // shown today already: back leaves
		assertTrue(search.isFinishing());
		offline();
		pref.setLastTimeOfRate(yesterday);
		// Offline, Review still starts the market link, but the app is not marked rated.
		assertNotNull(back(search, BUTTON_POSITIVE)); // Review, offline
		assertEquals("market://details?id=com.landavel.videotube",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		assertFalse(pref.getIsAppRated());
		pref.setLastTimeOfRate(yesterday);
		// No Thanks marks the app rated, so the last back press shows no prompt even with a
		// day-old stamp.
		assertNotNull(back(search, BUTTON_NEGATIVE)); // No Thanks
		assertTrue(pref.getIsAppRated());
		pref.setLastTimeOfRate(yesterday);
		assertNull(back(search, 0));
	}

	@Test
	public void reviewOnlineCountsAsRated() {
		// The default network is left in place, so Review here is recorded as rated.
		back(Robolectric.buildActivity(MainSearch.class).setup().get(), BUTTON_POSITIVE);
		assertTrue(pref.getIsAppRated());
	}
}

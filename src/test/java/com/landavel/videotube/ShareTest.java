/*
 * Tests sharing a search result from a row's long-press popup. popup() opens the menu and taps
 * Share, then a service button, and share() builds the activity that tap started. Before each test
 * both services are signed out and "love" results are loaded. shareLogOutShare completes the OAuth
 * sign-in by fetching the sign-in URL itself and handing the redirect to the WebView's client. It
 * then checks the toast left as the screen closes, that the next share skips sign-in, and that Log
 * out brings sign-in back.
 */
package com.landavel.videotube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import facebook.facebookActivity;
import twitter.TwitterLogIn;
import twitter4j.auth.AccessToken;

/** Sharing a search result to Facebook and Twitter from its popup, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private MainSearch screen;
	private ListView results;

	@Before
	public void searchLove() {
		// Both sign-in states are static, so a token left by an earlier test would otherwise skip
		// the sign-in page.
		TwitterLogIn.accessToken = null;
		facebookActivity.facebookConnector.logout();
		screen = Robolectric.buildActivity(MainSearch.class).setup().get();
		EditText edit = (EditText) screen.findViewById(R.id.search_edit);
		results = (ListView) screen.findViewById(R.id.searchlist);
		edit.requestFocus();
		shadowOf(screen).setCurrentFocus(edit);
		edit.setText("love");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The list has no adapter before the first search, so any non-null adapter means the
		// results are bound.
		UiWait.until(() -> results.getAdapter() != null);
	}

	/** Long-presses the row, taps Share, then the button. */
	private void popup(int row, String button) {
		// The long-click listener is called directly with a null view, and row is passed as both
		// position and id.
		results.getOnItemLongClickListener().onItemLongClick(results, null, row, row);
		// The latest popup is fetched again before each tap, so the service button is found even
		// if Share opened a new popup.
		SearchTest.find(latestPopup(), "Share").performClick();
		SearchTest.find(latestPopup(), button).performClick();
	}

	private View latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private <T extends Activity> T share(int row, String button, Class<T> screenClass) {
		popup(row, button);
		return Robolectric.buildActivity(screenClass, UiWait.nextStarted()).setup().get();
	}

	/** What the screen says once it is done (it closes). */
	private String said(Activity shown) {
		// The toast is read only once the activity is finishing, so it is the message the screen
		// leaves as it closes.
		UiWait.until(shown::isFinishing);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Share (signing in: the test does the WebView's part with the stand-in's sign-in page and
	 * hands its redirect to the screen), share again signed in, log out, and share signs in again.
	 */
	private <T extends Activity> void shareLogOutShare(String button, Class<T> screenClass, int webId, String signInPage,
			String saidRow0, String saidRow1) throws Exception {
		T shown = share(0, button, screenClass);
		WebView web = (WebView) shown.findViewById(webId);
		UiWait.until(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(signInPage));
		// The sign-in URL is fetched outside the WebView with redirects turned off, so the 302
		// status and its Location header can be read.
		HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		// Passing the Location to shouldOverrideUrlLoading does what the WebView would do on the
		// redirect, and true means the client handled it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.getHeaderField("Location")));
		assertTrue(said(shown), said(shown).matches(saidRow0));

		// Row 1 is shared while signed in, so the screen must post without loading any page and
		// its WebView has no last URL.
		shown = share(1, button, screenClass);
		assertTrue(said(shown), said(shown).matches(saidRow1));
		assertNull(shadowOf((WebView) shown.findViewById(webId)).getLastLoadedUrl());

		// Log out must clear the stored Twitter token, which is checked in the Facebook run too.
		popup(0, "Log out");
		assertNull(TwitterLogIn.accessToken);
		WebView again = (WebView) share(0, button, screenClass).findViewById(webId);
		UiWait.until(() -> shadowOf(again).getLastLoadedUrl() != null);
		assertTrue(shadowOf(again).getLastLoadedUrl().startsWith(signInPage));
	}

	private String link(int row) {
		// Pattern.quote makes the row's link match literally inside the expected regex.
		return Pattern.quote(MainSearch.songsList.get(row).get(MainSearch.KEY_DEFAULT));
	}

	@Test
	public void facebookPostsOnceSignedInAndSignsInAgainAfterLogOut() throws Exception {
		shareLogOutShare("Facebook", facebookActivity.class, R.id.facebook_webview, "https://www.facebook.com/dialog/oauth?",
				"Posted to Facebook \\(post \\d+_\\d+\\)", "Posted to Facebook \\(post \\d+_\\d+\\)");
		// The static songTitle must hold the KEY_TITLE of row 0, the row shared last.
		assertEquals(MainSearch.songsList.get(0).get(MainSearch.KEY_TITLE), facebookActivity.songTitle);
	}

	@Test
	public void twitterTweetsTheLinkOnceSignedInAndSignsInAgainAfterLogOut() throws Exception {
		shareLogOutShare("Twitter", TwitterLogIn.class, R.id.twitter_webview, "https://api.twitter.com/oauth/authorize?oauth_token=",
				"Tweeted as @stand_in_user: " + link(0), "Tweeted as @stand_in_user: " + link(1));
	}

	@Test
	public void aTokenTheServiceDidNotIssueIsRefusedAndDropped() {
		// The service refuses a token it never issued, and the screen must report the error and
		// clear the stored token.
		TwitterLogIn.accessToken = new AccessToken("2244994945-forged", "secret");
		assertEquals("Tweet failed: Invalid or expired token.", said(share(0, "Twitter", TwitterLogIn.class)));
		assertNull(TwitterLogIn.accessToken);
	}
}

/*
 * Walks the account menu that the user button opens, with a Google account and its auth token
 * placed in Robolectric's AccountManager before the search screen is built. signIn must run first:
 * it sets login and menu, which the other helpers tap and read. A tapped row either starts a
 * screen, whose intent is built into a UserResults so its ids can be read, or replaces the menu's
 * own rows, which the tests wait for by count. The token given decides whether the feeds load or
 * the error path runs.
 */
package com.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landavel.videotube.MainSearch;
import com.Utils.NextSongUtils;
import com.landavel.videotube.R;
import com.landavel.videotube.ShowRelatedVideos;
import com.landavel.videotube.UiWait;
import com.landavel.videotube.VideoPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The account's own feeds, with the Google account and token held as a device holds them. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private final AccountManager manager = AccountManager.get(RuntimeEnvironment.getApplication());
	private final Account account = new Account("alicewanders@gmail.com", "com.google");
	private AccountsLogin login;
	private ListView menu;

	/**
	 * Registers the account and caches the token under AccountsLogin.SCOPE before any screen
	 * exists, then waits for the menu to fill.
	 */
	private void signIn(String token) {
		shadowOf(manager).addAccount(account);
		manager.setAuthToken(account, AccountsLogin.SCOPE, token);
		MainSearch search = Robolectric.buildActivity(MainSearch.class).setup().get();
		search.findViewById(R.id.btn_user).performClick();
		login = Robolectric.buildActivity(AccountsLogin.class, UiWait.nextStarted()).setup().get();
		menu = (ListView) login.findViewById(R.id.accounts_login_list);
		// Six rows is the signed-in menu; the sub-lists waited for later have three or two.
		UiWait.until(() -> menu.getCount() == 6);
	}

	/** Taps a row of the list; when it opens a screen, returns that screen's intent. */
	private Intent tap(int row) {
		// getNextStartedActivity returns null when the row only changed the menu, and removes the
		// intent it returns, so each started screen is seen once.
		menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens UserResults and returns the ids it lists. */
	private List<String> results(Intent intent) {
		UserResults screen = Robolectric.buildActivity(UserResults.class, intent).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.user_list_videos);
		// The adapter is set once the feed has loaded; ids are then read from the static
		// UserResults.songsList, one per list row.
		UiWait.until(() -> list.getAdapter() != null);
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			ids.add(UserResults.songsList.get(i).get("id"));
		return ids;
	}

	private static String message(AccountsLogin screen) {
		return ((TextView) screen.findViewById(R.id.accounts_login_message)).getText().toString();
	}

	@Test
	public void userButtonOpensEachFeedPlaysAndPopsUp() {
		signIn("ya29.alice-7f3a9c");
		assertEquals(Arrays.asList("Dgbleph1QHt", "HyGcFRl1SPn", "I8gJhead6_w", "y75fNcTTN6K"), results(tap(0)));
		assertEquals(Arrays.asList("RYfLWrLoevh", "i3oYv2DzaKG", "H_juQbLifxz", "PZBlgvIyxJu", "rkmghzem9yP"),
				results(tap(1)));
		List<String> fresh = results(tap(3)); // the three channels' videos, newest first
		assertEquals(10, fresh.size());
		assertEquals("3OMJmYxhcAB", fresh.get(0));

		// Row 2 starts no screen but replaces the menu with three channel rows; the second of them
		// passes the channel name as the subscribed extra.
		tap(2);
		UiWait.until(() -> menu.getCount() == 3);
		Intent channel = tap(1);
		assertEquals("bobcooks", channel.getStringExtra("subscribed"));
		assertEquals(Arrays.asList("3OMJmYxhcAB", "y75fNcTTN6K", "nHCY_1Kgd2v", "Ia_ZnYd7chl"), results(channel));

		login.onBackPressed(); // back to the menu
		// Row 4 swaps in the playlists, two here, the first holding four items.
		tap(4);
		UiWait.until(() -> menu.getCount() == 2);
		assertEquals("4 items", ((TextView) menu.getAdapter().getView(0, null, menu)
				.findViewById(R.id.user_playlist_size)).getText().toString());
		Intent playlist = tap(0);
		ActivityController<UserResults> results = Robolectric.buildActivity(UserResults.class, playlist).setup();
		ListView list = (ListView) results.get().findViewById(R.id.user_list_videos);
		UiWait.until(() -> list.getCount() == 4);
		assertEquals("voQG6yyzyN9", UserResults.songsList.get(0).get("id"));
		results.pause(); // a related-videos screen opened from here, then Back
		Robolectric.buildActivity(ShowRelatedVideos.class, new Intent(RuntimeEnvironment.getApplication(),
				ShowRelatedVideos.class).putExtra("Title", "Zv5Ypu8D0fz")).setup();
		// The related screen fills NextSongUtils.songUniqueIds with its own ids, so the wait ends
		// once the list is non-empty and no longer holds the playlist's first id.
		UiWait.until(() -> !NextSongUtils.songUniqueIds.isEmpty() && !NextSongUtils.songUniqueIds.contains("voQG6yyzyN9"));
		results.resume();
		// Resuming the playlist screen puts its ids back into the shared list, in list order.
		assertEquals(UserResults.songsList.get(1).get("id"), NextSongUtils.songUniqueIds.get(1));

		VideoPlayer.playingVia = "sdcard"; // a local file was played last
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent play = UiWait.nextStarted();
		assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
		// Playing from the list sets playingVia back to internet and passes the tapped position as
		// Index.
		assertEquals("internet", VideoPlayer.playingVia);
		assertEquals(1, play.getIntExtra("Index", -1));
		assertEquals(UserResults.songsList.get(1).get("aspectRatio"), // the HQ label is kept
				new com.Database.DatabaseDownloads(RuntimeEnvironment.getApplication()).getAllRows().get(0).get(5));

		// A long press must open a popup and start no screen; longPress fails if one starts.
		UiWait.longPress(list, 2);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("Zj59fhZ5R1P", UserResults.songsList.get(2).get("id"));
		assertEquals("Midnight Train by Lila Moreau",
				((TextView) popup.getContentView().findViewById(R.id.popup_title)).getText().toString());
		((ViewGroup) popup.getContentView()).getChildAt(1).performClick(); // "View page"
		// The page link for row 2 carries that video's id.
		assertTrue(UiWait.nextStarted().getStringExtra("Link").contains("Zj59fhZ5R1P"));
	}

	/**
	 * A refused token: the playlists row shows a read error while the six-row menu stays, and the
	 * first feed then lists nothing.
	 */
	@Test
	public void refusedTokenShowsTheErrorNotACrash() {
		signIn("ya29.expired");
		tap(4);
		UiWait.until(() -> message(login).contains("could not be read"));
		assertEquals(6, menu.getCount());
		assertTrue(results(tap(0)).isEmpty());
	}

	/**
	 * Signing out clears the cached token; once the account is removed too, the same intent brings
	 * up a screen that says there is no account.
	 */
	@Test
	public void signOutDropsTheTokenAndNoAccountIsSaid() {
		signIn("ya29.alice-7f3a9c");
		Intent out = tap(5);
		AccountsLogin signedOut = Robolectric.buildActivity(AccountsLogin.class, out).setup().get();
		UiWait.until(() -> message(signedOut).startsWith("Signed out"));
		assertNull(manager.peekAuthToken(account, AccountsLogin.SCOPE));
		shadowOf(manager).removeAllAccounts();
		AccountsLogin none = Robolectric.buildActivity(AccountsLogin.class, out).setup().get();
		assertTrue(message(none).startsWith("No Google account"));
	}
}

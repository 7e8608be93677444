/*
 * Covers the watch history, the playlist list, single-playlist screens, adding search results to
 * playlists, and the passcode screen that sets and checks the lock. Data is seeded directly
 * through DatabaseDownloads, DatabasePlaylist and DatabaseHandler, and results are read back both
 * from the screens' lists and from those databases. Most actions go through click(), which finds a
 * view by its text under an activity, dialog or view and then lets posted work run, so each step's
 * effects are visible before the next assertion. Dialogs are read through Robolectric's
 * latest-dialog shadows, so each check sees the dialog opened by the step just before it.
 */
package com.landavel.videotube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Database.DatabaseDownloads;
import com.Database.DatabaseHandler;
import com.Database.DatabasePlaylist;
import com.Settings.SetPasscodeAcivity;
import com.Utils.NextSongUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Watch history, playlists and the passcode lock. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {
	/**
	 * JUnit creates a new instance for each test method, so these helpers are built fresh for
	 * every test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final DatabasePlaylist playlists = new DatabasePlaylist(app);
	private final DatabaseHandler passcode = new DatabaseHandler(app);

	private static void click(Object root, String text) {
		// Activities and dialogs are searched from their window's decor view; any other root is
		// cast to View.
		View view = root instanceof Activity ? ((Activity) root).getWindow().getDecorView()
				: root instanceof Dialog ? ((Dialog) root).getWindow().getDecorView() : (View) root;
		SearchTest.find(view, text).performClick();
		// The always-true wait runs queued main-thread work, so the click's results are in place
		// when the caller continues.
		UiWait.until(() -> true);
	}

	private static void save(Dialog dialog, String name) {
		((EditText) dialog.findViewById(R.id.playlistname)).setText(name);
		click(dialog, "Save");
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		// Names come from the adapter's Model items, so rows outside the visible area are
		// included.
		for (int i = 0; i < list.getCount(); i++)
			names.add(((Model) list.getItemAtPosition(i)).getName());
		return names;
	}

	private static CheckBox box(ListView list, int row) {
		// getChildAt counts visible children, so row is a position on screen, not in the data.
		return (CheckBox) list.getChildAt(row).findViewById(R.id.check);
	}

	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		UiWait.until(() -> true);
	}

	private static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	private List<String> songs(String playlist) {
		List<String> titles = new ArrayList<>();
		// Column 2 of each stored song row is its title.
		for (ArrayList<String> song : playlists.getSongCorsplondingtoPlayList(playlist))
			titles.add(song.get(2));
		return titles;
	}

	private void addSongs(String... titles) {
		// Each song's id and URL are built from its title; all songs share one timestamp, uploader
		// and duration.
		for (String t : titles)
			new DatabaseDownloads(app).addSongToDownloads("id-" + t, "2014-11-06T10:00:00.000Z",
					t, "someone", null, "notfound", "120", "https://www.youtube.com/watch?v=id-" + t);
	}

	private int fillPlaylist(String name, String... titles) {
		// addListItem returns the new playlist's serial number, which the song rows are keyed by.
		int sNo = playlists.addListItem(name);
		for (String t : titles)
			playlists.addSongToEachPlayList(sNo, "id-" + t, "2014-11-06T10:00:00.000Z", t, "someone", null,
					"notfound", "120", "https://www.youtube.com/watch?v=id-" + t);
		return sNo;
	}

	private static int icon(ListView list, int row) {
		// The icon is identified by the drawable resource it was created from.
		return shadowOf(((ImageView) list.getChildAt(row).findViewById(R.id.image_playlist)).getDrawable())
				.getCreatedFromResId();
	}

	private static void type(Activity screen, String code, String again) {
		((EditText) screen.findViewById(R.id.passcode)).setText(code);
		((EditText) screen.findViewById(R.id.passcode_confirm)).setText(again);
		click(screen, "OK");
	}

	@Test
	public void searchResultAddIconFilesTheSong() {
		MainSearch screen = Robolectric.buildActivity(MainSearch.class).setup().get();
		EditText edit = (EditText) screen.findViewById(R.id.search_edit);
		ListView results = (ListView) screen.findViewById(R.id.searchlist);
		edit.requestFocus();
		shadowOf(screen).setCurrentFocus(edit);
		edit.setText("love");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Waits for at least three rows, since the first three results each get an add press.
		UiWait.until(() -> results.getChildCount() > 2);
		results.getChildAt(0).findViewById(R.id.addToPlaylist).performClick();
		// The second press also opens a new-playlist dialog, so the two can show the duplicate
		// check across dialogs.
		Dialog first = ShadowDialog.getLatestDialog(); // no playlist yet: the new-playlist dialog
		results.getChildAt(1).findViewById(R.id.addToPlaylist).performClick();
		Dialog second = ShadowDialog.getLatestDialog();
		// A name of spaces only is refused with a toast.
		save(second, "  ");
		assertEquals("Please enter the valid name", ShadowToast.getTextOfLatestToast());
		save(second, "Road");
		assertFalse(second.isShowing());
		// Road exists now and the check ignores case, so "road" is refused and the first dialog
		// stays open.
		save(first, "road");
		assertTrue(first.isShowing());
		assertEquals("Playlist entered  with this name already exists", ShadowToast.getTextOfLatestToast());
		results.getChildAt(2).findViewById(R.id.addToPlaylist).performClick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Road", chooser.getListView().getItemAtPosition(0));
		// Choosing Road files the third result, so Road holds results 1 and 2 in that order;
		// result 0 was never saved.
		shadowOf(chooser).clickOnItem(0);
		assertEquals(List.of(MainSearch.songsList.get(1).get(MainSearch.KEY_TITLE),
				MainSearch.songsList.get(2).get(MainSearch.KEY_TITLE)), songs("Road"));
	}

	@Test
	public void watchHistoryPlaysSelectsDeletesAndEmpties() {
		addSongs("a", "b", "c");
		Watchlist screen = Robolectric.buildActivity(Watchlist.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.test_list_downloads);
		// The history lists the newest additions first, so a, b and c added in that order show as
		// c, b, a.
		assertEquals(List.of("c", "b", "a"), names(list));
		// Row 1 is b; the player is started with Index 1, and the queue follows the list order.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals(1, UiWait.nextStarted().getIntExtra("Index", -1));
		assertEquals("b", NextSongUtils.songTitles.get(1));
		UiWait.longPress(list, 0);
		assertEquals("c", ((TextView) shadowOf(app).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popup_title)).getText().toString());
		// Edit mode shows the tick boxes used below.
		screen.findViewById(R.id.t_edit_button).performClick();
		UiWait.until(() -> true);
		click(screen, "Delete");
		// Delete with nothing ticked shows an alert instead of a confirmation.
		assertEquals(" No video selected", alert());
		// Select all toggles: the first click ticks every row and the second clears them all.
		screen.findViewById(R.id.t_selectAll).performClick();
		UiWait.until(() -> true);
		assertTrue(box(list, 0).isChecked() && box(list, 2).isChecked());
		screen.findViewById(R.id.t_selectAll).performClick();
		UiWait.until(() -> true);
		assertFalse(box(list, 0).isChecked() || box(list, 2).isChecked());
		box(list, 1).performClick();
		click(screen, "Delete");
		// The negative button cancels, so all three rows remain.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(3, list.getCount());
		click(screen, "Delete");
		press(AlertDialog.BUTTON_POSITIVE);
		// Only b was ticked, so c and a stay.
		assertEquals(List.of("c", "a"), names(list));
		screen.findViewById(R.id.t_selectAll).performClick();
		UiWait.until(() -> true);
		click(screen, "Delete");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, list.getCount());
		// Emptying the list shows the no-item view.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.no_item).getVisibility());
		click(screen, "Playlists");
		assertEquals(MainPlayListActivity.class.getName(), UiWait.nextStarted().getComponent().getClassName());
	}

	@Test
	public void watchHistoryMovesSelectedToNewAndExistingPlaylists() {
		addSongs("a", "b", "c");
		// Old exists before the screen opens, so it is offered by the to-playlist chooser.
		playlists.addListItem("Old");
		Watchlist screen = Robolectric.buildActivity(Watchlist.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.test_list_downloads);
		screen.findViewById(R.id.t_edit_button).performClick();
		UiWait.until(() -> true);
		box(list, 0).performClick();
		click(screen, "New playlist");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// "old" clashes with Old regardless of case and raises an alert titled Message; the dialog
		// stays open for a second try.
		save(dialog, "old");
		assertEquals("Message", alert());
		save(dialog, "Mix");
		// Row 0 is c, the newest, so Mix holds only c.
		assertEquals(List.of("c"), songs("Mix"));
		box(list, 0).performClick();
		click(screen, "To playlist");
		ListView chooser = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.existing_playList);
		// Old sits at position 1 of the existing-playlist list.
		assertEquals("Old", chooser.getItemAtPosition(1));
		chooser.performItemClick(null, 1, 1);
		assertEquals(List.of("b"), songs("Old"));
		// Both moved songs have left the history, leaving only a.
		assertEquals(List.of("a"), names(list));
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The queue is rebuilt from the shorter list, so a now plays at index 0.
		assertEquals(0, UiWait.nextStarted().getIntExtra("Index", -1));
		assertEquals("a", NextSongUtils.songTitles.get(0));
	}

	/** Scrolls a finger's way to the end or back to the top, so that rows are made anew. */
	private static void scroll(ListView list, int dy) {
		// Negative dy scrolls up until position 0 is first, positive dy scrolls down until the
		// last row is visible. Each step lets layout run, so row views are rebound.
		while (dy > 0 ? list.getLastVisiblePosition() < list.getCount() - 1 : list.getFirstVisiblePosition() > 0) {
			list.scrollListBy(dy);
			UiWait.until(() -> true);
		}
	}

	private static String deleteCount(Activity screen) {
		click(screen, "Delete");
		// Reads the confirmation's message, then cancels, so nothing is deleted and the same ticks
		// can be counted again.
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		press(AlertDialog.BUTTON_NEGATIVE);
		return message;
	}

	/** Delete counts the rows shown ticked, in the history and in a playlist, after scrolling. */
	@Test
	public void ticksStayAsShownWhileScrolling() {
		// Thirty rows are more than fit on screen at once, so scrolling reuses row views.
		String[] titles = new String[30];
		for (int i = 0; i < titles.length; i++)
			titles[i] = "s" + i;
		addSongs(titles);
		fillPlaylist("Long", titles);
		Watchlist history = Robolectric.buildActivity(Watchlist.class).setup().get();
		history.findViewById(R.id.t_edit_button).performClick();
		// The same thirty titles fill a playlist named Long, so both screens get identical checks.
		EachPlayListActivity playlist = Robolectric.buildActivity(EachPlayListActivity.class,
				new Intent(app, EachPlayListActivity.class).putExtra("PLayListName", "Long")).setup().get();
		// The history enters edit mode through its button id, the playlist through its Edit text.
		click(playlist, "Edit");
		Object[][] screens = { { history, R.id.test_list_downloads, R.id.t_selectAll },
				{ playlist, R.id.each_playlist_list, R.id.each_playlist_select_all } };
		for (Object[] s : screens) {
			Activity screen = (Activity) s[0];
			ListView list = (ListView) screen.findViewById((Integer) s[1]);
			// The top row is ticked, then the bottom visible row after scrolling down, which
			// should count as 2 items.
			scroll(list, -20);
			box(list, 0).performClick();
			scroll(list, 20);
			box(list, list.getChildCount() - 1).performClick();
			assertEquals("Are you sure you want delete 2 Items?", deleteCount(screen));
			// After Select all, unticking the bottom row leaves 29 of 30. Scrolling back up checks
			// that the first row's tick survived.
			screen.findViewById((Integer) s[2]).performClick();
			UiWait.until(() -> true);
			scroll(list, 20);
			box(list, list.getChildCount() - 1).performClick();
			scroll(list, -20);
			assertTrue(box(list, 0).isChecked());
			assertEquals("Are you sure you want delete 29 Items?", deleteCount(screen));
		}
	}

	@Test
	public void playlistsAddWarnCountLockAndOpen() {
		ActivityController<MainPlayListActivity> controller = Robolectric.buildActivity(MainPlayListActivity.class).setup();
		MainPlayListActivity screen = controller.get();
		ListView list = (ListView) screen.findViewById(R.id.list_play_list_names);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.no_item).getVisibility());
		Dialog entry = null;
		// Each name gets a fresh Add dialog: the blank one is refused, Road is saved, and "road"
		// is refused as a duplicate. entry keeps that last dialog for the retry below.
		for (String name : new String[] { " ", "Road", "road" }) {
			click(screen, "Add");
			save(entry = ShadowDialog.getLatestDialog(), name);
		}
		click(ShadowDialog.getLatestDialog(), "OK"); // "Playlist with this name alraedy exists"
		save(entry, "Jazz");
		// Jazz, added last, comes first.
		assertEquals(List.of("Jazz", "Road"), playlists.getAllPlayList());
		assertEquals(View.GONE, screen.findViewById(R.id.no_item).getVisibility());
		// Road's serial number is looked up by name so that one song can be added to it.
		playlists.addSongToEachPlayList(playlists.getS_NOCorsponding_to_Playlist("Road"), "id-a", null, "a", null,
				null, "notfound", "1", null);
		// Jazz is locked and the global passcode turned on; pause and resume make the screen
		// reread counts and lock state.
		playlists.upDateStatusofPasscode_corstoPlaylist(playlists.getS_NOCorsponding_to_Playlist("Jazz"), "true");
		passcode.setStatusOfPasscode("true");
		controller.pause().resume();
		UiWait.until(() -> true);
		assertEquals("0 Items", ((TextView) list.getChildAt(0).findViewById(R.id.playlist_no_of_items)).getText());
		assertEquals("1 Items", ((TextView) list.getChildAt(1).findViewById(R.id.playlist_no_of_items)).getText());
		// Row 0 is Jazz, which is locked, and row 1 is Road, which is not.
		assertEquals(R.drawable.playlist_icon_lock, icon(list, 0));
		assertEquals(R.drawable.playlist_icon, icon(list, 1));
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent open = UiWait.nextStarted();
		assertEquals(EachPlayListActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("Road", open.getStringExtra("PLayListName"));
	}

	@Test
	public void onePlaylistPlaysDeletesMovesAndLocks() {
		// Other is made first and left empty, as the target of the move below.
		fillPlaylist("Other");
		int road = fillPlaylist("Road", "a", "b", "c");
		EachPlayListActivity screen = Robolectric.buildActivity(EachPlayListActivity.class,
				new Intent(app, EachPlayListActivity.class).putExtra("PLayListName", "Road")).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.each_playlist_list);
		assertEquals(List.of("a", "b", "c"), names(list));
		// The third row plays at Index 2; its queue entry is the stored URL with "&autoplay=1"
		// appended.
		list.performItemClick(list.getChildAt(2), 2, 0);
		assertEquals(2, UiWait.nextStarted().getIntExtra("Index", -1));
		assertEquals("https://www.youtube.com/watch?v=id-c&autoplay=1", NextSongUtils.songsCurrentlyInPlayingList.get(2));
		click(screen, "Edit");
		click(screen, "Delete");
		// Unlike the history screen's alert, this title has no leading space.
		assertEquals("No video selected", alert());
		// On this screen Select all and Deselect all are separate buttons, found by their text.
		click(screen, "Select all");
		assertTrue(box(list, 0).isChecked() && box(list, 2).isChecked());
		click(screen, "Deselect all");
		assertFalse(box(list, 0).isChecked() || box(list, 2).isChecked());
		box(list, 0).performClick();
		click(screen, "Delete");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of("b", "c"), songs("Road"));
		assertEquals(List.of("b", "c"), names(list));
		list.getChildAt(0).findViewById(R.id.addToPlaylist).performClick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		// Other is offered at position 1 of the chooser.
		assertEquals("Other", chooser.getListView().getItemAtPosition(1));
		// Moving b to Other takes it off Road's list, leaving c.
		shadowOf(chooser).clickOnItem(1);
		assertEquals(List.of("b"), songs("Other"));
		assertEquals(List.of("c"), names(list));
		// Lock and Unlock set the playlist's stored status to the strings "true" and "false".
		click(screen, "Lock");
		assertEquals("true", playlists.getStatusCorstos_no(road));
		click(screen, "Unlock");
		assertEquals("false", playlists.getStatusCorstos_no(road));
		click(screen, "Edit");
		click(screen, "Select all");
		click(screen, "Delete");
		press(AlertDialog.BUTTON_POSITIVE);
		// Deleting the last song shows the empty-playlist view.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.each_playlist_empty).getVisibility());
	}

	@Test
	public void lockedPlaylistAsksThePasscode() {
		// The passcode 1234 is stored and turned on, and Secret is locked, so opening it goes
		// through the passcode screen.
		passcode.setPasscode("1234");
		passcode.setStatusOfPasscode("true");
		playlists.upDateStatusofPasscode_corstoPlaylist(fillPlaylist("Secret", "a"), "true");
		MainPlayListActivity lists = Robolectric.buildActivity(MainPlayListActivity.class).setup().get();
		ListView list = (ListView) lists.findViewById(R.id.list_play_list_names);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent ask = UiWait.nextStarted();
		assertEquals(SetPasscodeAcivity.class.getName(), ask.getComponent().getClassName());
		SetPasscodeAcivity screen = Robolectric.buildActivity(SetPasscodeAcivity.class, ask).setup().get();
		// A wrong code gives a toast and starts nothing; the confirm text is left empty when a
		// code is checked.
		type(screen, "0000", "");
		assertEquals("Wrong passcode", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		// The right code opens Secret and finishes the passcode screen.
		type(screen, "1234", "");
		assertEquals("Secret", UiWait.nextStarted().getStringExtra("PLayListName"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void fromSettingsSetsThePasscodeAndSwitchesTheLock() {
		Intent intent = new Intent(app, SetPasscodeAcivity.class);
		SetPasscodeAcivity screen = Robolectric.buildActivity(SetPasscodeAcivity.class, intent).setup().get();
		// Mismatched entries leave the lock off.
		type(screen, "1234", "4321");
		assertEquals("The passcodes do not match", ShadowToast.getTextOfLatestToast());
		assertEquals("false", passcode.getStatusOfPasscode());
		type(screen, "1234", "1234");
		assertEquals("true", passcode.getStatusOfPasscode());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// With a passcode set, the screen reopens in check mode and hides the confirm field.
		screen = Robolectric.buildActivity(SetPasscodeAcivity.class, intent).setup().get();
		assertEquals(View.GONE, screen.findViewById(R.id.passcode_confirm).getVisibility());
		// A wrong code keeps the lock on; the right one turns it off and closes the screen.
		type(screen, "0000", "");
		assertEquals("true", passcode.getStatusOfPasscode());
		type(screen, "1234", "");
		assertEquals("false", passcode.getStatusOfPasscode());
		assertTrue(screen.isFinishing());
	}
}

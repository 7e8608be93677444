/*
 * Drives the charts screens end to end under Robolectric. Each step clicks as a user would, takes
 * the next started intent and builds the screen it names, so the order of clicks and builds
 * matters. Lists fill from background work, so every helper waits through UiWait.until until the
 * adapter holds the wanted row, failing after its timeout. The saved country in SharedPrefrence is
 * shared by all screens of a test, and the tests set or read it to steer which chart loads and
 * which screen the feeds button opens.
 */
package com.landavel.videotube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.Database.DatabasePlaylist;
import com.Utils.SharedPrefrence;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Top charts, and adding a chart or album song to a playlist, against the stand-in store. */
@RunWith(RobolectricTestRunner.class)
public class TopChartsTest {
	/**
	 * Built on the Robolectric application, so it reads and writes the same preferences the
	 * screens use; the country code saved here decides which chart is fetched.
	 */
	private final SharedPrefrence prefs = new SharedPrefrence(RuntimeEnvironment.getApplication());

	/**
	 * Takes the intent the app started last and fails unless it targets the expected activity;
	 * callers hand it to buildActivity to bring that screen up.
	 */
	private static Intent next(Class<?> expected) {
		Intent intent = UiWait.nextStarted();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The search screen's feeds button, then the screen it opens. */
	private static Intent feeds(Class<?> expected) {
		// A fresh search screen on each call; which screen the click starts depends on whether a
		// country is already saved, so callers name the one they expect.
		Robolectric.buildActivity(MainSearch.class).setup().get().findViewById(R.id.btn_feeds).performClick();
		return next(expected);
	}

	/** Waits until the list has rows, then the text of one row's view. */
	private static String text(AdapterView<?> list, int row, int id) {
		// getView is asked for only once the adapter counts past row, so a list still loading
		// keeps the wait going instead of being asked for a row it does not have yet.
		UiWait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
		View v = list.getAdapter().getView(row, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks with the row's own view, and row as both position and id, so the list's item click
	 * listener runs as it would for a tap.
	 */
	private static void pick(AdapterView<?> list, int row) {
		UiWait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	/**
	 * The Songs fragment's view is waited for before getListView, which needs that view to exist.
	 */
	private static AdapterView<?> songs(TopDataActivity top) {
		((FragmentTabHost) top.findViewById(android.R.id.tabhost)).setCurrentTabByTag("Songs");
		UiWait.until(() -> top.getSupportFragmentManager().findFragmentByTag("Songs").getView() != null);
		return ((ListFragment) top.getSupportFragmentManager().findFragmentByTag("Songs")).getListView();
	}

	/**
	 * The grid is found by id in the activity's view tree, so it can be found only after the
	 * Albums tab has added its view.
	 */
	private static AdapterView<?> albums(TopDataActivity top) {
		((FragmentTabHost) top.findViewById(android.R.id.tabhost)).setCurrentTabByTag("Albums");
		UiWait.until(() -> top.findViewById(R.id.grid_view) != null);
		return (AdapterView<?>) top.findViewById(R.id.grid_view);
	}

	/**
	 * No country is saved yet, so feeds opens the country list first; picking row 1 saves "us" and
	 * finishes the chooser, and the charts then show that country's eight songs and four albums.
	 */
	@Test
	public void feedsButtonPicksCountryThenListsSongsAlbumsAndReloadsOnChange() {
		Intent intent = feeds(SelectCountryActivity.class);
		SelectCountryActivity select = Robolectric.buildActivity(SelectCountryActivity.class, intent).setup().get();
		AdapterView<?> countries = (AdapterView<?>) select.findViewById(R.id.list_country);
		assertEquals("United States", text(countries, 1, R.id.textview_country_name));
		pick(countries, 1);
		assertEquals("us", prefs.getCountryCode());
		assertTrue(select.isFinishing());
		ActivityController<TopDataActivity> c = Robolectric.buildActivity(TopDataActivity.class,
				next(TopDataActivity.class)).setup();
		TopDataActivity top = c.get();
		// The header shows the saved country's name, not its code.
		assertEquals("United States", ((TextView) top.findViewById(R.id.top_data_country)).getText().toString());

		AdapterView<?> songs = songs(top);
		// The index label counts from 1, so row 0 reads "1".
		assertEquals("1", text(songs, 0, R.id.index_song));
		assertEquals("Velvet Love", text(songs, 0, R.id.title));
		assertEquals("Mira Vale", text(songs, 0, R.id.artist));
		assertEquals(8, songs.getAdapter().getCount());
		// The art loads in the background; a non-null drawable shows the image was fetched and
		// bound to the row.
		ImageView art = (ImageView) songs.getAdapter().getView(0, null, songs).findViewById(R.id.song_image);
		UiWait.until(() -> art.getDrawable() != null);

		AdapterView<?> albums = albums(top);
		assertEquals("Velvet Sky", text(albums, 0, R.id.title));
		assertEquals(4, albums.getAdapter().getCount());
		pick(albums, 0);
		AlbumsSongs album = Robolectric.buildActivity(AlbumsSongs.class, next(AlbumsSongs.class)).setup().get();
		// The count label agrees with the three tracks listed below it.
		assertEquals("3 Songs", ((TextView) album.findViewById(R.id.count)).getText().toString());
		AdapterView<?> tracks = (AdapterView<?>) album.findViewById(R.id.listview);
		assertEquals("Velvet Love", text(tracks, 0, R.id.title));
		assertEquals("Summer Again", text(tracks, 2, R.id.title));
		assertEquals(3, tracks.getAdapter().getCount());

		// Later the feeds button opens the charts directly.
		feeds(TopDataActivity.class);

		// Changing the country reloads both tabs.
		songs = songs(top);
		// The change button starts the chooser; the charts controller is paused to match the
		// charts going to the back while the chooser is up.
		top.findViewById(R.id.top_data_change_country).performClick();
		Intent change = next(SelectCountryActivity.class);
		c.pause();
		select = Robolectric.buildActivity(SelectCountryActivity.class, change).setup().get();
		pick((AdapterView<?>) select.findViewById(R.id.list_country), 6 /* France */);
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		// The chooser's result is delivered to the charts screen by hand with receiveResult,
		// matched by the same intent it started; resume then lets the screen reload.
		shadowOf(top).receiveResult(change, Activity.RESULT_OK, null);
		c.resume();
		// songs is reassigned above, so it is not effectively final and a final copy is needed for
		// the lambda.
		AdapterView<?> frSongs = songs;
		// The same ListView is refilled with France's rows; waiting on the first title rather than
		// the count avoids passing while the US list is still shown.
		UiWait.until(() -> "Love in Paris".equals(text(frSongs, 0, R.id.title)));
		assertEquals(5, songs.getAdapter().getCount());
		// The albums tab is looked up again after the reload and waited on by title for the same
		// reason.
		AdapterView<?> frAlbums = albums(top);
		UiWait.until(() -> "Paris Love Letters".equals(text(frAlbums, 0, R.id.title)));
		assertEquals(2, frAlbums.getAdapter().getCount());
	}

	/**
	 * With a country already saved, the feeds button goes straight to the charts. The first add
	 * finds no playlist and asks for a name; the second, from an album, offers the playlist just
	 * made.
	 */
	@Test
	public void addIconsPutChartAndAlbumSongsInPlaylists() {
		// Both are set because the header reads the name while the chart is fetched by code.
		prefs.setCountryName("United Kingdom");
		prefs.setCountryCode("gb");
		TopDataActivity top = Robolectric.buildActivity(TopDataActivity.class, feeds(TopDataActivity.class))
				.setup().get();
		AdapterView<?> songs = songs(top);
		assertEquals("Paper Hearts", text(songs, 0, R.id.title));
		// No playlist yet: the icon asks for a new one.
		songs.getAdapter().getView(0, null, songs).findViewById(R.id.addToPlaylist).performClick();
		// The latest dialog may be null, or not yet the naming dialog, so both the dialog and its
		// name field are checked.
		UiWait.until(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.playlistname) != null);
		Dialog named = ShadowDialog.getLatestDialog();
		((EditText) named.findViewById(R.id.playlistname)).setText("Charts");
		named.findViewById(R.id.savePlaylist).performClick();
		// The save is checked in the playlist database where it is stored, not on screen.
		DatabasePlaylist db = new DatabasePlaylist(top);
		ArrayList<ArrayList<String>> saved = db.getSongCorsplondingtoPlayList("Charts");
		assertEquals(1, saved.size());
		// Column 2 of a saved row holds the "title by artist" label.
		assertEquals("Paper Hearts by The Paper Lanterns", saved.get(0).get(2));

		// An album song: the chooser lists the playlists.
		pick(albums(top), 0);
		AlbumsSongs album = Robolectric.buildActivity(AlbumsSongs.class, next(AlbumsSongs.class)).setup().get();
		AdapterView<?> tracks = (AdapterView<?>) album.findViewById(R.id.listview);
		assertEquals("Slow River", text(tracks, 2, R.id.title));
		tracks.getAdapter().getView(2, null, tracks).findViewById(R.id.addToPlaylist).performClick();
		// The chooser is an AlertDialog listing playlist names; item 0 is the only playlist,
		// "Charts".
		UiWait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Charts", chooser.getListView().getAdapter().getItem(0));
		// The click is sent by position alone, with no row view.
		chooser.getListView().performItemClick(null, 0, 0);
		saved = db.getSongCorsplondingtoPlayList("Charts");
		// The album track is appended after the chart song, so it is row 1.
		assertEquals(2, saved.size());
		assertEquals("Slow River by The Paper Lanterns", saved.get(1).get(2));
	}

	/**
	 * Two edge cases: without a saved country no loading dialog stays up, and a refresh that fails
	 * leaves the songs already shown.
	 */
	@Test
	public void noCountryLeavesNoSpinnerAndAFailedRefreshKeepsTheSongs() {
		// Built with no intent and no saved country; the assert below would throw on a null
		// dialog, so a dialog must have been made, and it must no longer be showing.
		albums(Robolectric.buildActivity(TopDataActivity.class).setup().get());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		prefs.setCountryCode("us");
		ActivityController<TopDataActivity> c = Robolectric.buildActivity(TopDataActivity.class).setup();
		AdapterView<?> songs = songs(c.get());
		assertEquals("Velvet Love", text(songs, 0, R.id.title));
		prefs.setCountryCode("none"); // the store answers Not found
		// Pause then resume makes the screen refresh with the new code, as the country change in
		// the first test relies on.
		c.pause().resume();
		// A failed load raises nothing the test can wait on, so it idles a fixed two seconds and
		// then checks the eight US rows remain.
		long end = System.currentTimeMillis() + 2000;
		UiWait.until(() -> System.currentTimeMillis() > end);
		assertEquals(8, songs.getAdapter().getCount());
	}
}

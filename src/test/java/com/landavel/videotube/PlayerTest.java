/*
 * Exercises the video player as it is reached from search results, chart and album lists and the
 * local file list, plus the Web screen. tap() waits for a list's adapter, clicks a row and checks
 * which activity was started. open() then builds that activity from the captured intent. Online
 * playback is checked through the last URL loaded into the player's WebView, and local playback
 * through the shadow VideoView. Each online play is expected as the first row of the downloads
 * database.
 */
package com.landavel.videotube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;

import com.Database.DatabaseDownloads;
import com.Database.DatabasePlaylist;
import com.Utils.NextSongUtils;
import com.Utils.SharedPrefrence;
import com.application.MyApplication;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import dalviren.MyPhoneStateListenerForBroadcast;
import utilities.YouTubeUtility;

/** The player and Web, reached from the screens that start them. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	/**
	 * Cast to MyApplication so the local-file test can call its speed and behaviour setters.
	 */
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	private static String page(String id) {
		// Same watch-URL shape the play queue holds, so expected values can be built from an id
		// alone.
		return "http://www.youtube.com/watch?v=" + id + "&feature=youtube_gdata_player&autoplay=1";
	}

	/** Taps row position of a list once it is filled; the intent of the screen that opens. */
	private static Intent tap(AbsListView list, int position, Class<?> next) {
		UiWait.until(() -> list.getAdapter() != null);
		// The position is passed as both position and id, and the started intent is then taken
		// through UiWait.
		list.performItemClick(null, position, position);
		Intent intent = UiWait.nextStarted();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static <T extends Activity> T open(AbsListView list, int position, Class<T> next) {
		return Robolectric.buildActivity(next, tap(list, position, next)).setup().get();
	}

	private static String played(VideoPlayer player) {
		ShadowWebView web = shadowOf(player.webView);
		// Waits only for a first load; a later call may return a URL already there, so callers
		// expecting a change wrap this call in their own wait.
		UiWait.until(() -> web.getLastLoadedUrl() != null);
		return web.getLastLoadedUrl();
	}

	private String lastInHistory() {
		// Column 0 of the first row getAllRows returns, where the most recently played id is
		// expected.
		return new DatabaseDownloads(app).getAllRows().get(0).get(0);
	}

	@Test
	public void searchResultPlaysItsPageRunsTheScriptAndNextMovesOn() {
		// The script written here is what the player runs when a page finishes, seen below as a
		// javascript: URL.
		YouTubeUtility.writeScriptInFile(app, "play();");
		MainSearch search = Robolectric.buildActivity(MainSearch.class).setup().get();
		EditText edit = (EditText) search.findViewById(R.id.search_edit);
		// Focus is set both on the field and on the shadow activity, so the search action is
		// handled as if the user had typed it.
		edit.requestFocus(); // the user taps the field
		shadowOf(search).setCurrentFocus(edit);
		edit.setText("love");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		VideoPlayer player = open((AbsListView) search.findViewById(R.id.searchlist), 0, VideoPlayer.class);
		assertEquals(page("HyGcFRl1SPn"), played(player));
		assertEquals("Love at Dusk by The Paper Lanterns", player.songTitle.getText().toString());
		assertEquals("HyGcFRl1SPn", lastInHistory());
		assertEquals("notfound", new DatabaseDownloads(app).getAllRows().get(0).get(5)); // no HQ label
		// Calling onPageFinished by hand stands in for the page finishing and makes the player run
		// the script.
		shadowOf(player.webView).getWebViewClient().onPageFinished(player.webView, page("HyGcFRl1SPn"));
		assertEquals("javascript:play();", played(player));
		player.findViewById(R.id.player_next).performClick();
		// Next plays the second queue entry and shows its title.
		assertEquals(NextSongUtils.songsCurrentlyInPlayingList.get(1), played(player));
		assertEquals(NextSongUtils.songTitles.get(1), player.songTitle.getText().toString());
	}

	@Test
	public void chartAndAlbumSongsFindTheirVideoAndLandInHistory() {
		// The country code is stored before the chart screen is built, since the screen reads it
		// when it starts.
		new SharedPrefrence(app).setCountryCode("in");
		TopDataActivity charts = Robolectric.buildActivity(TopDataActivity.class).setup().get();
		SongFragment songs = (SongFragment) charts.getSupportFragmentManager().findFragmentByTag("Songs");
		VideoPlayer player = open(songs.getListView(), 0, VideoPlayer.class);
		assertEquals(page("1VrT-1FJors"), played(player)); // Monsoon Love by Kabir Sen
		assertEquals("1VrT-1FJors", lastInHistory());
		player.findViewById(R.id.player_next).performClick(); // chart rank 2
		// Next on a chart song has to look its video up, so the test waits until the loaded URL
		// becomes the second rank's page.
		UiWait.until(() -> played(player).equals(page("jR3j1twdTKW")));
		assertEquals("jR3j1twdTKW", lastInHistory());

		// The album grid appears some time after the tab switch, so the test waits for its view.
		charts.mTabHost.setCurrentTabByTag("Albums");
		UiWait.until(() -> charts.findViewById(R.id.grid_view) != null);
		AlbumsSongs album = open((AbsListView) charts.findViewById(R.id.grid_view), 0, AlbumsSongs.class);
		VideoPlayer albumPlayer = open((AbsListView) album.findViewById(R.id.listview), 1, VideoPlayer.class);
		assertEquals(page("5kxsC7tVO_H"), played(albumPlayer)); // Letters Home by Kabir Sen
		assertEquals("5kxsC7tVO_H", lastInHistory());
	}

	@Test
	public void localFileResumesWhenRememberingSeeksByStepsAndPausesOnLeaving() throws Exception {
		File dir = new File(app.getFilesDir(), "clips");
		dir.mkdirs();
		String a = new File(dir, "a.mp4").getPath(), b = new File(dir, "b.mp4").getPath();
		new File(a).createNewFile();
		new File(b).createNewFile();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new SharedPrefrence(app).setVideoPath(dir.getPath());
		DatabasePlaylist positions = new DatabasePlaylist(app);
		positions.addSongsInsdcardPlaylist(a);
		// Positions are stored as strings in milliseconds, and 7000 is where a.mp4 should resume.
		positions.updateSongCurrentposition(a, "7000");
		app.setSaveState(true);
		// Step sizes are in seconds: forward from 7000 by 5 s gives 12000, and back by 2 s gives
		// 10000.
		app.setForwardSpeed(5);
		app.setBackwardSpeed(2);
		app.setAutohideControls(true);
		app.setBackgroundstate(false);

		PlayListActivity files = Robolectric.buildActivity(PlayListActivity.class).setup().get();
		Intent play = tap((AbsListView) files.findViewById(R.id.listview), 0, VideoPlayer.class);
		ActivityController<VideoPlayer> screen = Robolectric.buildActivity(VideoPlayer.class, play).setup();
		VideoPlayer player = screen.get();
		assertEquals(a, shadowOf(player.videoView).getVideoPath());
		assertTrue(player.videoView.isPlaying());
		// With save state on, the stored 7000 is restored before play.
		assertEquals(7000, player.videoView.getCurrentPosition());
		player.findViewById(R.id.player_forward).performClick();
		assertEquals(12000, player.videoView.getCurrentPosition());
		player.findViewById(R.id.player_backward).performClick();
		assertEquals(10000, player.videoView.getCurrentPosition());
		// The player registers a phone-state listener with the telephony service.
		assertTrue(shadowOf(app.getSystemService(TelephonyManager.class)).getListener() instanceof MyPhoneStateListenerForBroadcast);
		// Advancing the main looper by HIDE_DELAY runs the hide posted while auto-hide is on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VideoPlayer.HIDE_DELAY));
		assertEquals(View.GONE, player.controls.getVisibility());
		// Pausing stops playback and saves the position, 10000, as a string.
		screen.pause();
		assertFalse(player.videoView.isPlaying());
		assertEquals("10000", positions.getCurrentPostionoftheSong(a));
		// On completion the player moves to the next file, b.mp4, and resets a.mp4's saved
		// position to "0".
		shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
		assertEquals(b, shadowOf(player.videoView).getVideoPath());
		assertEquals("0", positions.getCurrentPostionoftheSong(a));

		positions.updateSongCurrentposition(a, "7000");
		// With save state off, a new player starts a.mp4 at 0 even though 7000 is stored again.
		app.setSaveState(false);
		player = Robolectric.buildActivity(VideoPlayer.class, play).setup().get();
		assertEquals(a, shadowOf(player.videoView).getVideoPath());
		assertEquals(0, player.videoView.getCurrentPosition());
	}

	@Test
	public void webLoadsItsUrlAndHandsThePageBodyToTheInterface() throws Exception {
		String url = page("1VrT-1FJors");
		Web web = Robolectric.buildActivity(Web.class, new Intent(app, Web.class).putExtra("url", url)).setup().get();
		ShadowWebView view = shadowOf(web.views);
		assertEquals(url, view.getLastLoadedUrl());
		SearchTest.find(web.getWindow().getDecorView(), "Show HTML").performClick();
		// Show HTML loads a javascript: URL that calls the HtmlViewer interface with the page
		// body.
		assertTrue(view.getLastLoadedUrl().startsWith("javascript:window.HtmlViewer.showHTML("));
		MyJavaScriptInterface page = (MyJavaScriptInterface) view.getJavascriptInterface("HtmlViewer");
		// The interface is called from another thread, as a page's script calls it; join makes
		// sure the call is done before the dialog is polled on the main looper.
		Thread bridge = new Thread(() -> page.showHTML("<h1>Monsoon Love</h1>")); // as the page calls it
		bridge.start();
		bridge.join();
		UiWait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("<h1>Monsoon Love</h1>", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}

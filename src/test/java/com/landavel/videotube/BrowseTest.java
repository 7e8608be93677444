/*
 * Covers the screens that list videos fetched for a lookup: related videos, an uploader's videos
 * and the eight standard feeds. listsQueuesAndPops compares each list with the static play queue
 * in NextSongUtils, then long-presses the first row and follows the popup's related-videos button.
 * tapKeepsItsLabel checks that a tapped row's aspect-ratio label reaches the downloads database.
 * The queue is static state shared by every list screen, so the last test checks that a list
 * rebuilds it from its own rows after a nested screen.
 */
package com.landavel.videotube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Utils.NextSongUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Related videos, an uploader's videos and the standard feeds. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	private static String text(ListView list, int row, int id) {
		// Builds a fresh row view from the adapter rather than reading a child view, so rows
		// outside the visible area can be read too.
		View view = list.getAdapter().getView(row, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Waits for the list; the play queue follows it; a long press opens the popup, whose
	 * related-videos button asks for the pressed row. Returns the list.
	 */
	private static ListView listsQueuesAndPops(Activity screen, int listId) {
		ListView list = (ListView) screen.findViewById(listId);
		UiWait.until(() -> list.getAdapter() != null);
		// The queue is filled in list order, so the count and each title must match row for row.
		assertEquals(list.getCount(), NextSongUtils.songTitles.size());
		for (int i = 0; i < list.getCount(); i++)
			assertEquals(text(list, i, R.id.title), NextSongUtils.songTitles.get(i));
		String id = NextSongUtils.songUniqueIds.get(0);
		// Queue entries are watch URLs built from the unique id with autoplay on, so the first
		// entry is checked against the first id.
		assertEquals("http://www.youtube.com/watch?v=" + id + "&feature=youtube_gdata_player&autoplay=1",
				NextSongUtils.songsCurrentlyInPlayingList.get(0));
		UiWait.longPress(list, 0);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View menu = popup.getContentView();
		assertEquals(text(list, 0, R.id.title), ((TextView) menu.findViewById(R.id.popup_title)).getText());
		// The popup's button closes it and starts the next screen with the pressed row's id as its
		// Title extra.
		SearchTest.find(menu, "Related videos").performClick();
		assertFalse(popup.isShowing());
		assertEquals(id, UiWait.nextStarted().getStringExtra("Title"));
		return list;
	}

	/** A tap on the first row keeps it in the history with its HQ label (aspect ratio). */
	private static void tapKeepsItsLabel(ListView list, java.util.List<java.util.HashMap<String, String>> rows) {
		// Child 0 is position 0 because the list has not been scrolled.
		list.performItemClick(list.getChildAt(0), 0, 0);
		UiWait.nextStarted();
		// Column 5 of the first history row must equal the aspectRatio the list held for its first
		// row.
		assertEquals(rows.get(0).get("aspectRatio"),
				new com.Database.DatabaseDownloads(list.getContext()).getAllRows().get(0).get(5));
	}

	private static <T extends Activity> T start(Class<T> screen, String key, String value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void relatedVideosAreListed() {
		ShowRelatedVideos screen = start(ShowRelatedVideos.class, "Title", "HyGcFRl1SPn");
		ListView list = listsQueuesAndPops(screen, R.id.list_related_videos);
		assertEquals("Paper Hearts by The Paper Lanterns", text(list, 0, R.id.title));
		// The video whose relatives were asked for is kept out of its own list and queue.
		assertFalse(NextSongUtils.songUniqueIds.contains("HyGcFRl1SPn"));
		tapKeepsItsLabel(list, screen.songsList);
	}

	@Test
	public void uploadersVideosAreListed() {
		ShowUpLoadersVideos screen = start(ShowUpLoadersVideos.class, "UploadersName", "PaperLanternsVEVO");
		ListView list = listsQueuesAndPops(screen, R.id.list_uloaders_videos);
		assertEquals(3, list.getCount());
		for (int i = 0; i < 3; i++)
			assertEquals("PaperLanternsVEVO", text(list, i, R.id.uploader));
		tapKeepsItsLabel(list, screen.songsList);
	}

	@Test
	public void eachStandardFeedListsItsResults() {
		ListView feeds = (ListView) Robolectric.buildActivity(StandardFeedActivity.class).setup().get()
				.findViewById(R.id.standardFeedList);
		// Eight feeds are listed; each is opened in turn, and its results screen is built from the
		// intent the click started.
		assertEquals(8, feeds.getCount());
		for (int i = 0; i < 8; i++) {
			feeds.performItemClick(null, i, i);
			Intent next = UiWait.nextStarted();
			StandardFeedResultsActivity results = Robolectric.buildActivity(StandardFeedResultsActivity.class, next)
					.setup().get();
			assertEquals(next.getStringExtra("title"),
					((TextView) results.findViewById(R.id.title_feed_result)).getText().toString());
			ListView list = listsQueuesAndPops(results, R.id.feed_result_list);
			// The last feed returns 21 results and the others 30; only the first feed also has its
			// tap checked.
			assertEquals(i == 7 ? 21 : 30, list.getCount());
			if (i == 0)
				tapKeepsItsLabel(list, StandardFeedResultsActivity.songsList);
		}
	}

	/**
	 * Back from a screen opened through a list's popup, the list's popup and the play queue (what
	 * a tap plays) are its own rows again, not the nested screen's.
	 */
	@Test
	public void aListActsOnItsOwnRowsAfterANestedScreen() {
		ListView feeds = (ListView) Robolectric.buildActivity(StandardFeedActivity.class).setup().get()
				.findViewById(R.id.standardFeedList);
		feeds.performItemClick(null, 2, 2);
		Intent related = new Intent().putExtra("Title", "Zv5Ypu8D0fz");
		// Each row holds a list screen, its intent and list id, then a nested screen and its
		// intent. The third row's intent is the one started by the feed click above, taken while
		// the array is built.
		Object[][] screens = {
				{ ShowRelatedVideos.class, new Intent().putExtra("Title", "HyGcFRl1SPn"), R.id.list_related_videos,
						ShowRelatedVideos.class, related },
				{ ShowUpLoadersVideos.class, new Intent().putExtra("UploadersName", "PaperLanternsVEVO"),
						R.id.list_uloaders_videos, ShowUpLoadersVideos.class,
						new Intent().putExtra("UploadersName", "RomComClips") },
				{ StandardFeedResultsActivity.class, UiWait.nextStarted(), R.id.feed_result_list,
						ShowRelatedVideos.class, related } };
		// For each row, the list is opened and checked, then paused while the nested screen fills
		// the shared queue with its own rows, and then resumed and checked again.
		for (Object[] s : screens) {
			ActivityController<? extends Activity> list = Robolectric.buildActivity((Class<? extends Activity>) s[0],
					((Intent) s[1]).setClass(RuntimeEnvironment.getApplication(), (Class<?>) s[0])).setup();
			listsQueuesAndPops(list.get(), (Integer) s[2]);
			String first = NextSongUtils.songUniqueIds.get(0);
			list.pause();
			Robolectric.buildActivity((Class<? extends Activity>) s[3],
					((Intent) s[4]).setClass(RuntimeEnvironment.getApplication(), (Class<?>) s[3])).setup();
			// Waiting for a different first id shows that the nested screen has replaced the
			// shared queue before the list comes back.
			UiWait.until(() -> !NextSongUtils.songUniqueIds.isEmpty() && !NextSongUtils.songUniqueIds.get(0).equals(first));
			list.resume();
			listsQueuesAndPops(list.get(), (Integer) s[2]);
		}
	}
}

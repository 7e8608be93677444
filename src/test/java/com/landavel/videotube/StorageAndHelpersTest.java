/*
 * Tests database, preference and utility helpers directly, each built on the Robolectric
 * application context. They cover the downloads and playlist tables, the default video folder and
 * query encoding. They also cover chart JSON parsing and time and date conversions, checked
 * against literal expected values.
 */
package com.landavel.videotube;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.content.Context;
import android.os.Environment;

import com.Database.*;
import com.Utils.*;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Storage and helper calls no screen uses yet. */
@RunWith(RobolectricTestRunner.class)
public class StorageAndHelpersTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void downloadsReplaceByIdNewestFirstWithSizeThenDeleteAll() {
		DatabaseDownloads db = new DatabaseDownloads(app);
		db.addSongToDownloads("a", "2014", "A", "u", "t", "widescreen", "60", "p");
		db.addSongToDownloads("b", "2014", "B", "u", "t", null, "70", "p");
		// The size is stored against id "a" and read back by the same id.
		db.insertSizeOfFile(500, "a");
		assertEquals(500, db.getTotalSize_Corsponding_to_ID("a"));
		// Re-adding id "a" replaces its row: there are still 2 rows, the new one comes first, and
		// its last column is null again.
		db.addSongToDownloads("a", "2015", "A2", "u", "t", null, "61", "p2");
		ArrayList<ArrayList<String>> rows = db.getAllRows();
		assertEquals(asList(2, asList("a", "2015", "A2", "u", "t", null, "61", "p2", null)),
				asList(rows.size(), rows.get(0)));
		db.deleteDownloads();
		assertEquals(0, db.getAllRows().size());
	}

	/**
	 * Builds a model from an eight-field item with only the id, the title and the page set, then
	 * assigns the playlist number through setId.
	 */
	private static VideoModel song(int playlist, String id) {
		VideoModel m = Utilities.convertSongItemToModel(
				new ArrayList<>(asList(id, null, "T" + id, null, null, null, null, "page" + id)));
		m.setId(playlist);
		return m;
	}

	@Test
	public void playlistRenameLockSongsLookupsAndPositions() {
		DatabasePlaylist db = new DatabasePlaylist(app);
		// addListItem returns the new playlist's number, which later calls use as its key.
		int road = db.addListItem("Road"), paris = db.addListItem("Paris");
		db.updatePlaylistName(road, "Trip");
		// After the rename, the old name looks up as 0, the result when no playlist matches.
		assertEquals(asList(road, 0),
				asList(db.getS_NOCorsponding_to_Playlist("Trip"), db.getS_NOCorsponding_to_Playlist("Road")));
		assertEquals(asList(paris, road), db.getAllS_nos());
		assertEquals("false", db.getStatusCorstos_no(road)); // never locked

		VideoItemClickedImpl add = new VideoItemClickedImpl(app);
		add.onAddPlaylistClicked(song(road, "v1"), 0);
		add.onAddPlaylistClicked(song(road, "v2"), 1);
		// Adding v2 to a second playlist moves it, so road keeps only v1 and the id lookup gives
		// paris.
		add.onAddPlaylistClicked(song(paris, "v2"), 1); // moves v2
		// Songs come back as seven-field lists, without the page field of the eight-field item.
		assertEquals(asList(asList("v1", null, "Tv1", null, null, null, null)), db.getSongsCorspondingToS_No(road));
		assertEquals(paris, db.getS_noCorsponding_to_Id("v2"));
		db.deleteAll();
		assertEquals(0, db.getAllPlayList().size());

		// Saved positions for files: an unknown name reads as "0", and
		// updateSongCurrentPositionToZero resets every stored position.
		db.addSongsInsdcardPlaylist("a.mp4");
		db.updateSongCurrentDuration("a.mp4", "2000");
		assertEquals(asList("2000", "0"),
				asList(db.getCurrentPostionoftheSong("a.mp4"), db.getCurrentPostionoftheSong("b.mp4")));
		db.updateSongCurrentPositionToZero();
		assertEquals("0", db.getCurrentPostionoftheSong("a.mp4"));
		assertEquals(asList("a.mp4"), db.getAllSongs());
	}

	@Test
	public void videoFolderDefaultsToACreatedFolderUntilChosen() {
		// External storage must read as mounted for the default folder under it to be returned.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SharedPrefrence pref = new SharedPrefrence(app);
		assertEquals(Environment.getExternalStorageDirectory() + "/Video Tube", pref.getVideoPath());
		pref.setVideoPath("/sdcard/Movies");
		assertEquals("/sdcard/Movies", pref.getVideoPath());
	}

	@Test
	public void queriesEncodeAndSubscriptionsComeAsJson() {
		// A space becomes + and & becomes %26, as in URL query encoding.
		assertEquals("love+at+dusk%26more", StringUtils.checkBlankSpace("love at dusk&more"));
		// The subscriptions URL from QueryUtils.userData must return JSON with a feed key.
		assertTrue(Jsondownload.getJsonObject(QueryUtils.userData("subscriptions", "ya29.alice-7f3a9c")).has("feed"));
	}

	@Test
	public void chartParsingKeepsEntriesBeforeAMissingField() throws Exception {
		String e = "{'im:name':{'label':'N'},'im:image':[{'label':'s'},{'label':'l'}],'im:artist':{'label':'A'},"
				+ "'im:releaseDate':{'attributes':{'label':'2014'}},'id':{'attributes':{'im:id':'7'}}";
		// There are four entries: the first has an item count and the third lacks im:artist. Only
		// the two before the third are kept, so parsing stops at the first entry missing a field.
		String json = "{'feed':{'entry':[" + e + ",'im:itemCount':{'label':'12'}}," + e + "},"
				+ e.replace("im:artist", "x") + "}," + e + "}]}}";
		ArrayList<Top100Model> list = JsonParseUtils.parseJsonOfSongs(new JSONObject(json));
		// The second entry has no item count, so getSongCount is null, and images keep their
		// order, with index 1 the second label.
		assertEquals(asList(2, "12", null, "l"), asList(list.size(), list.get(0).getSongCount(),
				list.get(1).getSongCount(), list.get(1).getImageurls().get(1)));
		// A null object gives null, not an empty list.
		assertNull(JsonParseUtils.parseJsonOfSongs(null));
	}

	@Test
	public void timersPercentagesAndDates() {
		Utilities u = new Utilities();
		// 30500 of 120000 ms is 25.4%, returned as 25. Half of 241500 ms is 120750, returned as
		// 120000, whole seconds only. "1:02:03" is 3723 s, "02:03" is 123 s, and null gives 0.
		assertEquals(asList(25, 120000, 3723000, 123000, 0), asList(u.getProgressPercentage(30500, 120000),
				u.progressToTimer(50, 241500), u.timertomillisecond("1:02:03"), u.timertomillisecond("02:03"),
				u.timertomillisecond(null)));
		// Each field is zero-padded to two digits, and month 3 prints as 03.
		String when = Utilities.formatDate(2014, 3, 7) + " " + Utilities.formatTime(9, 5, 30);
		assertEquals("2014-03-07 09:05:30", when);
		// 9:05:30 after midnight is 9*3600 + 5*60 + 30 = 32730 s, so the difference is 32730000
		// ms.
		assertEquals(32730000, Utilities.convertDateStringtoTimestampServerFormat(when)
				- Utilities.convertDateStringtoTimestampServerFormat("2014-03-07 00:00:00"));
		// A string not in the form above gives -1.
		assertEquals(-1, Utilities.convertDateStringtoTimestampServerFormat("7 March"));
	}
}

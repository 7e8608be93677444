/*
 * Tests the screen that lists video files from a folder on external storage, and the folder
 * chooser it opens. video() creates empty files under the storage root, listed() waits for the
 * list adapter and checks its count, and ok() presses a dialog's positive button. Storage is
 * mounted before each test, so the helpers and the screen see the same root. Thumbnails come from
 * Robolectric's shadow media metadata retriever, which is given a frame for one file and an error
 * for another.
 */
package com.landavel.videotube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Settings.ChoosePathForVideos;
import com.Utils.NextSongUtils;
import com.Utils.SharedPrefrence;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** Local videos, and choosing their folder. */
@RunWith(RobolectricTestRunner.class)
public class LocalVideosTest {
	@Before
	public void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Parent folders are created as needed; an empty file is enough because thumbnails come from
	 * the shadow retriever, keyed by path.
	 */
	static File video(String folder, String name) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	static ListView listed(PlayListActivity screen, int count) {
		ListView list = (ListView) screen.findViewById(R.id.listview);
		UiWait.until(() -> list.getAdapter() != null);
		assertEquals(count, list.getAdapter().getCount());
		return list;
	}

	static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The always-true wait lets the click's posted work run before the caller checks the
		// result.
		UiWait.until(() -> true);
	}

	@Test
	public void listsTheFolderWithThumbnailsAndPlaysATappedFile() throws Exception {
		File a = video("Video Tube", "a.mp4"), b = video("Video Tube", "b.3gp");
		// The .txt file shares the folder but is not a video, which is why two rows are expected.
		video("Video Tube", "notes.txt");
		Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		frame.eraseColor(Color.RED);
		// Only a.mp4 gets a frame; b.3gp throws, so its row falls back to the video icon.
		ShadowMediaMetadataRetriever.addFrame(a.getPath(), 5000L, frame);
		ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(b.getPath()),
				new IllegalArgumentException("not a video"));
		PlayListActivity screen = Robolectric.buildActivity(PlayListActivity.class).setup().get();
		ListView list = listed(screen, 2);
		ImageView first = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.thumbnail);
		assertTrue(frame.sameAs(((BitmapDrawable) first.getDrawable()).getBitmap()));
		ImageView second = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.thumbnail);
		assertEquals(R.drawable.icon_video, shadowOf(second.getDrawable()).getCreatedFromResId());
		assertEquals("b", ((TextView) ((View) second.getParent()).findViewById(R.id.song_name)).getText());

		shadowOf(list).performItemClick(1);
		Intent play = UiWait.nextStarted();
		assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
		assertEquals(1, play.getIntExtra("Index", -1));
		// playingVia is a static field of VideoPlayer, and a tap on a local file sets it to
		// "sdcard".
		assertEquals("sdcard", VideoPlayer.playingVia);
		assertEquals(b.getAbsolutePath(), NextSongUtils.songsCurrentlyInPlayingList.get(1));
		// The saved path is pointed at a folder holding one file, and result code 100 is replayed,
		// so the screen reloads from the new folder.
		new SharedPrefrence(screen).setVideoPath(video("Movies", "paris.mp4").getParent()); // another folder
		screen.onActivityResult(100, Activity.RESULT_OK, null);
		UiWait.until(() -> list.getAdapter().getCount() == 1);
		ImageView paris = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.thumbnail);
		// paris.mp4 has no registered frame, so its row gets the default icon.
		assertEquals(R.drawable.icon_video, shadowOf(paris.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void anEmptyFolderPromptsForAnotherWhichIsThenListed() throws Exception {
		// Only Movies/Trips holds a video, so the default folder is empty and the screen prompts
		// for another.
		video("Movies/Trips", "paris.mp4");
		PlayListActivity screen = Robolectric.buildActivity(PlayListActivity.class).setup().get();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(" No video exists", shadowOf(prompt).getTitle());
		ok(prompt);
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(ChoosePathForVideos.class.getName(), pick.getComponent().getClassName());

		ChoosePathForVideos chooser = Robolectric.buildActivity(ChoosePathForVideos.class, pick).setup().get();
		ListView folders = (ListView) chooser.findViewById(R.id.choose_path_list);
		// Goes into Movies, then Trips, back up with "..", and into Trips again. Each row is found
		// by its adapter item rather than a fixed position, so the order of the folders does not
		// matter.
		for (String name : new String[] { "Movies", "Trips", "..", "Trips" }) {
			int row = 0;
			while (!name.equals(folders.getAdapter().getItem(row)))
				row++;
			shadowOf(folders).performItemClick(row);
		}
		chooser.findViewById(R.id.choose_path_use).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		assertTrue(chooser.isFinishing());

		// The chooser's result is delivered to the list screen through its shadow, as a finishing
		// chooser would deliver it.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, null);
		ListView list = listed(screen, 1);
		assertEquals("paris", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.song_name)).getText());

		// A second chooser closed with back reports a cancelled result.
		ChoosePathForVideos backed = Robolectric.buildActivity(ChoosePathForVideos.class, pick).setup().get();
		backed.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(backed).getResultCode());
	}

	@Test
	public void withoutStorageTheAlertClosesTheScreen() {
		// Overrides the mounted state that mount() set, since @Before runs first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		PlayListActivity screen = Robolectric.buildActivity(PlayListActivity.class).setup().get();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(" Sdcard not inserted", shadowOf(alert).getTitle());
		ok(alert);
		assertTrue(screen.isFinishing());
	}
}

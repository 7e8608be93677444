/*
 * Shows the videos found in the folder saved in SharedPrefrence, with a thumbnail frame for each,
 * and starts VideoPlayer on a tap. getSongsFromSdCard loads songsList through SongsManager, and an
 * AsyncTask grabs the thumbnails before the adapter is set. It also records every path in
 * DatabasePlaylist. onResume copies the paths and titles into the static NextSongUtils lists,
 * while a tap passes only its position as "Index". When no videos are found, the user is sent to
 * ChoosePathForVideos, and a RESULT_OK return rebuilds SongsManager with the new path and scans
 * again.
 */
package com.landavel.videotube;

import qualarel.UtilitesAdvertisement;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.Database.DatabasePlaylist;
import com.Settings.ChoosePathForVideos;
import com.Utils.NextSongUtils;
import com.Utils.SharedPrefrence;
import com.meldeto.SdcardPlaylistAdapter;
import com.androidquery.AQuery;
import com.google.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMBanner;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayListActivity extends BaseActivity {
	AQuery aQuery;
	SharedPrefrence sharedPrefrence;
	String videopath;
	private AdView adView;
	private AdRequest adRequest;
	public ProgressDialog pDialog = null;
	public ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
	SongsManager plm;
	/**
	 * Filled by the background scan in the same order as songsList, one entry per video, so
	 * position i in the adapter matches both lists.
	 */
	ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();

	private void loadAd() {
        InMobi.initialize(this, "YOUR_INMOBI_APP_ID");

		// Find the AdView as defined in the layout
        IMBanner adView = (IMBanner) findViewById(R.id.bannerView);
        String adFormat = "{320,50}";
        adView.setLayoutParams(getLayoutParams(adFormat));
        UtilitesAdvertisement advertisement = new UtilitesAdvertisement(this,adView);
        advertisement.loadAdvertisement();
	}

    /**
     * Converts the dp format to pixels the same way the playlist screen does, for example
     * "{320,50}" at density 1.5 gives 480 by 75. It returns LinearLayout parameters with no bottom
     * rule.
     */
    private ViewGroup.LayoutParams getLayoutParams(String adFormat) {
        float scale = this.getResources().getDisplayMetrics().density;
        String[] vals = adFormat.replace("{", "").replace("}", "").split(",", 2);
        int width = (int) (Integer.parseInt(vals[0]) * scale + 0.5f);
        int height = (int) (Integer.parseInt(vals[1]) * scale + 0.5f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        return layoutParams;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playlist);
		aQuery = new AQuery(this);

		sharedPrefrence = new SharedPrefrence(this);
		videopath = sharedPrefrence.getVideoPath();

		// The last path segment is used as the folder name. String.split drops trailing empty
		// strings, so "/sdcard/Movies/" and "/sdcard/Movies" both give "Movies". A path with no
		// slash gives the whole string. The path is null without storage (the alert follows).
		String[] splitArray = (videopath == null ? "" : videopath).split("\\/");
		String folderName = splitArray[splitArray.length - 1];

		// Receives only the folder's last segment, as computed above.
		Utilities.getDownloadedVideos(this, folderName);

		// SongsManager holds the full path; onActivityResult replaces it when the user picks
		// another folder.
		plm = new SongsManager(videopath);

		// get all songs from sdcard
		this.getSongsFromSdCard();
		loadAd();

		// looping through playlist

		ArrayList<HashMap<String, String>> songsListData = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < songsList.size(); i++) {

			HashMap<String, String> song = songsList.get(i);

			// adding HashList to ArrayList
			songsListData.add(song);
		}
		// The listener is attached only if the layout has the list view. The adapter itself
		// arrives later, from the background task.
		ListView lv = aQuery.id(R.id.listview).getListView();
		if (lv != null) {
			// Only the position is sent. The player relies on playingVia "sdcard" and the
			// NextSongUtils lists filled in onResume to find the file.
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// on selecting a single song
					// start the player activity
					VideoPlayer.playingVia = "sdcard";
					Intent in = new Intent(PlayListActivity.this,
							VideoPlayer.class);
					// sending songIndex to PlayerActivity
					in.putExtra("Index", position);
					startActivity(in);
				}
			});
		}

	}

	/**
	 * Rewrites the shared NextSongUtils lists from songsList on every resume. Android calls
	 * onActivityResult before onResume, so a rescan after choosing a new folder is reflected here.
	 * A song map without "songPath" or "songTitle" adds null for that slot.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// clear all the lists
			NextSongUtils.songsCurrentlyInPlayingList.clear();
			NextSongUtils.songTitles.clear();
			for (int i = 0; i < songsList.size(); i++) {
				NextSongUtils.songsCurrentlyInPlayingList.add(songsList.get(i)
						.get("songPath"));
				NextSongUtils.songTitles.add(songsList.get(i).get("songTitle"));

			}
		} catch (Exception e) {
			Log.e("Error", e.toString() + "PlaylistActivity onResume");
		}
	}

	public void backButtonPressed(View view) {
		super.onBackPressed();
	}

	/**
	 * Does nothing with the list unless external storage reports MEDIA_MOUNTED; otherwise it shows
	 * an alert whose OK closes the activity. songsList is replaced synchronously before the
	 * thumbnail task starts. The empty-list alert and the database insert therefore see the loaded
	 * list without waiting for the task.
	 */
	private void getSongsFromSdCard() {
		// get all songs in sdcard
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			try {

				// Loading songs into the list
				this.songsList = plm.getPlayList();

				// The progress dialog is created and shown only for a non-empty list.
				// onPostExecute dismisses it under the same condition, so it is never dismissed
				// while null.
				new AsyncTask<String, String, String>() {

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						// each scan fills its own list; the shown adapter keeps the last one
						bitmaps = new ArrayList<Bitmap>();
						if (songsList.size() != 0) {
							pDialog = new ProgressDialog(PlayListActivity.this);
							pDialog.setMessage("Wait...");
							pDialog.setIndeterminate(false);
							pDialog.setCancelable(false);
							pDialog.show();
						}

					}

					@Override
					protected String doInBackground(String... params) {
						if (songsList.size() != 0) {

							for (int i = 0; i < songsList.size(); i++) {

								MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
								try {

									mediaMetadataRetriever
											.setDataSource(songsList.get(i)
													.get("songPath"));
									// The time is in microseconds, so 5000L asks for the frame
									// about 5 ms in. OPTION_CLOSEST takes the frame nearest that
									// time rather than the nearest sync frame.
									Bitmap bitmap = mediaMetadataRetriever
											.getFrameAtTime(5000L,
													MediaMetadataRetriever.OPTION_CLOSEST);
									// A file that throws gets a null bitmap (the default icon), so
									// bitmaps stays in step with songsList.
									bitmaps.add(bitmap);

								} catch (Exception e) {
									bitmaps.add(null);
								} finally {
									// Release runs in finally, so the retriever is freed whether
									// or not the frame grab threw.
									try {
										mediaMetadataRetriever.release();
									} catch (Exception e) {
									}
								}

							}
							return null;
						} else {

							return null;
						}

					}

					// Runs on the UI thread after every thumbnail is grabbed. It binds songsList
					// and bitmaps, which now have equal sizes, into a new SdcardPlaylistAdapter.
					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						if (songsList.size() != 0) {
							try {
								SdcardPlaylistAdapter sdcardPlaylistAdapter = new SdcardPlaylistAdapter(
										songsList, PlayListActivity.this,
										bitmaps);
								aQuery.id(R.id.listview).getListView()
										.setAdapter(sdcardPlaylistAdapter);
								pDialog.dismiss();
							} catch (Exception e) {

							}
						}

					}
				}.execute();
			} catch (Exception e) {
				Log.e("Error", "error in getting the playlist");

				Log.e("Error", e.toString());
			}

			// An empty folder offers ChoosePathForVideos with request code 100. Its result comes
			// back through onActivityResult.
			if (songsList.size() == 0) {

				final AlertDialog alertDialog = new AlertDialog.Builder(
						PlayListActivity.this).create();
				alertDialog.setTitle(" No video exists");
				alertDialog.setCancelable(true);
				alertDialog
						.setMessage("With this option you can load videos from any folder in your device to play in this video player. ");

				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										PlayListActivity.this,
										ChoosePathForVideos.class);
								startActivityForResult(intent, 100);

							}
						});
				alertDialog.show();

			}
		} else {
			final AlertDialog alertDialog = new AlertDialog.Builder(
					PlayListActivity.this).create();
			alertDialog.setTitle(" Sdcard not inserted");
			alertDialog
					.setMessage("Unable to detect sdcard. Please make sure that sdcard is properly inserted");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.cancel();
					PlayListActivity.this.finish();
				}
			});

			// Showing Alert Message
			alertDialog.show();

		}

		// insertiig into databases
		if (songsList.size() != 0) {
			DatabasePlaylist db = new DatabasePlaylist(PlayListActivity.this);

			try {

				MediaStore.Audio.Media.getContentUri(songsList.get(0)
						.get("songPath"));
				// Adds each video path to the sdcard playlist table in list order; any exception
				// stops the rest silently.
				for (int i = 0; i < songsList.size(); i++) {

					db.addSongsInsdcardPlaylist(songsList.get(i).get(
							"songPath"));

				}
			} catch (Exception e) {

			}

		}

	}

	/**
	 * Any RESULT_OK reloads, whatever the request code. A cancelled pick leaves the old list and
	 * SongsManager in place.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {

			plm = new SongsManager(sharedPrefrence.getVideoPath());

			getSongsFromSdCard();
		}

	}

}

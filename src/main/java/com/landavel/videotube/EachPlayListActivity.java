/*
 * Shares state with DownloadAdapter through static fields. showcheckboxes, selectAll and
 * deselectAll are set here and read whenever rows are inflated, and DownloadAdapter.itemsselected
 * holds the ticked positions that deleteSelected reads. Each song comes from DatabasePlaylist as a
 * list of strings, of which index 0 (id), 2 (title) and 7 (page address) are used. loadSongs
 * rebuilds the rows and the adapter, then setEditMode reattaches the adapter so the flags take
 * effect.
 */
package com.landavel.videotube;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Database.DatabaseHandler;

import com.Database.DatabasePlaylist;
import com.Utils.NextSongUtils;
import com.meldeto.DownloadAdapter;

import java.util.ArrayList;
import java.util.List;

import twitter.ConnectionDetector;

/**
 * The songs of the playlist named by the "PLayListName" extra, shown through DownloadAdapter.
 * Tapping a song plays the playlist from there; edit mode deletes the ticked songs; the lock
 * button locks or unlocks the playlist (it takes effect while the passcode is on).
 */
public class EachPlayListActivity extends Activity implements
		AdapterView.OnItemClickListener {

	/** Read by DownloadAdapter when it inflates a row. */
	public static boolean showcheckboxes = false;
	/**
	 * selectAll and deselectAll are toggled as opposites by selectAll(). setEditMode clears both,
	 * so newly inflated rows start unticked.
	 */
	public static boolean selectAll = false;
	public static boolean deselectAll = false;

	String playListName;
	ListView listSongs;
	ArrayList<ArrayList<String>> songsList;
	List<Model> list;
	DownloadAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.each_playlist);
		playListName = getIntent().getStringExtra("PLayListName");
		((TextView) findViewById(R.id.each_playlist_name)).setText(playListName);
		listSongs = (ListView) findViewById(R.id.each_playlist_list);
		listSongs.setEmptyView(findViewById(R.id.each_playlist_empty));
		listSongs.setOnItemClickListener(this);
		loadSongs();
		showLock();
	}

	/** Also run by DownloadAdapter after it moved a song to another playlist. */
	public void loadSongs() {
		DatabasePlaylist db = new DatabasePlaylist(this);
		// Rebuilt from the database on every load, so rows reflect deletions and moves made since.
		songsList = db.getSongCorsplondingtoPlayList(playListName);
		list = new ArrayList<Model>();
		for (int i = 0; i < songsList.size(); i++) {
			list.add(new Model(songsList.get(i).get(2)));
		}
		// A new adapter each time, built from the fresh songsList, so row positions match
		// songsList again.
		adapter = new DownloadAdapter(this, list, songsList,
				new VideoItemClickedImpl(this));
		// Every reload, including the one after a delete, leaves edit mode.
		setEditMode(false);
	}

	/** The flags are read by DownloadAdapter as it inflates the rows anew. */
	void setEditMode(boolean on) {
		showcheckboxes = on;
		selectAll = false;
		deselectAll = false;
		findViewById(R.id.each_playlist_edit_layout).setVisibility(on ? View.VISIBLE : View.GONE);
		((Button) findViewById(R.id.each_playlist_edit)).setText(on ? "Done" : "Edit");
		((Button) findViewById(R.id.each_playlist_select_all)).setText("Select all");
		// Setting the adapter again makes the list inflate every row, which is the moment
		// DownloadAdapter reads the static flags.
		listSongs.setAdapter(adapter);
	}

	public void editList(View view) {
		setEditMode(!showcheckboxes);
	}

	public void selectAll(View view) {
		selectAll = !selectAll;
		// The first tap sets selectAll true and deselectAll false; the second tap swaps them.
		deselectAll = !selectAll;
		((Button) view).setText(selectAll ? "Deselect all" : "Select all");
		listSongs.setAdapter(adapter);
	}

	public void deleteSelected(View view) {
		// These positions index songsList; the deletions use them before loadSongs replaces
		// songsList.
		final ArrayList<Integer> selected = DownloadAdapter.itemsselected;
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		if (selected.size() == 0) {
			alert.setTitle("No video selected")
					.setMessage("Kindly select atleast one video to delete")
					.setPositiveButton("OK", null).show();
			return;
		}
		alert.setTitle("Confirm Delete...")
				.setMessage("Are you sure you want delete " + selected.size() + " Items?")
				.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						DatabasePlaylist db = new DatabasePlaylist(EachPlayListActivity.this);
						for (int index : selected)
							db.deleteSelectedSong(songsList.get(index).get(0));
						db.close();
						loadSongs();
					}
				}).setNegativeButton("NO", null).show();
	}

	/** The button names what a tap does: "Unlock" while the playlist is locked. */
	void showLock() {
		DatabasePlaylist db = new DatabasePlaylist(this);
		// The lock flag is stored per playlist as text and found through the playlist's serial
		// number.
		boolean locked = "true".equals(db.getStatusCorstos_no(db
				.getS_NOCorsponding_to_Playlist(playListName)));
		((Button) findViewById(R.id.each_playlist_lock)).setText(locked ? "Unlock" : "Lock");
	}

	public void lockPlaylist(View view) {
		DatabasePlaylist db = new DatabasePlaylist(this);
		int s_no = db.getS_NOCorsponding_to_Playlist(playListName);
		boolean locked = "true".equals(db.getStatusCorstos_no(s_no));
		// The flag flips between "true" and "false" as text.
		db.upDateStatusofPasscode_corstoPlaylist(s_no, locked ? "false" : "true");
		showLock();
		// The warning appears only when locking while the passcode lock is off; unlocking never
		// warns.
		if (!locked && !"true".equals(new DatabaseHandler(this).getStatusOfPasscode()))
			Toast.makeText(this, "The lock works once a passcode is set in Settings",
					Toast.LENGTH_SHORT).show();
	}

	public void backButtonPressed(View view) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The queue holds web page addresses only, so playback is refused without a connection.
		if (!new ConnectionDetector(this).isConnectingToInternet()) {
			new AlertDialog.Builder(this).setTitle("Internet Connection Error")
					.setMessage(getString(R.string.internetError))
					.setPositiveButton("OK", null).show();
			return;
		}
		// the playlist becomes the play queue
		NextSongUtils.songsCurrentlyInPlayingList.clear();
		// All three queue lists are cleared and refilled together, so one index means the same
		// song in each.
		NextSongUtils.songTitles.clear();
		NextSongUtils.songUniqueIds.clear();
		for (int i = 0; i < songsList.size(); i++) {
			NextSongUtils.songsCurrentlyInPlayingList.add(songsList.get(i)
					.get(7) + "&autoplay=1");
			NextSongUtils.songTitles.add(songsList.get(i).get(2));
			NextSongUtils.songUniqueIds.add(songsList.get(i).get(0));
		}
		// The "internet" source is passed both as this static field and as the "playedVia" extra.
		VideoPlayer.playingVia = "internet";
		Intent intent = new Intent(this, VideoPlayer.class);
		// The tapped position is also the queue index, because the queue is built in songsList
		// order, the same order as the rows.
		intent.putExtra("Index", position);
		intent.putExtra("playedVia", "internet");
		startActivity(intent);
	}
}

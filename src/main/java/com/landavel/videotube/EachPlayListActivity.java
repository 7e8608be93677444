package com.landavel.videotube;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.Database.DatabasePlaylist;
import com.Utils.NextSongUtils;
import com.meldeto.DownloadAdapter;

import java.util.ArrayList;
import java.util.List;

import twitter.ConnectionDetector;

/**
 * The songs of the playlist named by the "PLayListName" extra, shown through DownloadAdapter.
 * Tapping a song plays the playlist from there.
 */
public class EachPlayListActivity extends Activity implements
		AdapterView.OnItemClickListener {

	/** Read by DownloadAdapter when it inflates a row. */
	public static boolean showcheckboxes = false;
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
	}

	void loadSongs() {
		DatabasePlaylist db = new DatabasePlaylist(this);
		songsList = db.getSongCorsplondingtoPlayList(playListName);
		list = new ArrayList<Model>();
		for (int i = 0; i < songsList.size(); i++) {
			list.add(new Model(songsList.get(i).get(2)));
		}
		showcheckboxes = false;
		selectAll = false;
		deselectAll = false;
		adapter = new DownloadAdapter(this, list, songsList,
				new VideoItemClickedImpl(this));
		listSongs.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!new ConnectionDetector(this).isConnectingToInternet()) {
			new AlertDialog.Builder(this).setTitle("Internet Connection Error")
					.setMessage(getString(R.string.internetError))
					.setPositiveButton("OK", null).show();
			return;
		}
		// the playlist becomes the play queue
		NextSongUtils.songsCurrentlyInPlayingList.clear();
		NextSongUtils.songTitles.clear();
		NextSongUtils.songUniqueIds.clear();
		for (int i = 0; i < songsList.size(); i++) {
			NextSongUtils.songsCurrentlyInPlayingList.add(songsList.get(i)
					.get(7) + "&autoplay=1");
			NextSongUtils.songTitles.add(songsList.get(i).get(2));
			NextSongUtils.songUniqueIds.add(songsList.get(i).get(0));
		}
		VideoPlayer.playingVia = "internet";
		Intent intent = new Intent(this, VideoPlayer.class);
		intent.putExtra("Index", position);
		intent.putExtra("playedVia", "internet");
		startActivity(intent);
	}
}

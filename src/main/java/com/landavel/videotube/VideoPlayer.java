package com.landavel.videotube;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.VideoView;

import com.Database.Results;
import com.Database.Top100Model;
import com.Utils.NextSongUtils;
import com.application.MyApplication;

import java.util.ArrayList;

/**
 * Plays entry "Index" of the NextSongUtils queue: a web video in the WebView when playingVia is
 * "internet", a file path in the VideoView when it is "sdcard". Next and previous walk the queue.
 */
public class VideoPlayer extends Activity {

	/** Set by the caller before starting: "internet" or "sdcard". */
	public static String playingVia = "internet";

	int index;
	String playedVia;
	ArrayList<Top100Model> topDataList;
	ArrayList<Results> topAlbumList;

	VideoView videoView;
	WebView webView;
	TextView songTitle;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player);
		videoView = (VideoView) findViewById(R.id.player_video_view);
		webView = (WebView) findViewById(R.id.player_web_view);
		songTitle = (TextView) findViewById(R.id.player_song_title);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());

		index = getIntent().getIntExtra("Index", 0);
		playedVia = getIntent().getStringExtra("playedVia");
		topDataList = (ArrayList<Top100Model>) getIntent().getSerializableExtra("topDataList");
		topAlbumList = (ArrayList<Results>) getIntent().getSerializableExtra("topAlbumList");

		playSong(index);
	}

	boolean isSdcard() {
		return "sdcard".equals(playingVia);
	}

	/**
	 * Plays the queue entry at songIndex; an index outside the queue plays nothing.
	 */
	void playSong(int songIndex) {
		if (songIndex < 0 || songIndex >= NextSongUtils.songsCurrentlyInPlayingList.size()) {
			return;
		}
		index = songIndex;
		String link = NextSongUtils.songsCurrentlyInPlayingList.get(index);
		if (index < NextSongUtils.songTitles.size()) {
			songTitle.setText(NextSongUtils.songTitles.get(index));
		}
		if (isSdcard()) {
			webView.setVisibility(View.GONE);
			videoView.setVisibility(View.VISIBLE);
			videoView.setVideoPath(link);
			videoView.start();
		} else {
			videoView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			webView.loadUrl(link);
		}
	}

	public void next(View view) {
		playSong(index + 1);
	}

	public void previous(View view) {
		playSong(index - 1);
	}

	/** Seeks a local file forward by the step kept in MyApplication (seconds). */
	public void forward(View view) {
		if (isSdcard()) {
			int step = ((MyApplication) getApplication()).getForwardSpeed() * 1000;
			videoView.seekTo(videoView.getCurrentPosition() + step);
		}
	}

	/** Seeks a local file backward by the step kept in MyApplication (seconds). */
	public void backward(View view) {
		if (isSdcard()) {
			int step = ((MyApplication) getApplication()).getBackwardSpeed() * 1000;
			videoView.seekTo(Math.max(0, videoView.getCurrentPosition() - step));
		}
	}
}

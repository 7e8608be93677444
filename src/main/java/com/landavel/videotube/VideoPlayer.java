package com.landavel.videotube;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.VideoView;

import com.Database.DatabaseDownloads;
import com.Database.DatabasePlaylist;
import com.Database.Results;
import com.Database.Top100Model;
import com.Database.VideoModel;
import com.Utils.NextSongUtils;
import com.application.MyApplication;

import java.util.ArrayList;

import dalviren.MyPhoneStateListenerForBroadcast;
import utilities.YouTubeUtility;

/**
 * Plays entry "Index" of the NextSongUtils queue: a web video in the WebView when playingVia is
 * "internet", a file path in the VideoView when it is "sdcard". With "topDataList" or
 * "topAlbumList" the entry is a chart song, whose video is looked up first. Next and previous walk
 * the queue (or the chart list); the settings in MyApplication take effect.
 */
public class VideoPlayer extends Activity {

	/** Set by the caller before starting: "internet" or "sdcard". */
	public static String playingVia = "internet";

	/** How long the controls stay up before hiding, when auto-hide is on. */
	static final int HIDE_DELAY = 3000;

	int index;
	String playedVia;
	ArrayList<Top100Model> topDataList;
	ArrayList<Results> topAlbumList;

	VideoView videoView;
	WebView webView;
	TextView songTitle;
	View controls;
	MyApplication settings;
	DatabasePlaylist positions;
	/** The local file in the VideoView, whose position is kept. */
	String playingPath;
	boolean pausedOnLeaving;
	Handler handler = new Handler();
	TelephonyManager telephonyManager;
	MyPhoneStateListenerForBroadcast phoneListener;

	Runnable hideControls = new Runnable() {
		@Override
		public void run() {
			controls.setVisibility(View.GONE);
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player);
		videoView = (VideoView) findViewById(R.id.player_video_view);
		webView = (WebView) findViewById(R.id.player_web_view);
		songTitle = (TextView) findViewById(R.id.player_song_title);
		controls = findViewById(R.id.player_controls);
		settings = (MyApplication) getApplication();
		positions = new DatabasePlaylist(this);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// runs the script SplashScreen saved on the loaded page
				String script = YouTubeUtility.readScriptFromFile(VideoPlayer.this);
				if (script != null) {
					view.loadUrl("javascript:" + script);
				}
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// a finished file starts from the beginning next time
				savePosition(0);
				playingPath = null;
				playSong(index + 1);
			}
		});

		phoneListener = new MyPhoneStateListenerForBroadcast(this);
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		try {
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		} catch (SecurityException e) {
			Log.e("VideoPlayer", "no phone state permission: " + e);
		}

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
	 * Plays the queue (or chart) entry at songIndex; an index outside the list plays nothing.
	 */
	void playSong(int songIndex) {
		if (topDataList != null || topAlbumList != null) {
			playChartSong(songIndex);
			return;
		}
		if (songIndex < 0 || songIndex >= NextSongUtils.songsCurrentlyInPlayingList.size()) {
			return;
		}
		savePosition(videoView.getCurrentPosition());
		index = songIndex;
		showControls();
		String link = NextSongUtils.songsCurrentlyInPlayingList.get(index);
		if (index < NextSongUtils.songTitles.size()) {
			songTitle.setText(NextSongUtils.songTitles.get(index));
		}
		if (isSdcard()) {
			playingPath = link;
			webView.setVisibility(View.GONE);
			videoView.setVisibility(View.VISIBLE);
			videoView.setVideoPath(link);
			if (settings.getSaveState()) {
				videoView.seekTo(Integer.parseInt(positions.getCurrentPostionoftheSong(link)));
			}
			videoView.start();
		} else {
			showWeb(link);
		}
	}

	/**
	 * Finds the video of the chart song at songIndex ("name by artist"), records it in the watch
	 * history and plays its page.
	 */
	void playChartSong(int songIndex) {
		String song;
		if (topDataList != null) {
			if (songIndex < 0 || songIndex >= topDataList.size()) {
				return;
			}
			song = topDataList.get(songIndex).getName() + " by " + topDataList.get(songIndex).getArtist();
		} else {
			if (songIndex < 0 || songIndex >= topAlbumList.size()) {
				return;
			}
			song = topAlbumList.get(songIndex).getTrackName() + " by "
					+ topAlbumList.get(songIndex).getArtistName();
		}
		index = songIndex;
		showControls();
		songTitle.setText(song);
		Utilities.conertTopDataResultToVideoModel(this, song, new VideoItemElementsClicked() {
			@Override
			public void onAddPlaylistClicked(VideoModel video, int indexOfSong) {
				if (indexOfSong != index || isFinishing()) {
					return; // the user has moved on
				}
				new DatabaseDownloads(VideoPlayer.this).addSongToDownloads(video);
				songTitle.setText(video.getKeyTitle());
				showWeb(video.getKeyDefault() + "&autoplay=1");
			}
		}, songIndex);
	}

	void showWeb(String link) {
		videoView.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		webView.loadUrl(link);
	}

	/** Keeps the local file's position when remembering is on. */
	void savePosition(int position) {
		if (isSdcard() && playingPath != null && settings.getSaveState()) {
			positions.addSongsInsdcardPlaylist(playingPath);
			positions.updateSongCurrentposition(playingPath, String.valueOf(position));
		}
	}

	/** Shows the controls; with auto-hide on they go again after HIDE_DELAY. */
	void showControls() {
		controls.setVisibility(View.VISIBLE);
		handler.removeCallbacks(hideControls);
		if (settings.getAutoHideControls()) {
			handler.postDelayed(hideControls, HIDE_DELAY);
		}
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		showControls();
	}

	@Override
	protected void onPause() {
		super.onPause();
		savePosition(videoView.getCurrentPosition());
		if (!settings.getBackgroundstate()) {
			pausedOnLeaving = true;
			videoView.pause();
			webView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pausedOnLeaving) {
			pausedOnLeaving = false;
			webView.onResume();
			if (playingPath != null) {
				videoView.start();
			}
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(hideControls);
		try {
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		} catch (SecurityException e) {
		}
		webView.destroy();
		super.onDestroy();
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
			int step = settings.getForwardSpeed() * 1000;
			videoView.seekTo(videoView.getCurrentPosition() + step);
		}
	}

	/** Seeks a local file backward by the step kept in MyApplication (seconds). */
	public void backward(View view) {
		if (isSdcard()) {
			int step = settings.getBackwardSpeed() * 1000;
			videoView.seekTo(Math.max(0, videoView.getCurrentPosition() - step));
		}
	}
}

/*
 * Shows the top 100 songs for the user's stored country from the iTunes RSS feed and starts
 * playback from them. The country code is read from SharedPrefrence on every resume, and again
 * after request 100 returns RESULT_OK. Each fetch swaps in a new listVideos and either creates the
 * adapter once or tells it to redraw, since the adapter reads listVideos directly. A row's
 * playlist button resolves the song into a VideoModel through Utilities and then lets the user
 * pick a playlist. Tapping a row rebuilds the shared play queue from the downloads table and opens
 * VideoPlayer with the list and the tapped position.
 */
package com.landavel.videotube;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.Database.DatabaseDownloads;
import com.Database.DatabasePlaylist;
import com.Database.Top100Model;
import com.Database.VideoModel;
import com.Utils.JsonParseUtils;
import com.Utils.NextSongUtils;
import com.Utils.SharedPrefrence;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;

import org.json.JSONObject;

public class SongFragment extends ListFragment {

	AQuery aQuery;
	SharedPrefrence sharedPreferences = null;
	String countryCode = null;
	ArrayList<Top100Model> listVideos = null;
	ListAdpter adapter = null;
	Dialog dialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initObjects();
	}

	/**
	 * Runs in onCreate, before onResume reads sharedPreferences and before any fetch uses aQuery.
	 */
	private void initObjects() {
		sharedPreferences = new SharedPrefrence(getActivity());
		aQuery = new AQuery(getActivity());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 is handled; a cancelled result keeps the current country and list.
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				countryCode = sharedPreferences.getCountryCode();
				getTop100SongsOfCountry(countryCode);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		countryCode = sharedPreferences.getCountryCode();
		// With no stored country nothing is fetched, and the list stays empty until request 100
		// returns a result.
		if (countryCode != null) {
			getTop100SongsOfCountry(countryCode);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void getTop100SongsOfCountry(String countryCode) {

		// The country code becomes the first path segment of the feed address, which asks for at
		// most 100 entries.
		String url = "https://itunes.apple.com/" + countryCode
				+ "/rss/topsongs/limit=100/json";
		aQuery.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				super.callback(url, json, status);
				// a failed refresh keeps the list shown; a detached fragment has no activity
				ArrayList<Top100Model> songs = JsonParseUtils.parseJsonOfSongs(json);
				if (songs != null && getActivity() != null) {
					listVideos = songs;
					// The adapter is created once; later fetches only notify it, because it reads
					// the listVideos field directly.
					if (adapter == null) {
						adapter = new ListAdpter(getActivity());
						setListAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	class ListAdpter extends BaseAdapter {
		Context context;
		private LayoutInflater inflater = null;

		public ListAdpter(Context context) {
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// The field is read live, so after a new fetch replaces listVideos,
			// notifyDataSetChanged shows the new list.
			return listVideos.size();

		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the model.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View vi = convertView;
			if (convertView == null)
				vi = inflater.inflate(R.layout.list_item_top_songs, null);
			Top100Model model = listVideos.get(position);
			AQuery aQuery = new AQuery(vi);
			// The listener is set on every bind because a recycled row shows a different position;
			// each listener captures the position of its own bind.
			aQuery.id(R.id.addToPlaylist).getImageView()
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// For example, name "Song" and artist "Band" give the query "Song by
							// Band", which Utilities turns into a VideoModel delivered to
							// itemElementsClicked.
							String query = listVideos.get(position).getName()
									+ " by "
									+ listVideos.get(position).getArtist();
							Utilities.conertTopDataResultToVideoModel(
									getActivity(), query, itemElementsClicked,
									position);
						}
					});
			// Ranks are 1-based, so position 0 shows 1.
			aQuery.id(R.id.index_song).text("" + (position + 1));
			// Uses the second image URL of the model, so each model must hold at least two.
			aQuery.id(R.id.song_image).image(
					model.getImageurls().get(1), true, true, 0, 0,
					null, -1);
			aQuery.id(R.id.title).text(model.getName());
			aQuery.id(R.id.artist).text(model.getArtist());
			return vi;
		}

	}

	VideoItemElementsClicked itemElementsClicked = new VideoItemElementsClicked() {
		@Override
		public void onAddPlaylistClicked(final VideoModel videoModel,
				int indexOfSong) {
			showPlaylistDialog(videoModel);
		}
	};

	private void showPlaylistDialog(final VideoModel videoModel) {
		Utilities.showPlayListDialog(getActivity(), new AlertDialogInterface() {
			@Override
			public void onPlayListSelected(int sNoOfPlaylist) {
				// The chosen playlist number is stored as the model's id before the model is saved
				// into that playlist.
				videoModel.setId(sNoOfPlaylist);
				DatabasePlaylist databasePlaylist = new DatabasePlaylist(
						getActivity());
				databasePlaylist.addSongToEachPlayList(videoModel);
			}
		});
	}

	VideoItemElementsClicked itemClicked = new VideoItemElementsClicked() {
		@Override
		public void onAddPlaylistClicked(final VideoModel videoModel,
				int indexOfSong) {
			// Closes the dialog first, then stores the resolved video in downloads and plays from
			// the given index.
			Utilities.dismissDialog(dialog, getActivity());
			DatabaseDownloads databaseDownloads = new DatabaseDownloads(
					getActivity());
			databaseDownloads.addSongToDownloads(videoModel);
			startVideoPlayer(indexOfSong);
		}
	};

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		startVideoPlayer(position);
	}

	private void startVideoPlayer(int indexOfSong) {
		// The queue is rebuilt before VideoPlayer starts, so the player opens with it already in
		// place.
		initalziePlaylist();

		VideoPlayer.playingVia = "internet";
		Intent intent = new Intent(getActivity(), VideoPlayer.class);
		intent.putExtra("Index", indexOfSong);
		// The whole top list goes along as an extra, together with the tapped index.
		intent.putExtra("topDataList", listVideos);
		intent.putExtra("playedVia", "internet");
		startActivity(intent);
	}

	private void initalziePlaylist() {
		// build the play queue from the stored downloads
		DatabaseDownloads databaseDownloads = new DatabaseDownloads(
				getActivity());
		// Column 7 supplies the player link, 2 the title and 0 the ID; the queue comes from every
		// stored download, not from the top list on screen.
		ArrayList<ArrayList<String>> songsList = databaseDownloads.getAllRows();

		NextSongUtils.songsCurrentlyInPlayingList.clear();
		NextSongUtils.songTitles.clear();
		NextSongUtils.songUniqueIds.clear();
		for (int i = 0; i < songsList.size(); i++) {
			NextSongUtils.songsCurrentlyInPlayingList
					.add(songsList.get(i).get(7) + "&autoplay=1");
			NextSongUtils.songTitles.add(songsList.get(i).get(2));
			NextSongUtils.songUniqueIds.add(songsList.get(i).get(0));
		}
	}

}

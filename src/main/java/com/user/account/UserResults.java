/*
 * Shows one YouTube GData video feed, picked by the starting intent, as a list with a bottom
 * banner ad. The feed is a subscribed channel's uploads, favorites, new subscription videos,
 * uploads, or otherwise a playlist. onCreate builds the feed URL; a background task then downloads
 * it and parses it into the shared static songsList of string maps, which the adapter displays and
 * loadPlayQueue copies into NextSongUtils' queue lists. A tap saves a video whose id is not yet
 * known and opens the player at that row. A long press opens an action popup and records the row
 * in item_Clicked for the popup's handlers; the share handlers dismiss mPopupWindow, so
 * shareVideos must have opened it first.
 */
package com.user.account;

import qualarel.UtilitesAdvertisement;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Database.DatabaseDownloads;
import com.Database.DatabasePlaylist;
import com.Utils.Jsondownload;
import com.Utils.NextSongUtils;
import com.Utils.PlaylistUtils;
import com.Utils.QueryUtils;
import com.meldeto.LazyAdapter;
import com.google.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMBanner;
import com.landavel.videotube.BaseActivity;
import com.landavel.videotube.R;
import com.landavel.videotube.ShowRelatedVideos;
import com.landavel.videotube.ShowUpLoadersVideos;
import com.landavel.videotube.ShowYouTubeActivity;
import com.landavel.videotube.VideoPlayer;

import facebook.facebookActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import twitter.ConnectionDetector;
import twitter.TwitterLogIn;

public class UserResults extends BaseActivity implements
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
	/**
	 * user_data selects the feed type, and final_query is the URL built from it in onCreate and
	 * later read by the background task.
	 */
	String user_data = null, access_token, playListId, final_query, subscribed;

	/**
	 * Ids of videos already stored, replaced in onCreate from PlaylistUtils and checked in
	 * onItemClick before anything is written to the databases.
	 */
	public static ArrayList<String> songAlreadySearched = new ArrayList<String>();

	ListView list;

	private PopupWindow popupWindow = null;

	/**
	 * Static, so rows outlive this screen; each map holds uploadingDate, uploader, songTitle,
	 * songDuration, id, aspectRatio, default (the player URL) and albumThumb, and map positions
	 * match list row positions.
	 */
	static ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
	private ProgressDialog pDialog;

	JSONObject jsonObject;

	AdRequest adRequest;

	AdView adView;
	private LayoutInflater inflater;

	static ArrayList<String> subscriptions = new ArrayList<String>();
	private PopupWindow mPopupWindow = null;

	/**
	 * Row of the last long press; viewPage, relatedVideos, upLoadersVideos and the share handlers
	 * all read songsList at this position.
	 */
	public static int item_Clicked = 0;

	/**
	 * Sizes the banner from a "{width,height}" string given in dp, then hands it to
	 * UtilitesAdvertisement to load.
	 */
	private void loadAd() {

		InMobi.initialize(this, "YOUR_INMOBI_APP_ID");

		IMBanner banner = (IMBanner) findViewById(R.id.bannerView);

		String results = "{" + "320,50" + "}";

		ViewGroup.LayoutParams layoutParamsBanner = getLayoutParams(results);

		banner.setLayoutParams(layoutParamsBanner);

		UtilitesAdvertisement utilitesAdvertisement = new UtilitesAdvertisement(
				this, banner);
		utilitesAdvertisement.loadAdvertisement();
	}

	/**
	 * Converts dp to pixels, adding 0.5 so the int cast rounds to nearest: "{320,50}" at density
	 * 1.5 gives 480.5 and 75.5, cast to 480 by 75, with the banner pinned to the parent's bottom.
	 */
	private ViewGroup.LayoutParams getLayoutParams(String value) {

		float d = getResources().getDisplayMetrics().density;

		String[] result;

		value = value.replace("{", "");
		value = value.replace("}", "");

		// Limit 2 splits only on the first comma, so any further comma stays in the height part
		// and parseInt throws on it.
		result = value.split(",", 2);

		int width = (int) (Integer.parseInt(result[0]) * d + 0.5f);
		int height = (int) (Integer.parseInt(result[1]) * d + 0.5f);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				width, height);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);

		return layoutParams;

	}

	@Override
	protected void onCreate(Bundle b) {

		super.onCreate(b);
		setContentView(R.layout.user_videos);

		loadAd();

		list = (ListView) findViewById(R.id.user_list_videos);

		PlaylistUtils playlistUtils = new PlaylistUtils(this);
		songAlreadySearched = playlistUtils.getlistOfSongsAlreadySearched();

		list.setOnItemLongClickListener(this);
		list.setOnItemClickListener(this);

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		Intent i = getIntent();
		user_data = i.getStringExtra("type");
		access_token = i.getStringExtra("token");
		playListId = i.getStringExtra("PlaylistId");
		subscribed = i.getStringExtra("subscribed");

		// The intent must carry a "type" extra or equals throws; any type other than the four
		// named ones is treated as a playlist and uses the "PlaylistId" extra.
		if (user_data.equals("subscriptions")) {
			// Uses the channel name from the "subscribed" extra; this URL and the
			// newsubscriptionvideos URL both request items 1 to 25.
			final_query = "https://gdata.youtube.com/feeds/api/users/"
					+ subscribed
					+ "/uploads?v=2&alt=jsonc&start-index=1&max-results=25";
		} else if (user_data.equals("favorites")) {
			final_query = QueryUtils.userData(user_data, access_token);
		} else if (user_data.equals("newsubscriptionvideos")) {
			final_query = "https://gdata.youtube.com/feeds/api/users/default/newsubscriptionvideos?v=2&access_token="
					+ access_token + "&alt=jsonc&start-index=1&max-results=25";
		} else if (user_data.equals("uploads")) {
			final_query = QueryUtils.userData(user_data, access_token);
		} else {
			final_query = QueryUtils.playListVideos(playListId, access_token);
		}

		ConnectionDetector connectionDetector = new ConnectionDetector(this);
		// Without a connection nothing is downloaded, and the alert's OK button closes this
		// screen.
		if (connectionDetector.isConnectingToInternet()) {

			new AsyncTask<String, String, String>() {

				@Override
				protected void onPreExecute() {
					pDialog = new ProgressDialog(UserResults.this);
					pDialog.setMessage("Wait...");
					pDialog.setIndeterminate(false);
					// Not cancelable, so the user waits until onPostExecute dismisses it.
					pDialog.setCancelable(false);
					pDialog.show();
				}

				@Override
				protected String doInBackground(String... params) {

					// A fresh list replaces the static one before parsing, so rows from an earlier
					// feed never mix in; if the download yields null the list stays empty.
					songsList = new ArrayList<HashMap<String, String>>();

					jsonObject = Jsondownload.getJsonObject(final_query);

					try {

						if (jsonObject != null) {

							// These three feeds put the video fields directly in each item, unlike
							// the wrapped form handled in the else branch.
							if (user_data.equals("subscriptions")
									|| user_data
											.equals("newsubscriptionvideos")
									|| user_data.equals("uploads")) {

								JSONArray jsonarry = jsonObject.getJSONObject(
										"data").getJSONArray("items");

								for (int i = 0; i < jsonarry.length(); i++) {
									HashMap<String, String> map = new HashMap<String, String>();

									JSONObject jsonObject = jsonarry
											.getJSONObject(i);

									map.put("uploadingDate",
											"" + jsonObject.getString("uploaded"));
									map.put("uploader",
											"" + jsonObject.getString("uploader"));
									map.put("songTitle",
											"" + jsonObject.getString("title"));

									map.put("songDuration", jsonObject
											.getString("duration"));
									map.put("id", jsonObject.getString("id"));

									// When an item has no aspectRatio, getString throws and
									// "notfound" is stored instead; any other missing field throws
									// to the outer catch.
									try {
										map.put("aspectRatio",
												jsonObject
														.getString("aspectRatio"));
									} catch (Exception e) {
										map.put("aspectRatio", "notfound");
									}
									map.put(
											"default",
											jsonarry.getJSONObject(i)
													.getJSONObject("player")
													.getString("default"));

									map.put(
											"albumThumb",
											jsonarry.getJSONObject(i)
													.getJSONObject("thumbnail")
													.getString("hqDefault"));

									songsList.add(map);
								}

							} else {

								// Favorites and playlist feeds wrap each entry in a "video" object
								JSONArray jsonarry = jsonObject.getJSONObject(
										"data").getJSONArray("items");

								for (int i = 0; i < jsonarry.length(); i++) {
									HashMap<String, String> map = new HashMap<String, String>();

									JSONObject jsonObject = jsonarry
											.getJSONObject(i);

									// The outer item is replaced by its inner "video" object,
									// which all the fields below are read from.
									jsonObject = jsonarry.getJSONObject(i)
											.getJSONObject("video");

									map.put("uploadingDate",
											"" + jsonObject.getString("uploaded"));
									map.put("uploader",
											"" + jsonObject.getString("uploader"));
									map.put("songTitle",
											"" + jsonObject.getString("title"));

									map.put("songDuration", jsonObject
											.getString("duration"));
									map.put("id", jsonObject.getString("id"));

									try {
										map.put("aspectRatio",
												jsonObject
														.getString("aspectRatio"));
									} catch (Exception e) {
										map.put("aspectRatio", "notfound");
									}
									map.put(
											"default",
											jsonObject.getJSONObject("player")
													.getString("default"));

									map.put("albumThumb",
											jsonObject.getJSONObject(
													"thumbnail").getString(
													"hqDefault"));

									songsList.add(map);
								}
							}

						}

					} catch (Exception e) {
					}

					// A parse error ends the loop early, and rows added before it are kept and
					// shown.
					return null;
				}

				@Override
				protected void onPostExecute(String unused) {
					pDialog.dismiss();

					// The adapter gets the same list object that the play queue and click handlers
					// index by position.
					list.setAdapter(new LazyAdapter(UserResults.this, songsList));

					loadPlayQueue();
				}

			}.execute();

		} else {

			final AlertDialog alertDialog = new AlertDialog.Builder(this)
					.create();
			alertDialog.setTitle("Internet Connection Error");
			alertDialog.setMessage(getString(R.string.internetError));

			alertDialog.setButton("OK", new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							alertDialog.cancel();
							finish();
						}
					});

			alertDialog.show();
		}

	}

	/**
	 * Rebuilds NextSongUtils' three parallel lists from songsList: for each row, the player URL
	 * with "&autoplay=1" appended, the title, and the id. Clearing first leaves only this feed in
	 * the queue, so row 3's title sits at songTitles index 3.
	 */
	private void loadPlayQueue() {
		NextSongUtils.songsCurrentlyInPlayingList.clear();
		NextSongUtils.songTitles.clear();
		NextSongUtils.songUniqueIds.clear();

		for (int i = 0; i < songsList.size(); i++) {
			NextSongUtils.songsCurrentlyInPlayingList.add(songsList
					.get(i).get("default")
					+ "&autoplay=1");
			NextSongUtils.songTitles.add(songsList.get(i).get(
					"songTitle"));
			NextSongUtils.songUniqueIds.add(songsList.get(i).get(
					"id"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// a screen opened from here (related videos, uploader's videos) replaced the play queue
		if (list.getAdapter() != null)
			loadPlayQueue();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {

		// The popup spans the full screen width and is anchored to the bottom of the screen's root
		// layout.
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		View view = inflater.inflate(R.layout.popup_window, null, false);
		popupWindow = new PopupWindow(view, screenWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.showAtLocation(
				findViewById(R.id.layout_user_videos), Gravity.BOTTOM, 0, 0);
		popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		item_Clicked = arg2;

		// Reads songsList with the Integer key 2, which is never one of the map's String keys.
		String image = songsList.get(arg2).get(2);

		TextView title = (TextView) popupWindow.getContentView()
				.findViewById(R.id.popup_title);

		title.setText(songsList.get(arg2).get("songTitle"));

		return true;
	}

	/**
	 * Opens the share popup over the screen bottom and closes the action popup, so popupWindow
	 * must already exist from a long press.
	 */
	public void shareVideos(View v) {

		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		View view = inflater.inflate(R.layout.pop_up_share, null, false);
		mPopupWindow = new PopupWindow(view, screenWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.showAtLocation(
				findViewById(R.id.layout_user_videos), Gravity.BOTTOM, 0, 0);
		popupWindow.dismiss();
	}

	public void dismissPopUp(View v) {
		popupWindow.dismiss();
	}

	public void viewPage(View v) {
		// Passes the row's player URL under the "Link" extra.
		Intent i = new Intent(this, ShowYouTubeActivity.class);
		i.putExtra("Link",
				songsList.get(item_Clicked).get("default"));
		startActivity(i);
	}

	public void relatedVideos(View v) {
		Intent i = new Intent(this, ShowRelatedVideos.class);
		// The video id, not its title, goes under the "Title" extra.
		i.putExtra("Title", songsList.get(item_Clicked).get("id"));
		startActivity(i);
	}

	public void upLoadersVideos(View v) {
		Intent i = new Intent(this, ShowUpLoadersVideos.class);
		i.putExtra("UploadersName",
				songsList.get(item_Clicked).get("uploader"));
		startActivity(i);
	}

	/**
	 * Hands the link and title to the Facebook screen through its static fields, which are set
	 * before startActivity.
	 */
	public void facebookClicked(View v) {

		mPopupWindow.dismiss();
		Intent intent = new Intent(this, facebookActivity.class);
		facebookActivity.link_to_be_updated = songsList.get(
				item_Clicked).get("default");
		facebookActivity.songTitle = songsList.get(item_Clicked).get(
				"songTitle");
		facebookActivity.sharingApp = false;
		startActivity(intent);

	}

	/**
	 * The Twitter screen receives the player URL through UpdateStatus.status, set before the login
	 * screen starts.
	 */
	public void twitterClicked(View v) {
		mPopupWindow.dismiss();

		Intent intent = new Intent(this, TwitterLogIn.class);
		twitter.UpdateStatus.status = songsList.get(item_Clicked).get("default");
		startActivity(intent);
	}

	public void dismissPopUpShare(View v) {
		mPopupWindow.dismiss();
	}

	/**
	 * Clears the Twitter token and web session cookies, then logs out of Facebook; an exception at
	 * any step, such as a null mPopupWindow, silently skips the steps after it.
	 */
	public void logOutClicked(View v) {

		try {
			mPopupWindow.dismiss();

			TwitterLogIn.accessToken = null;
			CookieManager manager = CookieManager.getInstance();
			manager.removeSessionCookie();

			facebookActivity facebookActivity = new facebookActivity();
			facebookActivity.facebookConnector.logout();

		} catch (Exception e) {

		}

	}

	/**
	 * Layout click handler that performs the normal back navigation.
	 */
	public void backButtonPressed(View v) {
		super.onBackPressed();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		// Requires a connection; otherwise the alert only closes and the user stays on the list.
		ConnectionDetector connectionDetector = new ConnectionDetector(this);
		if (connectionDetector.isConnectingToInternet()) {

			DatabasePlaylist databasePlaylist;
			String key_id = songsList.get(arg2).get("id");
			// Only ids absent from songAlreadySearched, as loaded in onCreate, are saved to both
			// databases with all eight row fields.
			if (!songAlreadySearched.contains(key_id)) {
				DatabaseDownloads databaseDownloads = new DatabaseDownloads(
						this);

				databaseDownloads.addSongToDownloads(
						songsList.get(arg2).get("id"),
						songsList.get(arg2).get(
								"uploadingDate"),
						songsList.get(arg2).get("songTitle"),
						songsList.get(arg2).get("uploader"),
						songsList.get(arg2).get("albumThumb"),
						songsList.get(arg2).get("aspectRatio"),
						songsList.get(arg2).get("songDuration"),
						songsList.get(arg2).get("default"));

				databasePlaylist = new DatabasePlaylist(this);
				databasePlaylist.addSongsInsdcardPlaylist(key_id);
			}

			// Index is the row position, which matches the queue positions filled by
			// loadPlayQueue.
			VideoPlayer.playingVia = "internet";
			Intent i = new Intent(this, VideoPlayer.class);

			i.putExtra("Index", arg2);
			i.putExtra("playedVia", "internet");
			startActivity(i);
		} else {

			final AlertDialog alertDialog = new AlertDialog.Builder(this)
					.create();
			alertDialog.setTitle("Internet Connection Error");
			alertDialog.setMessage("Please connect to working internet connection.");

			alertDialog.setButton("OK", new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							alertDialog.cancel();
						}
					});

			alertDialog.show();
		}

	}

}

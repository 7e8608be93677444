/*
 * Lists the videos of one uploader, whose name arrives in the UploadersName extra, and lets the
 * user play, share or open related screens from them. onCreate turns the name into a query,
 * downloads JSON on a background task and fills songsList with one string map per video. The
 * ListView adapter and the shared NextSongUtils queues are both built from that list, so a row
 * position indexes all of them. A long press records the row in item_Clicked and opens an action
 * popup whose buttons read that index; its share button swaps in a second popup for the social
 * actions. onResume rebuilds the queues and loads the banner ad.
 */
package com.landavel.videotube;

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
import android.view.ViewGroup.LayoutParams;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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
import com.google.android.gms.ads.AdView;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMBanner;

import facebook.facebookActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import twitter.ConnectionDetector;
import twitter.TwitterLogIn;
import twitter.UpdateStatus;

public class ShowUpLoadersVideos extends BaseActivity implements
		OnItemLongClickListener, OnItemClickListener {
	ListView list;
	JSONObject jsonObject;
	/**
	 * One map per video with keys uploadingDate, uploader, songTitle, songDuration, id,
	 * aspectRatio, default (the player link) and albumThumb; it stays null until the background
	 * download assigns it.
	 */
	ArrayList<HashMap<String, String>> songsList;
	public ProgressDialog pDialog = null;
	ArrayList<ArrayList<String>> songsList_playlist = new ArrayList<ArrayList<String>>();
	/**
	 * IDs already stored, loaded in onCreate; onItemClick skips its database writes for any ID in
	 * this list.
	 */
	public static ArrayList<String> songAlreadySearched = new ArrayList<String>();
	/**
	 * Row of the last long press; being static, it is shared by every instance of this activity,
	 * and every popup action reads it.
	 */
	public static int item_Clicked = 0;
	String finalQuery = null;

	/* POP UP WINDOW */

	private PopupWindow popupWindow = null;
	/**
	 * Share popup opened by shareVideos; the social buttons dismiss this one, while the row
	 * actions dismiss popupWindow.
	 */
	private PopupWindow mPopupWindow = null;
	private LayoutInflater inflater;

	private AdView adView;
	
	
	/**
	 * Sizes the banner from the format string and hands it to UtilitesAdvertisement to load;
	 * onResume calls this each time the activity comes back to the foreground.
	 */
	private void loadAd(){
		InMobi.initialize(this, "YOUR_INMOBI_APP_ID");
		IMBanner banner = (IMBanner) findViewById(R.id.bannerView);
		String adFormat = "{320,50}";  //this is the default banner size
		
		banner.setLayoutParams(getLayoutParams(adFormat));		
		UtilitesAdvertisement advertisement = new UtilitesAdvertisement(this,
				banner);
		advertisement.loadAdvertisement();
	}
	
	/**
	 * Turns a "{w,h}" size in dp into pixel layout params pinned to the parent's bottom. For
	 * "{320,50}" at density 2.0, the braces are stripped to "320,50" and split into 320 and 50.
	 * Then 320*2+0.5=640.5 truncates to 640 and 50*2+0.5=100.5 truncates to 100; adding 0.5 before
	 * the int cast rounds to the nearest pixel.
	 */
	private ViewGroup.LayoutParams getLayoutParams(String adFormat)
	{
		
		float scale = this.getResources().getDisplayMetrics().density;

		adFormat = adFormat.replace("{", "");
		adFormat = adFormat.replace("}", "");
		String[] vals = adFormat.split(",", 2);

		int width = (int) ((Integer.parseInt(vals[0]) * scale) + 0.5F); //convert to pixels
		int height = (int) ((Integer.parseInt(vals[1]) * scale) + 0.5F); //convert to pixels
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		
		return layoutParams;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uploaders_videos);

		list = (ListView) findViewById(R.id.list_uloaders_videos);
		list.setOnItemLongClickListener(this);
		PlaylistUtils playlistUtils = new PlaylistUtils(this);
		// Loaded before any click can happen, so onItemClick can tell new videos from ones already
		// stored.
		songAlreadySearched = playlistUtils.getlistOfSongsAlreadySearched();
		list.setOnItemClickListener(this);
		inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		Bundle extras = getIntent().getExtras();
		// getExtras() is used without a null check, so this screen must be started with an
		// UploadersName extra, as upLoadersVideos does.
		String uploaderName = extras.getString("UploadersName");
		finalQuery = QueryUtils.upLoadersQuery(uploaderName);

		ConnectionDetector connectionDetector = new ConnectionDetector(this);
		// Offline, no download starts; an alert is shown instead and closes the activity on OK.
		if (connectionDetector.isConnectingToInternet()) {

			new AsyncTask<String, String, String>() {

				@Override
				protected void onPreExecute() {
					// A non-cancelable dialog blocks the screen until onPostExecute dismisses it.
					pDialog = new ProgressDialog(ShowUpLoadersVideos.this);
					pDialog.setMessage("Wait...");
					pDialog.setIndeterminate(false);
					pDialog.setCancelable(false);
					pDialog.show();
				}

				@Override
				protected String doInBackground(String... params) {
					// Runs off the main thread; it writes the jsonObject and songsList fields that
					// onPostExecute and the click handlers read afterwards.
					jsonObject = Jsondownload.getJsonObject(finalQuery);
					// Created before parsing, so the list is empty rather than null when the
					// download returns nothing or parsing fails.
					songsList = new ArrayList<HashMap<String, String>>();
					try {
						if (jsonObject != null) {
							JSONArray jsonarry = jsonObject.getJSONObject(
									"data").getJSONArray("items");
							JSONObject e;
							int length = jsonarry.length();
							for (int i = 0; i < length; i++) {
								HashMap<String, String> map = new HashMap<String, String>();
								e = jsonarry.getJSONObject(i);
								// If a required key is missing, getString throws and the outer
								// catch ends the loop, leaving only the videos parsed before it.
								map.put("uploadingDate", "" + e.getString("uploaded"));
								map.put("uploader", "" +e.getString("uploader"));
								map.put("songTitle", ""+ e.getString("title"));
								map.put("songDuration", e.getString("duration"));
								map.put("id", e.getString("id"));
								try{
									// aspectRatio is optional: when it is missing, the value
									// "notfound" is stored instead of dropping the video.
									map.put("aspectRatio", e.getString("aspectRatio"));
								}catch(Exception e1){
									map.put("aspectRatio", "notfound");
								}
								// This player link is what the play queue, viewPage and the share
								// actions all use.
								map.put("default",
										jsonarry.getJSONObject(i)
												.getJSONObject("player")
												.getString("default"));
								map.put("albumThumb",
										jsonarry.getJSONObject(i)
												.getJSONObject("thumbnail")
												.getString("hqDefault"));

								songsList.add(map);

							}

						} else
							return null;
					} catch (Exception e) {

					}

					// The result is ignored; onPostExecute reads songsList directly.
					return null;
				}

				@Override
				protected void onPostExecute(String result) {

					pDialog.dismiss();

					LayoutInflater infalter = getLayoutInflater();
					ViewGroup header = (ViewGroup) infalter.inflate(
							R.layout.list_footer, list, false);
					// The adapter gets the same list object, so row positions match songsList
					// indexes.
					list.setAdapter(new LazyAdapter(ShowUpLoadersVideos.this,
							songsList));
					
					// The three shared lists are cleared and refilled together so index i in each
					// refers to row i, and the player link gets "&autoplay=1" appended.
					NextSongUtils.songsCurrentlyInPlayingList.clear();
					NextSongUtils.songTitles.clear();
					NextSongUtils.songUniqueIds.clear();
					for (int i = 0; i < songsList.size(); i++) {
						NextSongUtils.songsCurrentlyInPlayingList
						.add(songsList.get(i).get("default")+"&autoplay=1");
							NextSongUtils.songTitles.add(songsList.get(i).get(
									"songTitle"));
						NextSongUtils.songUniqueIds.add(songsList.get(i).get(
								"id"));
					}
					
				}

			}.execute();

		} else {
			final AlertDialog alertDialog = new AlertDialog.Builder(
					ShowUpLoadersVideos.this).create();
			alertDialog.setTitle("Internet Connection Error");
			alertDialog.setCancelable(false);
			alertDialog.setMessage(getString(R.string.internetError));
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.cancel();
					// Without a connection the screen has nothing to show, so OK also closes the
					// activity.
					finish();
				}
			});

			alertDialog.show();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		TextView v = (TextView) findViewById(R.id.popup_title);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		// The popup spans the full screen width and wraps its height; the final true makes it
		// focusable, so it receives key and outside touches.
		popupWindow = new PopupWindow(inflater.inflate(R.layout.popup_window,
				null, false), width, LayoutParams.WRAP_CONTENT, true);

		popupWindow.showAtLocation(
				findViewById(R.id.layout_uploaders_video), Gravity.BOTTOM, 0, 0);
		popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);

		// Remembered for the popup buttons, which run later and have no position of their own.
		item_Clicked = position;

		TextView textView = (TextView) popupWindow.getContentView()
				.findViewById(R.id.popup_title);
		textView.setText(songsList.get(position).get("songTitle"));

		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}

	/* This function handles all about sharing videos */
	public void shareVideos(View view) {

		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		mPopupWindow = new PopupWindow(inflater.inflate(
				R.layout.pop_up_share, null, false), width,
				LayoutParams.WRAP_CONTENT, true);

		mPopupWindow.showAtLocation(
				findViewById(R.id.layout_uploaders_video), Gravity.BOTTOM, 0, 0);

		// Closes the action popup that led here; popupWindow is set only by a long press, so one
		// must have happened first.
		dismissPopUp(view);
	}

	public void dismissPopUp(View event) {
		popupWindow.dismiss();
	}

	public void viewPage(View event) {
		popupWindow.dismiss();
		Intent intent = new Intent(this, ShowYouTubeActivity.class);
		String link = songsList.get(item_Clicked).get("default");
		intent.putExtra("Link", link);
		startActivity(intent);

	}

	public void relatedVideos(View event) {
		popupWindow.dismiss();
		Intent intent = new Intent(this, ShowRelatedVideos.class);
		// The video id, not its title, is sent under the Title key.
		intent.putExtra("Title", songsList.get(item_Clicked).get("id"));
		startActivity(intent);
	}

	public void upLoadersVideos(View event) {
		popupWindow.dismiss();
		// Opens a new instance of this same screen for the chosen video's uploader, using the
		// extra key that onCreate reads.
		Intent intent = new Intent(this, ShowUpLoadersVideos.class);
		intent.putExtra("UploadersName",
				songsList.get(item_Clicked).get("uploader"));
		startActivity(intent);
	}

	public void backButtonPressed(View event) {
		super.onBackPressed();
	}

	/* FUNCTIONS FOR SHARING VIA SOCIAL NETWORKING */

	public void facebookClicked(View event) {

		mPopupWindow.dismiss();
		Intent intent = new Intent(this, facebookActivity.class);
		// Link and title travel through static fields of facebookActivity rather than intent
		// extras, so they must be set before startActivity.
		facebookActivity.link_to_be_updated = songsList.get(item_Clicked).get(
				"default");
		facebookActivity.songTitle = songsList.get(item_Clicked).get(
				"songTitle");
		facebookActivity.sharingApp = false;
		startActivity(intent);
	}

	public void twitterClicked(View event) {
		mPopupWindow.dismiss();
		// Twitter receives only the player link, stored in a static field of UpdateStatus.
		UpdateStatus.status = songsList.get(item_Clicked).get("default");
		Intent intent = new Intent(this, TwitterLogIn.class);
		startActivity(intent);
	}

	public void logOutClicked(View event) {
		// Each step runs only if the earlier ones did not throw, and any exception is swallowed,
		// so a failing Facebook logout still leaves the Twitter token and cookies cleared.
		try {
			mPopupWindow.dismiss();
			TwitterLogIn.accessToken = null;
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeSessionCookie();
			new facebookActivity();
			facebookActivity.facebookConnector.logout();
		} catch (Exception e) {

		}
	}

	public void dismissPopUpShare(View event) {
		mPopupWindow.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Set before the connection check, so it changes even when playback does not start.
		VideoPlayer.playingVia = "internet";
		ConnectionDetector connectionDetector = new ConnectionDetector(this);
		if (connectionDetector.isConnectingToInternet()) {
			String key_id = songsList.get(position).get("id");

			if (!songAlreadySearched.contains(key_id)) {
				DatabaseDownloads db = new DatabaseDownloads(this);
				// Arguments in order: id, upload date, title, uploader, thumbnail, aspect ratio,
				// duration, player link.
				db.addSongToDownloads(songsList.get(position).get("id"),
						songsList.get(position).get("uploadingDate"), songsList
								.get(position).get("songTitle"), songsList
								.get(position).get("uploader"), songsList
								.get(position).get("albumThumb"), songsList.get(position).get("aspectRatio"), songsList
								.get(position).get("songDuration"), songsList
								.get(position).get("default"));

				DatabasePlaylist db1 = new DatabasePlaylist(this);
				db1.addSongsInsdcardPlaylist(key_id);

			}
			Intent intent = new Intent(this, VideoPlayer.class);
			// Index is the row position, which matches the queues built from songsList.
			intent.putExtra("Index", position);
			intent.putExtra("playedVia", "internet");
			startActivity(intent);
		} else {
			// Unlike the alert in onCreate, OK here only closes the dialog, and the screen stays
			// open.
			final AlertDialog alertDialog = new AlertDialog.Builder(this)
					.create();
			alertDialog.setTitle("Internet Connection Error");
			alertDialog.setMessage("Please connect to working internet connection.");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.cancel();
				}
			});
			alertDialog.show();
		}
	}

	
	/**
	 * Rebuilds the shared queues whenever this activity returns, since other screens such as
	 * SongFragment also rewrite them.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// On the first resume, songsList may still be null because the download has not finished;
		// the exception is caught, and onPostExecute fills the queues later instead.
		try{
			NextSongUtils.songsCurrentlyInPlayingList.clear();
			NextSongUtils.songTitles.clear();
			NextSongUtils.songUniqueIds.clear();
			for (int i = 0; i < songsList.size(); i++) {
				NextSongUtils.songsCurrentlyInPlayingList
				.add(songsList.get(i).get("default")+"&autoplay=1");
					NextSongUtils.songTitles.add(songsList.get(i).get(
							"songTitle"));
				NextSongUtils.songUniqueIds.add(songsList.get(i).get(
						"id"));
			}
		}catch(Exception e)
		{
			
		}
		finally{
			// Placed in finally so the ad loads whether or not the queues could be rebuilt.
			loadAd();
		}

	}
}

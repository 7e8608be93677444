/*
 * Fetches the videos related to one video id, lists them, and routes taps and long-presses to
 * playback, browsing and sharing screens. onCreate builds the query from the "Title" extra, and a
 * background task parses the JSON reply into songsList. After the load and again on each resume,
 * songsList is copied into the static NextSongUtils lists. A long-press records the row in
 * item_Clicked and opens popupWindow, whose actions read songsList at that index. shareVideos
 * opens mPopupWindow, which the social-sharing and logout actions dismiss.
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
import android.view.WindowManager;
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
import com.Utils.StringUtils;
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

public class ShowRelatedVideos extends BaseActivity implements
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

	/**
	 * Shows songsList through a LazyAdapter; this activity receives both its click and long-click
	 * callbacks.
	 */
	ListView list;
	/**
	 * Shown in onPreExecute and dismissed in onPostExecute, so it stays up for the whole download.
	 */
	public ProgressDialog pDialog = null;
	JSONObject jsonObject;
	/**
	 * Created anew on each long-press; viewPage, relatedVideos, upLoadersVideos and dismissPopUp
	 * dismiss it, so they need a long-press first.
	 */
	private PopupWindow popupWindow = null;
	private LayoutInflater inflater;
	/** This screen's rows, read by its popup actions and onResume. */
	ArrayList<HashMap<String, String>> songsList;
	ArrayList<ArrayList<String>> songsList_playlist = new ArrayList<ArrayList<String>>();
	/**
	 * Share popup created by shareVideos; facebookClicked, twitterClicked, logOutClicked and
	 * dismissPopUpShare dismiss it.
	 */
	private PopupWindow mPopupWindow = null;
	/**
	 * Replaced in onCreate with the list from PlaylistUtils; onItemClick skips its database
	 * inserts for any id found here.
	 */
	public static ArrayList<String> songAlreadySearched = new ArrayList<String>();

	private AdView adView;

	/**
	 * Built in onCreate from the incoming id and read on the background thread.
	 */
	String finalQuery = null;
	/**
	 * Position of the last long-pressed row; it is static, so it is shared by every instance of
	 * this screen and any class that reads it.
	 */
	public static int item_Clicked = 0;
	/**
	 * Written only by checkinternetConnection.
	 */
	public static boolean isConnectedTointernet = false;

	/**
	 * Called from onResume's finally block, so it runs on every resume; it sizes the banner and
	 * passes it to UtilitesAdvertisement.
	 */
	private void loadAd() {
		
		InMobi.initialize(this, "YOUR_INMOBI_APP_ID");
		IMBanner banner = (IMBanner) this.findViewById(R.id.bannerView);
		String adFormat = "{320,50}";
		banner.setLayoutParams(getLayoutParams(adFormat));
		

		UtilitesAdvertisement util = new UtilitesAdvertisement(this, banner);

		util.loadAdvertisement();
	}

	private ViewGroup.LayoutParams getLayoutParams(String adFormat) {

		// Calculate the width and height in pixels
		float scale = getResources().getDisplayMetrics().density;
		
		// The split limit of 2 caps this count at 2; "{320,50}" becomes "320,50" and gives 2, so
		// the next split yields {"320", "50"}. A format with no comma gives one part, and reading
		// styleCode[1] then throws.
		int style = adFormat.replace("{", "").replace("}", "").split(",", 2).length;
		
		String styleCode[] = adFormat.replace("{", "").replace("}", "").split(",", style);

		int sizeWidth = Integer.parseInt(styleCode[0]);
		int sizeHeight = Integer.parseInt(styleCode[1]);
		
		// Adding 0.5 before the int cast rounds to the nearest pixel; at density 1.5, 320 becomes
		// 480.5 and then 480, and 50 becomes 75.5 and then 75.
		sizeWidth = (int) (sizeWidth * scale + 0.5f);

		sizeHeight = (int) (sizeHeight * scale + 0.5f);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(sizeWidth, sizeHeight);
		
		// Pins the banner to the bottom of its RelativeLayout parent.
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		
		return lp;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.related_videos);

		PlaylistUtils playListUtils = new PlaylistUtils(this);
		songAlreadySearched = playListUtils.getlistOfSongsAlreadySearched();
		
		list = (ListView) this.findViewById(R.id.list_related_videos);
		list.setOnItemLongClickListener(this);
		list.setOnItemClickListener(this);

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		// getExtras() must not be null here; "Title" carries a video id, the same value
		// relatedVideos passes from a row's "id".
		String ytid = this.getIntent().getExtras().getString("Title");
		ytid = StringUtils.checkBlankSpace(ytid);

		finalQuery = QueryUtils.relatedVideos(ytid);

		ConnectionDetector connectionDetector = new ConnectionDetector(this);

		// Offline, no fetch runs; the dialog's OK button cancels it and finishes the activity.
		if (connectionDetector.isConnectingToInternet()) {

			// AsyncTask for fetching the related videos
			new AsyncTask<String, String, String>() {
				@Override
				protected void onPreExecute() {

					pDialog = new ProgressDialog(ShowRelatedVideos.this);
					pDialog.setMessage("Wait...");
					pDialog.setIndeterminate(false);
					pDialog.setCancelable(false);
					pDialog.show();
				}

				@Override
				protected String doInBackground(String... params) {

					/**
					 * Getting the jsonObject for finalQuery
					 */
					jsonObject = Jsondownload.getJsonObject(finalQuery);
					// songsList is null until this assignment on the background thread, and
					// onResume can run before it.
					songsList = new ArrayList<HashMap<String, String>>();

					try {

						// A null reply leaves songsList empty, so the adapter shows no rows.
						if (jsonObject != null) {

							// The reply must have the shape {"data": {"items": [...]}}; anything
							// else throws into the outer catch.
							JSONArray jsonarry = jsonObject.getJSONObject(
									"data").getJSONArray("items");

							for (int i = 0; i < jsonarry.length(); i++) {
								HashMap<String, String> map = new HashMap<String, String>();
								JSONObject e = jsonarry.getJSONObject(i);

								map.put("uploadingDate",
										"" + e.getString("uploaded"));

								map.put("uploader",
										"" + e.getString("uploader"));

								map.put("songTitle", "" + e.getString("title"));

								map.put("songDuration",
										e.getString("duration"));

								map.put("id", e.getString("id"));
								
								// Only aspectRatio is optional and falls back to "notfound". A
								// missing required key throws to the outer catch, which ends the
								// loop but keeps the rows already added.
								try {
									map.put("aspectRatio", e.getString("aspectRatio"));
								}
								catch(Exception e4) {
									map.put("aspectRatio","notfound");
								}

								// The player link stored under "default" feeds the autoplay queue,
								// viewPage and both sharing paths.
								map.put("default", jsonarry.getJSONObject(i)
										.getJSONObject("player")
										.getString("default"));

								map.put("albumThumb", jsonarry
										.getJSONObject(i)
										.getJSONObject("thumbnail")
										.getString("hqDefault"));

								songsList.add(map);
							}
						}
					} catch (Exception e) {
					}
					return null;
				}

				@Override
				protected void onPostExecute(String result) {
					// Runs on the UI thread, so the list and the shared lists can be touched here.
					pDialog.dismiss();

					LayoutInflater infalter = getLayoutInflater();
					ViewGroup footer = (ViewGroup) infalter.inflate(
							R.layout.list_footer, list, false);

					list.setAdapter(new LazyAdapter(ShowRelatedVideos.this,
							songsList));

					// The three lists are rebuilt in parallel, so index i in each matches row i; a
					// row whose "default" is L queues "L&autoplay=1".
					NextSongUtils.songsCurrentlyInPlayingList.clear();
					NextSongUtils.songTitles.clear();
					NextSongUtils.songUniqueIds.clear();

					String songLink = null;
					for (int i = 0; i < songsList.size(); i++) {
						songLink = songsList.get(i).get("default") + "&autoplay=1";
						NextSongUtils.songsCurrentlyInPlayingList.add(songLink);
						NextSongUtils.songTitles.add(songsList.get(i)
								.get("songTitle"));
						NextSongUtils.songUniqueIds.add(songsList.get(i)
								.get("id"));
					}
				}
			}.execute();
		} else {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Internet Connection Error");
			alertDialog.setMessage(getString(R.string.internetError));
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					alertDialog.cancel();
					ShowRelatedVideos.this.finish();
				}
			});
			alertDialog.show();
		}
	}

	/**
	 * Opens the item popup across the full screen width at the bottom and shows the pressed row's
	 * title.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			final int arg2, long arg3) {

		TextView textView = (TextView) this.findViewById(R.id.popup_title);

		int width = this.getWindowManager().getDefaultDisplay().getWidth();
		int height = this.getWindowManager().getDefaultDisplay().getHeight();

		View view = null;

		view = inflater.inflate(R.layout.popup_window, null, false);

		popupWindow = new PopupWindow(view, width, WindowManager.LayoutParams.WRAP_CONTENT, true);
		popupWindow.showAtLocation(this.findViewById(R.id.layout_related_Videos),
				Gravity.BOTTOM, 0, 0);

		popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);

		// The popup actions read songsList at this index, so it must be set before they run.
		item_Clicked = arg2;
		View contentView = popupWindow.getContentView();
		TextView tv = (TextView) contentView.findViewById(R.id.popup_title);
		tv.setText(songsList.get(arg2).get("songTitle"));

		return true;
	}

	/**
	 * Opens the share popup, then closes the item popup through dismissPopUp.
	 */
	public void shareVideos(View v) {

		int width = this.getWindowManager().getDefaultDisplay().getWidth();
		int height = this.getWindowManager().getDefaultDisplay().getHeight();

		View view = null;

		view = inflater.inflate(R.layout.pop_up_share, null, false);

		mPopupWindow = new PopupWindow(view, width, WindowManager.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.showAtLocation(this.findViewById(R.id.layout_related_Videos),
				Gravity.BOTTOM, 0, 0);

		dismissPopUp(v);
	}

	public void dismissPopUp(View v) {
		popupWindow.dismiss();
	}

	/**
	 * Dismisses the share popup, clears the saved access token and session cookie, then logs out.
	 * An exception at any step skips the steps after it and is swallowed.
	 */
	public void logOutClicked(View v) {
		
		try {
			mPopupWindow.dismiss();
			TwitterLogIn.accessToken = null;
			CookieManager.getInstance().removeSessionCookie();

			new facebookActivity();
			facebookActivity.facebookConnector.logout();
		}
		catch(Exception e) {
			
		}
	}
	public void dismissPopUpShare(View v) {

		mPopupWindow.dismiss();
	}

	/**
	 * Opens the long-pressed row's player link in ShowYouTubeActivity.
	 */
	public void viewPage(View v) {
		popupWindow.dismiss();

		Intent j = new Intent(this, ShowYouTubeActivity.class);
		j.putExtra("Link", songsList.get(item_Clicked).get("default"));
		startActivity(j);
	}

	/**
	 * Starts another copy of this screen with the row's id as "Title", so related results can
	 * chain from screen to screen.
	 */
	public void relatedVideos(View v) {
		popupWindow.dismiss();
		
		Intent j = new Intent(this,ShowRelatedVideos.class);		
		j.putExtra("Title", songsList.get(item_Clicked).get("id"));
		startActivity(j);
	}
	

	/**
	 * Passes the row's uploader name to ShowUpLoadersVideos.
	 */
	public void upLoadersVideos(View v) {
		popupWindow.dismiss();

		Intent j = new Intent(this, ShowUpLoadersVideos.class);
		j.putExtra("UploadersName", songsList.get(item_Clicked).get("uploader"));
		startActivity(j);
	}

	public void backButtonPressed(View v) {
		super.onBackPressed();
	}
	
	/**
	 * The link, title and sharing flag are handed over through static fields, which must be set
	 * before startActivity.
	 */
	public void facebookClicked(View v) {
		
		mPopupWindow.dismiss();

		Intent facebook = new Intent(this, facebookActivity.class);

		facebookActivity.link_to_be_updated = songsList.get(item_Clicked).get(
				"default");
		facebookActivity.songTitle = songsList.get(item_Clicked).get("songTitle");
		facebookActivity.sharingApp = false;
		startActivity(facebook);
	}

	/**
	 * The row's player link becomes the status text before the login screen starts.
	 */
	public void twitterClicked(View v) {

		mPopupWindow.dismiss();
		Intent twitter = new Intent(this, TwitterLogIn.class);
		UpdateStatus.status = songsList.get(item_Clicked).get("default");
		startActivity(twitter);
		
	}

	/**
	 * Plays the tapped row when online; offline, it shows a dialog whose OK only cancels the
	 * dialog.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2,
			long arg3) {

		VideoPlayer.playingVia = "internet";
		
		/**
		 * Before Playing Song Checking for internet connection
		 */
		ConnectionDetector connectionDetector = new ConnectionDetector(this);
		if (connectionDetector.isConnectingToInternet()) {

			String key_id = songsList.get(arg2).get("id");
			
			// The row is written to the downloads table and the playlist only when its id is not
			// in songAlreadySearched.
			if (!songAlreadySearched.contains(key_id)) {

				DatabaseDownloads database = new DatabaseDownloads(this);
				
				/*
				 * Adding the song data to the database
				 */
				database.addSongToDownloads(songsList.get(arg2).get("id"),
						songsList.get(arg2).get("uploadingDate"),
						songsList.get(arg2).get("songTitle"),
						songsList.get(arg2).get("uploader"),
						songsList.get(arg2).get("albumThumb"),
						songsList.get(arg2).get("aspectRatio"),
						songsList.get(arg2).get("songDuration"),
						songsList.get(arg2).get("default"));
				/*
				 * Adding the song to the playlist
				 */
				DatabasePlaylist databasePlaylist = new DatabasePlaylist(this);
				databasePlaylist.addSongsInsdcardPlaylist(key_id);

			}
			Intent playIntent = new Intent(this, VideoPlayer.class);
			// Index is the row position, the same position used in the NextSongUtils lists built
			// from this songsList.
			playIntent.putExtra("Index", arg2);
			playIntent.putExtra("playedVia", "internet");

			startActivity(playIntent);
		} else {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Internet Connection Error");
			alertDialog.setMessage(getString(R.string.internetError));
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					alertDialog.cancel();
				}
			});
			alertDialog.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The shared NextSongUtils lists are rebuilt on each resume to match this screen's
		// songsList. If songsList is still null, the exception is swallowed; the ad loads anyway.
		try {
			NextSongUtils.songsCurrentlyInPlayingList.clear();
			NextSongUtils.songTitles.clear();
			NextSongUtils.songUniqueIds.clear();

			String songLink = null;
			for (int i = 0; i < songsList.size(); i++) {
				songLink = songsList.get(i).get("default") + "&autoplay=1";
				NextSongUtils.songsCurrentlyInPlayingList.add(songLink);
				NextSongUtils.songTitles.add(songsList.get(i).get("songTitle"));
				NextSongUtils.songUniqueIds.add(songsList.get(i).get("id"));
			}
		} catch (Exception e) {
		} finally {
			loadAd();
		}
	}

	/**
	 * Refreshes isConnectedTointernet and, when offline, shows a dialog; unlike the one in
	 * onCreate, its OK leaves the activity open.
	 */
	public void checkinternetConnection() {

		ConnectionDetector connectionDetector = new ConnectionDetector(
				this);
		isConnectedTointernet = connectionDetector.isConnectingToInternet();

		if (!isConnectedTointernet) {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Message");
			alertDialog.setMessage(getString(R.string.internetError));
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					alertDialog.cancel();
				}
			});
			alertDialog.show();
		}
	}
}

/*
 * Runs a video search screen. Typed text, a tapped suggestion or a tapped history entry is
 * normalized into the static QUERY and ORDERBY and turned by QueryUtils.makeQueryMain into a
 * request URL. fireQuery then fetches and parses it in the background into result maps, shows them
 * through LazyAdapter and mirrors them into the NextSongUtils lists. Live suggestions, a
 * search-history toggle, four order-by tabs and a long-press popup menu share the static songsList
 * and item_Clicked. moreResults only makes sense after a search has set QUERY and ORDERBY. Tapped
 * result ids not yet in songAlreadySearched are written to the downloads and playlist databases.
 */
package com.landavel.videotube;

import qualarel.UtilitesAdvertisement;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Database.DatabaseDownloads;
import com.Database.DatabaseHandler;
import com.Database.DatabasePlaylist;
import com.Settings.SettingActivity;
import com.Utils.Jsondownload;
import com.Utils.NextSongUtils;
import com.Utils.PlaylistUtils;
import com.Utils.QueryUtils;
import com.Utils.SharedPrefrence;
import com.Utils.StringUtils;
import com.meldeto.LazyAdapter;
import com.google.android.gms.ads.AdView;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMBanner;
import com.user.account.AccountsLogin;

import facebook.facebookActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import twitter.ConnectionDetector;
import twitter.TwitterLogIn;
import twitter.UpdateStatus;

/**
 * @MainSearch.java
 * Search screen of the application.
 * It gets JSON objects from the YouTube Api and displays them,
 * and stores searched and played songs in the local databases.
 * @see LazyAdapter
 */
public class MainSearch  extends BaseActivity implements AdapterView.OnItemLongClickListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * popupWindow holds the long-press menu and mPopupWindow the share menu; shareVideos dismisses
	 * popupWindow, so a long press must have created it first.
	 */
	private PopupWindow popupWindow = null;
	private PopupWindow mPopupWindow = null;
	private LayoutInflater inflater;
	/**
	 * @param editText is the edittext where one has to enter the name of the Video 
	 */
	EditText editText;
	ListView list;
	/**
	 * Toggle state for showHistory: 0 means the history list is hidden and the next tap shows it,
	 * 1 means it is shown and the next tap hides it.
	 */
	private int countForHistory = 0;
	/**
	 * Rows from the playlist database; element 0 of each row is the id that onCreate adds to
	 * songAlreadySearched.
	 */
	ArrayList<ArrayList<String>> songsList_playlist = new ArrayList<ArrayList<String>>();
	ImageButton Downloads;
	ImageButton settings;

	ImageButton sdcard_playlist;

	/**
	 * Keys of each result map. fireQuery fills them, and the adapter, the popup actions and the
	 * downloads insert in onItemClick read them.
	 */
	public static final String KEY_UPLOADING_DATE = "uploadingDate";
	public static final String KEY_UPLOADER = "uploader";
	public static final String KEY_TITLE = "songTitle";
	public static final String KEY_DEFAULT = "default";
	public static final String KEY_THUMB_URL = "albumThumb";
	public static final String KEY_ID = "id";
	public static final String KEY_SONG_DURATION = "songDuration";
	public static final String KEY_ASPECT_RATIO = "aspectRatio";
	/**
	 * Reassigned by every fireQuery in onPreExecute and dismissed in that task's onPostExecute.
	 */
	private ProgressDialog pDialog;
	private AdView adView;
	/**
	 *@param jsonObject is the JsonObject which is used to set the listView. 
	 */
	public static JSONObject jsonObject;

	/**
	 * @param songsList is the songsList ArrayList implemented as a HashMap which 
	 * contains all the details of the songs including thumbnail default url(actual url to play video from)
	 * ,Uploaders name etc. 
	 * 
	 */

	/**
	 * @param ORDERBY is the orderby is the order of the feeds(publishedDate,RelevantDate,viewCount,Ratings) 
	 */
	public static ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
	/**
	 * Set to "relevance", "published", "viewCount" or "rating" by the search paths and tabs;
	 * moreResults reuses whatever value is current.
	 */
	public static String ORDERBY = "relevance";
	public static TextView id_of_song;
	public static DatabaseDownloads db1;
	/**
	 * When true, fireQuery appends the next page to songsList instead of replacing it. moreResults
	 * sets it; text edits and the order-by tabs clear it.
	 */
	public static boolean isMoreResult = false;

	/**
	 * Query text after StringUtils.checkBlankSpace; the search paths fire no request while it is
	 * empty.
	 */
	public static String QUERY = "";
	/**
	 * Stays 0 until the footer view has been added to list once; onCreate resets it to 0.
	 */
	public static int count = 0;
	/**
	 * Position of the last long-pressed row; every popup action reads songsList at this index.
	 */
	public static int item_Clicked = 0;
	/**
	 * @param arraylist of songs already searched 
	 */
	public static ArrayList<String> songAlreadySearched = new ArrayList<String>();
	/**
	 * Page size.
	 */
	public static final int MAX_RESULTS = 25;
	/**
	 * Initializes InMobi, sizes the banner view to 320x50 dp through getLayoutParams and hands it
	 * to UtilitesAdvertisement to load.
	 */
	private void loadAd() {        
		InMobi.initialize(this, "YOUR_INMOBI_APP_ID");
		IMBanner banner = (IMBanner) findViewById(R.id.bannerView);
		String adFormat = "{320,50}";
		banner.setLayoutParams(getLayoutParams(adFormat));
		UtilitesAdvertisement advertisement = new UtilitesAdvertisement(this,banner);
		advertisement.loadAdvertisement();
	}

	/**
	 * Parses a "{width,height}" string in dp and converts it to pixels, rounding by adding 0.5
	 * before the int cast. For "{320,50}" at density 1.5: 320*1.5+0.5=480.5 gives 480, and
	 * 50*1.5+0.5=75.5 gives 75. A non-numeric part throws NumberFormatException.
	 */
	private ViewGroup.LayoutParams getLayoutParams(final String adFormat){

		float scale = getResources().getDisplayMetrics().density;
		String[] vals = adFormat.replace("{", "").replace("}", "").split(",",2);
		int width = (int) (Integer.parseInt(vals[0])*scale+0.5f);
		int height =(int) (Integer.parseInt(vals[1])*scale+0.5f);
		return new LinearLayout.LayoutParams(width,height);
	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so back shows the review alert instead of finishing
		// the activity.
		Utilities.alertReview(this);

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainsearch);

		// Sets isConnectedTointernet first; onItemClick and the history branch read that flag
		// later.
		checkinternetConnection();
		showVersionUpdate();
		loadAd();


		setLayout();



		// Assigns the static DatabaseDownloads field; the local db1 declared below shadows it for
		// the rest of onCreate.
		db1 = new DatabaseDownloads(this);


		DatabaseDownloads db = new DatabaseDownloads(MainSearch.this);
		DatabasePlaylist db1 = new DatabasePlaylist(MainSearch.this);

		songsList_playlist = db1.getAllsongsInPlaylists();

		ArrayList<ArrayList<String>> songsList_downloads = new ArrayList<ArrayList<String>>();
		songsList_downloads = db.getAllRows();
		PlaylistUtils playlistobj = new PlaylistUtils(this);
		// The seen-id list starts from PlaylistUtils, then element 0 of each downloads row and
		// each playlist row is appended. Duplicates are kept, and a row that throws is skipped by
		// the empty catch.
		songAlreadySearched = playlistobj.getlistOfSongsAlreadySearched();


		for (int i = 0; i < songsList_downloads.size(); i++) {

			try {
				songAlreadySearched.add(songsList_downloads.get(i).get(0));
			} catch (Exception e) {

			}
		}
		for (int i = 0; i < songsList_playlist.size(); i++) {
			try {
				songAlreadySearched.add(songsList_playlist.get(i).get(0));
			} catch (Exception e) {
			}
		}

		editText = (EditText) findViewById(R.id.search_edit);
		// Only the keyboard's search action starts a search, with the raw text; any other action
		// returns false so default handling continues.
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchVideo(editText.getText().toString());
					handled = true;
				}
				return handled;
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String suggest = "";

				try {


					suggest = StringUtils.checkBlankSpace(s.toString());
					// Clearing isMoreResult here makes the next fireQuery start a fresh songsList
					// rather than append.
					isMoreResult = false;
				} catch (Exception e) {
				}


				// Worked cases: "ab" (length 2) is skipped, "abc" (3) and "abcd" (4) fetch
				// suggestions, and an empty field only resets the views.
				try {
					// suggestions are fetched only when online, and for short input only every third character
					if(((s.length()<=3) && (s.length()%3 != 0)) ||s.length()==0 ||!new ConnectionDetector(MainSearch.this).isConnectingToInternet()){


						// Only empty text hides the suggestion and history lists and brings back
						// the order-by buttons; short or offline input leaves the views unchanged.
						if(s.length()==0){
							try{
								list_history.setVisibility(View.GONE);

								suggestionList.setVisibility(View.GONE);
								findViewById(R.id.text_search_suggestion).setVisibility(View.GONE);
								findViewById(R.id.btnsOrderby).setVisibility(View.VISIBLE);

							}
							catch(Exception e){

							}

						}
					}
					else{
						// Suggestion mode hides the history list and order-by buttons and raises
						// the suggestion list above the results.
						findViewById(R.id.text_search_suggestion).setVisibility(View.VISIBLE);
						findViewById(R.id.text_search_History).setVisibility(View.GONE);
						list_history.setVisibility(View.GONE);
						findViewById(R.id.btnsOrderby).setVisibility(View.GONE);
						suggestionList.bringToFront();
						suggestionList.setVisibility(View.VISIBLE);
						// suggest is appended to the URL as returned by checkBlankSpace; if that
						// call threw, suggest stays "".
						String query = "http://suggestqueries.google.com/complete/search?output=firefox&client=firefox&hl=%7Bmoz%3Alocale%7D&q="
								+ suggest + "&ds=yt";
						AsyncTask<String, String, String> asyncTask = new AsyncTask<String, String, String>() {
							// this task's suggestions, bound by its own onPostExecute
							final ArrayList<String> suggestions = new ArrayList<String>();

							@Override
							protected String doInBackground(String... params) {

								// Element 1 of the returned array holds the suggestion strings; a
								// null array or an empty element 1 ends the task with no
								// suggestions.
								JSONArray jsonarry = Jsondownload.getjasonurl(query);

								try{
									if(jsonarry!=null){
										j = jsonarry.getJSONArray(1);

										if (j.length() == 0)
											return null;
										else {
											for (int i = 0; i < j.length(); i++) {
												final String s = j.getString(i);

												suggestion_list_values = new String[j.length()];

												suggestion_list_values[i] = j.getString(i);

												// Each add is posted to the main thread. Because it
												// is queued before the task's completion is
												// delivered there, suggestions is filled by the time
												// onPostExecute reads it.
												runOnUiThread(new Runnable() {

													@Override
													public void run() {
														suggestions.add(s);
													}
												});
											}
										}
									}
								}
								catch(JSONException es){
									es.printStackTrace();
								}
								return null;
							}

							@Override
							protected void onPostExecute(String result) {
								// Runs on the main thread and replaces the shared suggestionsList
								// with this task's list before building the adapter. Each
								// qualifying keystroke starts its own task, so whichever finishes
								// last sets the list shown.
								suggestionsList = suggestions;
								try {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											suggestionList
											.setAdapter(new ArrayAdapter<String>(
													MainSearch.this,
													R.layout.list_elements_suggestions,
													R.id.textview,
													suggestionsList));

										}

									});
								} catch (Exception e) {

								}
							}
						};
						asyncTask.execute();
					}
				}catch (Exception e) {
					Log.e("Error", "error in on textchange");
					Log.e("Error", e.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		// Reset so the first non-empty result page adds the list footer.
		count = 0;
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		list = (ListView) findViewById(R.id.searchlist);

		// list, suggestionList and list_history all use this activity's onItemClick, which tells
		// them apart by the AdapterView passed in.
		list.setOnItemClickListener(this);
		suggestionList = (ListView) findViewById(R.id.list_suggestions);
		suggestionList.setOnItemClickListener(this);
		list_history = (ListView) findViewById(R.id.list__History);
		list_history.setOnItemClickListener(this);
		list.setOnItemLongClickListener(this);
		user = (ImageButton) findViewById(R.id.btn_user);

		feeds = (ImageButton) findViewById(R.id.btn_feeds);
		playList = (ImageButton) findViewById(R.id.btn_playlist);
		playList.setOnClickListener(this);
		Downloads = (ImageButton) findViewById(R.id.btn_downloads);
		Downloads.setOnClickListener(this);
		settings = (ImageButton) findViewById(R.id.btn_settings);
		sdcard_playlist = (ImageButton) findViewById(R.id.btn_sdcard_playlist);
		sdcard_playlist.setOnClickListener(this);

		settings.setOnClickListener(this);
		feeds.setOnClickListener(this);
		user.setOnClickListener(this);
		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.dialog_layout);





	}

	/**
	 * Marks the relevance tab selected, clears the other three backgrounds and routes all four tab
	 * clicks to onClick.
	 */
	public void setLayout()
	{
		findViewById(R.id.layout_relvance).setBackgroundResource(R.drawable.selected);
		findViewById(R.id.layout_published).setBackgroundResource(0);
		findViewById(R.id.layout_view).setBackgroundResource(0);
		findViewById(R.id.layout_ratings).setBackgroundResource(0);
		findViewById(R.id.layout_relvance).setOnClickListener(this);
		findViewById(R.id.layout_published).setOnClickListener(this);
		findViewById(R.id.layout_view).setOnClickListener(this);
		findViewById(R.id.layout_ratings).setOnClickListener(this);

	}
	/**
	 * @FireQuery is the finalQuery which is fired
	 */
	public  void fireQuery(final String finalQuery) {
		// A new list replaces songsList unless a "more results" page is being appended.
		if (!isMoreResult) {
			songsList = new ArrayList<HashMap<String, String>>();
		}
		AsyncTask<String, String, String> a = new AsyncTask<String, String, String>() {
			// this page's results; songsList, which the shown adapter reads, grows on the UI thread
			ArrayList<HashMap<String, String>> found = new ArrayList<HashMap<String, String>>();

			@Override
			protected void onPreExecute() {
				try {
					// The dialog is not cancelable, so the screen waits until onPostExecute
					// dismisses it.
					pDialog = new ProgressDialog(MainSearch.this);

					pDialog.setMessage("Wait...");
					pDialog.setIndeterminate(false);
					pDialog.setCancelable(false);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							pDialog.show();
						}
					});

				} catch (Exception e) {
					Log.e("Error", "error in async task in mainsearch");
				}
			}

			@Override
			protected String doInBackground(String... params) {

				// The parsed response stays in the static jsonObject after the task ends.
				jsonObject = Jsondownload.getJsonObject(finalQuery);
				try {
					if (jsonObject != null) {
						// The catch sits outside the loop. An item missing a required field stops
						// parsing, and items read before it are kept.
						JSONArray jsonarry = jsonObject.getJSONObject("data")
								.getJSONArray("items");
						for (int i = 0; i < jsonarry.length(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							JSONObject e = jsonarry.getJSONObject(i);
							map.put(KEY_UPLOADING_DATE,
									"" + e.getString("uploaded"));
							map.put(KEY_UPLOADER,
									"" + e.getString("uploader"));
							map.put(KEY_TITLE, "" + e.getString("title"));
							map.put(KEY_SONG_DURATION,
									e.getString("duration"));
							map.put(KEY_ID, e.getString("id"));
							// aspectRatio is optional; a missing value is stored as "notfound" and
							// does not stop parsing.
							try {
								map.put(KEY_ASPECT_RATIO,
										e.getString("aspectRatio"));
							} catch (Exception e1) {
								map.put(KEY_ASPECT_RATIO, "notfound");
							}
							// player.default is the playback URL used by viewPage, sharing and the
							// NextSongUtils list; thumbnail.hqDefault is the image for the row.
							map.put(KEY_DEFAULT, jsonarry.getJSONObject(i)
									.getJSONObject("player")
									.getString("default"));
							map.put(KEY_THUMB_URL,
									jsonarry.getJSONObject(i)
									.getJSONObject("thumbnail")
									.getString("hqDefault"));

							found.add(map);
						}
					}
				} catch (Exception e) {

				}
				return null;
			}

			protected void onPostExecute(String result) {
				// Results join songsList only here on the main thread, after the whole page has
				// been parsed.
				songsList.addAll(found);
				try {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							pDialog.dismiss();
						}
					});
				} catch (Exception e) {
				}

				LayoutInflater infalter = getLayoutInflater();
				ViewGroup footer = (ViewGroup) infalter.inflate(
						R.layout.list_footer, list, false);
				try {

					// The footer is added once, after the first non-empty page; count keeps later
					// pages from adding it again.
					if (count == 0 && songsList.size()!=0) {

						list.addFooterView(footer, null, false);
						count++;

					}
					list.setAdapter(new LazyAdapter(MainSearch.this,
							songsList));
					// The three NextSongUtils lists are rebuilt in parallel, so index i in each
					// matches songsList index i; each playback URL gets "&autoplay=1" appended.
					NextSongUtils.songsCurrentlyInPlayingList.clear();
					NextSongUtils.songTitles.clear();
					NextSongUtils.songUniqueIds.clear();
					for(int i = 0; i < songsList.size();i++) {
						NextSongUtils.songsCurrentlyInPlayingList.add(songsList.get(i).get(KEY_DEFAULT)+"&autoplay=1");
						NextSongUtils.songTitles.add(songsList.get(i).get(KEY_TITLE));
						NextSongUtils.songUniqueIds.add(songsList.get(i).get(KEY_ID));
					}
				} catch (Exception e) {
				}
			};

		};
		a.execute();

	}

	/**
	 * Example: with 25 results listed, the next request starts at index 26 and asks for
	 * MAX_RESULTS (25) more.
	 */
	public void moreResults(View v) {
		isMoreResult = true;
		// isMoreResult must be set before fireQuery so the results are appended. The request
		// reuses the current ORDERBY and QUERY, starting after the results already listed.
		String moreFeeds = QueryUtils.makeQueryMain(ORDERBY, QUERY,
				songsList.size() + 1, MAX_RESULTS);
		fireQuery(moreFeeds);
	}

	ImageButton user;
	ImageButton feeds;

	ListView list_history;
	ImageButton playList;


	/**
	 * @param onItemLongClick popup menu for long pressed item
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {


		TextView title = (TextView) findViewById(R.id.popup_title);
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth(); // deprecated

		// The popup spans the full display width, and the final true makes it focusable.
		popupWindow = new PopupWindow(
				inflater.inflate(R.layout.popup_window, null, false), width,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popupWindow.showAtLocation(findViewById(R.id.linear),
				Gravity.BOTTOM, 0, 0);
		popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		// Recorded so the menu handlers (viewPage, relatedVideos, upLoadersVideos, share) act on
		// this row.
		item_Clicked = arg2;
		((TextView) popupWindow.getContentView().findViewById(
				R.id.popup_title)).setText(songsList.get(arg2).get(
						KEY_TITLE));
		return true;

	}


	/**
	 * @param ShareVideos share videos to Facebook and twitter 
	 */


	public void shareVideos(View view) {

		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth(); // deprecated

		// Replaces the long-press menu with the share menu at the same bottom position.
		popupWindow.dismiss();
		mPopupWindow = new PopupWindow(inflater.inflate(
				R.layout.pop_up_share, null, false), width,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		mPopupWindow.showAtLocation(findViewById(R.id.linear),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * @param controls for the popup menu
	 */
	public void dismissPopUp(View view) {
		popupWindow.dismiss();
	}

	public void dismissPopUpShare(View view) {
		mPopupWindow.dismiss();
	}

	/**
	 * @param viewPage users can view pages of the video
	 */
	public void viewPage(View view) {
		// Passes the row's player URL under the "Link" extra.
		Intent intent = new Intent(this, ShowYouTubeActivity.class);
		intent.putExtra("Link", songsList.get(item_Clicked).get(KEY_DEFAULT));
		startActivity(intent);
	}

	/**
	 * @param relatedVideos users can view related videos of the video
	 */
	public void relatedVideos(View view) {
		Intent intent = new Intent(this, ShowRelatedVideos.class);
		// Passes the row's video id, not its title, under the "Title" extra.
		intent.putExtra("Title", songsList.get(item_Clicked).get(KEY_ID));
		startActivity(intent);
	}

	/**
	 * @param upLoadersVideos users can view videos of the same upLoader 
	 */
	public void upLoadersVideos(View view) {
		Intent intent = new Intent(this, ShowUpLoadersVideos.class);
		intent.putExtra("UploadersName", songsList.get(item_Clicked).get(
				KEY_UPLOADER));
		startActivity(intent);

	}
	/**
	 * Updated only by checkinternetConnection; onItemClick reads the last stored value instead of
	 * checking again.
	 */
	public static  boolean isConnectedTointernet = false;

	public void facebookClicked(View view) {
		mPopupWindow.dismiss();
		// Sets static fields on facebookActivity before starting it; sharingApp false marks a
		// video share.
		facebookActivity.link_to_be_updated = songsList.get(item_Clicked)
				.get(KEY_DEFAULT);
		facebookActivity.songTitle = songsList.get(item_Clicked)
				.get(KEY_TITLE);
		facebookActivity.sharingApp = false;
		Intent intent = new Intent(this, facebookActivity.class);
		startActivity(intent);
	}

	public void twitterClicked(View view) {
		mPopupWindow.dismiss();
		Intent intent = new Intent(this, TwitterLogIn.class);
		// The status text is the video's player URL, set before the Twitter login screen starts.
		UpdateStatus.status = songsList.get(item_Clicked).get(KEY_DEFAULT);
		startActivity(intent);
	}

	public String finalQuery;
	ListView suggestionList;


	/**
	 * Saves the raw text to history, normalizes it into QUERY, resets ORDERBY to relevance and
	 * builds the first-page URL from START_INDEX; it does not clear isMoreResult.
	 */
	public void searchVideo(String result) {
		DatabaseHandler db = new DatabaseHandler(MainSearch.this);
		db.addSong(result);
		editText.setText(result);
		list.setVisibility(View.VISIBLE);
		findViewById(R.id.btnsOrderby).setVisibility(View.VISIBLE);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		QUERY = StringUtils.checkBlankSpace(result);
		ORDERBY = "relevance";
		finalQuery = QueryUtils.makeQueryMain("relevance", QUERY,
				START_INDEX, MAX_RESULTS);
		// For a non-empty query the connection is checked afresh, which shows the alert when
		// offline.
		if (!QUERY.equals("")&&checkinternetConnection()) {
			fireQuery(finalQuery);
		}

		suggestionList.setVisibility(View.GONE);
		findViewById(R.id.layout_relvance).setBackgroundResource(R.drawable.selected);
		findViewById(R.id.layout_published).setBackgroundResource(0);
		findViewById(R.id.layout_view).setBackgroundResource(0);
		findViewById(R.id.layout_ratings).setBackgroundResource(0);
		findViewById(R.id.text_search_History).setVisibility(View.GONE);
		findViewById(R.id.text_search_suggestion).setVisibility(View.GONE);


	}
	/**
	 * Index of the first result page, used by every fresh search; moreResults computes its own
	 * start.
	 */
	public static int START_INDEX = 1;

	/**
	 * Fields written by the suggestion task.
	 */
	String[] suggestion_list_values;
	JSONArray j;
	JSONArray jsonarry;
	ArrayList<String> suggestionsList;

	/**
	 * @param onItemclick for list
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Independent identity checks against the three lists; only the branch for the list that
		// was tapped runs.
		if (arg0 == suggestionList) {

			String result = arg0.getItemAtPosition(arg2).toString();

			searchVideo(result);
		}

		// Repeats searchVideo's steps without hiding the keyboard. Connectivity is re-checked only
		// for a non-empty QUERY; otherwise the previously stored flag decides whether fireQuery
		// runs.
		if (arg0 == list_history) {
			String result = arg0.getItemAtPosition(arg2).toString();
			DatabaseHandler db = new DatabaseHandler(MainSearch.this);
			db.addSong(result);
			editText.setText(result);
			countForHistory = 0;
			QUERY = StringUtils.checkBlankSpace(result);
			findViewById(R.id.layout_relvance).setBackgroundResource(R.drawable.selected);
			findViewById(R.id.layout_published).setBackgroundResource(0);
			findViewById(R.id.layout_view).setBackgroundResource(0);
			findViewById(R.id.layout_ratings).setBackgroundResource(0);
			ORDERBY = "relevance";
			finalQuery = QueryUtils.makeQueryMain("relevance", QUERY,
					START_INDEX, MAX_RESULTS);
			findViewById(R.id.text_search_History).setVisibility(View.GONE);
			findViewById(R.id.text_search_suggestion).setVisibility(View.GONE);
			if (!QUERY.equals(""))
				checkinternetConnection();

			if (isConnectedTointernet) {
				fireQuery(finalQuery);
			}
			findViewById(R.id.btnsOrderby).setVisibility(View.VISIBLE);
			list.setVisibility(View.VISIBLE);
			list_history.setVisibility(View.GONE);
			suggestionList.setVisibility(View.GONE);

		}

		// arg2 indexes songsList directly; the footer is added after the results, so result rows
		// keep matching indexes.
		if (arg0 == list) {
			String key_id = songsList.get(arg2).get(KEY_ID);

			// A seen id skips both inserts. songAlreadySearched is not updated here; onResume
			// reloads it from PlaylistUtils.
			if (songAlreadySearched.contains(key_id))
				;
			else {
				DatabaseDownloads db = new DatabaseDownloads(MainSearch.this);
				db.addSongToDownloads(songsList.get(arg2).get(KEY_ID),
						songsList.get(arg2).get(KEY_UPLOADING_DATE),
						songsList.get(arg2).get(KEY_TITLE),
						songsList.get(arg2).get(KEY_UPLOADER),
						songsList.get(arg2).get(KEY_THUMB_URL),
						songsList.get(arg2).get(KEY_ASPECT_RATIO),
						songsList.get(arg2).get(KEY_SONG_DURATION), 
						songsList.get(arg2).get(KEY_DEFAULT));


				DatabasePlaylist db1 = new DatabasePlaylist(MainSearch.this);
				db1.addSongsInsdcardPlaylist(songsList.get(arg2).get(KEY_ID));
			}
			// Playback starts only if the last stored check found a connection; the position goes
			// as "Index", matching songsList and the NextSongUtils lists.
			if (isConnectedTointernet) {
				Intent intent = new Intent(this, VideoPlayer.class);
				intent.putExtra("Index", arg2);
				VideoPlayer.playingVia = "internet";
				intent.putExtra("playedVia", "internet");
				startActivity(intent);
			} 
		}
	}

	/**
	 * @param showHistory shows history of searched songs
	 */
	public void showHistory(View view) {

		// First tap loads every saved query from DatabaseHandler into the history list and hides
		// the results; the next tap restores the results and order-by buttons.
		if (countForHistory == 0) {

			DatabaseHandler db = new DatabaseHandler(this);
			List<String> songList = db.getAllSongs();
			suggestionList.setVisibility(View.GONE);
			findViewById(R.id.text_search_suggestion).setVisibility(View.GONE);
			list_history.setVisibility(View.VISIBLE);
			list_history.bringToFront();
			findViewById(R.id.btnsOrderby).setVisibility(View.GONE);
			list.setVisibility(View.GONE);
			findViewById(R.id.text_search_History).setVisibility(View.VISIBLE);
			list_history.setAdapter(new ArrayAdapter<String>(this,
					R.layout.list_elements_suggestions,
					R.id.textview, songList));
			countForHistory++;
		} else {

			findViewById(R.id.text_search_History).setVisibility(View.GONE);
			suggestionList.setVisibility(View.GONE);
			list_history.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
			findViewById(R.id.btnsOrderby).setVisibility(View.VISIBLE);
			countForHistory = 0;
		}
	}

	/**
	 * @param void onClick() This is the onclick method which implements the change in the layout i.e the background 
	 * of the button which is clicked
	 * and implements intent to call respective classes
	 * Implemented as the global ONClick
	 */


	@Override
	public void onClick(View arg0) {
		// Separate if checks on the view id; each registered view matches exactly one branch.
		if (arg0.getId() == R.id.btn_user) {

			Intent intent = new Intent(this, AccountsLogin.class);
			intent.putExtra("logout", "false");
			startActivity(intent);
		}
		if (arg0.getId() == R.id.btn_feeds) {

			// Feeds need a connection. With no stored country code the user picks a country first,
			// otherwise the top-data screen opens.
			if(checkinternetConnection() ){

				SharedPrefrence sharedPreferences=new SharedPrefrence(this);
				String countryCode= sharedPreferences.getCountryCode();


				if(countryCode!= null){

					Intent intent = new Intent(this, TopDataActivity.class);
					startActivity(intent);

				}else{

					Intent intent = new Intent(this, SelectCountryActivity.class);
					startActivity(intent);

				}
			}
		}

		if (arg0.getId() == R.id.btn_downloads) {

			Intent intent = new Intent(this, Watchlist.class);
			startActivity(intent);
		}
		if (arg0.getId() == R.id.btn_playlist) {

			Intent intent = new Intent(this, MainPlayListActivity.class);
			startActivity(intent);
		}

		if (arg0.getId() == R.id.btn_settings) {

			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
		}
		if (arg0.getId() == R.id.btn_sdcard_playlist) {

			Intent intent = new Intent(this, PlayListActivity.class);
			startActivity(intent);
		}
		// Each tab re-reads the edit text, clears isMoreResult, sets ORDERBY and highlights
		// itself; with an empty query only the highlighting changes.
		if(arg0.getId()==R.id.layout_relvance)
		{
			findViewById(R.id.layout_relvance).setBackgroundResource(R.drawable.selected);
			findViewById(R.id.layout_published).setBackgroundResource(R.drawable.orderby_buttons);
			findViewById(R.id.layout_view).setBackgroundResource(R.drawable.orderby_buttons);
			findViewById(R.id.layout_ratings).setBackgroundResource(R.drawable.orderby_buttons);
			isMoreResult = false;
			QUERY = editText.getText().toString();
			QUERY = StringUtils.checkBlankSpace(QUERY);
			ORDERBY = "relevance";
			finalQuery = QueryUtils.makeQueryMain("relevance", QUERY,
					START_INDEX, MAX_RESULTS);
			if (!QUERY.equals(""))
				fireQuery(finalQuery);
		}
		if (arg0.getId() == R.id.layout_published) {
			findViewById(R.id.layout_published).setBackgroundResource(R.drawable.selected);
			findViewById(R.id.layout_relvance).setBackgroundResource(R.drawable.orderby_buttons);
			findViewById(R.id.layout_view).setBackgroundResource(R.drawable.orderby_buttons);
			findViewById(R.id.layout_ratings).setBackgroundResource(R.drawable.orderby_buttons);
			isMoreResult = false;
			QUERY = editText.getText().toString();
			QUERY = StringUtils.checkBlankSpace(QUERY);
			ORDERBY = "published";
			finalQuery = QueryUtils.makeQueryMain(ORDERBY, QUERY,
					START_INDEX, MAX_RESULTS);
			if (!QUERY.equals(""))
				fireQuery(finalQuery);
		}
		if (arg0.getId() == R.id.layout_view) {
			findViewById(R.id.layout_view).setBackgroundResource(R.drawable.selected);
			findViewById(R.id.layout_published).setBackgroundResource(R.drawable.orderby_buttons);
			findViewById(R.id.layout_relvance).setBackgroundResource(R.drawable.orderby_buttons);
			findViewById(R.id.layout_ratings).setBackgroundResource(R.drawable.orderby_buttons);
			isMoreResult = false;
			QUERY = editText.getText().toString();
			QUERY = StringUtils.checkBlankSpace(QUERY);
			ORDERBY = "viewCount";
			finalQuery = QueryUtils.makeQueryMain(ORDERBY, QUERY,
					START_INDEX, MAX_RESULTS);
			if (!QUERY.equals(""))
				fireQuery(finalQuery);
		}
		if (arg0.getId() == R.id.layout_ratings) {
			findViewById(R.id.layout_ratings).setBackgroundResource(R.drawable.selected);
			findViewById(R.id.layout_published).setBackgroundResource(R.drawable.orderby_buttons);
			findViewById(R.id.layout_view).setBackgroundResource(R.drawable.orderby_buttons);
			findViewById(R.id.layout_relvance).setBackgroundResource(R.drawable.orderby_buttons);
			isMoreResult = false;
			QUERY = editText.getText().toString();
			QUERY = StringUtils.checkBlankSpace(QUERY);
			ORDERBY = "rating";
			finalQuery = QueryUtils.makeQueryMain(ORDERBY, QUERY,
					START_INDEX, MAX_RESULTS);
			if (!QUERY.equals(""))
				fireQuery(finalQuery);
		}
	}

	@Override
	protected void onResume() {
		// songAlreadySearched is reloaded from PlaylistUtils alone, so ids that onCreate added
		// from the downloads and playlist rows are not added again here.
		super.onResume();
		try {
			PlaylistUtils playlistobj = new PlaylistUtils(this);
			songAlreadySearched = playlistobj.getlistOfSongsAlreadySearched();
		} catch (Exception e) {
		}
		try{

			// Rebuilds the shared NextSongUtils lists from songsList in the same parallel order
			// fireQuery uses.
			NextSongUtils.songsCurrentlyInPlayingList.clear();
			NextSongUtils.songTitles.clear();
			NextSongUtils.songUniqueIds.clear();

			for(int i = 0; i < songsList.size();i++) {
				NextSongUtils.songsCurrentlyInPlayingList.add(songsList.get(i).get(KEY_DEFAULT)+"&autoplay=1");
				NextSongUtils.songTitles.add(songsList.get(i).get(KEY_TITLE));
				NextSongUtils.songUniqueIds.add(songsList.get(i).get(KEY_ID));
			}

		}catch(Exception e){

		}
	}


	/**
	 * @param logOutClicked This method is used to log out from the user account.
	 * Implemented in every activity as It creates a popup window and 
	 * logout option is implemented as a textbutton;
	 */
	public void logOutClicked(View view) {
		// Steps run in order inside one try; an exception skips every later logout step without
		// any message.
		try{
			mPopupWindow.dismiss();
			TwitterLogIn.accessToken = null;
			CookieManager cookieManager = android.webkit.CookieManager.getInstance();
			cookieManager.removeSessionCookie();
			facebookActivity fb = new facebookActivity();

			fb.facebookConnector.logout();
		}catch(Exception e){

		}
	}
	/**
	 * Stores the detector's result in the static flag, shows an alert with an OK button when
	 * offline and returns the flag; if an exception occurs, the previous flag value is returned.
	 */
	public boolean checkinternetConnection(){

		try{

			isConnectedTointernet = new ConnectionDetector(this).isConnectingToInternet();
			if(!isConnectedTointernet)
			{
				AlertDialog alertDialog;
				alertDialog = new AlertDialog.Builder(MainSearch.this).create();


				alertDialog.setTitle("Internet Connection Error");



				alertDialog.setMessage(getString(R.string.internetError));



				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"OK",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.cancel();



					}
				});

				alertDialog.show();
			}
		}catch(Exception e){

		}
		return isConnectedTointernet;
	}


	public void showVersionUpdate(){

	}

	ImageButton search;

}

package com.landavel.videotube;

import qualarel.UtilitesAdvertisement;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.TextView;

import com.Database.DatabaseDownloads;
import com.Database.DatabasePlaylist;
import com.Utils.Jsondownload;
import com.Utils.NextSongUtils;
import com.Utils.PlaylistUtils;
import com.meldeto.LazyAdapter;
import com.google.android.gms.ads.AdView;

import facebook.facebookActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import twitter.ConnectionDetector;
import twitter.TwitterLogIn;
import twitter.UpdateStatus;

/*
 * Activity to show the standard feed results after the user selection of feed result to be viewed
 */
public class StandardFeedResultsActivity extends BaseActivity implements AdapterView.OnItemLongClickListener,
        AdapterView.OnItemClickListener {

    // Json Object used for the processing of the JSON results
    JSONObject jsonObject;

    // Progress Dialog box
    public ProgressDialog pDialog = null;

    // List used for storing the videos related to the result search
    static ArrayList<HashMap<String, String>> songsList;

    private AdView adView;

    // Listview used for the listing of songs
    ListView list;

    // Inflater used for the Popupwindow
    private LayoutInflater inflater;

    // Popup window used to display a window while long pressing on a list item
    private PopupWindow popupWindow = null;

    // popup window
    private PopupWindow mPopupWindow = null;

    // position of the long-pressed list item
    public static int item_Clicked = 0;

    // Ids of songs already searched
    public static ArrayList<String> songAlreadySearched = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.standard_feed_results);

        list = (ListView) findViewById(R.id.feed_result_list);

        // list interface methods stuff
        list.setOnItemLongClickListener(this);
        list.setOnItemClickListener(this);
        //List of songs already searched
        songAlreadySearched = new PlaylistUtils(StandardFeedResultsActivity.this).getlistOfSongsAlreadySearched();

        // Getting LayoutInflater
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Intent which is used to take the title of the selected feed
        Intent intent = getIntent();

        //Title of our activity

        TextView titleText = (TextView) findViewById(R.id.title_feed_result);
        titleText.setText(intent.getStringExtra("title"));

        // method which fetches the jsONoobject and then show the results of the standard feeds
        new AsyncTask<String, String, String>() {

            @Override
            protected void onPreExecute() {
                // Showing progress dialog before sending http request
                pDialog = new ProgressDialog(StandardFeedResultsActivity.this);
                pDialog.setMessage("Wait...");
                pDialog.setIndeterminate(false);
                // Not cancelable, so the list cannot be tapped while songsList is being rebuilt.
                // Only onPostExecute dismisses it.
                pDialog.setCancelable(false);
                pDialog.show();
            }

            @Override
            protected String doInBackground(String... args0) {
                /*
                 *  getting json object out of the query built by StandardFeedActivity
                 */
                jsonObject = Jsondownload.getJsonObject(StandardFeedActivity.finalQuery);
                // initilaizing the List on each click of new feed
                songsList = new ArrayList<HashMap<String, String>>();
                // Any exception stops the loop. Items already added are kept and the rest are
                // dropped, so a bad entry shortens the list without an error.
                try {
                    if (jsonObject != null) {
                        // contains all array Items
                        JSONArray jsonarry = jsonObject.getJSONObject("data").getJSONArray("items");

                        for (int i = 0; i < jsonarry.length(); i++) {
                            //map to add items to list of songs
                            HashMap<String, String> map = new HashMap<String, String>();
                            JSONObject obj = jsonarry.getJSONObject(i);
                            //uploadin date of videos
                            map.put("uploadingDate", "" + obj.getString("uploaded"));
                            // uploaders name
                            map.put("uploader", "" + obj.getString("uploader"));
                            // songs title
                            map.put("songTitle", "" + obj.getString("title"));

                            // duration, id, player and thumbnail are required. A missing one
                            // throws and ends parsing at this item.
                            map.put("songDuration", obj.getString("duration"));
                            //id
                            map.put("id", obj.getString("id"));
                            //aspect ratio
                            try {
                                // aspectRatio is optional. Its absence is recorded as "notfound"
                                // and does not abort the whole list.
                                map.put("aspectRatio", obj.getString("aspectRatio"));
                            } catch (Exception exe) {
                                map.put("aspectRatio", "notfound");
                            }
                            // Url for the particular song
                            map.put("default", jsonarry.getJSONObject(i).getJSONObject("player").getString("default"));
                            // Album thumbnail of the song
                            map.put("albumThumb", jsonarry.getJSONObject(i).getJSONObject("thumbnail")
                                    .getString("hqDefault"));
                            // Adding HashList to ArrayList
                            songsList.add(map);
                        }
                    }
                } catch (Exception ex) {
                }

                // The result is unused; onPostExecute reads songsList directly.
                return null;
            }

            @Override
            protected void onPostExecute(String args0) {
                // dismiss the dialog after getting all songs
                pDialog.dismiss();
                LayoutInflater li = getLayoutInflater();
                //footer view for the list
                ViewGroup footer = (ViewGroup) li.inflate(R.layout.list_footer, list, false);
                loadPlayQueue();
                list.setAdapter(new LazyAdapter(StandardFeedResultsActivity.this, songsList));
            }
        }.execute();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        TextView listname = (TextView) findViewById(R.id.popup_title);
        //displays popup menu when user clicks an item
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        this.getWindowManager().getDefaultDisplay().getHeight();
        // A focusable popup as wide as the display and as tall as its content, anchored to the
        // bottom of the results layout.
        popupWindow = new PopupWindow(inflater.inflate(R.layout.popup_window, null, false), width,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAtLocation(findViewById(R.id.layout_standard_results), Gravity.BOTTOM, 0, 0);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        //tells the position of  the list item
        item_Clicked = position;
        TextView customFont = (TextView) popupWindow.getContentView().findViewById(R.id.popup_title);

        customFont.setText(songsList.get(position).get("songTitle"));

        return true;
    }

    /**
     * Method is called when user taps on share option
     */
    public void shareVideos(View view) {
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        this.getWindowManager().getDefaultDisplay().getHeight();
        // Needs an earlier long press; without one popupWindow is null and this call throws.
        popupWindow.dismiss();
        mPopupWindow = new PopupWindow(inflater.inflate(R.layout.pop_up_share, null, false), width,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.showAtLocation(findViewById(R.id.layout_standard_results), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Method is called when user taps on twitter option
     */
    public void twitterClicked(View view) {
        // mPopupWindow exists only after shareVideos has run, so this handler depends on the share
        // popup having been opened.
        mPopupWindow.dismiss();
        // The link reaches TwitterLogIn through a static field, so it must be set before the
        // activity starts.
        UpdateStatus.status = songsList.get(item_Clicked).get("default");
        Intent intentTwitter = new Intent(this, TwitterLogIn.class);
        this.startActivity(intentTwitter);
    }

    public void logOutClicked(View view) {
        // All steps share one catch. If an early step throws, for example when no share popup was
        // opened, the later logout steps are skipped silently.
        try {
            mPopupWindow.dismiss();
            TwitterLogIn.accessToken = null;
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeSessionCookie();
            new facebookActivity();
            facebookActivity.facebookConnector.logout();

        } catch (Exception ex) {

        }
    }

    /**
     * Method is called when user taps on facebook option
     *
     * @param view
     */
    public void facebookClicked(View view) {
        mPopupWindow.dismiss();
        Intent intentFacebook = new Intent(this, facebookActivity.class);
        // These static fields are read by facebookActivity and must be set before startActivity.
        facebookActivity.link_to_be_updated = songsList.get(item_Clicked).get("default");
        facebookActivity.songTitle = songsList.get(item_Clicked).get("songTitle");
        facebookActivity.sharingApp = false;
        this.startActivity(intentFacebook);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ConnectionDetector con = new ConnectionDetector(StandardFeedResultsActivity.this);
        if (con.isConnectingToInternet()) {
            // store the clicked song in downloads and playlist if it was not searched before
            String query = songsList.get(position).get("id");
            if (!songAlreadySearched.contains(query)) {
                DatabaseDownloads songsDb = new DatabaseDownloads(StandardFeedResultsActivity.this);
                songsDb.addSongToDownloads(songsList.get(position).get("id"), songsList.get(position).get("uploadingDate"),
                        songsList.get(position).get("songTitle"), songsList.get(position).get("uploader"),
                        songsList.get(position).get("albumThumb"), songsList.get(position).get("aspectRatio"),
                        songsList.get(position).get("songDuration"), songsList.get(position).get("default"));
                DatabasePlaylist dbPlaylist = new DatabasePlaylist(StandardFeedResultsActivity.this);
                dbPlaylist.addSongsInsdcardPlaylist(query);
            }
            // The static mode and the "playedVia" extra carry the same value and should be changed
            // together.
            VideoPlayer.playingVia = "internet";
            Intent intent = new Intent(this, VideoPlayer.class);
            // Index is a position in songsList, which matches the NextSongUtils lists built in
            // onPostExecute.
            intent.putExtra("Index", position);
            intent.putExtra("playedVia", "internet");
            startActivity(intent);

        } else {
            // Showing Alert Message
            final AlertDialog alertDialog = new AlertDialog.Builder(StandardFeedResultsActivity.this).create();

            // Setting Dialog Title
            alertDialog.setTitle("Internet Connection Error");

            // Setting Dialog Message
            alertDialog.setMessage(getString(R.string.internetError));

            // Setting Cancel Button
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                // Unlike the feed list screen, this only closes the dialog, so the loaded results
                // stay visible.
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.cancel();
                }
            });
            // Showing Alert Message
            alertDialog.show();
        }
    }

    /** Load the playlist in next songs utilities in order to play next song */
    private void loadPlayQueue() {
        NextSongUtils.songsCurrentlyInPlayingList.clear();
        NextSongUtils.songTitles.clear();
        NextSongUtils.songUniqueIds.clear();
        for (int size = 0; size < songsList.size(); size++) {
            // The suffix is added with '&', which assumes the player URL already has a
            // query string. For example, "...watch?v=abc" becomes
            // "...watch?v=abc&autoplay=1".
            NextSongUtils.songsCurrentlyInPlayingList.add(songsList.get(size).get("default") + "&autoplay=1");
            NextSongUtils.songTitles.add(songsList.get(size).get("songTitle"));
            NextSongUtils.songUniqueIds.add(songsList.get(size).get("id"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // a screen opened from here (related videos, uploader's videos) replaced the play queue
        if (list.getAdapter() != null)
            loadPlayQueue();
        // A new ad is requested each time the screen resumes, including after returning from the
        // player.
        loadAd();
    }

    private void loadAd() {
        adView = (AdView) findViewById(R.id.adView);
        UtilitesAdvertisement util = new UtilitesAdvertisement(this, adView);
        util.loadAdvertisement();

    }

    /**
     * Method is called when user taps on view video option
     */
    public void viewPage(View view) {
        popupWindow.dismiss();
        Intent intent = new Intent(this, ShowYouTubeActivity.class);
        // Passes the player URL without the autoplay suffix used for the playing list.
        intent.putExtra("Link", songsList.get(item_Clicked).get("default"));
        startActivity(intent);
    }

    /** Called when user taps on related videos option*/
    public void relatedVideos(View view) {
        popupWindow.dismiss();
        Intent intent = new Intent(this, ShowRelatedVideos.class);
        // The "Title" extra carries the video id, not its title.
        intent.putExtra("Title", songsList.get(item_Clicked).get("id"));
        startActivity(intent);
    }

    public void upLoadersVideos(View view) {
        popupWindow.dismiss();
        Intent intent = new Intent(this, ShowUpLoadersVideos.class);
        intent.putExtra("UploadersName", songsList.get(item_Clicked).get("uploader"));
        startActivity(intent);
    }

    /**
     * Called when user taps on back button
     *
     */
    public void backButtonPressed(View view) {
        super.onBackPressed();
        this.finish();
    }

    public void dismissPopUp(View view) {
        // Needs an earlier long press; popupWindow is null until then.
        popupWindow.dismiss();
    }

    /**
     * Called when user taps on facebook/twitter Popup window back button
     *
     * @param view
     */
    public void dismissPopUpShare(View view) {
        // Needs the share popup to have been opened; mPopupWindow is null until shareVideos runs.
        mPopupWindow.dismiss();
    }
}

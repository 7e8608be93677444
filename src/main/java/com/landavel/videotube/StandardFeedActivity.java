package com.landavel.videotube;

import qualarel.UtilitesAdvertisement;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.Utils.QueryUtils;
import com.google.android.gms.ads.AdView;

import twitter.ConnectionDetector;

/**
 * This Activity provides the user with list of Standard Google video Feed. User can choose any of the feed and can be executed according to the selected feed.
 */

public class StandardFeedActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    // ListView used to display Standard feeds
    public static ListView stndFeedList;

    // Query to be passed to the results screen to get the json response
    public static String finalQuery = "";

    // Array of standard feeds
    public static String[] standardFeeds = {"Top Rated", "Top Favorites", "Most Viewed", "Most Popular", "Most Recent",
            "Most Discussed", "Most Responded", "Recently Featured"};

    // To store the feed clicked type
    public static String feedClicked = null;

    // Intent used for moving to the next activity
    public Intent intent;

    private AdView adView;

    // method for loading the ads

    private void loadAd() {
        adView = (AdView) findViewById(R.id.adView);
        UtilitesAdvertisement util = new UtilitesAdvertisement(this, adView);
        util.loadAdvertisement();

    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.standard_feed);
        stndFeedList = (ListView) findViewById(R.id.standardFeedList);

        // Array Adapter
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.standard_list, R.id.label,
                standardFeeds);
        stndFeedList.setAdapter(adapter);
        stndFeedList.setOnItemClickListener(this);

    }

    /*
     *  method for building the query for the selected Google feed
     *  
     *  @param feed
     *  
     */
    public void generateQuery(String feed) {
        // finalQuery is static and StandardFeedResultsActivity reads it in its background task, so
        // it must be assigned before that activity is started.
        finalQuery = QueryUtils.standardFeedQuery(feed);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Is internet connected
        ConnectionDetector con = new ConnectionDetector(StandardFeedActivity.this);
        if (con.isConnectingToInternet()) {
            // Only clicks from the feed list are handled; clicks from any other AdapterView fall
            // through and start nothing.
            if (parent == stndFeedList) {
                Log.e("Tag", "Hellooooo");
                // position indexes standardFeeds, so the array order must stay in step with the
                // case numbers below. The display name stored here is overwritten by the feed key
                // in each case.
                feedClicked = standardFeeds[position];
                Log.e("tag", feedClicked);
                // Cases 0 to 7 match the eight entries of standardFeeds. A feed added to the array
                // without a matching case is shown but does nothing when clicked.
                switch (position) {
                    case 0: // Top Rated standard feed
                        feedClicked = "top_rated";
                        // Generating query to be passed
                        generateQuery(feedClicked);
                        // generateQuery must run before startActivity; otherwise the results
                        // screen loads whatever query was stored for the previous feed.
                        Intent intentTopRated = new Intent(StandardFeedActivity.this, StandardFeedResultsActivity.class);
                        // The "title" extra is shown as-is as the results screen heading, leading
                        // space included.
                        intentTopRated.putExtra("title", " Top Rated");
                        StandardFeedActivity.this.startActivity(intentTopRated);
                        break;

                    case 1: // Top Favorites standard feed
                        feedClicked = "top_favorites";
                        generateQuery(feedClicked);
                        Intent intentTopFavorites = new Intent(StandardFeedActivity.this,
                                StandardFeedResultsActivity.class);
                        intentTopFavorites.putExtra("title", " Top favorites");
                        StandardFeedActivity.this.startActivity(intentTopFavorites);
                        break;

                    case 2: // most viewed standard feed
                        feedClicked = "most_viewed";
                        generateQuery(feedClicked);
                        Intent intentViewed = new Intent(StandardFeedActivity.this, StandardFeedResultsActivity.class);
                        intentViewed.putExtra("title", "Most Viewed");
                        StandardFeedActivity.this.startActivity(intentViewed);
                        break;

                    case 3: // most popular standard feed
                        feedClicked = "most_popular";
                        generateQuery(feedClicked);
                        Intent intentPopular = new Intent(StandardFeedActivity.this, StandardFeedResultsActivity.class);
                        intentPopular.putExtra("title", " Most Popular");
                        StandardFeedActivity.this.startActivity(intentPopular);
                        break;

                    case 4: // most recent standard feed
                        feedClicked = "most_recent";
                        generateQuery(feedClicked);
                        Intent intentRecent = new Intent(StandardFeedActivity.this, StandardFeedResultsActivity.class);
                        intentRecent.putExtra("title", " Most recent");
                        StandardFeedActivity.this.startActivity(intentRecent);
                        break;

                    case 5: // most discussed standard feed
                        feedClicked = "most_discussed";
                        generateQuery(feedClicked);
                        Intent intentDiscussed = new Intent(StandardFeedActivity.this,
                                StandardFeedResultsActivity.class);
                        intentDiscussed.putExtra("title", " Most Discussed");
                        StandardFeedActivity.this.startActivity(intentDiscussed);
                        break;

                    case 6: // most responded standard feed
                        feedClicked = "most_responded";
                        generateQuery(feedClicked);
                        Intent intentResponded = new Intent(StandardFeedActivity.this,
                                StandardFeedResultsActivity.class);
                        intentResponded.putExtra("title", " Most Responded");
                        StandardFeedActivity.this.startActivity(intentResponded);
                        break;

                    case 7: // recent featured standard feed
                        feedClicked = "recently_featured";
                        generateQuery(feedClicked);
                        Intent intentFeatured = new Intent(StandardFeedActivity.this, StandardFeedResultsActivity.class);
                        intentFeatured.putExtra("title", " Recently featured");
                        StandardFeedActivity.this.startActivity(intentFeatured);
                        break;
                }
            }
        } else {
            // Showing Alert Message
            final AlertDialog alertDialog = new AlertDialog.Builder(StandardFeedActivity.this).create();

            // Setting Dialog Title
            alertDialog.setTitle("Internet Connection Error");

            // Setting Dialog Message
            alertDialog.setMessage(getString(R.string.internetError));

            // Setting Cancel Button
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.cancel();
                    // Going offline ends this screen as well, instead of leaving the user on a
                    // list that cannot load anything.
                    StandardFeedActivity.this.finish();
                }
            });
            // Showing Alert Message
            alertDialog.show();
        }
    }

    // back button pressed
    public void backButtonPressed(View view) {
        // Takes a View so it matches the public void method(View) form used for layout click
        // handlers.
        super.onBackPressed();
    }

    // methods which are called when the activty is resumed
    @Override
    protected void onResume() {
        super.onResume();
        // The ad is requested on every resume, so returning from the results screen loads a new
        // one.
        loadAd();
    }
}

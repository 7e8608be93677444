/*
 * Screen that requests a full-screen interstitial ad when created and shows it as soon as it
 * loads, finishing itself right after. Load events arrive through a ToastAdListener subclass whose
 * onAdLoaded calls showInterstitial. A close view finishes the screen at any time, including when
 * the ad fails to load.
 */
package com.landavel.videotube;

import qualarel.ToastAdListener;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.Button;

import com.androidquery.AQuery;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialActivity extends ActionBarActivity{

	AQuery aQuery;
	private InterstitialAd mInterstitial;
	private Button mShowButton;
	 @Override
	  public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.interstial);
	  getSupportActionBar().hide();
	  aQuery=new AQuery(this);
	  // AQuery calls dismissAdView by name on this object, so renaming that method breaks the
	  // close button.
	  aQuery.id(R.id.close).clicked(this, "dismissAdView");
	  mInterstitial = new InterstitialAd(this);
      mInterstitial.setAdUnitId(getResources().getString(R.string.add_id_full));
      mInterstitial.setAdListener(new ToastAdListener(this) {
          @Override
          public void onAdLoaded() {
              super.onAdLoaded();
              // Showing from the load callback ensures the ad is already loaded when isLoaded is
              // checked.
              showInterstitial();
          }

          @Override
          public void onAdFailedToLoad(int errorCode) {
              super.onAdFailedToLoad(errorCode);
          }
      });
      loadInterstitial();
	 }
	 
	public void loadInterstitial() {
        // Request a new ad
        mInterstitial.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitial() {
        // Show the ad if it's ready, then close this screen.
        if (mInterstitial.isLoaded()) {
            mInterstitial.show();
            // If the ad has not loaded yet, nothing is shown and the screen stays open until the
            // close view is tapped.
            finish();
        } 
    }

	 public void dismissAdView() {
		finish();
	 }
}

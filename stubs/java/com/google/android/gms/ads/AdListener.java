// Stand-in for the Google Mobile Ads SDK class of this name, written for this app; nothing is fetched.
package com.google.android.gms.ads;

/** Receives the ad events. Every method does nothing unless overridden, as in the SDK. */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}

// Stand-in for the Google Mobile Ads SDK class of this name, written for this app; nothing is fetched.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad. loadAd answers on the main looper with onAdLoaded (or onAdFailedToLoad when
 * no ad unit id is set or the device is offline); show() opens a full-screen placeholder and reports onAdOpened, and
 * onAdClosed when it is closed. An ad is shown at most once.
 */
public class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adUnitId == null || adUnitId.length() == 0) {
					if (adListener != null)
						adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
					return;
				}
				NetworkInfo net = ((ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				if (net == null || !net.isConnected()) {
					if (adListener != null)
						adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
					return;
				}
				loaded = true;
				if (adListener != null)
					adListener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded)
			return;
		loaded = false;
		AlertDialog dialog = new AlertDialog.Builder(context,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen)
				.setMessage("Ad").setPositiveButton("Close", null).create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (adListener != null)
					adListener.onAdClosed();
			}
		});
		dialog.show();
		if (adListener != null)
			adListener.onAdOpened();
	}
}

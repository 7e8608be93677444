/*
 * Shows a short toast for each ad event it receives, using the context given at construction.
 */
package qualarel;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

/**
 * An ad listener that tells the user about each ad event with a short toast.
 */
public class ToastAdListener extends AdListener {

	private final Context context;

	public ToastAdListener(Context context) {
		this.context = context;
	}

	@Override
	public void onAdLoaded() {
		toast("Ad loaded");
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// errorCode is shown as the raw number the ads library passes.
		toast("Ad failed to load: error " + errorCode);
	}

	@Override
	public void onAdOpened() {
		toast("Ad opened");
	}

	@Override
	public void onAdClosed() {
		toast("Ad closed");
	}

	@Override
	public void onAdLeftApplication() {
		toast("Ad left application");
	}

	private void toast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}

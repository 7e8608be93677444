package com.landavel.videotube;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * Exposed to a page's script; shows the HTML the page hands over.
 */
public class MyJavaScriptInterface {

	private final Context ctx;

	public MyJavaScriptInterface(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * Called by the page's script on a background thread, so the dialog is shown on the UI thread.
	 */
	@JavascriptInterface
	public void showHTML(final String html) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(ctx).setTitle("HTML").setMessage(html)
						.setPositiveButton(android.R.string.ok, null).create()
						.show();
			}
		});
	}
}

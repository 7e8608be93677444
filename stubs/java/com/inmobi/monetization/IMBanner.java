// Stand-in for the InMobi SDK class of this name, written for this app; nothing is fetched.
package com.inmobi.monetization;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A banner view that layouts inflate; it stays blank until loadBanner brings its ad, a plain
 * placeholder reading "Ad". loadBanner answers on the main looper: success when an app id is set,
 * otherwise INVALID_REQUEST.
 */
public class IMBanner extends TextView {
	private String appId;
	private IMBannerListener listener;

	public IMBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setIMBannerListener(IMBannerListener listener) {
		this.listener = listener;
	}

	public void loadBanner() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				boolean ok = appId != null && appId.length() > 0;
				if (ok)
					setText("Ad");
				if (listener == null)
					return;
				if (!ok)
					listener.onBannerRequestFailed(IMBanner.this, IMErrorCode.INVALID_REQUEST);
				else
					listener.onBannerRequestSucceeded(IMBanner.this);
			}
		});
	}
}

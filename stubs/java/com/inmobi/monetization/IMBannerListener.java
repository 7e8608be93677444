// Stand-in for the InMobi SDK interface of this name, written for this app; nothing is fetched.
package com.inmobi.monetization;

import java.util.Map;

/** Banner events, as the SDK reports them. */
public interface IMBannerListener {
	void onBannerRequestSucceeded(IMBanner banner);

	void onBannerRequestFailed(IMBanner banner, IMErrorCode error);

	void onBannerInteraction(IMBanner banner, Map<String, String> params);

	void onShowBannerScreen(IMBanner banner);

	void onDismissBannerScreen(IMBanner banner);

	void onLeaveApplication(IMBanner banner);
}

/*
 * The constructor used decides which ad view is driven. The AdView constructor sets only mAdView
 * and attaches a ToastAdListener, while the Activity constructor sets only banner and context.
 * loadAdvertisement then either requests an ad on that view or hides it with View.GONE when the
 * premium flag was true. Two private helpers turn a "{width,height}" string into scaled layout
 * params or a numeric size code.
 */
package qualarel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;

import java.util.Map;

/**
 * Shows an InMobi banner or a Google AdView unless the "isPremium" flag in "MyPreference" is set.
 * The flag is read once per instance, so a later change needs a new instance.
 */
public class UtilitesAdvertisement
{
	Context context;
	boolean isPremium;
	AdView mAdView;
	IMBanner banner;

	/** This constructor leaves banner null: loadAdvertisement requests an ad on the AdView. */
	public UtilitesAdvertisement(Context context, AdView ad)
	{
		this.mAdView = ad;
		mAdView.setAdListener(new ToastAdListener(context));
		SharedPreferences pre = context.getSharedPreferences("MyPreference", Context.MODE_PRIVATE);
		isPremium = pre.getBoolean("isPremium", false);

	}

	public UtilitesAdvertisement(Activity context, IMBanner imBanner)
	{
		this.context = context;
		this.banner = imBanner;
		SharedPreferences pre = context.getSharedPreferences("MyPreference", Context.MODE_PRIVATE);
		isPremium = pre.getBoolean("isPremium", false);
	}

	public void loadAdvertisement()
	{

		// banner is checked first, so it wins if both views are set. For a premium user the view
		// is hidden rather than left empty.
		if (banner != null)
		{
			if (!isPremium)
				loadAd();
			else
				removeAd();
		}
		else if (mAdView != null)
		{
			if (!isPremium)
				mAdView.loadAd(new AdRequest.Builder().build());
			else
				mAdView.setVisibility(View.GONE);
		}
	}

	private void removeAd()
	{
		if (banner != null)
		{
			banner.setVisibility(View.GONE);
		}

	}

	private void loadAd()
	{
		// The SDK is initialized and the banner given the same app id before the listener is set
		// and loadBanner is called. Of the listener callbacks, only a request failure does
		// anything, logging the error code.
		InMobi.initialize(context, "YOUR_INMOBI_APP_ID");
		banner.setAppId("YOUR_INMOBI_APP_ID");
		banner.setIMBannerListener(new IMBannerListener()
		{

			@Override
			public void onShowBannerScreen(IMBanner imBanner)
			{
			}

			@Override
			public void onLeaveApplication(IMBanner imBanner)
			{
			}

			@Override
			public void onDismissBannerScreen(IMBanner imBanner)
			{
			}

			@Override
			public void onBannerRequestFailed(IMBanner imBanner, IMErrorCode error)
			{

				Log.e("", "" + error);
			}

			@Override
			public void onBannerRequestSucceeded(IMBanner imBanner)
			{

			}

			@Override
			public void onBannerInteraction(IMBanner imBanner, Map<String, String> params)
			{
			}
		});
		banner.loadBanner();

	}

	private ViewGroup.LayoutParams getLayoutParams(String adFormat)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Braces are stripped and the string is split at the first comma, then each dp value is
		// scaled to pixels and rounded. For example, "{320,50}" at density 2.0 gives 640 by 100,
		// since 320*2+0.5 truncates to 640.
		String[] keyValue = adFormat.replace("{", "").replace("}", "").split(",", 2);
		int width = (int) (Integer.parseInt(keyValue[0]) * scale + 0.5f);
		int height = (int) (Integer.parseInt(keyValue[1]) * scale + 0.5f);
		return new LinearLayout.LayoutParams(width, height);
	}

	private int getAdSize(String adFormat)
	{
		String[] keyValue = adFormat.replace("{", "").replace("}", "").split(",", 2);
		int width = Integer.parseInt(keyValue[0]);
		int height = Integer.parseInt(keyValue[1]);
		// Only exact matches count: "{300,250}" returns 10, while any unlisted size such as
		// "{320,50}" falls through to 15.
		if (width == 120 && height == 600)
		{
			return 13;

		}
		else if (width == 300 && height == 250)
		{
			return 10;
		}
		else if (width == 468 && height == 60)
		{
			return 12;
		}
		else if (width == 728 && height == 90)
		{
			return 11;
		}

		else
		{
			return 15;
		}
	}

}

package facebook;

import android.app.Activity;
import android.os.Bundle;

import com.landavel.videotube.R;

/**
 * Shares a video to Facebook. The caller sets the static fields before starting it.
 */
public class facebookActivity extends Activity {
	public static String link_to_be_updated;
	public static String songTitle;
	/** true when the app itself is shared rather than a video */
	public static boolean sharingApp;
	/** Created at class load, so log out works without the screen being shown. */
	public static FacebookConnector facebookConnector = new FacebookConnector();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_share);
	}

	/** Holds the Facebook sign-in. */
	public static class FacebookConnector {
		String accessToken;

		public void logout() {
			accessToken = null;
		}
	}
}

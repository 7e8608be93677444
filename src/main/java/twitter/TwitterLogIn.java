package twitter;

import android.app.Activity;
import android.os.Bundle;

import com.landavel.videotube.R;

/**
 * Signs in to Twitter, then tweets UpdateStatus.status. Setting accessToken to null logs out.
 */
public class TwitterLogIn extends Activity {
	public static String accessToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter_login);
	}
}

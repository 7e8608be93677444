package twitter;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.landavel.videotube.R;

import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Signs in to Twitter (OAuth 1.0a in a WebView, through twitter4j) when there is no access token,
 * then tweets UpdateStatus.status, says so and closes. Setting accessToken to null logs out.
 */
public class TwitterLogIn extends Activity {
	public static AccessToken accessToken;
	static final String CONSUMER_KEY = "videotube-android";
	static final String CONSUMER_SECRET = "videotube-android-secret";
	/** Where Twitter sends the browser after sign-in; caught by the WebView, never loaded. */
	static final String CALLBACK_URL = "videotube-twitter://callback";

	private Twitter twitter;
	private RequestToken requestToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter_login);
		twitter = new TwitterFactory(new ConfigurationBuilder().setOAuthConsumerKey(CONSUMER_KEY)
				.setOAuthConsumerSecret(CONSUMER_SECRET).build()).getInstance();
		if (accessToken != null) {
			tweet(null);
			return;
		}
		final WebView webView = (WebView) findViewById(R.id.twitter_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.startsWith(CALLBACK_URL))
					return false;
				String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
				if (verifier == null)
					done("Twitter sign-in was cancelled");
				else
					tweet(verifier);
				return true;
			}
		});
		new Thread() {
			public void run() {
				try {
					requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
					runOnUiThread(new Runnable() {
						public void run() {
							webView.loadUrl(requestToken.getAuthorizationURL());
						}
					});
				} catch (TwitterException e) {
					done("Twitter sign-in failed: " + e.getMessage());
				}
			}
		}.start();
	}

	/** Off the main thread: takes the access token for the verifier (when signing in), then tweets. */
	private void tweet(final String verifier) {
		new Thread() {
			public void run() {
				try {
					if (verifier != null)
						accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
					twitter.setOAuthAccessToken(accessToken);
					Status tweet = UpdateStatus.post(twitter);
					done("Tweeted as @" + tweet.getUser().getScreenName() + ": " + tweet.getText());
				} catch (TwitterException e) {
					if (e.getStatusCode() == 401)
						accessToken = null; // refused: the next share signs in again
					done("Tweet failed: " + (e.getErrorMessage() != null ? e.getErrorMessage() : e.getMessage()));
				}
			}
		}.start();
	}

	private void done(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(TwitterLogIn.this, message, Toast.LENGTH_LONG).show();
				finish();
			}
		});
	}
}

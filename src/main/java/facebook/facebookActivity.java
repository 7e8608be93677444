package facebook;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.landavel.videotube.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares a video to Facebook: signs in through Facebook's dialog in a WebView when there is no
 * session, posts the title and link to the user's feed, says so and closes. The caller sets the
 * static fields before starting it.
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
		if (facebookConnector.accessToken != null) {
			post();
			return;
		}
		WebView webView = (WebView) findViewById(R.id.facebook_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.startsWith(FacebookConnector.REDIRECT_URI))
					return false;
				// The dialog answers with #access_token=... (or ?error=... when refused).
				facebookConnector.accessToken = Uri.parse(url.replace('#', '?')).getQueryParameter("access_token");
				if (facebookConnector.accessToken == null)
					done("Facebook sign-in was cancelled");
				else
					post();
				return true;
			}
		});
		webView.loadUrl(FacebookConnector.DIALOG_URL + "?client_id=" + FacebookConnector.APP_ID + "&redirect_uri="
				+ Uri.encode(FacebookConnector.REDIRECT_URI) + "&response_type=token&scope=publish_actions&display=touch");
	}

	/** Off the main thread: posts the title and link to the feed. */
	private void post() {
		new Thread() {
			public void run() {
				try {
					done("Posted to Facebook (post " + facebookConnector.post(songTitle, link_to_be_updated) + ")");
				} catch (IOException e) {
					done("Facebook post failed: " + e.getMessage());
				}
			}
		}.start();
	}

	private void done(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(facebookActivity.this, message, Toast.LENGTH_LONG).show();
				finish();
			}
		});
	}

	/** Holds the Facebook sign-in and posts with it. */
	public static class FacebookConnector {
		static final String APP_ID = "videotube-android";
		static final String DIALOG_URL = "https://www.facebook.com/dialog/oauth";
		/** Where the dialog sends the browser with the token; caught by the WebView, never loaded. */
		static final String REDIRECT_URI = "fbconnect://success";
		String accessToken;

		public void logout() {
			accessToken = null;
		}

		/** Posts to the signed-in user's feed; returns the id the service gave the post. */
		String post(String message, String link) throws IOException {
			HttpURLConnection c = (HttpURLConnection) new URL("https://graph.facebook.com/me/feed").openConnection();
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(("access_token=" + Uri.encode(accessToken) + "&message=" + Uri.encode(message) + "&link="
						+ Uri.encode(link)).getBytes("UTF-8"));
			}
			int code = c.getResponseCode();
			InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int b; in != null && (b = in.read()) != -1;)
				body.write(b);
			try {
				JSONObject answer = new JSONObject(body.toString("UTF-8"));
				if (code == 200)
					return answer.getString("id");
				if (code == 401)
					accessToken = null; // refused: the next share signs in again
				throw new IOException(answer.getJSONObject("error").getString("message"));
			} catch (JSONException e) {
				throw new IOException("HTTP " + code, e);
			}
		}
	}
}

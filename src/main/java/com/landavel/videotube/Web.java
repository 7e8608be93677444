/*
 * Opens the "url" intent extra in a WebView with JavaScript turned on, keeps followed links inside
 * the same view, and registers MyJavaScriptInterface under the name "HtmlViewer".
 */
package com.landavel.videotube;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Web extends Activity {
	WebView views;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(
				"http://www.youtube.com/get_video_info?&video_id="
						+ getIntent().getStringExtra("id"));

		views = (WebView) findViewById(R.id.webview);
		views.getSettings().setJavaScriptEnabled(true);
		views.setWebChromeClient(new WebChromeClient());
		views.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		views.addJavascriptInterface(new MyJavaScriptInterface(this),
				"HtmlViewer");

		views.loadUrl(getIntent().getStringExtra("url"));
	}

	/**
	 * Runs script in the loaded page that passes the body's inner HTML to HtmlViewer.showHTML;
	 * this relies on the interface having been registered in onCreate.
	 */
	public void showHtml(View view) {
		views.loadUrl("javascript:window.HtmlViewer.showHTML"
				+ "(document.getElementsByTagName('body')[0].innerHTML);");
		
	}
}

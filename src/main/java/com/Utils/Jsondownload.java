package com.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Blocking GETs of JSON documents; call them off the main thread. Each returns null on any
 * failure (no network, an error status, a body that is not the expected JSON).
 */
public class Jsondownload {

	private static final int MAX_REDIRECTS = 5;

	public static JSONObject getJsonObject(String url) {
		try {
			return new JSONObject(download(url));
		} catch (Exception e) {
			return null;
		}
	}

	public static JSONArray getjasonurl(String url) {
		try {
			return new JSONArray(download(url));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The body as UTF-8 text. Redirects are followed, also between http and https, which
	 * HttpURLConnection does not do by itself.
	 */
	public static String download(String address) throws Exception {
		for (int i = 0; i <= MAX_REDIRECTS; i++) {
			HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
			try {
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(15000);
				connection.setInstanceFollowRedirects(false);
				int status = connection.getResponseCode();
				if (status >= 300 && status < 400 && connection.getHeaderField("Location") != null) {
					address = new URL(new URL(address), connection.getHeaderField("Location")).toString();
					continue;
				}
				if (status != HttpURLConnection.HTTP_OK)
					throw new Exception("HTTP " + status + " for " + address);
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1)
					body.write(buffer, 0, count);
				in.close();
				return body.toString("UTF-8");
			} finally {
				connection.disconnect();
			}
		}
		throw new Exception("Too many redirects");
	}
}

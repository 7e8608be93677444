package utilities;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.Utils.Jsondownload;
import com.landavel.videotube.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Fetches the script the player runs on a video's page, and keeps it in the app's files folder.
 */
public class YouTubeUtility {

	private static final String SCRIPT_FILE = "script.js";

	public interface OnScriptReceived {
		/** Called on the main thread with the script, or null when it could not be fetched. */
		void onSCriptReceived(String value);
	}

	/** Fetches the text at R.string.script_url on a background thread. */
	public static void getScriptFromServer(Context context, final OnScriptReceived listener) {
		final String address = context.getString(R.string.script_url);
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String script = fetch(address);
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onSCriptReceived(script);
					}
				});
			}
		}).start();
	}

	public static void writeScriptInFile(Context context, String script) {
		try {
			FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), SCRIPT_FILE));
			try {
				out.write(script.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Log.e("YouTubeUtility", "writing the script: " + e);
		}
	}

	/** The saved script, or null when none has been saved. */
	public static String readScriptFromFile(Context context) {
		try {
			return read(new FileInputStream(new File(context.getFilesDir(), SCRIPT_FILE)));
		} catch (Exception e) {
			return null;
		}
	}

	private static String fetch(String address) {
		try {
			return Jsondownload.download(address);
		} catch (Exception e) {
			Log.e("YouTubeUtility", "fetching the script: " + e);
			return null;
		}
	}

	private static String read(InputStream in) throws Exception {
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1)
				body.write(buffer, 0, count);
			return body.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}

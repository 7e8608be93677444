/*
 * Wraps one private SharedPreferences file named by SHARED_PREFRENCE and exposes typed getters and
 * setters for the country, the download folder and the rate-dialog state. Each call fetches the
 * preferences from the stored Context. Each setter commits synchronously, so a following get sees
 * the new value.
 */
package com.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

public class SharedPrefrence {

	public static final String SHARED_PREFRENCE = "videotubepref";

	// Video folder Path.
	public static final String KEY_VIDEO_FOLDER_PATH = "folderPath";

	public static final String KEY_COUNTRY_NAME = "countryName";
	public static final String KEY_COUNTRY_CODE = "countryCode";
	public static final String KEY_LAST_TIME_DIALOG_SHOWN = "time_rate_shown";
	public static final String KEY_IS_APP_RATED = "is_app_rated";
	/**
	 * Every accessor reads the preferences through this Context, so it must be non-null.
	 */
	private Context mContext = null;

	public SharedPrefrence(Context context) {
		mContext = context;
	}

	public String getCountryName() {
		SharedPreferences prefs = mContext.getSharedPreferences(
				SHARED_PREFRENCE, Context.MODE_PRIVATE);
		// Returns null until setCountryName has stored a value.
		return prefs.getString(KEY_COUNTRY_NAME, null);
	}

	public void setCountryName(String countryName) {
		SharedPreferences prefs = mContext.getSharedPreferences(
				SHARED_PREFRENCE, Context.MODE_PRIVATE);
		// commit writes to disk before returning, which blocks the calling thread.
		prefs.edit().putString(KEY_COUNTRY_NAME, countryName).commit();
	}

	public String getCountryCode() {
		SharedPreferences prefs = mContext.getSharedPreferences(
				SHARED_PREFRENCE, Context.MODE_PRIVATE);
		return prefs.getString(KEY_COUNTRY_CODE, null);
	}

	public void setCountryCode(String code) {
		SharedPreferences prefs = mContext.getSharedPreferences(
				SHARED_PREFRENCE, Context.MODE_PRIVATE);
		prefs.edit().putString(KEY_COUNTRY_CODE, code).commit();
	}

	public String getVideoPath() {
		SharedPreferences prefs = mContext.getSharedPreferences(
				SHARED_PREFRENCE, Context.MODE_PRIVATE);
		// The default argument is evaluated before getString runs. The folder check and mkdirs
		// therefore happen on every call, even when a path is already stored. The result is null
		// when nothing is stored and external storage is not mounted.
		return prefs.getString(KEY_VIDEO_FOLDER_PATH,
				getDefaultVideoPath());
	}

	public void setVideoPath(String folder_path) {
		SharedPreferences prefs = mContext.getSharedPreferences(
				SHARED_PREFRENCE, Context.MODE_PRIVATE);
		prefs.edit().putString(KEY_VIDEO_FOLDER_PATH, folder_path).commit();
	}

	public boolean getIsAppRated() {
		SharedPreferences prefs = mContext.getSharedPreferences(
				SHARED_PREFRENCE, Context.MODE_PRIVATE);
		// The default is false until setIsAppRated stores a value.
		return prefs.getBoolean(KEY_IS_APP_RATED, false);
	}

	public void setIsAppRated(boolean rate_app) {
		SharedPreferences prefs = mContext.getSharedPreferences(
				SHARED_PREFRENCE, Context.MODE_PRIVATE);
		prefs.edit().putBoolean(KEY_IS_APP_RATED, rate_app).commit();
	}

	public long getTimeOfRateDialog() {
		SharedPreferences prefs = mContext.getSharedPreferences(
				SHARED_PREFRENCE, Context.MODE_PRIVATE);
		// Returns -1 as a sentinel when the rate dialog time was never stored.
		return prefs.getLong(KEY_LAST_TIME_DIALOG_SHOWN, -1);
	}

	public void setLastTimeOfRate(long time) {
		SharedPreferences prefs = mContext.getSharedPreferences(
				SHARED_PREFRENCE, Context.MODE_PRIVATE);
		prefs.edit().putLong(KEY_LAST_TIME_DIALOG_SHOWN, time).commit();
	}

	/**
	 * creating folder for downloading the videos.
	 */
	private String getDefaultVideoPath() {
		// Only the MEDIA_MOUNTED state counts as present; read-only or absent storage falls
		// through to null.
		boolean isSDPresent = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

		if (isSDPresent)
		{
			File home = Environment.getExternalStorageDirectory();
			try {
				File myfolder = new File(home + "/Video Tube");
				// The mkdirs result is not checked, so the path is returned whether the folder was
				// just created or already existed.
				myfolder.mkdirs();
				return home + "/Video Tube";
			} catch (Exception e) {

			}
		}
		/*
		 * External storage is not mounted.
		 */
		return null;
	}

}

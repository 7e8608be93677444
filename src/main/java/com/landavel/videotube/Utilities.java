/*
 * Collects static helpers for a video app, plus three instance methods that convert between
 * playback positions, percentages and timer strings. Video data arrives as a positional list, a
 * keyed map or a parsed search item and is turned into a VideoModel. The asynchronous search
 * lookup feeds its first hit through that conversion into a VideoItemElementsClicked callback.
 * Playlist choice goes through DatabasePlaylist: showPlayListDialog lists existing playlists and
 * falls back to a naming dialog when there are none, and both report a playlist number to an
 * AlertDialogInterface. The review prompt stores its last display time in SharedPrefrence via
 * getcurrentTimeStamp and reads it back through ifshowAlertDialog.
 */
package com.landavel.videotube;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.Database.DatabasePlaylist;
import com.Database.Items;
import com.Database.PlaylistModel;
import com.Database.VideoModel;
import com.Database.VideoModelPhone;
import com.Database.YouTubeResults;
import com.Utils.QueryUtils;
import com.Utils.SharedPrefrence;
import com.Utils.StringUtils;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import twitter.ConnectionDetector;

/**
 * Utilities
 * 
 * Contains common helper methods.
 * 
 */
public class Utilities {

	/**
	 * Function to display time in [h:]mm:ss format
	 * 
	 * @param milliseconds
	 * @return
	 */
	public static String milliSecondsToTimer(long milliseconds) {
		// Splits the duration into whole hours, minutes and seconds by integer division; for
		// example 3,725,000 ms gives 1 h, 2 min and 5 s, so the result is "1:02:05", while
		// anything under an hour yields just "mm:ss".
		String finalTimerString = "";
		try {
			int hours = (int) (milliseconds / (1000 * 60 * 60));
			// The remainder is below one hour in milliseconds, so the int cast cannot overflow
			// before dividing by a minute.
			int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
			int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
			// Add hours if there
			if (hours > 0) {
				// Hours are not zero-padded; timertomillisecond reads a single hour digit, so the
				// two round-trip only below ten hours.
				finalTimerString = hours + ":";
			}

			// Prepending 0 to minutes and seconds if they are one digit
			String minutesString;
			if (minutes < 10) {
				minutesString = "0" + minutes;
			} else {
				minutesString = "" + minutes;
			}

			String secondsString;
			if (seconds < 10) {
				secondsString = "0" + seconds;
			} else {
				secondsString = "" + seconds;
			}

			finalTimerString = finalTimerString + minutesString + ":"
					+ secondsString;
		} catch (Exception e) {
		}

		// return timer string
		return finalTimerString;
	}

	/**
	 * 
	 * Function to get Progress percentage
	 * 
	 * @param currentDuration
	 * @param totalDuration
	 * 
	 * */
	public int getProgressPercentage(long currentDuration, long totalDuration) {
		// Both durations are truncated to whole seconds before dividing, so 90,500 of 180,000 ms
		// gives 90 / 180 = 50. Floating-point division by zero does not throw. A total under one
		// second yields NaN, returned as 0, when the current time is also under a second, and
		// Infinity, returned as Integer.MAX_VALUE, otherwise.
		Double percentage = (double) 0;
		try {
			long currentSeconds = (int) (currentDuration / 1000);
			long totalSeconds = (int) (totalDuration / 1000);

			// calculating percentage
			percentage = (((double) currentSeconds) / totalSeconds) * 100;
		} catch (Exception e) {
		}

		// return percentage
		return percentage.intValue();
	}

	/**
	 * 
	 * Function to change progress to timer
	 * 
	 * @param progress
	 * @param totalDuration
	 * @returns current duration in milliseconds
	 * 
	 * */
	public int progressToTimer(int progress, int totalDuration) {
		// Maps a 0 to 100 progress value back to milliseconds at whole-second resolution: progress
		// 50 with a 185,400 ms total becomes 185 s, then 92.5 truncated to 92, returned as 92,000.
		int currentDuration = 0;
		try {
			totalDuration = totalDuration / 1000;
			currentDuration = (int) ((((double) progress) / 100) * totalDuration);
			// return current duration in milliseconds
		} catch (Exception e) {
		}
		return currentDuration * 1000;
	}

	/**
	 * Reads fixed character positions rather than splitting on colons: strings longer than five
	 * characters are taken as "h:mm:ss" with a one-digit hour, shorter ones as "mm:ss". For
	 * example, "1:02:05" gives 3,600,000 + 120,000 + 5,000 = 3,725,000. On malformed or too-short
	 * input the exception is swallowed and the sum parsed so far is returned, or 0 if the first
	 * field fails.
	 */
	public int timertomillisecond(String timervalue) {
		int totalmillisecond = 0;
		try {
			String hours, minutes, seconds;
			if (timervalue.length() > 5) {
				hours = timervalue.substring(0, 1);
				totalmillisecond = Integer.parseInt(hours) * 60 * 60 * 1000;
				minutes = timervalue.substring(2, 4);
				totalmillisecond += Integer.parseInt(minutes) * 60 * 1000;
				seconds = timervalue.substring(5, 7);
				totalmillisecond += Integer.parseInt(seconds) * 1000;
			} else {
				minutes = timervalue.substring(0, 2);
				totalmillisecond = Integer.parseInt(minutes) * 1000 * 60;
				seconds = timervalue.substring(3, 5);
				totalmillisecond += Integer.parseInt(seconds) * 1000;
			}
		} catch (Exception e) {
		}
		return totalmillisecond;
	}

	/**
	 * Positions are fixed: id, uploading date, title, uploader, thumbnail URL, aspect ratio,
	 * duration and default URL sit at indexes 0 to 7, so the list needs at least eight entries or
	 * get throws IndexOutOfBoundsException.
	 */
	public static VideoModel convertSongItemToModel(ArrayList<String> data) {
		VideoModel videoModel = new VideoModel();
		videoModel.setKeyId(data.get(0));
		videoModel.setKeyUploadingDate(data.get(1));
		videoModel.setKeyTitle(data.get(2));
		videoModel.setKeyUploader(data.get(3));
		videoModel.setKeyThumbUrl(data.get(4));
		videoModel.setKeyAspect(data.get(5));
		videoModel.setKeySongDuration(data.get(6));
		videoModel.setKeyDefault(data.get(7));
		return videoModel;
	}

	/**
	 * Keys must match exactly; a missing key makes HashMap.get return null, which is passed to the
	 * setter.
	 */
	public static VideoModel convertSongItemToModel(
			HashMap<String, String> data) {
		VideoModel videoModel = new VideoModel();
		videoModel.setKeyId(data.get("id"));
		videoModel.setKeyUploadingDate(data.get("uploadingDate"));
		videoModel.setKeyTitle(data.get("songTitle"));
		videoModel.setKeyUploader(data.get("uploader"));
		videoModel.setKeyThumbUrl(data.get("albumThumb"));
		videoModel.setKeyAspect(data.get("aspectRatio"));
		videoModel.setKeySongDuration(data.get("songDuration"));
		videoModel.setKeyDefault(data.get("default"));
		return videoModel;
	}

	/**
	 * Thumbnail and player are dereferenced, so both must be present. The thumbnail used is the HQ
	 * default, and the duration is turned into a string by concatenation.
	 */
	public static VideoModel convertSongItemToModel(Items data) {
		VideoModel videoModel = new VideoModel();
		videoModel.setKeyId(data.getId());
		videoModel.setKeyUploadingDate(data.getUploaded());
		videoModel.setKeyTitle(data.getTitle());
		videoModel.setKeyUploader(data.getUploader());
		videoModel.setKeyThumbUrl(data.getThumbnail().getHqDefault());
		videoModel.setKeyAspect(data.getAspectRatio());
		videoModel.setKeySongDuration(data.getDuration() + "");
		videoModel.setKeyDefault(data.getPlayer().getDefaultUrl());
		return videoModel;
	}

	/**
	 * The lookup is asynchronous: elementsClicked is called later, on the callback, and only with
	 * the first returned item, or not at all when none comes back. indexOfSong is passed through
	 * untouched.
	 */
	public static void conertTopDataResultToVideoModel(final Context context,
			final String songTitle,
			final VideoItemElementsClicked elementsClicked,
			final int indexOfSong) {
		final String query = QueryUtils.makeQueryMain("relevance",
				StringUtils.checkBlankSpace(songTitle), 1, 1);
		// AQuery fetches the URL and parses the body as a JSONObject, delivering it to callback
		// later, so this method returns at once.
		AQuery aQuery = new AQuery(context);
		aQuery.ajax(query, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject object,
							AjaxStatus status) {
						super.callback(url, object, status);
						// nothing to add when the request failed or found no video
						if (object == null)
							return;
						// The JSONObject is serialised back to a string so Gson can map it onto
						// YouTubeResults. A missing data or items level ends the callback without
						// calling elementsClicked.
						Gson gson = new Gson();
						YouTubeResults results = gson.fromJson(
								object.toString(), YouTubeResults.class);
						if (results.getData() == null || results.getData().getItems() == null
								|| results.getData().getItems().isEmpty())
							return;
						Items item = results.getData().getItems().get(0);
						elementsClicked.onAddPlaylistClicked(
								convertSongItemToModel(item), indexOfSong);
					}
				});
	}

	/**
	 * Loads every playlist from DatabasePlaylist once. The dialog's click index maps back into
	 * that same list because getPlaylistAsItems keeps its order, and the callback receives that
	 * playlist's getsNo. With no playlists at all, the user goes straight to the naming dialog
	 * instead.
	 */
	public static void showPlayListDialog(final Context context,
			final AlertDialogInterface alertdialogInterface) {

		final DatabasePlaylist db = new DatabasePlaylist(context);
		final ArrayList<PlaylistModel> playLists = db.getAllPlayListAsModel();
		if (playLists.size() != 0) {
			String[] items = getPlaylistAsItems(playLists);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
					android.R.layout.select_dialog_item, items);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Select playlist");

			builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					alertdialogInterface.onPlayListSelected(playLists
							.get(item).getsNo());
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		} else {
			showAddNewPlaylistDialog(context, alertdialogInterface);
		}
	}

	/**
	 * Shows dialog for the new playlist
	 * 
	 * @param context
	 */
	private static void showAddNewPlaylistDialog(final Context context,
			final AlertDialogInterface alertdialogInterface) {
		final Dialog mydialog = new Dialog(context);
		mydialog.setContentView(R.layout.alert_dailog_playlist);
		mydialog.setTitle("Enter the name of playlist");
		mydialog.setCancelable(true);
		mydialog.show();

		// All validation happens in this listener, so the dialog stays open after a rejected name
		// and the user can edit it.
		Button btn_done = (Button) mydialog.findViewById(R.id.savePlaylist);
		btn_done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditText ed = (EditText) mydialog.findViewById(R.id.playlistname);
				String playlistName = ed.getText().toString().trim();
				DatabasePlaylist db = new DatabasePlaylist(context);
				// Existing names are reloaded on every click rather than once when the dialog
				// opens.
				List<String> arrlist = db.getAllPlayList();
				boolean addPlayList = true;
				// An empty name after trimming is rejected. Because addPlayList is then false, the
				// duplicate loop below does not run, so only one toast appears.
				if (playlistName.length() == 0) {
					addPlayList = false;
					Toast.makeText(context,
							"Please enter the valid name",
							Toast.LENGTH_SHORT).show();
				}
				for (int i = 0; addPlayList && i < arrlist.size(); i++) {
					// Comparison ignores case, so "Rock" is refused when "rock" exists.
					if (playlistName.equalsIgnoreCase(arrlist.get(i))) {
						addPlayList = false;
						Toast.makeText(context,
								"Playlist entered  with this name already exists",
								Toast.LENGTH_SHORT).show();
						break;
					}

				}
				if (addPlayList) {
					int id = db.addListItem(ed.getText().toString()
							.trim());
					// When addListItem returns -1 the callback is not called, yet the dialog is
					// still dismissed.
					if (id != -1) {
						alertdialogInterface.onPlayListSelected(id);
					}
					mydialog.dismiss();
				}
			}
		});
	}

	/**
	 * Returns playlist name as String[]
	 * 
	 * @param playLists
	 * @return
	 */
	private static String[] getPlaylistAsItems(
			ArrayList<PlaylistModel> playLists) {
		// Keeps list order so array index i is playlist i, which showPlayListDialog relies on.
		int size = playLists.size();
		String[] items = new String[size];

		for (int i = 0; i < size; i++) {
			items[i] = playLists.get(i).getName();
		}
		return items;
	}

	/**
	 * Queries the external audio media table and reads only id, path, title and duration from each
	 * row.
	 */
	public static ArrayList<VideoModelPhone> getDownloadedVideos(Context context,
			String folderName) {
		String[] projection = { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.DURATION,
				MediaStore.Audio.Media.DATE_ADDED,
				MediaStore.Audio.Media.MIME_TYPE, };
		ArrayList<VideoModelPhone> videoList = new ArrayList<VideoModelPhone>();
		String selection = MediaStore.Audio.Media.DATA + " like?";
		// The % signs match folderName anywhere in the file path. A % or _ inside folderName also
		// acts as a LIKE wildcard.
		String[] selectionArgs = { "%" + folderName + "%" };
		Uri queryUri = MediaStore.Audio.Media
				.getContentUri("external");

		ContentResolver contentResolver = context.getContentResolver();

		Cursor cursor = contentResolver.query(queryUri, projection, selection,
				selectionArgs, null);

		// With no match moveToFirst is false and an empty list is returned; the cursor is closed
		// in both cases.
		if (cursor.moveToFirst()) {
			do {
				VideoModelPhone videoModel = new VideoModelPhone();
				videoModel.setId(cursor.getString(0));
				videoModel.setData(cursor.getString(1));
				videoModel.setTitle(cursor.getString(2));
				videoModel.setDuration(cursor.getInt(3));
				videoList.add(videoModel);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return videoList;
	}

	/**
	 * Shows a titleless dialog on a transparent window at once; keep the returned instance and
	 * pass it to dismissDialog.
	 */
	public static Dialog showProgressDailog(Context context) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_layout);
		dialog.show();
		return dialog;
	}

	/**
	 * Posts the dismissal to the UI thread so callers may run on other threads. The context must
	 * be an Activity or the cast throws ClassCastException, and any exception from dismiss is
	 * swallowed.
	 */
	public static void dismissDialog(final Dialog dialog, Context context) {
		if (dialog != null) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						if (dialog != null) {
							dialog.dismiss();
						}
					} catch (Exception e) {
					}
				}
			});
		}
	}

	/**
	 * Styles every existing tab view. Each must be a ViewGroup whose child at index 1 is a
	 * TextView, or the casts throw.
	 */
	@SuppressWarnings("deprecation")
	public static void setActionBarTheme(Activity activity, TabWidget tabWidget, FragmentTabHost fragmentTabHost) {
		final int numberOfTabs = tabWidget.getChildCount();
		for (int i = 0; i < numberOfTabs; i++) {
			final View v = tabWidget.getChildTabViewAt(i);
			if (v != null) {
				v.setBackgroundResource(R.drawable.mytheme_tab_indicator_holo);
				// Scales 16 by screen density and rounds to nearest: density 2.0 gives 32.5,
				// truncated to 32 px.
				final int padding = (int) ((16 * getDeviceDensity(activity)) + 0.5f);
				v.setPadding(padding, padding, padding, padding);
				final TextView tv = ((TextView) ((ViewGroup) v).getChildAt(1));
				tv.setTextColor(Color.BLACK);
				tv.bringToFront();
			}
		}
	}

	public static float getDeviceDensity(Activity mActivity) {
		return mActivity.getResources().getDisplayMetrics().density;
	}

	/**
	 * Shows the review prompt unless the app is already marked rated or the prompt was already
	 * shown today; a stored time of -1 means it was never shown. When no prompt is shown, the
	 * context, which must then be an Activity, is finished instead.
	 */
	public static void alertReview(final Context context) {
		final SharedPrefrence preferences = new SharedPrefrence(context);
		boolean isAppRated = preferences.getIsAppRated();
		long lastTimeDiaolgShown = preferences.getTimeOfRateDialog();
		boolean showAlert = true;
		if (lastTimeDiaolgShown != -1) {
			showAlert = ifshowAlertDialog(lastTimeDiaolgShown);
		}

		if (!isAppRated && showAlert) {
			AlertDialog.Builder msgbox = new AlertDialog.Builder(context);
			msgbox.setMessage("Enjoying the App? Your rating and feedback is appreciated.");
			msgbox.setTitle("Please leave a review");
			msgbox.setNegativeButton("No Thanks",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Declining counts as rated, so the prompt never returns.
							preferences.setIsAppRated(true);
						}
					});
			msgbox.setPositiveButton("Review",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (new ConnectionDetector(context)
									.isConnectingToInternet()) {
								preferences.setIsAppRated(true);
							}
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id="
											+ context.getPackageName()));
							context.startActivity(intent);
						}
					});
			msgbox.setNeutralButton("Remind me later",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Leaves the app unrated so the prompt can come back on a later
							// calendar day.
							preferences.setIsAppRated(false);

						}
					});
			msgbox.show();
			// Recorded as soon as the dialog is shown, before any button is pressed, so leaving
			// without choosing still suppresses it for the rest of the day.
			preferences.setLastTimeOfRate(getcurrentTimeStamp());
		} else {
			((Activity) context).finish();
		}

	}

	/**
	 * Returns true unless date falls on the same year and day of year as now, in the default time
	 * zone. A prompt shown at 23:50 is allowed again from the next midnight, ten minutes later.
	 */
	public static boolean ifshowAlertDialog(long date) {

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date);

		Calendar today = Calendar.getInstance();

		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);

		if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& calendar.get(Calendar.DAY_OF_YEAR) == today
						.get(Calendar.DAY_OF_YEAR)) {
			return false;
		} else {
			return true;
		}

	}
	/**
	 * Formats now as "yyyy-MM-dd HH:mm:ss" and parses it back, so the result is epoch milliseconds
	 * truncated to the second, or -1 if parsing fails.
	 */
	public static long getcurrentTimeStamp() {
		String timestring = getCurrentTime();
		return convertDateStringtoTimestampServerFormat(timestring);
	}

	public static String getCurrentTime() {
		String date,time;
		final Calendar c = Calendar.getInstance();
		int currentYear = c.get(Calendar.YEAR);
		// Calendar months are zero-based, hence the +1 below.
		int currentMonth = c.get(Calendar.MONTH);
		int currentDay = c.get(Calendar.DAY_OF_MONTH);
		date = formatDate(currentYear, currentMonth + 1, currentDay);
		// The time of day comes from a separate Time read, not from c.
		Time now = new Time();
		now.setToNow();
		time = formatTime(now.hour, now.minute, now.second);
		return (date + " " +time);
	
	}
	
	/**
	 * Pads month and day to two digits but leaves the year as given; month 3 and day 7 give
	 * "-03-07".
	 */
	public static String formatDate(int currentYear, int currentMonth,
			int currentDay) {
		String currentmnthstring = "";
		if (currentMonth <= 9) {
			currentmnthstring = "0" + currentMonth;
		}else{
			currentmnthstring =""+ currentMonth;
		}
		String currentDate =currentYear+"-"+currentmnthstring+"-";

		if (currentDay <= 9) {
			currentDate =currentDate + "0" + currentDay;
		}
		else{
			currentDate +=currentDay;
		}
		return currentDate;
	}

	/**
	 * Each part is padded to two digits: 9, 5 and 30 give "09:05:30".
	 */
	public static String formatTime(int hour, int minute, int seconds) {
		String time_hour, time_minute,time_seconds;
		if (hour <= 9) {
			time_hour = "0" + hour;
		}
		else{
			time_hour = "" + hour;
		}

		if (minute <= 9) {
			time_minute = "0" + minute;
		}
		else{
			time_minute = "" + minute;
		}
		if (seconds <= 9) {
			time_seconds = "0" + seconds;
		}
		else{
			time_seconds = "" + seconds;
		}
		return time_hour +":"+time_minute+":"+time_seconds;
	}

/**
 * The pattern matches getCurrentTime output and uses the default locale and time zone; a
 * ParseException is printed and -1 returned.
 */
public static long convertDateStringtoTimestampServerFormat(
		String date_string) {

	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	Date date;
	long timestamp = -1;
	try {
		date = format.parse(date_string);
		timestamp = date.getTime();

	} catch (ParseException e) {
		e.printStackTrace();
	}
	return timestamp;
}

}

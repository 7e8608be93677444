package com.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a video's length and upload date for the result rows.
 */
public class TimeUtils {

	/**
	 * Seconds as "m:ss", or "h:mm:ss" from one hour up: "225" gives "3:45", "3725" gives
	 * "1:02:05". Text that is not a whole number is returned unchanged.
	 */
	public static String secondsToFinal(String seconds) {
		long total;
		try {
			total = Long.parseLong(seconds.trim());
		} catch (Exception e) {
			return seconds;
		}
		long hours = total / 3600;
		long minutes = (total % 3600) / 60;
		long secs = total % 60;
		if (hours > 0)
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
		return String.format(Locale.US, "%d:%02d", minutes, secs);
	}

	/**
	 * An ISO date such as "2013-05-01T10:00:00.000Z" as "01 May 2013". Only the date part is
	 * read; text that does not start with yyyy-MM-dd is returned unchanged.
	 */
	public static String setDate(String uploaded) {
		try {
			SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			in.setLenient(false);
			Date date = in.parse(uploaded.substring(0, 10));
			return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(date);
		} catch (Exception e) {
			return uploaded;
		}
	}
}

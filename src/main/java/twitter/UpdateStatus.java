package twitter;

import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;

/**
 * The text TwitterLogIn tweets; callers set it before starting TwitterLogIn.
 */
public class UpdateStatus {
	public static String status;

	/** Tweets status as the signed-in user; returns the tweet as the service took it. */
	static Status post(Twitter twitter) throws TwitterException {
		return twitter.updateStatus(status);
	}
}

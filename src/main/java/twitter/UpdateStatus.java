package twitter;

/**
 * The text TwitterLogIn tweets; callers set it before starting TwitterLogIn.
 */
public class UpdateStatus {
	public static String status;
}

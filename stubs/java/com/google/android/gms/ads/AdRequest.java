// Stand-in for the Google Mobile Ads SDK class of this name, written for this app; nothing is fetched.
package com.google.android.gms.ads;

/** An ad request. Made with its Builder, as in the SDK. */
public class AdRequest {
	/** The SDK's error code for a request it cannot make (no ad unit id). */
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	/** The SDK's error code when the device is offline. */
	public static final int ERROR_CODE_NETWORK_ERROR = 2;

	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}

// Stand-in for the InMobi SDK class of this name, written for this app; nothing is fetched.
package com.inmobi.commons;

import android.content.Context;

/** SDK set-up. The stand-in needs none: each banner carries its own app id. */
public class InMobi {
	public static void initialize(Context context, String appId) {
	}
}

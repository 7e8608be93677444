// Stand-in for the legacy Google AdMob SDK class of this name, written for this app; nothing is fetched.
package com.google.ads;

/** The app only declares fields of this type. */
public class AdRequest {
}

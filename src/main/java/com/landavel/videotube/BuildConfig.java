package com.landavel.videotube;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

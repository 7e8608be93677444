/*
 * Keeps app-wide settings in memory on the Application object: forward and backward speed values
 * (both 10 by default), a save-state flag, an auto-hide-controls flag and a background-play flag.
 * Each is read and written through plain getters and setters. Nothing here persists them, so they
 * return to these defaults whenever the process starts.
 */
package com.application;

import android.app.Application;

public class MyApplication extends Application{
	private int forwardSpeed = 10;
	private int backwardSpeed = 10;
	private boolean saveState = false;
	private boolean autoHideControls = false;
	/**
	 * Public as well as reached through getBackgroundstate and setBackgroundstate, so callers can
	 * set it directly; unlike the other flags it defaults to true.
	 */
	public boolean playBackgroundState = true;




	@Override
	public void onCreate() {
		super.onCreate();
		
	}
	
	public void setForwardSpeed(int speed) {
		forwardSpeed = speed;
	}
	public void setBackwardSpeed(int speed) {
		backwardSpeed = speed;
	}
	public void setBackgroundstate(boolean myState) {
		playBackgroundState = myState;
	}
	public boolean getBackgroundstate() {
		return playBackgroundState;
	}
	public int getBackwardSpeed() {
		return backwardSpeed ;
	}
	public int getForwardSpeed() {
		return forwardSpeed ;
	}
	
	public void setSaveState(boolean state) {
		saveState = state;
	}
	public boolean getSaveState() {
		return saveState;
	}
	public void setAutohideControls(boolean state) {
		autoHideControls = state;
	}
	public boolean getAutoHideControls() {
		return autoHideControls;
	}
	 

}

package com.Database;

/**
 * A playlist's name, serial number (S_NO) and lock flag as stored ("true" when locked).
 */
public class PlaylistModel {

	private String name;
	private int sNo;
	private String locked;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getsNo() {
		return sNo;
	}

	public void setsNo(int sNo) {
		this.sNo = sNo;
	}

	public void setLocked(String locked) {
		this.locked = locked;
	}
}

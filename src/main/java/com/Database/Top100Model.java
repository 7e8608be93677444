package com.Database;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One song or album of the store's top charts. Serializable, so it travels in intents.
 */
public class Top100Model implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String artist;
	private String releaseDate;
	private String songCount;
	/** The chart's image addresses, smallest first. */
	private ArrayList<String> imageurls;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	/** Number of songs of an album; null for a song. */
	public String getSongCount() {
		return songCount;
	}

	public void setSongCount(String songCount) {
		this.songCount = songCount;
	}

	public ArrayList<String> getImageurls() {
		return imageurls;
	}

	public void setImageurls(ArrayList<String> imageurls) {
		this.imageurls = imageurls;
	}
}

package com.Database;

import java.io.Serializable;

/**
 * One entry of the store's album lookup (the album itself or one of its tracks). Serializable,
 * so the player can receive the list.
 */
public class Results implements Serializable {

	private static final long serialVersionUID = 1L;

	private String trackName;
	private String artistName;

	public String getTrackName() {
		return trackName;
	}

	public String getArtistName() {
		return artistName;
	}
}

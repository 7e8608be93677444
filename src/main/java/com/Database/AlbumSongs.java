package com.Database;

import java.util.ArrayList;

/**
 * Gson model of the store's album lookup: {"resultCount":n,"results":[album, its tracks...]}.
 */
public class AlbumSongs {

	private ArrayList<Results> results;

	public ArrayList<Results> getResults() {
		return results;
	}
}

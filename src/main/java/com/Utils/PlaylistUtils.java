package com.Utils;

import android.content.Context;

import com.Database.DatabaseDownloads;
import com.Database.DatabasePlaylist;

import java.util.ArrayList;

/**
 * Looks up which videos the user already has.
 */
public class PlaylistUtils {

	private final Context context;

	public PlaylistUtils(Context context) {
		this.context = context;
	}

	/**
	 * The ids of the videos in the watch history and in any playlist, each once. The list is new
	 * on every call, so callers may add to it.
	 */
	public ArrayList<String> getlistOfSongsAlreadySearched() {
		ArrayList<String> ids = new ArrayList<String>();
		ArrayList<ArrayList<String>> rows = new DatabaseDownloads(context).getAllRows();
		rows.addAll(new DatabasePlaylist(context).getAllsongsInPlaylists());
		for (ArrayList<String> row : rows) {
			String id = row.get(0);
			if (id != null && !ids.contains(id))
				ids.add(id);
		}
		return ids;
	}
}

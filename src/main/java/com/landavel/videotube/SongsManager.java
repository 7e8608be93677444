package com.landavel.videotube;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

/**
 * Lists the video files directly inside one folder.
 */
public class SongsManager {

	private static final String[] VIDEO_EXTENSIONS = { "mp4", "3gp", "3g2",
			"mkv", "avi", "webm", "mov", "m4v", "flv", "wmv", "mpg", "mpeg",
			"ts" };

	private final String folder;

	public SongsManager(String folder) {
		this.folder = folder;
	}

	/**
	 * One map per video file, sorted by file name: "songTitle" is the name without its
	 * extension, "songPath" the absolute path. A missing or unreadable folder gives an empty
	 * list.
	 */
	public ArrayList<HashMap<String, String>> getPlayList() {
		ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
		if (folder == null)
			return songsList;
		File[] files = new File(folder).listFiles();
		if (files == null)
			return songsList;
		Arrays.sort(files);
		for (File file : files) {
			String name = file.getName();
			int dot = name.lastIndexOf('.');
			if (!file.isFile() || dot <= 0)
				continue;
			String extension = name.substring(dot + 1).toLowerCase(Locale.US);
			if (!Arrays.asList(VIDEO_EXTENSIONS).contains(extension))
				continue;
			HashMap<String, String> song = new HashMap<String, String>();
			song.put("songTitle", name.substring(0, dot));
			song.put("songPath", file.getAbsolutePath());
			songsList.add(song);
		}
		return songsList;
	}
}

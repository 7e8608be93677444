package com.Utils;

import java.util.ArrayList;

/**
 * The play queue shared by the screens and the player: what to play (page address or file
 * path), its title and its video id, index-aligned.
 */
public class NextSongUtils {

	public static ArrayList<String> songsCurrentlyInPlayingList = new ArrayList<String>();
	public static ArrayList<String> songTitles = new ArrayList<String>();
	public static ArrayList<String> songUniqueIds = new ArrayList<String>();
}

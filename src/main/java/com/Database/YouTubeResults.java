package com.Database;

import java.util.ArrayList;

/**
 * Gson model of a video search answer: {"data":{"items":[...]}}.
 */
public class YouTubeResults {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private ArrayList<Items> items;

		public ArrayList<Items> getItems() {
			return items;
		}
	}
}

package com.Database;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one video of a search answer.
 */
public class Items {

	private String id;
	private String uploaded;
	private String uploader;
	private String title;
	/** Length in seconds. */
	private int duration;
	/** Present only for some videos, e.g. "widescreen". */
	private String aspectRatio;
	private Player player;
	private Thumbnail thumbnail;

	public String getId() {
		return id;
	}

	public String getUploaded() {
		return uploaded;
	}

	public String getUploader() {
		return uploader;
	}

	public String getTitle() {
		return title;
	}

	public int getDuration() {
		return duration;
	}

	public String getAspectRatio() {
		return aspectRatio;
	}

	public Player getPlayer() {
		return player;
	}

	public Thumbnail getThumbnail() {
		return thumbnail;
	}

	public static class Player {
		/** The video's page; "default" is a Java keyword. */
		@SerializedName("default")
		private String defaultUrl;

		public String getDefaultUrl() {
			return defaultUrl;
		}
	}

	public static class Thumbnail {
		private String hqDefault;

		public String getHqDefault() {
			return hqDefault;
		}
	}
}

/*
 * Carries one song's fields for addSongToEachPlayList, which copies each getter into the matching
 * eachplayList column. id picks the target playlist's S_NO, while keyId is the song's own unique
 * id.
 */
package com.Database;

public class VideoModel {
	/**
	 * Written to the S_NO column, so it chooses the playlist, not the song.
	 */
	int id;
	String keyId;
	String keyUploadingDate;
	String keyTitle;
	String keyUploader;
	String keyThumbUrl;
	String keyAspect;
	String keySongDuration;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getKeyAspect() {
		return keyAspect;
	}
	public void setKeyAspect(String keyAspect) {
		this.keyAspect = keyAspect;
	}
	public String getKeyDefault() {
		return keyDefault;
	}
	public void setKeyDefault(String keyDefault) {
		this.keyDefault = keyDefault;
	}
	public String getKeyId() {
		return keyId;
	}
	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}
	public String getKeySongDuration() {
		return keySongDuration;
	}
	public void setKeySongDuration(String keySongDuration) {
		this.keySongDuration = keySongDuration;
	}
	public String getKeyThumbUrl() {
		return keyThumbUrl;
	}
	public void setKeyThumbUrl(String keyThumbUrl) {
		this.keyThumbUrl = keyThumbUrl;
	}
	public String getKeyTitle() {
		return keyTitle;
	}
	public void setKeyTitle(String keyTitle) {
		this.keyTitle = keyTitle;
	}
	public String getKeyUploader() {
		return keyUploader;
	}
	public void setKeyUploader(String keyUploader) {
		this.keyUploader = keyUploader;
	}
	public String getKeyUploadingDate() {
		return keyUploadingDate;
	}
	public void setKeyUploadingDate(String keyUploadingDate) {
		this.keyUploadingDate = keyUploadingDate;
	}
	/**
	 * Written to the default1 column; of the read methods, only getSongCorsplondingtoPlayList
	 * returns it.
	 */
	String keyDefault;
}

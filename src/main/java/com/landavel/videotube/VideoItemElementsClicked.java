/*
 * Callback receiving a chosen VideoModel along with a caller-supplied song index.
 */
package com.landavel.videotube;

import com.Database.VideoModel;

public interface VideoItemElementsClicked {

	public void onAddPlaylistClicked(VideoModel videoModel,int indexOfSong);
}

/*
 * Callback through which a playlist picker reports the chosen playlist's index.
 */
package com.landavel.videotube;

public interface AlertDialogInterface {
	
 
 public void onPlayListSelected(int playlistIndex);

}

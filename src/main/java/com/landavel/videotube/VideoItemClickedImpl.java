/*
 * Implements VideoItemElementsClicked by handing the clicked video to
 * DatabasePlaylist.addSongToEachPlayList, opened once per instance; indexOfSong is ignored.
 */
package com.landavel.videotube;

import android.content.Context;

import com.Database.DatabasePlaylist;
import com.Database.VideoModel;

public class VideoItemClickedImpl implements VideoItemElementsClicked{

	Context  mContext=null;
	DatabasePlaylist databasePlaylist=null;
	public VideoItemClickedImpl(Context context) {
		mContext=context;
		databasePlaylist=new DatabasePlaylist(mContext);
	}
	@Override
	public void onAddPlaylistClicked(VideoModel videoModel,int indexOfSong) {
		databasePlaylist.addSongToEachPlayList(videoModel);
	}

}

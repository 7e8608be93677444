/*
 * Shows one album's details and its song list, and starts the video player on a chosen song.
 * onCreate loads a banner ad, reads the album model from the intent and the country code from
 * preferences, fills the header and requests the album's tracks from the iTunes lookup service.
 * The response is parsed with Gson; the album entry is dropped and the remaining songs are bound
 * to the list. Starting the player first refills the static NextSongUtils lists from the downloads
 * database, then passes the whole song list and the chosen index.
 */
package com.landavel.videotube;

import qualarel.UtilitesAdvertisement;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.Database.AlbumSongs;
import com.Database.DatabaseDownloads;
import com.Database.DatabasePlaylist;
import com.Database.Results;
import com.Database.Top100Model;
import com.Database.VideoModel;
import com.Utils.NextSongUtils;
import com.Utils.SharedPrefrence;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

public class AlbumsSongs  extends ActionBarActivity implements AdapterView.OnItemClickListener{

	
	String country_code;
	AQuery mAQuery=null;
	Top100Model modelAlbum=null;
	ListAdpter adapter;
	/**
	 * Stays null until the lookup returns results, which is why the adapter that reads it is set
	 * only after it is filled.
	 */
	ArrayList<Results>listSong=null;
	Dialog dialog;
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.album_desc_layout);
		loadAd();
		// initObjects must run before setUi, because setUi uses both mAQuery and modelAlbum.
		initObjects();
		setUi();
	
	}
	  private void loadAd() {
		  adView=(AdView) findViewById(R.id.adView);
		  UtilitesAdvertisement advertObject=new UtilitesAdvertisement(this,adView);
		  advertObject.loadAdvertisement();
	  }
	private void setUi() {
		if(modelAlbum!=null){
			mAQuery.id(R.id.title_page).text(modelAlbum.getName());
			mAQuery.id(R.id.song_image).image(modelAlbum.getImageurls().get(2), true, true, 0, 0, null, -1);
			mAQuery.id(R.id.title).text(modelAlbum.getName());
			mAQuery.id(R.id.artist).text(modelAlbum.getArtist());
			mAQuery.id(R.id.date).text(modelAlbum.getReleaseDate());
			// A song count of 12 shows as "12 Songs".
			mAQuery.id(R.id.count).text(modelAlbum.getSongCount()+" Songs");
		}
		// The song request runs after the header is filled, whether or not an album model was
		// passed.
		getAlbumsSongs();
	}

	private void initObjects() {
		mAQuery=new AQuery(this);
		modelAlbum=(Top100Model) getIntent().getSerializableExtra("album_model");
		country_code=new SharedPrefrence(this).getCountryCode();
	}
	
	private void getAlbumsSongs(){
		final Dialog dialog=Utilities.showProgressDailog(this);
		// The lookup by album id with entity=song returns the album entry followed by its tracks;
		// passing the stored country queries the same store the album grid came from.
		String url="https://itunes.apple.com/lookup?id="+modelAlbum.getId()+"&entity=song&country="+country_code;
		
		mAQuery.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject object,
					AjaxStatus status) {
				super.callback(url, object, status);
				   Utilities.dismissDialog(dialog, AlbumsSongs.this);
				   // no response body when the request failed
				   if(object==null){
					   return;
				   }
				   Gson gson = new Gson();
		           // Gson maps the response onto AlbumSongs by field names, taking the JSON back
		           // through its string form.
		           AlbumSongs albumsSongs = gson.fromJson(object.toString(), AlbumSongs.class);
		           
		           // no results when the store no longer has the album
		           if(albumsSongs!=null && !albumsSongs.getResults().isEmpty()){
		         
		        	   listSong=albumsSongs.getResults();
		        	   // Drops the first result, the album itself, so row positions match the songs
		        	   // passed to the player as indexes.
		        	   listSong.remove(0);
		        	   setListAdapter();
		           }
					
			}
		});
	}
	
	private void setListAdapter() {
		adapter=new ListAdpter(this);
		mAQuery.id(R.id.listview).getListView().setAdapter(adapter);
		// This activity is the row listener, so a row's position becomes the song index passed to
		// the player.
		mAQuery.id(R.id.listview).getListView().setOnItemClickListener(this);
	}
	 @Override
	  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 startVideoPlayer(position);
	  }
	  /**
	   * Used by each row's playlist button: once Utilities turns the song text into a VideoModel,
	   * the playlist picker opens for it, and the index is not used.
	   */
	  VideoItemElementsClicked itemElementsClicked=new VideoItemElementsClicked() {
			
			@Override
			public void onAddPlaylistClicked(VideoModel videoModel, int indexOfSong) {
				showPlaylistDialog(videoModel);
			}
		};
		  /**
		   * Closes the dialog and records the song in the downloads database before starting the
		   * player, so initalziePlaylist reads that song back with the other downloads.
		   */
		  VideoItemElementsClicked itemClicked=new VideoItemElementsClicked() {
				
				@Override
				public void onAddPlaylistClicked(VideoModel videoModel, int indexOfSong) {
					Utilities.dismissDialog(dialog,AlbumsSongs.this);
					DatabaseDownloads downloads=new DatabaseDownloads(AlbumsSongs.this);
					downloads.addSongToDownloads(videoModel);
					startVideoPlayer(indexOfSong);
				}
			};
		  
class ListAdpter extends BaseAdapter{
	Context context;
	private LayoutInflater inflater=null;
	
	
	public ListAdpter(Context context){
		this.context=context;
		 inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listSong.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		  View vi=convertView;
		      if(convertView==null){
		    	  vi = inflater.inflate(R.layout.list_item_top_songs, null);
		      }
		       final Results model=listSong.get(position);
		      AQuery aQuery=new AQuery(vi);
		      aQuery.id(R.id.addToPlaylist).getImageView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The query text joins track and artist, for example "Song by Artist".
					String data=model.getTrackName()+" by "+model.getArtistName();
					Utilities.conertTopDataResultToVideoModel(context,data,itemElementsClicked,position);
				}
			});
		      // The shown number is one-based: position 0 displays "1".
		      aQuery.id(R.id.index_song).text((position+1)+"");
		      // Song rows show no artwork.
		      aQuery.id(R.id.song_image).visibility(View.GONE);
		      aQuery.id(R.id.title).text(model.getTrackName());
		      aQuery.id(R.id.artist).text(model.getArtistName());
		      return vi;
		    
	}
	
}


private void showPlaylistDialog(final VideoModel videoModel) {
	Utilities.showPlayListDialog(this,new AlertDialogInterface() {
		
		@Override
		public void onPlayListSelected(int playlistIndex) {
			// The chosen playlist index travels in the model's id field when the song is stored.
			videoModel.setId(playlistIndex);
		 	DatabasePlaylist playlist=new DatabasePlaylist(AlbumsSongs.this);
			playlist.addSongToEachPlayList(videoModel);
		}
	});
}

private void startVideoPlayer( int indexOfSong) {
	// The shared play lists are rebuilt before the player starts, so it reads the current
	// downloads.
	initalziePlaylist();
	// The playback source is set both on the player's static field and as an extra.
	VideoPlayer.playingVia="internet";
	Intent intent=new Intent(AlbumsSongs.this,VideoPlayer.class);
	intent.putExtra("Index", indexOfSong);
	// The whole song list goes with the intent, and the "Index" extra selects the song to play
	// within it.
	intent.putExtra("topAlbumList",listSong);
	intent.putExtra("playedVia","internet");
	startActivity(intent);
}


/**
 * Clears the three static NextSongUtils lists and refills them side by side from every downloads
 * row, so the same index refers to the same song in each. Column 7, with "&autoplay=1" appended,
 * goes to the playing list, column 2 to the titles and column 0 to the ids.
 */
private void initalziePlaylist() {
	DatabaseDownloads databaseDownloads=new DatabaseDownloads(this);
	  ArrayList<ArrayList<String>>  listSongsPlaylist=databaseDownloads.getAllRows();
	  NextSongUtils.songsCurrentlyInPlayingList.clear();
	  NextSongUtils.songTitles.clear();
	  NextSongUtils.songUniqueIds.clear();
	  for(int i=0;i<listSongsPlaylist.size();i++){
		  NextSongUtils.songsCurrentlyInPlayingList.add(listSongsPlaylist.get(i).get(7)+"&autoplay=1");
		  NextSongUtils.songTitles.add(listSongsPlaylist.get(i).get(2));
		  NextSongUtils.songUniqueIds.add(listSongsPlaylist.get(i).get(0));
	  }
	  
}
}

/*
 * Shows a grid of top albums for the country code stored in preferences, using the iTunes
 * top-albums JSON feed. onCreate shows a progress dialog and records the screen size, and
 * onActivityCreated finds the grid and binds an adapter over the still-empty listVideos. onResume
 * reads the country code and starts the request. Its callback dismisses the dialog, replaces
 * listVideos with the parsed models and rebinds a fresh adapter. Tapping a cell opens AlbumsSongs
 * with that cell's model.
 */
package com.landavel.videotube;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.Database.Top100Model;
import com.Utils.JsonParseUtils;
import com.Utils.SharedPrefrence;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;

import org.json.JSONObject;

public class AlbumFragment extends Fragment{
	
	SharedPrefrence sharedPreferences=null;
	String countryCode=null;
	/**
	 * Replaced as a whole by the fetch callback rather than filled in place; the adapter reads
	 * this field on each call, so it always sees the latest list.
	 */
	ArrayList<Top100Model> listVideos=new ArrayList<Top100Model>();
	ListAdpter adapter=null;
	GridView mGridView=null;
	Dialog dialog=null;
	/**
	 * Screen size in pixels; half the width sets both each cell's height and the target width of
	 * its image.
	 */
	int height,width;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// The dialog is shown once per creation and dismissed either in onResume when no country
		// code is stored or in the fetch callback.
		dialog=Utilities.showProgressDailog(getActivity());
		sharedPreferences=new SharedPrefrence(getActivity());
		  // code to find out the screen sizes 
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		 height = displaymetrics.heightPixels;
		 width = displaymetrics.widthPixels;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.album_fragment, null);
	}
	
	 
	 
	 @Override
	 public void onResume() {
	  super.onResume();
	  // Read on every resume, so a country changed elsewhere takes effect on return. With no
	  // stored code, nothing is requested and the progress dialog goes.
	  countryCode=sharedPreferences.getCountryCode();
	  if(countryCode!=null){
	   getTop100SongsOfCountry(countryCode);
	  }else{
	   Utilities.dismissDialog(dialog, getActivity());
	  }
	 }
	  
	 @Override
	 public void onActivityCreated(Bundle savedInstanceState) {
	  super.onActivityCreated(savedInstanceState);
	  // The grid is looked up in the activity's view tree, which holds the layout inflated in
	  // onCreateView by the time this runs.
	  mGridView=(GridView)getActivity().findViewById(R.id.grid_view);
	  setGridAdapter();
	 }
	 AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
	  @Override
	  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	 Intent albumScreen=new Intent(getActivity(), AlbumsSongs.class);
	   // The position indexes listVideos directly; AlbumsSongs reads the model back under the
	   // "album_model" key as a Serializable extra.
	   albumScreen.putExtra("album_model", listVideos.get(position));
	   startActivity(albumScreen);
	  }
	 };
	 /**
	  * Builds a new adapter on every call: once at activity creation, when the list is empty and
	  * the grid shows no cells, and again after each fetch; without a grid, binding is skipped.
	  */
	 private void setGridAdapter(){
	  if(listVideos!=null){
	   if(mGridView!=null){
	    adapter=new ListAdpter(getActivity());
	    mGridView.setAdapter(adapter);
	    mGridView.setOnItemClickListener(itemClickListener);
	   }
	  }
	 }
	 
	
	 
	
	
	
	
	class ListAdpter extends BaseAdapter{
		Context context;
		private LayoutInflater inflater=null;
		
		
		public ListAdpter(Context context){
			this.context=context;
			 inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return listVideos.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, boxed, not the model; clicks read the model from
			// listVideos instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 View vi=convertView;
		      if(convertView==null){
		    	  vi = inflater.inflate(R.layout.list_item_album, null);
		    	  // Only freshly inflated cells get this height; recycled cells keep theirs. On a
		    	  // 1080-pixel-wide screen each cell is 540 pixels tall.
		    	  vi.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, width/2));
		      }
		      final Top100Model model=listVideos.get(position);
		      AQuery aQuery=new AQuery(vi);
		      // Uses the third URL in the model's image list, cached in memory and on disk, scaled
		      // toward half the screen width.
		      aQuery.id(R.id.song_image).image(model.getImageurls().get(2), true, true, width/2, 0, null, -1);
		      aQuery.id(R.id.title).text(model.getName());
		      aQuery.id(R.id.artist).text("By "+model.getArtist());
		      return vi;
		}
		
	}

	public void getTop100SongsOfCountry(String countryCode){
		
	
		// The country code becomes a path segment of the feed URL, and the feed is capped at 100
		// albums.
		String url="https://itunes.apple.com/"+countryCode+"/rss/topalbums/limit=100/json";
		AQuery aquery=new AQuery(getActivity());
		aquery.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				super.callback(url, object, status);
				Utilities.dismissDialog(dialog, getActivity());
				// The parser's list replaces the old one before the grid is rebound, so the new
				// adapter counts and draws the fetched albums.
				listVideos=JsonParseUtils.parseJsonOfSongs(object);
				setGridAdapter();
			}
		});
		
	}
	
}

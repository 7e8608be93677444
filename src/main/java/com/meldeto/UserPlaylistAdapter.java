/*
 * Shows the user's playlists as rows with a name, an item count and a thumbnail. Each is read from
 * the map at that position under the keys "songTitle", "size" and "albumThumb". Rows are inflated
 * only when none is offered for reuse, and the thumbnail string goes to ImageLoader for the row's
 * image view.
 */
package com.meldeto;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavel.videotube.R;

import java.util.ArrayList;
import java.util.HashMap;

public class UserPlaylistAdapter  extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	public UserPlaylistAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		imageLoader = new ImageLoader(activity.getApplicationContext());
		inflater = (LayoutInflater) activity
		.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the playlist map; the map is only reachable by indexing
		// data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled row keeps its views, and all three are overwritten below.
		if (convertView == null)
			vi = inflater.inflate(R.layout.user_playlist_row_item, null);
		TextView name = (TextView) vi.findViewById(R.id.user_playlist_names);
		TextView size = (TextView) vi.findViewById(R.id.user_playlist_size); 
		ImageView thumb_image = (ImageView) vi.findViewById(R.id.user_playlist_thumbnail);
		HashMap<String, String> song = new HashMap<String, String>();
		song = data.get(position);
		name.setText(song.get("songTitle"));
		// Joins the "size" value with a fixed word: "5" gives "5 items", and a missing key gives
		// "null items".
		size.setText(song.get("size") + " " + "items");
		imageLoader.DisplayImage(song.get("albumThumb"), thumb_image);
		return vi;
	}

	

}

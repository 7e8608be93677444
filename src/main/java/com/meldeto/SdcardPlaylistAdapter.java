/*
 * Supplies rows of local playlist titles with thumbnails from two parallel lists. songsList gives
 * each row's "songTitle", and bitmaps gives the image at the same index, with null falling back to
 * a stock video icon. Rows offered back as convertView are reused rather than inflated again, and
 * items and item ids are simply positions.
 */
package com.meldeto;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavel.videotube.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This adapter shows local playlist which have been created.
 * 
 */
public class SdcardPlaylistAdapter extends BaseAdapter {

	private Activity					activity;
	public ArrayList<HashMap<String, String>> songsList	= new ArrayList<HashMap<String, String>>();
	/**
	 * Static, so every instance shares the inflater taken by the most recently constructed
	 * adapter.
	 */
	private static LayoutInflater		inflater			= null;
	/**
	 * Indexed in step with songsList, so it needs at least as many entries; getView reads the same
	 * position from both lists.
	 */
	ArrayList<Bitmap> bitmaps = new ArrayList<>();


	public SdcardPlaylistAdapter(ArrayList<HashMap<String, String>> songsList, Activity activity, ArrayList<Bitmap> bitmaps) {
		this.songsList = songsList;
		this.activity = activity;
		inflater = (LayoutInflater) activity
		        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.bitmaps = bitmaps;

	}

	@Override
	public int getCount() {
		return songsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the row map; callers that want the data must
		// index songsList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@SuppressWarnings("static-access")
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;

		// Inflates only when no recycled row is offered; a reused row keeps its views, and its
		// title and image are overwritten below.
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_row_sdcard_playlist, null);

		TextView title = (TextView) vi.findViewById(R.id.song_name);
		ImageView thumb_image = (ImageView) vi.findViewById(R.id.thumbnail);

		HashMap<String, String> song = new HashMap<String, String>();

		song = songsList.get(position);

		title.setText(song.get("songTitle")); 
		Bitmap bitmap = bitmaps.get(position);
		// A null entry sets the default icon explicitly, so a recycled row never keeps the
		// previous row's bitmap.
		if(bitmap==null) {
			thumb_image.setImageResource(R.drawable.icon_video);
		}else {
			thumb_image.setImageBitmap(bitmap);
		}


	
		return vi;

	}

	
}

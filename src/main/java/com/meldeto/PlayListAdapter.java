/*
 * Shows each playlist by name, with its item count and a lock or plain icon. Each bind looks the
 * playlist's serial number up by name in DatabasePlaylist, counts its items, and checks the global
 * passcode status in DatabaseHandler.
 */
package com.meldeto;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Database.DatabaseHandler;
import com.Database.DatabasePlaylist;
import com.landavel.videotube.R;

import java.util.ArrayList;
import java.util.List;

public class PlayListAdapter extends BaseAdapter {

	private Activity activity;
	private static LayoutInflater inflater = null;
	List<String> data = null;
	/**
	 * Serial numbers of the playlists that carry their own passcode, supplied by the caller.
	 */
	ArrayList<Integer> s_nos_with_passcodeenabled = null;

	public PlayListAdapter(Activity context, List<String> list,ArrayList<Integer> s_nos_withpassCode_enabled) {
		activity = context;
		data = list;
		s_nos_with_passcodeenabled = s_nos_withpassCode_enabled;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}



	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)

			vi = inflater.inflate(R.layout.list_row_playlist, null);
		TextView playlistName = (TextView)vi.findViewById(R.id.playlist_name);
		ImageView imageView = (ImageView)vi.findViewById(R.id.image_playlist);
		TextView title_no_of_items = (TextView)vi.findViewById(R.id.playlist_no_of_items);
		DatabasePlaylist db = new DatabasePlaylist(activity);
		// The serial number is found by the playlist's name, so two playlists with the same name
		// resolve to one row.
		int s_no = db.getS_NOCorsponding_to_Playlist(data.get(position));
		int no_of_items = db.getItemsCorspondingTo_S_No(s_no);
		DatabaseHandler db1 = new DatabaseHandler(activity);

		// For example, 3 items shows as "3 Items"; a count of 1 still reads "1 Items".
		title_no_of_items.setText(no_of_items+" "+"Items");

		// The lock icon needs both the global passcode status to be the string "true" and this
		// serial number to be in the passcode list.
		if(db1.getStatusOfPasscode().equals("true"))
		{
			if(s_nos_with_passcodeenabled.contains(s_no))
				imageView.setImageResource(R.drawable.playlist_icon_lock);
			else
				imageView.setImageResource(R.drawable.playlist_icon);
		}
		else
		{
			imageView.setImageResource(R.drawable.playlist_icon);
		}

		playlistName.setText(data.get(position));
		return vi;
	}

}

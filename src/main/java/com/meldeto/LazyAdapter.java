/*
 * Adapter for a plain song list where each row is a map of string fields. It binds the title,
 * upload date, duration, uploader, a quality label and a thumbnail loaded through ImageLoader.
 * Each row's add-to-playlist icon opens the shared playlist dialog and stores the song in the
 * chosen playlist through DatabasePlaylist.
 */
package com.meldeto;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Database.DatabasePlaylist;
import com.Database.VideoModel;
import com.Utils.TimeUtils;
import com.landavel.videotube.AlertDialogInterface;
import com.landavel.videotube.R;
import com.landavel.videotube.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapter extends BaseAdapter {

	private Context mContext = null;
	/**
	 * Each map needs the keys aspectRatio, songDuration, uploadingDate, songTitle, uploader and
	 * albumThumb. A missing aspectRatio makes getView throw.
	 */
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	

	public LazyAdapter(Context context, ArrayList<HashMap<String, String>> d) {
		mContext = context;
		data = d;
		inflater = (LayoutInflater) mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(mContext.getApplicationContext());
	}

	public int getCount() {
		return data.size();

	}

	/**
	 * Returns the position itself rather than the row's map, as the other adapters here do.
	 */
	public Object getItem(int position) {
		return position;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		if(convertView==null)

			vi = inflater.inflate(R.layout.list_row, null);
		TextView title = (TextView)vi.findViewById(R.id.title);
		TextView uploadedDate = (TextView)vi.findViewById(R.id.uploadingDate);
		TextView duration = (TextView)vi.findViewById(R.id.duration);
		ImageView thumb_image=(ImageView)vi.findViewById(R.id.thumbnailimage);
		TextView uploader = (TextView)vi.findViewById(R.id.uploader);
		TextView hq=(TextView)vi.findViewById(R.id.aspectRatio);
		ImageView imageViewAddToPlaylist=(ImageView)vi.findViewById(R.id.addToPlaylist);
		// A new listener is attached on every bind, so a recycled view's click uses the current
		// position.
		imageViewAddToPlaylist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				showPlaylistDialog(Utilities.convertSongItemToModel(data.get(position)));
				
			}
		});
		HashMap<String, String> song = new HashMap<String, String>();
		song = data.get(position);

		Log.e("Position..........", Integer.toString(position));
		// Setting all values in listview
		if(song.get("aspectRatio").equals("notfound"))
		{
			// GONE also frees the label's space in the row, unlike INVISIBLE.
			hq.setVisibility(View.GONE);
		}
		else{
			hq.setVisibility(View.VISIBLE);
		}
		String setDuration=song.get("songDuration");
		setDuration=TimeUtils.secondsToFinal(setDuration);
		String uploadingdate=song.get("uploadingDate");
		uploadingdate=TimeUtils.setDate(uploadingdate);
		title.setText(song.get("songTitle"));
		uploadedDate.setText(uploadingdate);
		duration.setText(setDuration);
		uploader.setText(song.get("uploader"));

		this.notifyDataSetChanged();
		imageLoader.DisplayImage(song.get("albumThumb"), thumb_image);
		return vi;
	}
	private void showPlaylistDialog(final VideoModel videoModel) 
	{
		/*
		 *  Lets the user pick an existing playlist and adds the song to it.
		 */
		Utilities.showPlayListDialog(mContext, new AlertDialogInterface() {

			
			@Override
			public void onPlayListSelected(int sNoOfPlaylist) {
				// The playlist serial number travels inside the model's id field to
				// addSongToEachPlayList.
				videoModel.setId(sNoOfPlaylist);
				DatabasePlaylist dbPlaylist = new DatabasePlaylist(mContext);
				dbPlaylist.addSongToEachPlayList(videoModel);
				
			}
		});
		
	}
	
	
	
}

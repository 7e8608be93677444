/*
 * Adapter for videos stored on the phone, shown with a thumbnail, title and formatted duration.
 * Views are recycled, and each bind rebinds the fields through a fresh AQuery wrapper on the row.
 */
package com.meldeto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Database.VideoModelPhone;
import com.androidquery.AQuery;
import com.landavel.videotube.R;
import com.landavel.videotube.Utilities;

import java.util.ArrayList;

class ListApdaptor extends BaseAdapter {

	ImageLoader imageLoader = null;
	private LayoutInflater inflater = null;

	 ArrayList<VideoModelPhone> mListVideos = null;

	public ListApdaptor(Context context, ArrayList<VideoModelPhone> listVideos) {
		 inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
		 imageLoader = new ImageLoader(context);
		this.mListVideos=listVideos;
	}

	public int getCount() {
		return mListVideos.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_row_sdcard_playlist,
					null);

		}
		// A new AQuery is made on every bind and finds child views by id in this row.
		AQuery aq = new AQuery(convertView);

		// The bottom bar's background is set to alpha 150 of 255 so the thumbnail shows through.
		aq.id(R.id.bottom_layout).getView().getBackground().setAlpha(150);
		VideoModelPhone video = mListVideos.get(position);
		// The video's id is the key ImageLoader uses for the thumbnail.
		imageLoader.DisplayImage(video.getId(), aq.id(R.id.thumbnail)
				.getImageView());

		aq.id(R.id.title).text(video.getTitle());
		// The empty-string concatenation turns the timer result into text for AQuery.
		aq.id(R.id.duration).text((""+ Utilities.milliSecondsToTimer(video.getDuration())));

		return convertView;
	}

}

/*
 * Binds selectable Model entries to rows showing a title, a checkbox, upload date, duration,
 * uploader, an hq label and a thumbnail. The extra fields come from the data entry at the same
 * position: index 1 is the date, 3 the uploader, 4 the image, 5 controls the hq label and 6 the
 * duration. Selection lives in each Model and is mirrored as positions in the static itemsselected
 * list. The checkbox listener, row inflation and Watchlist's showcheckboxes, selectAll and
 * deselectAll flags all update it. Each row's playlist button turns its data entry into a
 * VideoModel, and once a playlist is picked in a dialog it is saved through DatabasePlaylist.
 */
package com.meldeto;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.Database.DatabasePlaylist;
import com.Database.VideoModel;
import com.Utils.TimeUtils;
import com.landavel.videotube.AlertDialogInterface;
import com.landavel.videotube.Model;
import com.landavel.videotube.R;
import com.landavel.videotube.Utilities;
import com.landavel.videotube.VideoItemElementsClicked;
import com.landavel.videotube.Watchlist;

import java.util.ArrayList;
import java.util.List;

public class TestAdapter extends ArrayAdapter<Model> {
	private final Activity context;
	/**
	 * One Model per row; getView reads the name and selection from it, and the checkbox listener
	 * writes selection back.
	 */
	private List<Model> list;
	/**
	 * Parallel to list: entry i holds the string fields for row i, and the playlist button
	 * converts the whole entry.
	 */
	ArrayList<ArrayList<String>> data = new ArrayList<ArrayList<String>>();
	boolean showCheckBox;
	/**
	 * Static, so all instances share it; the constructor replaces it, and so do row inflation
	 * outside checkbox mode and selectAll.
	 */
	public static ArrayList<Integer> itemsselected;
	/**
	 * Both start false, so a Watchlist flag that is already true when the first row is inflated
	 * counts as a press.
	 */
	private boolean appliedSelectAll, appliedDeselectAll;
	public ImageLoader imageLoader;
	public VideoItemElementsClicked mItemElementsClicked;
	private static LayoutInflater inflater = null;
	/**
	 * Caches a row's child views so a recycled row skips findViewById; it is kept as the row's
	 * default tag.
	 */
	static class ViewHolder {
		protected CheckBox checkbox;
		protected TextView text;
		protected TextView hq;
		protected ImageView thumb_image;
		protected TextView uploadedDate;
		protected TextView id_of_song;
		protected TextView duration;
		protected TextView uploader;
		protected ImageView imagegrey;
		protected ImageView imageAddToPlayList;

	}

	/**
	 * Replaces the shared itemsselected for all instances; list and d are kept as given, so later
	 * changes to them show on the next getView.
	 */
	public TestAdapter(Activity context, List<Model> list, ArrayList<ArrayList<String>> d,
					   VideoItemElementsClicked itemElementsClicked) {
		super(context, R.layout.test_download_row, list);
		this.context = context;
		this.list = list;
		data = d;
		itemsselected = new ArrayList<Integer>();
		imageLoader = new ImageLoader(context.getApplicationContext());
		mItemElementsClicked = itemElementsClicked;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Views are looked up and listeners attached only when a row is inflated. On every call, new
	 * or recycled, the checkbox and playlist button are retagged with the current position, and
	 * the texts and image are refilled from list and data.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater inflator = context.getLayoutInflater();
			convertView = inflator.inflate(R.layout.test_download_row, null);
			viewHolder = new ViewHolder();

			viewHolder.uploadedDate = (TextView) convertView
					.findViewById(R.id.test_uploadingDate);
			viewHolder.duration = (TextView) convertView
					.findViewById(R.id.test_duration);
			viewHolder.id_of_song = (TextView) convertView
					.findViewById(R.id.test_id_of_song);

			viewHolder.thumb_image = (ImageView) convertView
					.findViewById(R.id.test_thumbnailimage);
			viewHolder.uploader = (TextView) convertView
					.findViewById(R.id.test_uploader);
			viewHolder.hq = (TextView) convertView
					.findViewById(R.id.test_aspectRatio);

			viewHolder.text = (TextView) convertView
					.findViewById(R.id.test_title);

			viewHolder.checkbox = (CheckBox) convertView
					.findViewById(R.id.check);
			viewHolder.imagegrey = (ImageView) convertView
					.findViewById(R.id.test_grey_image);

			viewHolder.imageAddToPlayList = (ImageView) convertView.findViewById(R.id.addToPlaylist);

			viewHolder.imageAddToPlayList.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// the row may have been recycled, so read the current position from the tag
					int currentPosition = (Integer) view.getTag();
					VideoModel videoModel = Utilities.convertSongItemToModel(data.get(currentPosition));
					showPlaylistDialog(videoModel);
				}
			});

			// Checkbox mode is read only at inflation, so a recycled row keeps the visibility it
			// had when it was first made.
			if (Watchlist.showcheckboxes) {
				viewHolder.checkbox.setVisibility(View.VISIBLE);
				viewHolder.imagegrey.bringToFront();
				// Drawable alpha runs from 0 to 255, so 120 leaves the overlay about half
				// transparent; the overlay view needs a background for this call.
				viewHolder.imagegrey.getBackground().setAlpha(120);

				viewHolder.imagegrey.setVisibility(View.VISIBLE);
				
				convertView.setClickable(true);
			} else {
				// INVISIBLE keeps the checkbox's space in the layout, while GONE removes the
				// overlay from it entirely.
				viewHolder.checkbox.setVisibility(View.INVISIBLE);
				viewHolder.imagegrey.setVisibility(View.GONE);
				convertView.setClickable(false);
				// no row is ticked outside checkbox mode
				itemsselected = new ArrayList<Integer>();
				// Clears the Model of every row, including rows not on screen, each time a row is
				// inflated outside checkbox mode.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setSelected(false);
				}
			}

			// A press of select all or deselect all applies once, not again to rows made while
			// scrolling, which would undo the ticks changed since.
			boolean pressed = Watchlist.selectAll != appliedSelectAll
					|| Watchlist.deselectAll != appliedDeselectAll;
			// For example, when selectAll goes from false to true, the next inflation sees pressed
			// as true and stores true here, so later inflations see no change.
			appliedSelectAll = Watchlist.selectAll;
			appliedDeselectAll = Watchlist.deselectAll;
			// Rebuilds the list as every position in order; three rows give [0, 1, 2].
			if (pressed && Watchlist.selectAll) {
				itemsselected = new ArrayList<Integer>();
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setSelected(true);
					itemsselected.add(i);
					
				}
				
			}
			// If both flags are true after a press, select all runs first and this loop then
			// clears it again.
			if (pressed && Watchlist.deselectAll) {
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setSelected(false);
					if (itemsselected.contains(i)) {
						// Integer.valueOf makes remove drop the value i; remove with a plain int
						// would drop the element at index i.
						itemsselected.remove(Integer.valueOf(i));
					}
				}
			}
			


			// Also fires when setChecked below rebinds a recycled row. The tag has already moved
			// to the new position by then, so it only re-records that row's own state.
			viewHolder.checkbox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							int getPosition = (Integer) buttonView.getTag();

							// The boolean that setSelected returns decides whether the position is
							// added or removed.
							boolean select = list.get(getPosition)
									.setSelected(buttonView.isChecked());

							if (select == true) {
								// The contains check keeps each position in the list at most once.
								if (!itemsselected.contains(getPosition)) {
									itemsselected.add(getPosition);
								}
							} else {

								if (itemsselected.contains(getPosition)) {
									try {
										itemsselected.remove(Integer
												.valueOf(getPosition));
									} catch (Exception e) {
									}
								}
							}
						}
					});

			// The default tag is the holder read back for recycled rows; the keyed tags expose the
			// title and checkbox to code that looks them up by id.
			convertView.setTag(viewHolder);
			convertView.setTag(R.id.label, viewHolder.text);
			convertView.setTag(R.id.check, viewHolder.checkbox);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Retagging on each bind has to come before setChecked, so listeners created for an
		// earlier position act on the row now shown.
		viewHolder.checkbox.setTag(position);
		viewHolder.imageAddToPlayList.setTag(position);

		viewHolder.text.setText(list.get(position).getName());
		viewHolder.checkbox.setChecked(list.get(position).isSelected());

		String date, d;

		// If index 5 is missing or null, the exception is swallowed and the hq label keeps the
		// visibility the recycled row already had.
		try {
			if (data.get(position).get(5).equals("notfound")) {
				viewHolder.hq.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.hq.setVisibility(View.VISIBLE);
			}
		} catch (Exception ex) {
		}

		// The raw strings at indices 6 and 1 go through TimeUtils before display.
		d = data.get(position).get(6);
		d = TimeUtils.secondsToFinal(d);

		date = data.get(position).get(1);
		date = TimeUtils.setDate(date);

		// Cleared and painted white on every bind, so a recycled row shows nothing left over here.
		viewHolder.id_of_song.setText("");
		viewHolder.id_of_song.setBackgroundColor(Color.WHITE);
		viewHolder.uploadedDate.setText(date);

		viewHolder.duration.setText(d);
		viewHolder.uploader.setText(data.get(position).get(3));


		// Hands the index-4 string and this row's image view to ImageLoader; the view may be a
		// recycled one.
		imageLoader.DisplayImage(data.get(position).get(4),
				viewHolder.thumb_image);

		return convertView;


	}

	/**
	 * The chosen playlist number is stored as the VideoModel's id before saving, and a fresh
	 * DatabasePlaylist is built for each pick.
	 */
	private void showPlaylistDialog(final VideoModel videoModel) {
		Utilities.showPlayListDialog(context, new AlertDialogInterface() {
			@Override
			public void onPlayListSelected(int sNoOfPlaylist) {
				videoModel.setId(sNoOfPlaylist);
				DatabasePlaylist databasePlaylist = new DatabasePlaylist(context);
				databasePlaylist.addSongToEachPlayList(videoModel);
			}
		});
	}


}

/*
 * Adapter for a playlist's songs. Each row's title and tick come from a Model list, while the
 * date, duration, uploader, quality flag and thumbnail come from a parallel list of string rows at
 * the same index. Selection is held on each Model and in the static itemsselected list of
 * positions. Static flags on EachPlayListActivity drive checkbox mode and select-all or
 * deselect-all. The add-to-playlist icon saves the row's song into a chosen playlist through
 * DatabasePlaylist and then has the activity reload its songs.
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
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.Database.DatabasePlaylist;
import com.Database.VideoModel;
import com.Utils.TimeUtils;
import com.landavel.videotube.AlertDialogInterface;
import com.landavel.videotube.EachPlayListActivity;
import com.landavel.videotube.Model;
import com.landavel.videotube.R;
import com.landavel.videotube.Utilities;
import com.landavel.videotube.VideoItemElementsClicked;

import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter extends ArrayAdapter<Model> implements Filterable{

	/**
	 * data.get(i) describes the same song as list.get(i). The indexes read are 1 upload date, 3
	 * uploader, 4 thumbnail URL, 5 aspect marker ("notfound" hides hq) and 6 duration.
	 */
	ArrayList<ArrayList<String>> data =new ArrayList<ArrayList<String>>();
	//a -->a.item1,a.item2,a.item3........
	private final Activity context;
	private List<Model> list;

	boolean showCheckBox;
	/**
	 * Static, so other classes read the selected positions of the latest adapter. Construction,
	 * and inflating a row outside checkbox mode, both replace it with an empty list.
	 */
	public static  ArrayList<Integer> itemsselected;
	/**
	 * Last seen values of the select-all and deselect-all flags, both starting false. A change in
	 * either one means a new press.
	 */
	private boolean appliedSelectAll, appliedDeselectAll;
	public ImageLoader imageLoader;
	public VideoItemElementsClicked mItemElementsClicked = null;

	public DownloadAdapter(Activity context, List<Model> list,ArrayList<ArrayList<String>> data,VideoItemElementsClicked mItemElementsClicked) {
		// The Model list goes to ArrayAdapter, so the row count comes from list, not data.
		super(context, R.layout.test_download_row,list);
		this.context = context;
		this.list=list;
		this.data=data;
		itemsselected=new ArrayList<Integer>();
		imageLoader=new ImageLoader(context.getApplicationContext());
		this.mItemElementsClicked = mItemElementsClicked;

	}





	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
        ViewHolder viewHolder = null;

        // Only newly inflated rows set checkbox mode, listeners and select-all handling. Recycled
        // rows keep the mode they were built with.
        if (view == null) {
        	LayoutInflater inflator = context.getLayoutInflater();
        	view = inflator.inflate(R.layout.test_download_row, null);
            viewHolder = new ViewHolder();
            viewHolder.uploadedDate = (TextView)  view.findViewById(R.id.test_uploadingDate);
            viewHolder.duration = (TextView)  view.findViewById(R.id.test_duration);
            viewHolder.id_of_song=(TextView)  view.findViewById(R.id.test_id_of_song);
            viewHolder.thumb_image= (ImageView)  view.findViewById(R.id.test_thumbnailimage);
            viewHolder.uploader = (TextView)  view.findViewById(R.id.test_uploader);
            viewHolder.hq=(TextView)  view.findViewById(R.id.test_aspectRatio);
            viewHolder.text = (TextView) view.findViewById(R.id.test_title);
            viewHolder.checkbox = (CheckBox) view.findViewById(R.id.check);
            viewHolder.imagegrey=(ImageView) view.findViewById(R.id.test_grey_image);
            viewHolder.imageAddToPlayList=(ImageView)view.findViewById(R.id.addToPlaylist);
            viewHolder.imageAddToPlayList.setOnClickListener(new View.OnClickListener() 
            {
				
				@Override
				public void onClick(View v) 
				{
					// The row may be recycled, so take the position set on the view.
					int clickedPosition = (Integer) v.getTag();
					showPlaylistDialog(Utilities.convertSongItemToModel(data.get(clickedPosition)));
					
				}
			});

            // The grey overlay is raised above the other views and made partly transparent, at
            // alpha 120 of 255.
            if(EachPlayListActivity.showcheckboxes){
            	viewHolder.checkbox.setVisibility(View.VISIBLE);
        		viewHolder.imagegrey.bringToFront();
        		viewHolder.imagegrey.getBackground().setAlpha(120);
        		viewHolder.imagegrey.setVisibility(View.VISIBLE);
        		view.setClickable(true);
        	}

        	else{

        		viewHolder.checkbox.setVisibility(View.INVISIBLE);
        		viewHolder.imagegrey.setVisibility(View.INVISIBLE);
        		view.setClickable(false);
        		// Leaving checkbox mode clears every Model's tick and the position list.
        		itemsselected= new ArrayList<Integer>();
        		for(int index=0;index<list.size();index++){
        			list.get(index).setSelected(false);
        		}
        	}

        	// A press of select all or deselect all applies once, not again to rows made while
        	// scrolling, which would undo the ticks changed since.
        	boolean pressed = EachPlayListActivity.selectAll != appliedSelectAll
        			|| EachPlayListActivity.deselectAll != appliedDeselectAll;
        	// Example: both flags start false and the user presses select all. selectAll becomes
        	// true and differs from appliedSelectAll, so pressed is true. The next inflation sees
        	// equal values, so pressed is false.
        	appliedSelectAll = EachPlayListActivity.selectAll;
        	appliedDeselectAll = EachPlayListActivity.deselectAll;
        	if(pressed && EachPlayListActivity.selectAll){

        		itemsselected= new ArrayList<Integer>();
        		for(int index=0;index<list.size();index++){
        			list.get(index).setSelected(true);
        			itemsselected.add(index);		
        		}
        	}
        	// If both flags are set, select-all runs first and this loop then clears every tick
        	// again.
        	if(pressed && EachPlayListActivity.deselectAll){
        		for(int index=0;index<list.size();index++){
        			list.get(index).setSelected(false);         	
        			if(itemsselected.contains(index)){
        				itemsselected.remove((Integer)index);

        			}

        		}


        	}

        	  
        	  viewHolder.checkbox.setOnCheckedChangeListener( new  CompoundButton.OnCheckedChangeListener() {
    			@Override
    			public void onCheckedChanged(CompoundButton buttonView,
    					boolean isChecked) {
    				
    				
    				// The tag is reset at every bind, so this listener, made once per view, reads
    				// the row the view now shows.
    				int getPosition = (Integer) buttonView.getTag();  // Here we get the position that we have set for the checkbox using setTag.
    	        	boolean select=list.get(getPosition).setSelected(buttonView.isChecked());
    	           
    	        	if(select){

    	        		// The contains check keeps itemsselected free of duplicate positions.
    	        		if(!itemsselected.contains(getPosition)){
    	        			itemsselected.add(getPosition);//ADD THe POSITIONS Of selected to list//
    	        		}
    	        	}

    	        	else{
    	        		if(itemsselected.contains(getPosition)){
    	        			try{
    	        				// Casting to Integer picks remove(Object). For position 2 it
    	        				// removes the value 2, not the third element.
    	        				itemsselected.remove((Integer)getPosition);//Remove Items if Un selected
    	        			}
    	        			catch(Exception e){

    	        			}
    	        		}
    	        	}
    			}
    		});

            // The holder sits under the default tag, and the title and checkbox are also stored
            // under their own ids.
            view.setTag(viewHolder);
            view.setTag(R.id.label, viewHolder.text);
            view.setTag(R.id.check, viewHolder.checkbox);           
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        
        // Tags are set before setChecked, so the listener that setChecked may fire updates this
        // position and not the row's earlier one.
        viewHolder.checkbox.setTag(position);
        viewHolder.imageAddToPlayList.setTag(position);
        viewHolder.text.setText(list.get(position).getName());
        viewHolder.checkbox.setChecked(list.get(position).isSelected());
        // A row with fewer than six fields throws here, and the catch leaves hq as it was.
        try{if(data.get(position).get(5).equals("notfound")){
        	viewHolder.hq.setVisibility(View.INVISIBLE);
        }

        else{
        	viewHolder.hq.setVisibility(View.VISIBLE);
        }	
        }
        catch(Exception e){}
        String duration= data.get(position).get(6);
        duration=TimeUtils.secondsToFinal(duration);
        String uploadingdate=data.get(position).get(1);
        uploadingdate=TimeUtils.setDate(uploadingdate);
        // The id column is blanked and whitened on every bind, so recycled rows show nothing
        // there.
        viewHolder.id_of_song.setText("");
        viewHolder.id_of_song.setBackgroundColor(Color.WHITE);

        viewHolder.uploadedDate.setText(uploadingdate);
        viewHolder.duration.setText(duration);
        viewHolder.uploader.setText(data.get(position).get(3));
        // Thumbnail URL from index 4 is handed to ImageLoader with this row's ImageView.
        imageLoader.DisplayImage(data.get(position).get(4),viewHolder.thumb_image);
        return view;



	}


	static class ViewHolder {
		protected TextView text;
	    protected TextView uploadedDate;
	    protected TextView duration;
	    protected TextView id_of_song;

	    protected TextView uploader;
	    protected TextView hq;
	    protected CheckBox checkbox;
	    protected ImageView thumb_image;
	    protected ImageView imagegrey;
	    protected ImageView imageAddToPlayList;

	}

	private void showPlaylistDialog(final VideoModel videoModel) 
	{
		// The callback casts context to EachPlayListActivity, so this adapter must be created by
		// that activity.
		Utilities.showPlayListDialog(context, new AlertDialogInterface() 
		{
			
			@Override
			public void onPlayListSelected(int sNoOfPlaylist) 
			{
				// setId carries the chosen playlist's serial number into addSongToEachPlayList.
				videoModel.setId(sNoOfPlaylist);
				DatabasePlaylist dbPlaylist = new DatabasePlaylist(context);
				dbPlaylist.addSongToEachPlayList(videoModel);
				// a song is in one playlist at a time: it has left the one shown
				((EachPlayListActivity) context).loadSongs();
			}
		});      
	}
}

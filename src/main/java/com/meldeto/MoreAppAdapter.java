/*
 * Lists other apps, one row per map, with the name, the submitted name and an icon loaded by URL
 * through ImageLoader. Rows are inflated once and reused when the list passes back a recycled
 * view.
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

import com.landavel.videotube.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreAppAdapter extends BaseAdapter {

	public static  ArrayList<Integer> itemsselected;
	ArrayList<HashMap<String,String>> data ;
	private final Activity context;
	/**
	 * The inflater is static, so each new adapter replaces the one that every instance uses.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;

	public MoreAppAdapter(Activity activity, ArrayList<HashMap<String,String>> arrylist) {

		// Each construction resets the static position list that other classes share.
		itemsselected=new ArrayList<Integer>();

		context=activity;
		data=arrylist;
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(context.getApplicationContext());		
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		// A recycled row is reused as is; every field below is rebound, so no stale text remains.
		if (convertView == null)
			vi = inflater.inflate(R.layout.more_app_row, null);

		TextView app_name = (TextView)vi.findViewById(R.id.app_name);
		TextView app_submitted_name= (TextView)vi.findViewById(R.id.app_submitted_name);
		ImageView website_icon = (ImageView)vi.findViewById(R.id.app_icon);
		String weblogo=data.get(position).get("appIcon");
		app_name.setText(data.get(position).get("appName"));
		app_submitted_name.setText(data.get(position).get("appSubmittedName"));
		// The appIcon value is the URL that ImageLoader loads into the icon.
		imageLoader.DisplayImage(data.get(position).get("appIcon"), website_icon);
		return vi;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the row's map.
		return position;
	}

}

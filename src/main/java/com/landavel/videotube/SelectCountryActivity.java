/*
 * Shows the countries parsed by CountryCodeParsing with a flag for each, and saves the tapped
 * country's name and code in SharedPrefrence. onCreate notes whether a code was already saved.
 * That decides whether a pick returns RESULT_OK to the caller or goes on to TopDataActivity. The
 * inner ListAdpter reads the activity's listCountry directly, so that list must be loaded before
 * the adapter is attached.
 */
package com.landavel.videotube;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.Utils.CountryCodeParsing;
import com.Utils.SharedPrefrence;
import com.androidquery.AQuery;

import java.util.HashMap;
import java.util.List;

public class SelectCountryActivity extends ActionBarActivity {

	AQuery aQuery;
	List<HashMap<String, String>> listCountry = null;
	ListAdpter listAdpter = null;
	SharedPrefrence sharedPrefrence = null;
	/**
	 * Keys of each parsed country map; the code value doubles as the flag drawable's name.
	 */
	final String COUNTRY_NAME = "kCountryName";
	final String COUNTRY_CODE = "kCountryCode";
	String countryCode;
	/**
	 * True when a country code was saved earlier. A pick then reports RESULT_OK and returns
	 * instead of opening TopDataActivity.
	 */
	boolean finishActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_country);
		aQuery = new AQuery(SelectCountryActivity.this);
		this.getSupportActionBar().hide();
		sharedPrefrence = new SharedPrefrence(SelectCountryActivity.this);
		countryCode = sharedPrefrence.getCountryCode();
		if (countryCode != null) {
			finishActivity = true;
		}
		listCountry = new CountryCodeParsing(SelectCountryActivity.this)
				.getCountryPlistValues();
		listAdpter = new ListAdpter(SelectCountryActivity.this);
		aQuery.id(R.id.list_country).getListView().setAdapter(listAdpter);
		aQuery.id(R.id.list_country).getListView()
				.setOnItemClickListener(itemClickListener);

	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			sharedPrefrence.setCountryName(listCountry.get(position).get(
					COUNTRY_NAME));
			sharedPrefrence.setCountryCode(listCountry.get(position).get(
					COUNTRY_CODE));
			// Both paths call finish, so this screen never stays on the back stack after a pick.
			if (finishActivity) {
				setResult(RESULT_OK);
				finish();
			} else {
				Intent intent = new Intent(SelectCountryActivity.this,
						TopDataActivity.class);
				startActivity(intent);
				finish();
			}

		}
	};

	class ListAdpter extends BaseAdapter {

		Context context = null;
		private LayoutInflater inflater = null;

		public ListAdpter(Context context) {
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return listCountry.size();
		}

		/**
		 * Returns the position itself rather than the country map; the click listener indexes
		 * listCountry directly.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			// Inflates a row only when none is offered for reuse, then rebinds the flag and name
			// every time.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.list_item_select_country, null);
			}
			AQuery aQuery = new AQuery(vi);
			String mDrawableName = listCountry.get(position).get(COUNTRY_CODE);
			// A resource cannot be named "do" because it is a Java keyword, so that code's flag is
			// looked up as "dos". For example, the code "DO" becomes "dos".
			if (mDrawableName.equalsIgnoreCase("do")) {
                mDrawableName = "dos";
            }

            // getIdentifier returns 0 when no flag drawable exists
            int resID = getResources().getIdentifier(mDrawableName,
					"drawable", getPackageName());
			// Codes with no matching drawable fall back to R.drawable.in.
			if (resID != 0) {
				aQuery.id(R.id.imageview_flag).image(resID);
			} else {
				aQuery.id(R.id.imageview_flag).image(R.drawable.in);
			}
			aQuery.id(R.id.textview_country_name).text(
					listCountry.get(position).get(COUNTRY_NAME));

			return vi;
		}
	}

}

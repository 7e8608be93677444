/*
 * Sets up a two-tab host whose Songs and Albums tabs are built from fragment classes with no
 * arguments. It shows the saved country name each time the screen comes forward. onCreate must set
 * the content view before it finds the tab host, and it must call setup before any addTab.
 */
package com.landavel.videotube;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import com.Utils.SharedPrefrence;

/**
 * Top charts of the saved country in two tabs, Songs and Albums. The country button opens
 * SelectCountryActivity for result 100 from SongFragment, which reloads on RESULT_OK.
 */
public class TopDataActivity extends FragmentActivity {

	static final String TAB_SONGS = "Songs";
	static final String TAB_ALBUMS = "Albums";

	FragmentTabHost mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top_data);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		mTabHost.addTab(mTabHost.newTabSpec(TAB_SONGS).setIndicator(TAB_SONGS),
				SongFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec(TAB_ALBUMS).setIndicator(TAB_ALBUMS),
				AlbumFragment.class, null);
		Utilities.setActionBarTheme(this, mTabHost.getTabWidget(), mTabHost);
	}

	@Override
	protected void onResume() {
		// The name is read here rather than in onCreate, so a country picked in
		// SelectCountryActivity shows once this screen comes back.
		super.onResume();
		((TextView) findViewById(R.id.top_data_country))
				.setText(new SharedPrefrence(this).getCountryName());
	}

	public void changeCountry(View view) {
		Intent intent = new Intent(this, SelectCountryActivity.class);
		// FragmentTabHost uses the tab tag as the fragment tag, so this finds the Songs fragment
		// only after that tab has been created; otherwise the activity receives the result.
		Fragment songs = getSupportFragmentManager().findFragmentByTag(TAB_SONGS);
		if (songs != null) {
			songs.startActivityForResult(intent, 100);
		} else {
			startActivityForResult(intent, 100);
		}
	}
}

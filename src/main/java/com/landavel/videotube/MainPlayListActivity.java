/*
 * Lists the playlists stored through DatabasePlaylist, lets the user create new ones in a dialog,
 * and opens a tapped playlist either directly or through the passcode screen. showplayList reloads
 * the names and the lock-enabled serial numbers from the database on create, on every resume and
 * after each add. It then builds a fresh PlayListAdapter, and onItemClick later reads the same
 * lock set from the field. onCreate loads the bottom banner before the list is shown.
 */
package com.landavel.videotube;

import qualarel.UtilitesAdvertisement;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.Database.DatabaseHandler;
import com.Database.DatabasePlaylist;
import com.Settings.SetPasscodeAcivity;
import com.meldeto.PlayListAdapter;
import com.google.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMBanner;

import java.util.ArrayList;
import java.util.List;

public class MainPlayListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	ListView playlist;

	ArrayList<Integer> s_nos_withLockEnabled;

	private AdView adView;
	private AdRequest adRequest;

	/**
	 * Sizes the banner view from a dp format string and hands it to UtilitesAdvertisement to load;
	 * it needs setContentView to have run, since it looks up R.id.bannerView.
	 */
	private void loadAd() {
        InMobi.initialize(this, "YOUR_INMOBI_APP_ID");

		// Find the AdView as defined in the layout
        IMBanner adView = (IMBanner) findViewById(R.id.bannerView);
        String adFormat = "{320,50}";
        adView.setLayoutParams(getLayoutParams(adFormat));
        UtilitesAdvertisement advertisement = new UtilitesAdvertisement(this,adView);
        advertisement.loadAdvertisement();

	}

    /**
     * Converts "{W,H}" in dp to pixels. For "{320,50}" on a density of 2.0, width is
     * 320*2+0.5=640.5, truncated to 640, and height is 50*2+0.5=100.5, giving 100. The +0.5 makes
     * the cast round to the nearest pixel instead of down.
     */
    private ViewGroup.LayoutParams getLayoutParams(String adFormat) {
        float scale = this.getResources().getDisplayMetrics().density;
        String[] vals = adFormat.replace("{", "").replace("}", "").split(",", 2);
        int width = (int) (Integer.parseInt(vals[0]) * scale + 0.5f);
        int height = (int) (Integer.parseInt(vals[1]) * scale + 0.5f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        // Pins the banner to the bottom edge of its RelativeLayout parent.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        return layoutParams;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_play_list);
		loadAd();
		playlist = (ListView) findViewById(R.id.list_play_list_names);
		playlist.setOnItemClickListener(this);
		showplayList();
		PhoneStateListener phoneStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				super.onCallStateChanged(state, incomingNumber);
			}
		};
		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (mgr != null) {
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	// add new Playlist
	public void addNewPlaylist(View view) {

		// The dialog is final so the click listener and its addPlayList can read the entered name
		// and dismiss it afterwards.
		final Dialog mydialog;
		try {
			mydialog = new Dialog(MainPlayListActivity.this);
			mydialog.setContentView(R.layout.alert_dailog_playlist);
			mydialog.setTitle("Enter the Name of Playlist");
			mydialog.setCancelable(true);
			mydialog.show();
			Button btn_done = (Button) mydialog
					.findViewById(R.id.savePlaylist);
			btn_done.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addPlayList();

				}

				// Compares the trimmed name against every stored name ignoring case, so "Rock" is
				// refused when "rock" exists. A match opens an "already exists" dialog and leaves
				// the entry dialog open for another try. Otherwise a non-empty name is stored, the
				// list is rebuilt and the dialog closes.
				private boolean addPlayList() {
					boolean isplaylistExists = false;
					EditText ed = (EditText) mydialog
							.findViewById(R.id.playlistname);
					String str = ed.getText().toString().trim();
					// inserting into database
					DatabasePlaylist db = new DatabasePlaylist(
							MainPlayListActivity.this);
					List<String> arrlist = db.getAllPlayList();

					for (int i = 0; i < arrlist.size(); i++) {

						if (str.equalsIgnoreCase(arrlist.get(i))) {

							final Dialog mydialog1 = new Dialog(
									MainPlayListActivity.this);
							mydialog1.setContentView(R.layout.alert_playlist_exists);
							mydialog1
									.setTitle("Playlist with this name alraedy exists");
							mydialog1.setCancelable(true);
							mydialog1.show();
							isplaylistExists = true;
							Button ok = (Button) mydialog1
									.findViewById(R.id.ok_btn);

							ok.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View view) {
									mydialog1.dismiss();
									
								}
							});
						}

					}
					// An empty or all-space name is not stored, but the list still refreshes and
					// the entry dialog still closes.
					if (!isplaylistExists) {
						// if a user not enter ant thing in playlist name then
						// do not take it as valid name of playlist
						if (ed.getText().toString().trim().equals("")
								|| ed.getText().toString().trim().length() == 0) {

						} else {
							db.addListItem(ed.getText().toString().trim());
						}
						showplayList();
						mydialog.dismiss();
					}
					return isplaylistExists;
				}

			});
		} catch (Exception e) {
			Log.e("Error", e.toString());
		}
	}

	/**
	 * Both the "no items" overlay and the adapter come from one database read. With zero playlists
	 * the overlay is brought to the front over the list. s_nos_withLockEnabled is refreshed here
	 * so that onItemClick checks the current lock state.
	 */
	public void showplayList() {
		// getting all the play lists from databases and displays into ListView
		try {
			DatabasePlaylist db = new DatabasePlaylist(MainPlayListActivity.this);
			List<String> playLists = getPlayListNames();
			RelativeLayout rel = (RelativeLayout) findViewById(R.id.no_item);
			if (playLists.size() == 0) {
				rel.bringToFront();
				rel.setVisibility(View.VISIBLE);
			} else {

				rel.setVisibility(View.GONE);
			}
			// These serial numbers mark which playlists have a lock; the adapter receives them,
			// and onItemClick tests membership in them.
			s_nos_withLockEnabled = db.getpasscodeStatusCors_to_S_No();
			ListView playList = (ListView) findViewById(R.id.list_play_list_names);
			PlayListAdapter adapter = new PlayListAdapter(
					MainPlayListActivity.this, playLists, s_nos_withLockEnabled);
			playList.setAdapter(adapter);

		} catch (Exception e) {
			Log.e("Error", e.toString());
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Re-reads the names from the database so that position indexes the same ordering the adapter
	 * was built from. It then maps the tapped name to its serial number.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DatabasePlaylist db = new DatabasePlaylist(MainPlayListActivity.this);
		List<String> playLists = getPlayListNames();
		try {
			int s_no = db.getS_NOCorsponding_to_Playlist(playLists
					.get(position));
			DatabaseHandler db1 = new DatabaseHandler(MainPlayListActivity.this);
			String passcodeStatus = db1.getStatusOfPasscode();
			// The global passcode setting is stored as the string "true", and the comparison is
			// case-sensitive. Only when it is on and this playlist's serial number is in the lock
			// set does the tap go to SetPasscodeAcivity. That screen receives the status, the
			// playlist name and a "playlist" flag.
			if (passcodeStatus.equals("true")) {

				if (s_nos_withLockEnabled.contains(s_no)) {
					Intent intent = new Intent(MainPlayListActivity.this,
							SetPasscodeAcivity.class);
					intent.putExtra("statusPasscode", passcodeStatus);
					intent.putExtra("PLayListName", playLists.get(position));
					intent.putExtra("playlist", "true");
					startActivity(intent);
				} else {
					Intent intent = new Intent(MainPlayListActivity.this,
							EachPlayListActivity.class);
					intent.putExtra("PLayListName", playLists.get(position));
					startActivity(intent);
				}

			} else {
				Intent intent = new Intent(MainPlayListActivity.this,
						EachPlayListActivity.class);
				intent.putExtra("PLayListName", playLists.get(position));
				startActivity(intent);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Opens a new DatabasePlaylist on each call and returns its current list of playlist names, in
	 * the database's order.
	 */
	public List<String> getPlayListNames() {
		DatabasePlaylist db = new DatabasePlaylist(MainPlayListActivity.this);
		List<String> playLists = db.getAllPlayList();
		return playLists;

	}

	/**
	 * Rebuilding on resume picks up lock or playlist changes made in screens started from here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		showplayList();

	}

	public void backButtonPressed(View view) {
		super.onBackPressed();
	}

}

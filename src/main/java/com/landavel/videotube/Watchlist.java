/*
 * Lists the rows read from DatabaseDownloads and copies them into the play queue held in
 * NextSongUtils. It lets the user play a row, delete rows, or move them into playlists stored by
 * DatabasePlaylist, and shows a long-press menu for viewing and sharing a row. The checked
 * positions come from TestAdapter.itemsselected; makeTotalSelection turns them into the
 * selectedItems flags, and each action then walks songsList by index, reading those flags. Any
 * change to the stored rows ends in updateTableAfterDeletion, which reloads songsList and rebuilds
 * the queue, the flags and the adapter together.
 */
package com.landavel.videotube;

import qualarel.UtilitesAdvertisement;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Database.DatabaseDownloads;
import com.Database.DatabasePlaylist;
import com.Utils.NextSongUtils;
import com.meldeto.TestAdapter;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMBanner;

import facebook.facebookActivity;

import java.util.ArrayList;
import java.util.List;

import twitter.ConnectionDetector;
import twitter.TwitterLogIn;
import twitter.UpdateStatus;

public class Watchlist extends BaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	public static TextView test_id_of_song;

	ListView listDownloads = null;
	/**
	 * Public static flags, so they outlive this activity; both back handlers reset selectAll and
	 * deselectAll, and onCreate resets showcheckboxes before the adapter is attached.
	 */
	public static boolean showcheckboxes = false;
	public static boolean selectAll = false;
	public static boolean deselectAll = false;
	/**
	 * Edit-mode toggle used by editList: 0 means off and 1 means on, and each call flips it.
	 */
	int count = 0;
	/**
	 * Position of the last long-pressed row; viewPage, relatedVideos, upLoadersVideos and the
	 * share actions all read songsList at this index.
	 */
	public static int item_Clicked = 0;
	/**
	 * Holds the same list object as TestAdapter.itemsselected once selectedItems() or
	 * makeTotalSelection() has run, not a copy of it.
	 */
	ArrayList<Integer> itemsselected = new ArrayList<Integer>();
	String downloadLink = null;
	/**
	 * popupWindow is the long-press menu, created in onItemLongClick; mPopupWindow is the share
	 * menu opened from it in shareVideos; the dismiss handlers expect each one to have been
	 * created first.
	 */
	private PopupWindow popupWindow = null;
	private PopupWindow mPopupWindow = null;

	private LayoutInflater inflater = null;
	private VideoItemClickedImpl itemClickedImpl = null;

	WebView mWebView;
	ArrayAdapter<Model> adapter;
	ArrayList<ArrayList<String>> songsList;
	/**
	 * One flag per songsList row, indexed the same way; every loop below walks songsList.size(),
	 * so it is rebuilt each time songsList is reloaded.
	 */
	boolean[] selectedItems;
	List<Model> list;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		listDownloads = (ListView) findViewById(R.id.test_list_downloads);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemClickedImpl = new VideoItemClickedImpl(Watchlist.this);
		listDownloads.setOnItemClickListener(this);
		listDownloads.setOnItemLongClickListener(this);
		// Each row is a list of strings read by column: 0 is the id used for deletes, 2 is the
		// title shown, 3 is the uploader and 7 is the link.
		final DatabaseDownloads db = new DatabaseDownloads(this);
		songsList = db.getAllRows();
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.no_item);
		// The empty-state layout is brought to the front so it covers the empty list.
		if (songsList.size() == 0) {
			relativeLayout.bringToFront();
			relativeLayout.setVisibility(View.VISIBLE);
		} else {
			relativeLayout.setVisibility(View.GONE);
		}
		// The queue is cleared first so that rows are not appended twice; afterwards entry i of
		// each of the three queue lists matches row i of the list.
		NextSongUtils.songsCurrentlyInPlayingList.clear();
		NextSongUtils.songTitles.clear();
		NextSongUtils.songUniqueIds.clear();
		for (int i = 0; i < songsList.size(); i++) {
			// A link value "X" in column 7 is queued as "X&autoplay=1".
			NextSongUtils.songsCurrentlyInPlayingList.add(songsList.get(i)
					.get(7) + "&autoplay=1");
			NextSongUtils.songTitles.add(songsList.get(i).get(2));
			NextSongUtils.songUniqueIds.add(songsList.get(i).get(0));
		}

		selectedItems = new boolean[songsList.size()];

		adapter = new TestAdapter(this, getModel(), songsList, itemClickedImpl);
		// Reset because the static flag may still be true from an earlier edit session.
		showcheckboxes = false;

		listDownloads.setAdapter(adapter);

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		// Without a connection only an alert is shown and the player is not started.
		ConnectionDetector detector = new ConnectionDetector(Watchlist.this);
		if (!detector.isConnectingToInternet()) {
			final AlertDialog alertDialog = new AlertDialog.Builder(Watchlist.this)
					.create();

			alertDialog.setTitle("Internet Connection Error");
			alertDialog.setMessage(getString(R.string.internetError));
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.cancel();
				}
			});

			alertDialog.show();
		} else {
			VideoPlayer.playingVia = "internet";
			Intent in = new Intent(Watchlist.this, VideoPlayer.class);
			// The clicked position indexes the NextSongUtils queue, which was built in the same
			// order as the list rows.
			in.putExtra("Index", position);
			in.putExtra("playedVia", "internet");
			startActivity(in);
		}

	}

	private String isCheckedOrNot(CheckBox checkbox) {
		return checkbox.isChecked() ? "is checked" : "is not checked";
	}

	/**
	 * Builds one Model per row from column 2 and also keeps the result in the list field.
	 */
	private List<Model> getModel() {
		list = new ArrayList<Model>();
		for (int i = 0; i < songsList.size(); i++) {
			list.add(new Model(songsList.get(i).get(2)));
		}
		return list;
	}

	/**
	 * Flips edit mode using count; the adapter is set again in both branches so the rows are
	 * redrawn under the new flag values.
	 */
	public void editList(View view) {
		LinearLayout editLayout = (LinearLayout) findViewById(R.id.t_edit_layout);
		if (count == 0) {
			showcheckboxes = true;
			editLayout.setVisibility(View.VISIBLE);
			deselectAll = false;
			listDownloads.setAdapter(adapter);
			final ImageButton image = (ImageButton) findViewById(R.id.t_edit_button);
			image.setImageResource(R.drawable.cancel);
			final ImageButton image1 = (ImageButton) findViewById(R.id.t_selectAll);
			image1.setImageResource(R.drawable.select_all);
			// A borderless dialog on a transparent background (colour 0) is shown and closed by
			// the handler after 200 ms.
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.setContentView(R.layout.dialog_layout);
			dialog.show();
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
				}
			}, 200);

			// Scrolls toward the end of the list, since the position passed is one past the last
			// row.
			listDownloads.smoothScrollToPosition(songsList.size());

			count++;

		} else {
			final ImageButton image = (ImageButton) findViewById(R.id.t_edit_button);
			image.setImageResource(R.drawable.edit);
			showcheckboxes = false;
			// Takes the adapter's selection list before showcheckboxes is turned off.
			selectedItems();
			selectAll = false;
			deselectAll = false;
			listDownloads.setAdapter(adapter);
			editLayout.setVisibility(View.GONE);
			count--;

		}
	}

	public void selectedItems() {
		itemsselected = TestAdapter.itemsselected;
	}

	/**
	 * Clears selectedItems, then sets one flag for each position in itemsselected; for example,
	 * with positions [0, 2] and four rows the flags become {true, false, true, false}. The message
	 * is used only in the alert for an empty selection.
	 */
	public void makeTotalSelection(final String opertaiontype) {
		itemsselected = TestAdapter.itemsselected;
		String message;
		try {
			for (int i = 0; i < selectedItems.length; i++) {
				selectedItems[i] = false;

			}
		} catch (Exception exx) {

		}
		if (opertaiontype.equals("addsong")) {
			message = "Kindly select atleast one video to add it to existing playlist";
		} else if (opertaiontype.equals("addsongnew")) {
			message = "Kindly select atleast one video to add it to new playlist";
		} else if (opertaiontype.equals("delete")) {
			message = "Kindly select atleast one video to delete";
		} else {
			message = "Kindly select atleast one video to perform the operation";
		}
		// The callers check itemsselected.size() themselves after this call, so an empty selection
		// ends their flow as well.
		if ((itemsselected.size() == 0) || itemsselected == null) {
			final AlertDialog alertDialog = new AlertDialog.Builder(Watchlist.this)
					.create();

			alertDialog.setTitle(" No video selected");
			alertDialog.setMessage(message);
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.cancel();
				}
			});

			alertDialog.show();

		} else {

			for (int i = 0; i < itemsselected.size(); i++) {
				int index = itemsselected.get(i);

				selectedItems[index] = true;

			}

		}

	}

	public void dismissPopUpShare(View view) {
		mPopupWindow.dismiss();

	}
	public void goToPlayLists(View view){
		Intent in = new Intent(Watchlist.this, MainPlayListActivity.class);
		startActivity(in);
		
	}

	/**
	 * With a selection, an empty playlist table sends the flow to addSongsToNewPlaylist; otherwise
	 * a dialog lists the existing playlists.
	 */
	public void addSongstoPlaylist(View view) {
		makeTotalSelection("addsong");
		final DatabasePlaylist db = new DatabasePlaylist(this);

		List<String> arrlist = db.getAllPlayList();

		final Dialog mydialog = new Dialog(Watchlist.this);
		mydialog.setContentView(R.layout.alert_dialog_downloads);
		mydialog.setTitle("Select the PlayList");
		mydialog.setCancelable(true);

		if (itemsselected.size() != 0) {
			if (arrlist.size() == 0) {
				addSongsToNewPlaylist(view);
			} else {
				mydialog.show();
			}

		}

		// The dialog's list and click handler are set up even when the dialog is not shown.
		ListView existingPlayLists = (ListView) mydialog
				.findViewById(R.id.existing_playList);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(Watchlist.this,
				R.layout.dialog_moveto_playlist, R.id.textview, arrlist);
		existingPlayLists.setAdapter(adapter);
		existingPlayLists
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							final View view, int position, long rowId) {
						int id;
						String KEY_ID;
						String key_uploadingdate;
						String key_title;
						String key_uploader;
						String key_thumb_url;
						String key_aspect;
						String key_songduration;
						String key_default;
						DatabaseDownloads db1 = new DatabaseDownloads(
								Watchlist.this);

						// The clicked item is a playlist name, and it is turned into the
						// playlist's id through DatabasePlaylist.
						String playlistName = (String) parent
								.getItemAtPosition(position);
						for (int i = 0; i < songsList.size(); i++) {
							if (selectedItems[i] == true) {

								DatabasePlaylist db = new DatabasePlaylist(Watchlist.this);
								id = db.getS_NOCorsponding_to_Playlist(playlistName);
								KEY_ID = songsList.get(i).get(0);

								key_uploadingdate = songsList.get(i).get(1);
								key_title = songsList.get(i).get(2);
								key_uploader = songsList.get(i).get(3);
								key_thumb_url = songsList.get(i).get(4);
								key_aspect = songsList.get(i).get(5);
								key_songduration = songsList.get(i).get(6);
								key_default = songsList.get(i).get(7);

								// All eight columns of the row are copied into the chosen
								// playlist.
								db.addSongToEachPlayList(id, KEY_ID,
										key_uploadingdate, key_title,
										key_uploader, key_thumb_url,
										key_aspect, key_songduration,
										key_default);
								
								// Deleting after the insert makes this a move out of the download
								// table rather than a copy.
								db1.deleteSelectedSong(KEY_ID);
								

							}
						}
						mydialog.dismiss();
						// Flags are cleared before songsList is reloaded, because the reload
						// changes the row count that update() sizes them to.
						for (int i = 0; i < songsList.size(); i++)
							selectedItems[i] = false;
						songsList = db1.getAllRows();
						update();

					}
				});

	}

	public void update() {
		// reloads the list and the play queue, which still held the moved songs
		updateTableAfterDeletion();
	}

	/**
	 * The dialog cannot be cancelled, so it closes only through addPlayList's dismiss.
	 */
	public void addSongsToNewPlaylist(View view) {
		makeTotalSelection("addsongnew");
		final Dialog mydialog = new Dialog(Watchlist.this);
		mydialog.setContentView(R.layout.alert_dailog_playlist);
		mydialog.setTitle("Enter the name of playlist");
		mydialog.setCancelable(false);
		if (itemsselected.size() != 0)
			mydialog.show();
		Button btn_done = (Button) mydialog.findViewById(R.id.savePlaylist);
		btn_done.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View arg0) {
				boolean isalreadyExists;

				// addPlayList returns true when the name is already taken or empty; in either case
				// no songs are moved.
				isalreadyExists = addPlayList();
				if (isalreadyExists)
					return;
				else {

					addSongs();

				}

			}

			// Uses the same trimmed name as addPlayList, so the id looked up is the playlist that
			// was just created.
			private void addSongs() {
				DatabaseDownloads db1 = new DatabaseDownloads(Watchlist.this);

				for (int i = 0; i < songsList.size(); i++) {
					if (selectedItems[i] == true) {

						DatabasePlaylist db = new DatabasePlaylist(Watchlist.this);
						EditText ed = (EditText) mydialog
								.findViewById(R.id.playlistname);
						String playlistName = ed.getText().toString().trim();
						int id = db.getS_NOCorsponding_to_Playlist(playlistName);

						String KEY_ID = songsList.get(i).get(0);

						String key_uploadingdate = songsList.get(i).get(1);
						String key_title = songsList.get(i).get(2);
						String key_uploader = songsList.get(i).get(3);
						String key_thumb_url = songsList.get(i).get(4);
						String key_aspect = songsList.get(i).get(5);
						String key_songduration = songsList.get(i).get(6);
						String key_default = songsList.get(i).get(7);
						db.addSongToEachPlayList(id, KEY_ID,
								key_uploadingdate, key_title, key_uploader,
								key_thumb_url, key_aspect, key_songduration,
								key_default);
						db1.deleteSelectedSong(KEY_ID);
					}
				}
				for (int i = 0; i < songsList.size(); i++)
					selectedItems[i] = false;
				songsList = db1.getAllRows();
				update();
				

			}

			// Names are compared after trimming and ignoring case; for example, " rock " matches
			// an existing "Rock", which shows the alert and returns true.
			private boolean addPlayList() {
				boolean isalreadyExists = false;
				EditText ed = (EditText) mydialog
						.findViewById(R.id.playlistname);
				String playlistName = ed.getText().toString().trim();
				DatabasePlaylist db = new DatabasePlaylist(Watchlist.this);
				List<String> arrlist = db.getAllPlayList();
				for (int i = 0; i < arrlist.size(); i++) {
					if (playlistName.equalsIgnoreCase(arrlist.get(i))) {
						isalreadyExists = true;
						final AlertDialog alertDialog = new AlertDialog.Builder(
								Watchlist.this).create();

						alertDialog.setTitle("Message");
						alertDialog
								.setMessage("Playlist entered  with this name already exists");
						alertDialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										alertDialog.cancel();
									}
								});

						alertDialog.show();
						break;
					}
				}
				// For a name of only spaces, trimming leaves length 0, so nothing is stored, the
				// result becomes true and the dialog still closes.
				if (isalreadyExists == false) {
					if (ed.getText().toString().trim().length() != 0)
						db.addListItem(ed.getText().toString().trim());
					else
						isalreadyExists = true;
					mydialog.dismiss();

				}
				return isalreadyExists;
			}
		});

	}

	/**
	 * Assumes selectedItems is at least as long as songsList.
	 */
	public void clearItemsSelected() {

		for (int i = 0; i < songsList.size(); i++) {

			selectedItems[i] = false;
		}
	}

	/**
	 * Switches on the static selectAll flag: selecting works only in edit mode, while deselecting
	 * also sets deselectAll and clears every flag; the icon is switched to show the next action.
	 */
	public void selectAll(View view) {
		final Dialog dialog;
		if (selectAll == false) {
			if (showcheckboxes) {
				selectAll = true;
				deselectAll = false;
				// The adapter is set again so the rows are redrawn with the new flag values.
				listDownloads.setAdapter(adapter);
				dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dialog.setContentView(R.layout.dialog_layout);
				dialog.show();
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				}, 200);

				listDownloads.smoothScrollToPosition(songsList.size());

				final ImageButton image = (ImageButton) findViewById(R.id.t_selectAll);
				image.setImageResource(R.drawable.deselect_all);
			}
		} else {
			selectAll = false;
			deselectAll = true;

			listDownloads.setAdapter(adapter);
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.setContentView(R.layout.dialog_layout);
			dialog.show();
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
				}
			}, 200);

			listDownloads.smoothScrollToPosition(songsList.size());
			final ImageButton image = (ImageButton) findViewById(R.id.t_selectAll);
			image.setImageResource(R.drawable.select_all);
			for (int i = 0; i < songsList.size(); i++)
				selectedItems[i] = false;

		}

	}

	/**
	 * Asks for confirmation showing how many rows are selected; YES deletes each flagged row by
	 * its column 0 id and then reloads everything, while NO only clears the flags.
	 */
	public void deleteSelected(View view) {
		makeTotalSelection("delete");

		if (itemsselected.size() != 0) {

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(Watchlist.this);
			// Setting Dialog Title
			alertDialog.setTitle("Confirm Delete...");
			alertDialog.setMessage("Are you sure you want delete "
					+ Integer.toString(itemsselected.size()) + " Items?");

			// On pressing YES button
			alertDialog.setPositiveButton("YES",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							for (int i = 0; i < songsList.size(); i++) {
								if (selectedItems[i] == true) {

									DatabaseDownloads db = new DatabaseDownloads(
											Watchlist.this);
									String KEY_ID = songsList.get(i).get(0);
									Log.e("Id", KEY_ID);
									db.deleteSelectedSong(KEY_ID);
									new DatabasePlaylist(Watchlist.this);
								}
							}
							// Reloads after the loop so that indexes into songsList stay valid
							// while rows are being deleted.
							updateTableAfterDeletion();

						}
					});
			// on pressing NO button
			alertDialog.setNegativeButton("NO",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							for (int i = 0; i < songsList.size(); i++) {
								selectedItems[i] = false;

							}
						}
					});

			alertDialog.setIcon(R.drawable.delete);
			alertDialog.show();

		}

	}

	/**
	 * The common refresh step: it reloads the rows, rebuilds the queue in list order, resizes the
	 * flags and sets a new adapter, so every index-based structure matches songsList again.
	 */
	public void updateTableAfterDeletion() {

		// Resets the toggle so that the next select-all call starts in its selecting branch.
		selectAll = false;
		DatabaseDownloads db = new DatabaseDownloads(Watchlist.this);

		songsList = new ArrayList<ArrayList<String>>();
		songsList = db.getAllRows();
		NextSongUtils.songsCurrentlyInPlayingList.clear();
		NextSongUtils.songTitles.clear();
		NextSongUtils.songUniqueIds.clear();
		for (int i = 0; i < songsList.size(); i++) {
			NextSongUtils.songsCurrentlyInPlayingList.add(songsList.get(i).get(
					7)
					+ "&autoplay=1");
			NextSongUtils.songTitles.add(songsList.get(i).get(2));
			NextSongUtils.songUniqueIds.add(songsList.get(i).get(0));
		}
		// the history may have grown while another screen was shown
		selectedItems = new boolean[songsList.size()];
		// Shows the empty-state view again when the last row is removed.
		findViewById(R.id.no_item).setVisibility(songsList.size() == 0 ? View.VISIBLE : View.GONE);
		adapter = new TestAdapter(Watchlist.this, getModel(), songsList,
				itemClickedImpl);
		listDownloads.setAdapter(adapter);

	}

	@Override
	protected void onResume() {
		// Rebuilds from the database every time the screen returns to view, and not only when it
		// is first created.
		super.onResume();
		// other screens replace the play queue and add to the history
		updateTableAfterDeletion();
		loadAd();
	}

	private void loadAd() {
		InMobi.initialize(Watchlist.this, "YOUR_INMOBI_APP_ID");
		IMBanner banner = (IMBanner) findViewById(R.id.bannerView);
		banner.setLayoutParams(getLayoutParams("{320,50}"));
		UtilitesAdvertisement ad = new UtilitesAdvertisement(Watchlist.this,
				banner);

		ad.loadAdvertisement();
	}

	/**
	 * Turns a "{w,h}" size in dp into pixels; for example, "{320,50}" at density 2.0 gives
	 * 320*2+0.5 = 640.5, so 640, and 50*2+0.5 = 100.5, so 100. Adding 0.5 before the int cast
	 * rounds positive values to the nearest pixel.
	 */
	private ViewGroup.LayoutParams getLayoutParams(String value) {

		float d = getResources().getDisplayMetrics().density;

		value = value.replace("{", "");
		value = value.replace("}", "");
		String[] vals = value.split(",", 2);
		int width = (int) (Integer.parseInt(vals[0]) * d + 0.5f);
		int height = (int) (Integer.parseInt(vals[1]) * d + 0.5f);

		return new LinearLayout.LayoutParams(width, height);
	}

	/**
	 * Does the same resets as onBackPressed, for a back button in the layout.
	 */
	public void backButtonPressed(View view) {
		super.onBackPressed();
		count = 0;
		selectAll = false;
		deselectAll = false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		count = 0;
		selectAll = false;
		deselectAll = false;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The popup is as wide as the display and sits at the bottom of the layout_test view.
		int popupWidth = getWindowManager().getDefaultDisplay().getWidth();
		getWindowManager().getDefaultDisplay().getHeight();

		popupWindow = new PopupWindow(inflater.inflate(R.layout.popup_window,
				null, false), popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.showAtLocation(findViewById(R.id.layout_test),
				Gravity.BOTTOM, 0, 0);
		popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		// Stored for the popup's action handlers, which run after this method has returned.
		item_Clicked = position;
		TextView titleText = (TextView) popupWindow.getContentView()
				.findViewById(R.id.popup_title);

		titleText.setText(songsList.get(position).get(2));
		// Returning true consumes the long press, so onItemClick is not also fired for it.
		return true;
	}

	/**
	 * Replaces the long-press menu with the share menu, so it relies on onItemLongClick having run
	 * first.
	 */
	public void shareVideos(View view) {
		int popupWidth = getWindowManager().getDefaultDisplay().getWidth();
		getWindowManager().getDefaultDisplay().getHeight();
		popupWindow.dismiss();
		mPopupWindow = new PopupWindow(inflater.inflate(R.layout.pop_up_share,
				null, false), popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.showAtLocation(findViewById(R.id.layout_test),
				Gravity.BOTTOM, 0, 0);
	}

	public void dismissPopUp(View view) {
		popupWindow.dismiss();
	}

	public void viewPage(View view) {
		Intent in = new Intent(Watchlist.this,
				ShowYouTubeActivity.class);
		in.putExtra("Link", songsList.get(item_Clicked).get(7));
		startActivity(in);
	}

	public void relatedVideos(View view) {
		Intent in = new Intent(Watchlist.this, ShowRelatedVideos.class);
		// Passes column 0 of the row under the key "Title".
		in.putExtra("Title", songsList.get(item_Clicked).get(0));
		startActivity(in);
	}

	public void upLoadersVideos(View view) {
		Intent in = new Intent(Watchlist.this,
				ShowUpLoadersVideos.class);
		in.putExtra("UploadersName", songsList.get(item_Clicked).get(3));
		startActivity(in);
	}

	public void facebookClicked(View view) {
		
		mPopupWindow.dismiss();
		Intent in = new Intent(Watchlist.this,
				facebookActivity.class);
		// The link and title are passed through static fields on facebookActivity before it
		// starts, not as intent extras.
		facebookActivity.link_to_be_updated = songsList
				.get(item_Clicked).get(7);
		facebookActivity.songTitle = songsList
				.get(item_Clicked).get(2);
		facebookActivity.sharingApp = false;
		startActivity(in);
	}

	public void twitterClicked(View view) {
		mPopupWindow.dismiss();
		// The row's link becomes the status text for TwitterLogIn.
		UpdateStatus.status = songsList
				.get(item_Clicked).get(7);
		Intent in = new Intent(Watchlist.this,
				TwitterLogIn.class);
		startActivity(in);
	}

	public void logOutClicked(View view) {
		
		// If any step throws, the steps after it are skipped and the exception is ignored.
		try {
			mPopupWindow.dismiss();
			TwitterLogIn.accessToken = null;
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeSessionCookie();
			new facebookActivity();
			facebookActivity.facebookConnector.logout();
		} catch (Exception exx) {

		}

	}

}

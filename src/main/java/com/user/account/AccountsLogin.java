/*
 * Gets an auth token for the device's first Google account through AccountManager, then shows
 * either a menu or a sign-out message. A tap on a menu entry either opens UserResults with a feed
 * type or loads the subscriptions or playlists into this same list. A tap on a loaded entry opens
 * UserResults for that channel or playlist. The field shown decides how onItemClick and
 * onBackPressed read a tap. token, channels and playlists are shared between the callback, the
 * background load and the click handler.
 */
package com.user.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Utils.Jsondownload;
import com.Utils.QueryUtils;
import com.landavel.videotube.R;
import com.meldeto.UserPlaylistAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's own account feeds. Extra "logout": "true" to sign out, "false" otherwise.
 * The sign-in is the device's: the token comes from its Google account through AccountManager.
 */
public class AccountsLogin extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * SCOPE is passed to getAuthToken as the token type.
	 */
	static final String ACCOUNT_TYPE = "com.google";
	static final String SCOPE = "oauth2:https://gdata.youtube.com";
	/**
	 * MENU and TYPES share indices 0 to 4; Sign out, at index 5, has no type and is handled before
	 * TYPES is indexed.
	 */
	static final String[] MENU = { "Favorites", "Uploads", "Subscriptions",
			"New subscription videos", "Playlists", "Sign out" };
	static final String[] TYPES = { "favorites", "uploads", "subscriptions",
			"newsubscriptionvideos", "playlists" };

	/**
	 * logout is only compared with "true", so null or any other value signs in; token stays null
	 * until the callback succeeds and after a sign-out.
	 */
	String logout, token;
	Account account;
	ListView list;
	TextView message;

	// What the list shows: "menu", "subscriptions" (channel names) or "playlists"
	String shown = "menu";
	/**
	 * Replaced on each load and indexed by list position when an entry is tapped.
	 */
	ArrayList<String> channels = new ArrayList<String>();
	ArrayList<HashMap<String, String>> playlists = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accounts_login);
		logout = getIntent().getStringExtra("logout");
		list = (ListView) findViewById(R.id.accounts_login_list);
		message = (TextView) findViewById(R.id.accounts_login_message);
		list.setOnItemClickListener(this);

		final AccountManager manager = AccountManager.get(this);
		Account[] accounts = manager.getAccountsByType(ACCOUNT_TYPE);
		// With no account, account and token stay null and the list gets no adapter, so nothing
		// can be tapped.
		if (accounts.length == 0) {
			message.setText("No Google account on this device. Add one in the device's settings to see your videos.");
			return;
		}
		account = accounts[0];
		// Passing the activity lets AccountManager show its own consent prompt; with a null
		// handler the callback runs on the main thread, so it may touch the views.
		manager.getAuthToken(account, SCOPE, null, this, new AccountManagerCallback<Bundle>() {
			public void run(AccountManagerFuture<Bundle> future) {
				try {
					// A cancel, a network error or a refusal all end as a null token.
					token = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
				} catch (Exception e) {
					token = null;
				}
				if (token == null) {
					message.setText("Could not sign in to " + account.name);
				} else if ("true".equals(logout)) {
					manager.invalidateAuthToken(ACCOUNT_TYPE, token);
					token = null;
					message.setText("Signed out of " + account.name);
				} else {
					showMenu();
				}
			}
		}, null);
	}

	void showMenu() {
		shown = "menu";
		message.setText("Signed in as " + account.name);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, MENU));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent(this, UserResults.class);
		i.putExtra("token", token);
		// The same position means different things depending on what the list currently shows.
		if (shown.equals("subscriptions")) {
			i.putExtra("type", "subscriptions");
			i.putExtra("subscribed", channels.get(position));
		} else if (shown.equals("playlists")) {
			i.putExtra("type", "playlists");
			i.putExtra("PlaylistId", playlists.get(position).get("id"));
		} else if (position == 5) {
			Intent out = new Intent(this, AccountsLogin.class);
			out.putExtra("logout", "true");
			startActivity(out);
			finish();
			return;
		} else if (position == 2 || position == 4) {
			load(TYPES[position]);
			return;
		} else {
			// Positions 0, 1 and 3 go straight to UserResults; for example, 3 sends
			// "newsubscriptionvideos".
			i.putExtra("type", TYPES[position]);
		}
		startActivity(i);
	}

	/** Lists the subscribed channels or the playlists of the account. */
	void load(final String type) {
		message.setText("Wait...");
		new AsyncTask<String, String, Boolean>() {
			@Override
			protected Boolean doInBackground(String... params) {
				JSONObject json = Jsondownload.getJsonObject(QueryUtils.userData(type, token));
				if (json == null)
					return false;
				channels = new ArrayList<String>();
				playlists = new ArrayList<HashMap<String, String>>();
				try {
					if (type.equals("subscriptions")) {
						// alt=json: the feed's entries, each naming the channel in yt$username
						JSONArray entries = json.getJSONObject("feed").optJSONArray("entry");
						// A feed with no entry array gives an empty list, not a failure.
						for (int i = 0; entries != null && i < entries.length(); i++)
							channels.add(entries.getJSONObject(i).getJSONObject("yt$username").getString("$t"));
					} else {
						JSONArray items = json.getJSONObject("data").optJSONArray("items");
						for (int i = 0; items != null && i < items.length(); i++) {
							JSONObject item = items.getJSONObject(i);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("id", item.getString("id"));
							map.put("songTitle", item.getString("title"));
							// A missing size becomes "0", and a missing hqDefault becomes an empty
							// string.
							map.put("size", item.optString("size", "0"));
							map.put("albumThumb", item.getJSONObject("thumbnail").optString("hqDefault"));
							playlists.add(map);
						}
					}
				} catch (Exception e) {
					// A missing required key, such as id, title or thumbnail, fails the whole
					// load.
					return false;
				}
				return true;
			}

			@Override
			protected void onPostExecute(Boolean loaded) {
				if (!loaded) {
					message.setText("Your account could not be read. Sign in again or check the connection.");
					return;
				}
				// shown changes only on success, so after a failure taps are read as they were
				// before.
				shown = type;
				boolean none = type.equals("subscriptions") ? channels.isEmpty() : playlists.isEmpty();
				message.setText(none ? "None yet" : type.equals("subscriptions") ? "Subscriptions" : "Playlists");
				list.setAdapter(type.equals("subscriptions")
						? new ArrayAdapter<String>(AccountsLogin.this, android.R.layout.simple_list_item_1, channels)
						: new UserPlaylistAdapter(AccountsLogin.this, playlists));
			}
		}.execute();
	}

	@Override
	public void onBackPressed() {
		// From a loaded list, Back returns to the menu instead of leaving the screen.
		if (shown.equals("menu"))
			super.onBackPressed();
		else
			showMenu();
	}
}

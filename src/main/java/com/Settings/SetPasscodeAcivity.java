package com.Settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Database.DatabaseHandler;
import com.landavel.videotube.EachPlayListActivity;
import com.landavel.videotube.R;

/**
 * Passcode screen. For a locked playlist (extras "playlist" "true", "PLayListName") it asks the
 * passcode and opens that playlist when it matches. From the settings (no "playlist" extra;
 * "statusPasscode" is read from DatabaseHandler when missing) it sets a new passcode and switches
 * the lock on when the lock is off, or asks the passcode and switches the lock off when it is on,
 * then finishes with RESULT_OK.
 */
public class SetPasscodeAcivity extends Activity {
	String statusPasscode;
	String playListName;
	String playlist;
	DatabaseHandler db;
	EditText passcode;
	EditText confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_passcode);
		statusPasscode = getIntent().getStringExtra("statusPasscode");
		playListName = getIntent().getStringExtra("PLayListName");
		playlist = getIntent().getStringExtra("playlist");
		db = new DatabaseHandler(this);
		if (statusPasscode == null)
			statusPasscode = db.getStatusOfPasscode();
		passcode = (EditText) findViewById(R.id.passcode);
		confirm = (EditText) findViewById(R.id.passcode_confirm);
		TextView title = (TextView) findViewById(R.id.set_passcode_title);
		if ("true".equals(playlist)) {
			title.setText("Enter the passcode to open " + playListName);
		} else if (isSetting()) {
			title.setText("Set a passcode to lock playlists");
			confirm.setVisibility(View.VISIBLE);
		} else {
			title.setText("Enter the passcode to switch the lock off");
		}
	}

	/** From the settings with the lock off: a new passcode is being set. */
	boolean isSetting() {
		return !"true".equals(playlist) && !"true".equals(statusPasscode);
	}

	public void passcodeDone(View view) {
		String code = passcode.getText().toString().trim();
		if (isSetting()) {
			if (code.length() == 0 || !code.equals(confirm.getText().toString().trim())) {
				refuse(code.length() == 0 ? "Please enter a passcode" : "The passcodes do not match");
				return;
			}
			db.setPasscode(code);
			db.setStatusOfPasscode("true");
		} else if (!code.equals(db.getPasscode())) {
			refuse("Wrong passcode");
			return;
		} else if ("true".equals(playlist)) {
			Intent intent = new Intent(this, EachPlayListActivity.class);
			intent.putExtra("PLayListName", playListName);
			startActivity(intent);
		} else {
			db.setStatusOfPasscode("false");
		}
		setResult(RESULT_OK);
		finish();
	}

	private void refuse(String message) {
		passcode.setText("");
		confirm.setText("");
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void backButtonPressed(View view) {
		finish();
	}
}

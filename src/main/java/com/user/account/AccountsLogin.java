package com.user.account;

import android.app.Activity;
import android.os.Bundle;

import com.landavel.videotube.R;

/**
 * The user's own account feeds. Extra "logout": "true" to sign out, "false" otherwise.
 */
public class AccountsLogin extends Activity {
	String logout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accounts_login);
		logout = getIntent().getStringExtra("logout");
	}
}

package com.landavel.videotube;

import android.app.Activity;
import android.view.View;

/**
 * The base of the app's list screens.
 */
public class BaseActivity extends Activity {

	/**
	 * Returns a plain View, as findViewById did before it became generic: the screens pass it
	 * straight to PopupWindow.showAtLocation, which a generic result makes ambiguous.
	 */
	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}
}

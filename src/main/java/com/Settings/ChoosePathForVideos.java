package com.Settings;

import android.app.Activity;
import android.os.Bundle;

import com.landavel.videotube.R;

/**
 * Picks the folder whose videos PlayListActivity lists; started for result.
 */
public class ChoosePathForVideos extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_path_for_videos);
	}
}

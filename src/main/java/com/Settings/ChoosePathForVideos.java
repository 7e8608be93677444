/*
 * A folder browser that keeps two parallel lists: folders holds the File behind each row and the
 * adapter holds its label, so one row position indexes both. showFolder rebuilds both lists and
 * sets current, and chooseFolder later saves whatever current holds.
 */
package com.Settings;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Utils.SharedPrefrence;
import com.landavel.videotube.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Picks the folder whose videos PlayListActivity lists; started for result. Browses from external
 * storage down (a tapped row opens that folder, ".." goes up); "Use this folder" saves the shown
 * folder through SharedPrefrence.setVideoPath and finishes with RESULT_OK. Back cancels.
 */
public class ChoosePathForVideos extends Activity implements
		AdapterView.OnItemClickListener {
	/**
	 * The floor of browsing: showFolder adds no ".." row when showing root, and ".." is the only
	 * way up, so the user cannot leave external storage.
	 */
	File root;
	File current;
	ArrayList<File> folders = new ArrayList<File>();
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_path_for_videos);
		root = Environment.getExternalStorageDirectory();
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.choose_path_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		showFolder(root);
	}

	void showFolder(File folder) {
		current = folder;
		((TextView) findViewById(R.id.choose_path_current)).setText(folder
				.getAbsolutePath());
		folders.clear();
		adapter.clear();
		if (!folder.equals(root)) {
			// The ".." row always sits at position 0 and maps to the parent, so the two lists stay
			// aligned.
			folders.add(folder.getParentFile());
			adapter.add("..");
		}
		// listFiles gives null for an unreadable folder, which then shows only the ".." row, or
		// nothing at all at root.
		File[] files = folder.listFiles();
		if (files != null) {
			// File sorts by path, so the subfolders appear in name order.
			Arrays.sort(files);
			for (File file : files) {
				if (file.isDirectory() && !file.isHidden()) {
					folders.add(file);
					adapter.add(file.getName());
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position can index folders directly because showFolder adds to folders and the
		// adapter in the same order.
		showFolder(folders.get(position));
	}

	public void chooseFolder(View view) {
		// This saves the folder currently shown, not a tapped row.
		new SharedPrefrence(this).setVideoPath(current.getAbsolutePath());
		setResult(RESULT_OK);
		finish();
	}
}

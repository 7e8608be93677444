/*
 * Binds one row of each of two list adapters outside any screen: each test builds a one-item list,
 * calls getView with no convertView or parent, and reads the inflated row's views. A bare Activity
 * supplies the context.
 */
package com.meldeto;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Database.VideoModelPhone;
import com.landavel.videotube.R;
import com.landavel.videotube.UiWait;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The adapters no screen uses yet bind a row. */
@RunWith(RobolectricTestRunner.class)
public class RowAdaptersTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void moreAppRowShowsNamesAndFetchesTheIcon() {
		HashMap<String, String> app = new HashMap<>();
		app.put("appName", "Tube");
		app.put("appSubmittedName", "Lan");
		app.put("appIcon", "http://i.ytimg.com/art/m/1.png");
		View row = new MoreAppAdapter(activity, new ArrayList<>(asList(app))).getView(0, null, null);
		assertEquals("Tube Lan", text(row, R.id.app_name) + " " + text(row, R.id.app_submitted_name));
		ImageView icon = (ImageView) row.findViewById(R.id.app_icon);
		// The row starts on icon_video; the wait ends once the drawable comes from the fetched
		// image rather than that resource.
		UiWait.until(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.icon_video);
	}

	@Test
	public void phoneVideoRowShowsTitleAndDuration() {
		VideoModelPhone video = new VideoModelPhone();
		video.setId("42");
		video.setTitle("Holiday");
		// 3723000 ms is 3723 seconds, that is 3600 + 120 + 3, so the row reads 1:02:03.
		video.setDuration(3723000);
		View row = new ListApdaptor(activity, new ArrayList<>(asList(video))).getView(0, null, null);
		assertEquals("Holiday 1:02:03", text(row, R.id.title) + " " + text(row, R.id.duration));
		// 150 out of 255 on the bottom strip's color background.
		assertEquals(150, ((ColorDrawable) row.findViewById(R.id.bottom_layout).getBackground()).getAlpha());
	}
}

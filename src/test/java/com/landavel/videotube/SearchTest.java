/*
 * Robolectric tests that drive the search activity the way a user would. open() builds it and
 * focuses the query field, and search() types a query and sends the keyboard's search action.
 * load() waits until the result list is bound to a different adapter object. Assertions read rows
 * by calling the adapter's getView and reading text views by id. Some tests also check stored
 * history, the shared NextSongUtils id list, or intents picked up through UiWait.nextStarted.
 */
package com.landavel.videotube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Database.DatabaseHandler;
import com.Utils.NextSongUtils;

import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The search screen against the stand-in video service. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private MainSearch screen;
	private EditText edit;
	private ListView results;

	private void open() {
		open(new Intent(RuntimeEnvironment.getApplication(), MainSearch.class));
	}

	private void open(Intent intent) {
		screen = Robolectric.buildActivity(MainSearch.class, intent).setup().get();
		edit = (EditText) screen.findViewById(R.id.search_edit);
		results = (ListView) screen.findViewById(R.id.searchlist);
		edit.requestFocus(); // the user taps the field (Robolectric shadows getCurrentFocus)
		shadowOf(screen).setCurrentFocus(edit);
	}

	/** Runs a user action and waits until the result list is bound anew. */
	private void load(Runnable action) {
		// The adapter is captured before the action so the wait compares by identity: only a
		// rebind with a new adapter object ends it, and a list changed in place would not.
		ListAdapter before = results.getAdapter();
		action.run();
		UiWait.until(() -> results.getAdapter() != before);
	}

	private void search(String query) {
		load(() -> {
			edit.setText(query);
			// Sending IME_ACTION_SEARCH to the field fires its editor-action listener, as the
			// keyboard's search key would.
			edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		});
	}

	private int rows() {
		// The More row after the last result is a footer, so it is left out of the count; with 25
		// results and one footer, getCount gives 26 and this gives 25.
		return results.getCount() - results.getFooterViewsCount();
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Depth-first walk that returns the first TextView, in child order, whose text equals the
	 * given string exactly, or null if none does; ShareTest also uses it to tap popup buttons by
	 * their label.
	 */
	static View find(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
			return root;
		// The instanceof check sits in the loop condition, so a leaf view runs no iterations and
		// falls through to null.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void searchFromTheStartStoresHistoryAndListsResults() {
		// Starting from SplashScreen follows the real launch path, and the intent it starts is the
		// one the search screen is opened with.
		Robolectric.buildActivity(SplashScreen.class).setup();
		open(UiWait.nextStarted());
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The condition is true at once because no adapter change is expected here, and load()
		// would wait for a rebind that never comes.
		UiWait.until(() -> true);
		assertNull(results.getAdapter()); // an empty query fetches nothing
		search("love");
		// The empty query above stored nothing, so "love" is the first entry in the history table.
		assertEquals("love", new DatabaseHandler(screen).getAllSongs().get(0));
		assertEquals(25, rows());
		// Passing a null convertView makes the adapter build a fresh row, so each check sees only
		// the binding for that position.
		View row = results.getAdapter().getView(0, null, results);
		assertEquals("Love at Dusk by The Paper Lanterns", text(row, R.id.title));
		assertEquals("PaperLanternsVEVO", text(row, R.id.uploader));
		assertEquals("06 Nov 2014", text(row, R.id.uploadingDate));
		assertEquals("4:56", text(row, R.id.duration));
		// The aspect-ratio view is hidden on row 0 but shown on row 13 below, so both outcomes of
		// the row binding are checked.
		assertEquals(View.GONE, row.findViewById(R.id.aspectRatio).getVisibility());
		row = results.getAdapter().getView(13, null, results);
		assertEquals("Velvet Love by Mira Vale", text(row, R.id.title));
		assertEquals(View.VISIBLE, row.findViewById(R.id.aspectRatio).getVisibility());
		ImageView thumb = (ImageView) row.findViewById(R.id.thumbnailimage);
		// The thumbnail is set later than the row, so the test waits until the image view holds a
		// BitmapDrawable.
		UiWait.until(() -> thumb.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void offlineShowsTheAlertAndFetchesNothingUntilOnlineAgain() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so connectivity can be restored later in the same test.
		NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network is the offline case for the screen.
		shadowOf(cm).setActiveNetworkInfo(null);
		open();
		assertEquals(screen.getString(R.string.internetError),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Clearing the recorded dialog means the next check can only pass if the search attempt
		// itself shows a second alert.
		ShadowAlertDialog.reset();
		edit.setText("love");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The plain steps are used instead of search() because no adapter is ever set while
		// offline.
		UiWait.until(() -> true);
		assertNull(results.getAdapter());
		assertEquals(screen.getString(R.string.internetError),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		shadowOf(cm).setActiveNetworkInfo(online);
		search("river");
		assertEquals("Slow River by The Paper Lanterns", text(results.getAdapter().getView(0, null, results), R.id.title));
	}

	@Test
	public void orderButtonsReorderTheResults() {
		open();
		search("love");
		// Buttons are paired by index with the title expected first after clicking each; the last
		// one gives the same first row as the initial "love" search.
		int[] buttons = { R.id.layout_published, R.id.layout_view, R.id.layout_ratings, R.id.layout_relvance };
		String[] first = { "Relaxing Evening Jazz", "Love at Dusk by The Paper Lanterns", "Velvet Love by Mira Vale",
				"Love at Dusk by The Paper Lanterns" };
		for (int i = 0; i < buttons.length; i++) {
			View button = screen.findViewById(buttons[i]);
			// Each click rebinds the list, so load() waits for the new adapter, and every
			// reordered page must still show 25 rows.
			load(button::performClick);
			assertEquals(25, rows());
			assertEquals(first[i], text(results.getAdapter().getView(0, null, results), R.id.title));
		}
	}

	@Test
	public void moreResultsAppendsTheNextPageOnce() {
		open();
		search("love");
		// The More footer is clicked twice; it sits at position rows() because it follows the last
		// result.
		for (int page = 0; page < 2; page++) {
			View more = find(results.getAdapter().getView(rows(), null, results), "More");
			load(more::performClick);
		}
		// After two clicks there are 28 rows, and the set shows that NextSongUtils.songUniqueIds
		// holds 28 distinct ids.
		assertEquals(28, rows());
		assertEquals(28, new HashSet<>(NextSongUtils.songUniqueIds).size());
		// moving down the list with the keys stops at the last result: the More row is none
		results.requestFocus();
		// Each pass presses down twice and stops once the selection no longer moves; starting at
		// -2 makes the first comparison differ from any position, including -1 for no selection.
		for (int at = -2; at != results.getSelectedItemPosition();) {
			at = results.getSelectedItemPosition();
			key(KeyEvent.KEYCODE_DPAD_DOWN);
			key(KeyEvent.KEYCODE_DPAD_DOWN);
		}
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		// Pressing center on the last selected row must pass index 27, rows() - 1, which shows the
		// More footer was never selected.
		assertEquals(rows() - 1, UiWait.nextStarted().getIntExtra("Index", -1));
	}

	private void key(int code) {
		// Both the down and up events are sent, as for a real key press, before the one-pass wait.
		results.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		results.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		UiWait.until(() -> true);
	}

	@Test
	public void suggestionsWhileTypingAndTappingOne() {
		open();
		ListView suggestions = (ListView) screen.findViewById(R.id.list_suggestions);
		// Appending one character at a time fires the field's text watcher after each keystroke,
		// unlike a single setText.
		for (char c : "velv".toCharArray())
			edit.append(String.valueOf(c));
		// Suggestions arrive later than the typing, so the wait needs both an adapter and at least
		// one item.
		UiWait.until(() -> suggestions.getAdapter() != null && suggestions.getCount() > 0);
		assertEquals(View.VISIBLE, suggestions.getVisibility());
		assertEquals("Velvet Love by Mira Vale", suggestions.getItemAtPosition(0));
		// Tapping a suggestion hides the list and searches for it, so load() waits for that
		// rebind.
		load(() -> suggestions.performItemClick(null, 0, 0));
		assertEquals(View.GONE, suggestions.getVisibility());
		assertEquals("Velvet Love by Mira Vale", text(results.getAdapter().getView(0, null, results), R.id.title));
	}

	@Test
	public void historyListsSearchesAndTappingOneSearchesIt() {
		open();
		search("love");
		search("paper");
		// The History control is found by its label anywhere in the window's view tree.
		find(screen.getWindow().getDecorView(), "History").performClick();
		ListView history = (ListView) screen.findViewById(R.id.list__History);
		assertEquals(View.VISIBLE, history.getVisibility());
		// Entries are listed newest first, since "paper" was searched last.
		assertEquals("paper", history.getItemAtPosition(0));
		assertEquals("love", history.getItemAtPosition(1));
		// Tapping position 1 puts "love" back in the field and searches it again, which gives the
		// 25-row page.
		load(() -> history.performItemClick(null, 1, 1));
		assertEquals(View.GONE, history.getVisibility());
		assertEquals("love", edit.getText().toString());
		assertEquals(25, rows());
	}

	@Test
	public void longPressPopupOpensPageRelatedAndUploaderThenDismisses() {
		open();
		search("love");
		UiWait.longPress(results, 1);
		// The long press opens a PopupWindow, which is read back as the application's latest
		// popup.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View menu = popup.getContentView();
		assertEquals("Love Story Movie Trailer", ((TextView) menu.findViewById(R.id.popup_title)).getText().toString());
		find(menu, "View page").performClick();
		Intent page = UiWait.nextStarted();
		// The activity is built from the started intent so the URL its WebView loads can be
		// checked.
		assertEquals(ShowYouTubeActivity.class.getName(), page.getComponent().getClassName());
		ShowYouTubeActivity web = Robolectric.buildActivity(ShowYouTubeActivity.class, page).setup().get();
		// The loaded URL must be the KEY_DEFAULT value of row 1 in MainSearch.songsList.
		assertEquals(MainSearch.songsList.get(1).get(MainSearch.KEY_DEFAULT),
				shadowOf(web.webView).getLastLoadedUrl());
		find(menu, "Related videos").performClick();
		// Related videos passes the row's KEY_ID under the "Title" extra.
		assertEquals(MainSearch.songsList.get(1).get(MainSearch.KEY_ID), UiWait.nextStarted().getStringExtra("Title"));
		find(menu, "Uploader's videos").performClick();
		assertEquals("RomComClips", UiWait.nextStarted().getStringExtra("UploadersName"));
		// The menu view found earlier is reused for every button, and Cancel must leave the popup
		// not showing.
		find(menu, "Cancel").performClick();
		assertFalse(popup.isShowing());
	}
}

package com.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the search history and the passcode that locks playlists. The passcode and whether the
 * lock is on live in a single row; the status is the text "true" or "false".
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "SearchManager";

	private static final String TABLE_HISTORY = "searchHistory";
	private static final String KEY_ROW = "id";
	private static final String KEY_QUERY = "query";

	private static final String TABLE_PASSCODE = "passcode";
	private static final String KEY_PASSCODE = "passcode";
	private static final String KEY_STATUS = "status";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (" + KEY_ROW
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_QUERY + " TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_PASSCODE + " (" + KEY_ROW
				+ " INTEGER PRIMARY KEY, " + KEY_PASSCODE + " TEXT, " + KEY_STATUS
				+ " TEXT DEFAULT 'false')");
		db.execSQL("INSERT INTO " + TABLE_PASSCODE + " (" + KEY_ROW + ") VALUES (1)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Records a search. Searching the same text again moves it to the top instead of adding a
	 * second entry.
	 */
	public void addSong(String query) {
		if (query == null)
			return;
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE_HISTORY, KEY_QUERY + "=?", new String[] { query });
		ContentValues values = new ContentValues();
		values.put(KEY_QUERY, query);
		db.insert(TABLE_HISTORY, null, values);
		db.close();
	}

	/** The searches, newest first. */
	public List<String> getAllSongs() {
		List<String> songs = new ArrayList<String>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_HISTORY, new String[] { KEY_QUERY },
				null, null, null, null, KEY_ROW + " DESC");
		while (cursor.moveToNext())
			songs.add(cursor.getString(0));
		cursor.close();
		db.close();
		return songs;
	}

	/** "true" when the playlist lock is on, otherwise "false". */
	public String getStatusOfPasscode() {
		String status = getPasscodeColumn(KEY_STATUS);
		return "true".equals(status) ? "true" : "false";
	}

	public void setStatusOfPasscode(String status) {
		setPasscodeColumn(KEY_STATUS, status);
	}

	/** The passcode, or null when none has been set. */
	public String getPasscode() {
		return getPasscodeColumn(KEY_PASSCODE);
	}

	public void setPasscode(String passcode) {
		setPasscodeColumn(KEY_PASSCODE, passcode);
	}

	private String getPasscodeColumn(String column) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_PASSCODE, new String[] { column },
				KEY_ROW + "=1", null, null, null, null);
		String value = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		db.close();
		return value;
	}

	private void setPasscodeColumn(String column, String value) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(column, value);
		db.update(TABLE_PASSCODE, values, KEY_ROW + "=?", new String[] { "1" });
		db.close();
	}
}

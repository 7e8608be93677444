/*
 * Stores playlists, the songs filed under each playlist, and per-song playback positions in one
 * SQLite database created through SQLiteOpenHelper. It uses three tables. playList maps a name to
 * an auto-numbered S_NO and a lock flag. eachplayList holds song rows keyed by a unique id and
 * tied to a playlist through S_NO. table_sdcard keeps a song name with its last position as text.
 * Callers usually resolve a playlist name to its S_NO first, then read or add songs under that
 * number, and many methods swallow or only log exceptions, returning 0, "0" or an empty list
 * instead.
 */
package com.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DatabasePlaylist extends SQLiteOpenHelper {

	/**
	 * Column names of eachplayList. KEY_ID is declared unique, so one song id can sit in only one
	 * playlist at a time.
	 */
	public static final String KEY_ID = "id";
	public static final String KEY_UPLOADING_DATE = "uploadingDate";
	public static final String KEY_TITLE = "songTitle";
	public static final String KEY_UPLOADER = "uploader";
	public static final String KEY_THUMB_URL = "albumThumb";
	public static final String KEY_ASPECT_RATIO = "aspectRatio";
	public static final String KEY_SONG_DURATION = "songDuration";
	public static final String KEY_DEFAULT = "default1";
	/**
	 * Stored as TEXT with default 0, so a newly added song name reads back as "0" until a position
	 * is written.
	 */
	public static final String SONG_CURRENT_POSITION = "song_current_position";
	public static final String SONG_NAME = "songName";
	/**
	 * Raising this makes the helper call onUpgrade, whose body is empty, so an existing install
	 * keeps its old tables; onCreate runs only for a new database.
	 */
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "PlayListManager";

	// Table Name
	private static final String TABLE_PlayList = "playList";
	private static final String TABLE_EACH_PlayList = "eachplayList";
	private static final String TABLE_SDCARD_PLAYLIST = "table_sdcard";

	// these are columns of playlist names
	private static final String KEY_NAME = "PlaylistItem";
	/**
	 * Holds the lock state as text. New rows get 'false', and getpasscodeStatusCors_to_S_No counts
	 * a playlist as locked only when the value is exactly 'true'.
	 */
	private static final String KEY_LOCK = "lockenabeled";

	public DatabasePlaylist(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order is name, S_NO, lock, and several readers take SELECT * by positions 0, 1
		// and 2, so reordering columns changes what they return. S_NO aliases the rowid, so insert
		// returns it.
		String CREATE_PlayList_TABLE = "CREATE TABLE " + TABLE_PlayList + "("
				+ KEY_NAME + " TEXT ,S_NO integer primary key autoincrement not null,"
				+ KEY_LOCK + " TEXT default 'false')";
		db.execSQL(CREATE_PlayList_TABLE);
		// Declared order is id, S_NO, a column named text, then the song fields;
		// getAllsongsInPlaylists reads SELECT * by position and so gets only the first eight of
		// these.
		String newTableQueryString = "create table " + TABLE_EACH_PlayList
				+ " (" + KEY_ID + " text unique,S_NO integer, text primary key ,"
				+ KEY_UPLOADING_DATE + " text,"
				+ KEY_TITLE + " text," + KEY_UPLOADER + " text,"
				+ KEY_THUMB_URL + " text," + KEY_ASPECT_RATIO + " text,"
				+ KEY_SONG_DURATION + " text," + KEY_DEFAULT + " text);";
		db.execSQL(newTableQueryString);

		// The song name is the primary key, so one name has at most one stored position.
		String CREATE_SDCARD_TABLE = "CREATE TABLE " + TABLE_SDCARD_PLAYLIST
				+ "(" + SONG_NAME + " TEXT  primary key,"+SONG_CURRENT_POSITION+" TEXT default 0)";
		db.execSQL(CREATE_SDCARD_TABLE);

	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * A duplicate name violates the primary key; SQLiteDatabase.insert then returns -1 rather than
	 * throwing, so the existing row and its position are kept.
	 */
	public void addSongsInsdcardPlaylist(String name) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(SONG_NAME, name);
			// Inserting Row
			db.insert(TABLE_SDCARD_PLAYLIST, null, values);
			db.close(); // Closing database connection
		} catch (Exception e) {
		}
	}
	
	/**
	 * Same effect as updateSongCurrentposition: rewrites the position of the row named songName
	 * and does nothing when no such row exists, since update never inserts.
	 */
	public void updateSongCurrentDuration(String songName,String currentDuration){
		 try {
			 SQLiteDatabase db = this.getWritableDatabase();
			 ContentValues contentValues = new ContentValues();
			 contentValues.put(SONG_CURRENT_POSITION, currentDuration);
			 db.update(TABLE_SDCARD_PLAYLIST, contentValues, SONG_NAME+"=?",new String[] { String.valueOf(songName) });
			 db.close();
		} catch (Exception e) {
		}
	}
	
/**
 * Returns "0" when the song has no row.
 */
public String getCurrentPostionoftheSong(String songName){
		
		// Also returned when opening or querying fails, because the catch only logs.
		String status = "0";
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			
			Cursor cursor = db.query(TABLE_SDCARD_PLAYLIST,	new String[] {SONG_CURRENT_POSITION },SONG_NAME+"=?", new String[] { String.valueOf(songName) }, null, null, null);
			
			if (cursor.moveToFirst())
			 status = cursor.getString(0);
			cursor.close();
			db.close();
		} catch (Exception e) {
			Log.e("Error",e.toString());
		}
		return status;
	}

	public void updateSongCurrentposition(String songName,String position){
		try {
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			// Setting Column Value

			values.put(SONG_CURRENT_POSITION, position);

			db.update(TABLE_SDCARD_PLAYLIST, values, SONG_NAME
					+ "=?", new String[] { String.valueOf(songName) });
			db.close(); // Closing database connection
		} catch (Exception e) {
		}
	}
	//updateSongCurrentPositionToZero
	public void updateSongCurrentPositionToZero(){
		try {
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			// Setting Column Value

			values.put(SONG_CURRENT_POSITION, "0");

			// A null where clause matches every row, so all stored positions become "0".
			db.update(TABLE_SDCARD_PLAYLIST, values, null,null);
			db.close(); // Closing database connection
		} catch (Exception e) {
		}
	}

	public ArrayList<String> getAllSongs() {
		ArrayList<String> songsList = new ArrayList<>();
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			String selectQuery = "SELECT  * FROM " + TABLE_SDCARD_PLAYLIST;
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					// Position 0 of SELECT * on table_sdcard is songName, so only names are
					// returned, in the query's row order.
					songsList.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			Log.e("Error", e.toString());
		}
		return songsList;
	}

	public ArrayList<ArrayList<String>> getAllsongsInPlaylists() {
		ArrayList<ArrayList<String>> songsList = new ArrayList<ArrayList<String>>();
		// Select All Query
		SQLiteDatabase db = this.getWritableDatabase();
		String selectQuery = "SELECT  * FROM " + TABLE_EACH_PlayList;
		// The database and cursor are opened outside the try; a read error inside keeps the rows
		// collected so far and both are still closed.
		Cursor cursor = db.rawQuery(selectQuery, null);

		try {
			if (cursor.moveToFirst()) {
				do {
					ArrayList<String> rowArray = new ArrayList<String>();
					rowArray.add(cursor.getString(0));
					rowArray.add(cursor.getString(1));
					rowArray.add(cursor.getString(2));
					rowArray.add(cursor.getString(3));
					rowArray.add(cursor.getString(4));
					rowArray.add(cursor.getString(5));
					rowArray.add(cursor.getString(6));
					rowArray.add(cursor.getString(7));
					songsList.add(rowArray);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		}
		cursor.close();
		db.close();
		return songsList;

	}

	// 4 all these methods deal with the names of the playlist

	public int addListItem(String addPlayList) {
		try {
			// A failure to open here is only logged; the second call below is unguarded, so the
			// same failure then reaches the caller.
			this.getWritableDatabase();
		} catch (Exception e) {
			Log.e("Error", e.toString());
		}
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// Setting Column Value
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_PlayList;
		Cursor cursor = db.rawQuery(selectQuery, null);
		values.put(KEY_NAME, addPlayList);
		// insert returns the new rowid, which is S_NO here: the first playlist in an empty table
		// gets 1, and a failure gives -1, narrowed to int.
		long serialNumber = db.insert(TABLE_PlayList, null, values);
		Log.e("TAG", "value Inserted Succesfully" + addPlayList);
		cursor.close();
		db.close(); // Closing database connection
		return (int) serialNumber;
	}

	public List<String> getAllPlayList() {
		List<String> playList = new ArrayList<String>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_PlayList;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToLast()) {
			// Walking from the last row back to the first yields names in reverse query order;
			// getAllS_nos walks the same query the same way, so its list lines up index by index
			// with this one while the table is unchanged.
			do {
				playList.add(cursor.getString(0));

			} while (cursor.moveToPrevious());
		}
		cursor.close();
		// Closing database connection
		db.close();

		return playList;
	}

	public ArrayList<PlaylistModel> getAllPlayListAsModel() {
		ArrayList<PlaylistModel> playList = new ArrayList<>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_PlayList;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToLast()) {
			do {
				PlaylistModel model = new PlaylistModel();
				// Positions 0, 1 and 2 are name, S_NO and lock text, following the CREATE TABLE
				// order.
				model.setName(cursor.getString(0));
				model.setsNo(cursor.getInt(1));
				model.setLocked(cursor.getString(2));
				playList.add(model);
			} while (cursor.moveToPrevious());
		}
		cursor.close();
		// Closing database connection
		db.close();

		return playList;
	}

	public List<Integer> getAllS_nos() {
		List<Integer> s_nos = new ArrayList<Integer>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_PlayList;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToLast()) {
			do {
				s_nos.add(cursor.getInt(1));

			} while (cursor.moveToPrevious());
		}
		cursor.close();
		// Closing database connection
		db.close();

		return s_nos;
	}

	public ArrayList<Integer> getpasscodeStatusCors_to_S_No() {
		ArrayList<Integer> s_nos = new ArrayList<Integer>();
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// Only rows whose lock text is exactly 'true' match; the numbers come back in reverse
			// query order.
			Cursor cursor = db.query(TABLE_PlayList, new String[] { "S_NO" },
					KEY_LOCK + "='true'", null, null, null, null);
			cursor.moveToFirst();
			// looping through all rows and adding to list
			if (cursor.moveToLast()) {
				do {
					s_nos.add(cursor.getInt(0));
				} while (cursor.moveToPrevious());
			}
			cursor.close();
		} catch (Exception e) {
		}
		// Closing database connection
		db.close();
		return s_nos;
	}
	public String getStatusCorstos_no(int s_no) {
		SQLiteDatabase db = this.getWritableDatabase();
		// SQLite column names are case-insensitive, so S_No matches S_NO. The caller must pass an
		// existing S_NO: with no row moveToFirst fails and getString throws.
		Cursor cursor = db.query(TABLE_PlayList, new String[] { KEY_LOCK },
				"S_No="+s_no, null, null, null, null);
		cursor.moveToFirst();
		String status = cursor.getString(0);
		cursor.close();
		db.close();
		return status;
	}

	public void deleteAll() {
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes only playlist names; song rows in eachplayList keep their S_NO values.
		db.delete(TABLE_PlayList, null, null);
		db.close();
	}

	public int getS_NOCorsponding_to_Playlist(String listName) {
		int s_no=0;
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			Cursor cursor = db.query(TABLE_PlayList, new String[] { "S_NO" },
					KEY_NAME + "=?", new String[] { String.valueOf(listName) }, null, null, null);
			// Walking backward and overwriting s_no leaves the first matching row's S_NO, or 0
			// with no match. getSongCorsplondingtoPlayList walks forward instead, so for duplicate
			// names the two pick different rows.
			if (cursor.moveToLast()) {
				do {
					s_no = cursor.getInt(0);
				} while (cursor.moveToPrevious());
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("tag", e.toString());
		}
		db.close();
		return s_no;
	}

	// addSongToEachPlayList

	public void addSongToEachPlayList(int id, String key_id,
			String key_uploading_date, String key_title, String key_uploader,
			String key_thumb_url, String key_aspect, String key_song_duration,
			String key_default) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// Removing any row with this key_id first keeps the unique constraint from rejecting
			// the insert, so adding a song already filed elsewhere moves it to playlist id.
			// deleteSelectedSong gets the same cached database from the helper and does not close
			// it, so db is still open for the insert.
			deleteSelectedSong(key_id);
			ContentValues values = new ContentValues();
			// Setting Column Value
			values.put("S_NO", id);
			values.put(KEY_ID, key_id);
			values.put(KEY_UPLOADING_DATE, key_uploading_date);
			values.put(KEY_TITLE, key_title);
			values.put(KEY_UPLOADER, key_uploader);
			values.put(KEY_THUMB_URL, key_thumb_url);
			values.put(KEY_ASPECT_RATIO, key_aspect);
			values.put(KEY_SONG_DURATION, key_song_duration);
			values.put(KEY_DEFAULT, key_default);
			// Inserting Row
			db.insert(TABLE_EACH_PlayList, null, values);
			Log.e("TAG", "value Inserted Succesfully");
			db.close(); // Closing database connection
		} catch (Exception e) {
			Log.e("Error", e.toString());
		}
	}

	public void addSongToEachPlayList(VideoModel videoModel) {
		// The model's id is the target playlist's S_NO; the song's own id travels as keyId.
		addSongToEachPlayList(videoModel.getId(), videoModel.getKeyId(),
				videoModel.getKeyUploadingDate(), videoModel.getKeyTitle(),
				videoModel.getKeyUploader(), videoModel.getKeyThumbUrl(),
				videoModel.getKeyAspect(), videoModel.getKeySongDuration(),
				videoModel.getKeyDefault());
	}

	/**
	 * The S_NO of the playlist holding the song key_id, or 0 when no playlist holds it.
	 */
	public int getS_noCorsponding_to_Id(String key_id) {
		int s_no = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// KEY_ID is unique, so at most one row matches.
			Cursor cursor = db.query(TABLE_EACH_PlayList, new String[] { "S_NO" },
					KEY_ID + "=?", new String[] { String.valueOf(key_id) }, null, null, null);
			if (cursor.moveToLast()) {
				do {
					s_no = cursor.getInt(0);
				} while (cursor.moveToPrevious());
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("tag", e.toString());
		}
		db.close();
		return s_no;
	}

	// these functions deal with the operations on a single playlist

	public ArrayList<ArrayList<String>> getSongsCorspondingToS_No(int s_no) {
		ArrayList<ArrayList<String>> rowArray = new ArrayList<ArrayList<String>>();
		ArrayList<String> songsList;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// Each song gives seven fields in the order id, date, title, uploader, thumb, aspect
			// ratio, duration. default1 is not read, unlike getSongCorsplondingtoPlayList, which
			// adds it as an eighth.
			Cursor cursor = db.query(TABLE_EACH_PlayList, new String[] { KEY_ID,
					KEY_UPLOADING_DATE, KEY_TITLE, KEY_UPLOADER, KEY_THUMB_URL,
					KEY_ASPECT_RATIO, KEY_SONG_DURATION }, "S_No=" + s_no, null,
					null, null, null);
			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					songsList = new ArrayList<String>();
					songsList.add(cursor.getString(0));
					songsList.add(cursor.getString(1));
					songsList.add(cursor.getString(2));
					songsList.add(cursor.getString(3));
					songsList.add(cursor.getString(4));
					songsList.add(cursor.getString(5));
					songsList.add(cursor.getString(6));
					rowArray.add(songsList);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			Log.e("a", e.toString());
		}
		return rowArray;
	}

	public ArrayList<ArrayList<String>> getSongCorsplondingtoPlayList(
			String PlayListName) {
		ArrayList<ArrayList<String>> rowArray = new ArrayList<ArrayList<String>>();
		int id = 0;
		ArrayList<String> songsList;
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// Resolves the name to an S_NO first. Walking forward keeps the last matching row, and
			// an unknown name leaves id at 0, so the song query then matches only rows stored
			// under S_NO 0.
			Cursor cursor = db
					.query(TABLE_PlayList, new String[] { "S_NO" }, KEY_NAME
							+ "=?", new String[] { String.valueOf(PlayListName) }, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					id = cursor.getInt(0);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("tag", e.toString());
		}
		try {
			Cursor cursor = db.query(TABLE_EACH_PlayList, new String[] { KEY_ID,
					KEY_UPLOADING_DATE, KEY_TITLE, KEY_UPLOADER, KEY_THUMB_URL,
					KEY_ASPECT_RATIO, KEY_SONG_DURATION, KEY_DEFAULT },
					"S_No=" + id, null, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					songsList = new ArrayList<String>();
					songsList.add(cursor.getString(0));
					songsList.add(cursor.getString(1));
					songsList.add(cursor.getString(2));
					songsList.add(cursor.getString(3));
					songsList.add(cursor.getString(4));
					songsList.add(cursor.getString(5));
					songsList.add(cursor.getString(6));
					songsList.add(cursor.getString(7));
					rowArray.add(songsList);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("a", PlayListName);
		}
		db.close();
		return rowArray;
	}

	public int getItemsCorspondingTo_S_No(int s_no) {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.query(TABLE_EACH_PlayList,
				new String[] { "S_No" }, "S_No=" + s_no, null, null, null,
				null);
		// getCount gives the number of songs filed under s_no, and 0 for a number with no songs.
		int size = cursor.getCount();
		cursor.close();
		db.close();
		return size;
	}

	public void deleteSelectedSong(String key_id_of_song) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Leaves the database open, which addSongToEachPlayList relies on because it keeps using
		// the same connection after this call.
		db.delete(TABLE_EACH_PlayList, KEY_ID + "=?",
				new String[] { String.valueOf(key_id_of_song) });
	}

	// UPDATING PLAYLIST STATUS
	public void upDateStatusofPasscode_corstoPlaylist(int s_no, String update) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			// Setting Column Value
			values.put(KEY_LOCK, update);
			// Any string is stored as is; getStatusCorstos_no returns it unchanged.
			db.update(TABLE_PlayList, values, "S_No=" + s_no,
					null);
			db.close(); // Closing database connection
		} catch (Exception e) {
		}
	}

	public void updatePlaylistName(int s_no, String name) {

		try {
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			// Setting Column Value
			values.put(KEY_NAME, name);
			// Songs link to the playlist by S_NO, so they stay with it after the rename.
			db.update(TABLE_PlayList, values, "S_No=" + s_no,
					null);
			db.close(); // Closing database connection
		} catch (Exception e) {
		}

	}

}

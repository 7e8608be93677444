/*
 * Stores one row per downloaded song in a single SQLite table keyed by a text id, with text
 * metadata columns and an integer Size column. addSongToDownloads replaces any row with the same
 * id, and insertSizeOfFile later fills Size for that id, which getTotalSize_Corsponding_to_ID
 * reads back. getAllRows returns every row as lists of strings, and the delete methods remove one
 * row or all rows. Each method opens the writable database itself and closes it before returning,
 * so callers hold no connection between calls.
 */
package com.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DatabaseDownloads extends SQLiteOpenHelper
{
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "DownLoadManager";
	public static final String KEY_ID = "id";
	public static final String KEY_UPLOADING_DATE = "uploadingDate";
	public static final String KEY_TITLE = "songTitle";
	public static final String KEY_UPLOADER = "uploader";
	public static final String KEY_THUMB_URL = "albumThumb";
	public static final String KEY_ASPECT_RATIO = "aspectRatio";
	public static final String KEY_SONG_DURATION = "songDuration";
	public static final String KEY_DEFAULT = "default1";

	private static final String TABLE_Downloads = "tableDownloads";
	/**
	 * Overwritten by each constructor call, so it holds the context of the most recently created
	 * helper.
	 */
	public static Context context;

	public DatabaseDownloads(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		DatabaseDownloads.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// addSongToDownloads writes only the eight KEY_ columns and leaves Size out, so a fresh
		// row has a null Size until insertSizeOfFile runs.
		String newTableQueryString = "create table "
				+ TABLE_Downloads
				+ " ("
				+ KEY_ID
				+ " text primary key ,"
				+ KEY_UPLOADING_DATE
				+ " text,"
				+ KEY_TITLE
				+ " text,"
				+ KEY_UPLOADER
				+ " text,"
				+ KEY_THUMB_URL
				+ " text,"
				+ KEY_ASPECT_RATIO
				+ " text,"
				+ KEY_SONG_DURATION
				+ " text,"
				+ KEY_DEFAULT
				+ " text,"
				+ "Size"
				+ " integer" + ");";

		try
		{
			db.execSQL(newTableQueryString);
		}
		catch (Exception ex)
		{
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

	}

	public void addSongToDownloads(String key_id, String key_uploading_date,
			String key_title, String key_uploader, String key_thumb_url,
			String key_aspect_ratio, String key_song_duration,
			String key_default)
	{
		try
		{
			// Deleting first makes the insert act as a replace. Adding id "a" twice leaves one row
			// with the second call's values and a null Size, since id is the primary key.
			deleteSelectedSong(key_id);

			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues contentValues = new ContentValues();
			contentValues.put(KEY_ID, key_id);
			contentValues.put(KEY_UPLOADING_DATE, key_uploading_date);
			contentValues.put(KEY_TITLE, key_title);
			contentValues.put(KEY_UPLOADER, key_uploader);
			contentValues.put(KEY_THUMB_URL, key_thumb_url);
			contentValues.put(KEY_ASPECT_RATIO, key_aspect_ratio);
			contentValues.put(KEY_SONG_DURATION, key_song_duration);
			contentValues.put(KEY_DEFAULT, key_default);

			db.insert(TABLE_Downloads, null, contentValues);
			Log.e("TAG", "value Inserted Succesfully");

			db.close();
		}

		catch (Exception ex)
		{
			// Any failure, including a database that cannot be opened, is logged and not rethrown,
			// so callers cannot tell whether the row was stored.
			Log.e("Error", ex.toString());
		}
	}

	public void addSongToDownloads(VideoModel video)
	{
		addSongToDownloads(video.getKeyId(),
				video.getKeyUploadingDate(), video.getKeyTitle(),
				video.getKeyUploader(), video.getKeyThumbUrl(),
				video.getKeyAspect(),
				video.getKeySongDuration(),
				video.getKeyDefault());
	}

	public ArrayList<ArrayList<String>> getAllRows()

	{
		ArrayList<ArrayList<String>> songsList = new ArrayList<ArrayList<String>>();
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "SELECT  * FROM " + TABLE_Downloads;

		try
		{
			Cursor cursor = db.rawQuery(selectQuery, null);

			// looping through all rows, newest first, and adding to list

			if (cursor.moveToLast())
			{
				do
				{
					ArrayList<String> rowArray = new ArrayList<String>();
					rowArray.add(cursor.getString(0));
					rowArray.add(cursor.getString(1));
					rowArray.add(cursor.getString(2));
					rowArray.add(cursor.getString(3));
					rowArray.add(cursor.getString(4));
					rowArray.add(cursor.getString(5));
					rowArray.add(cursor.getString(6));
					rowArray.add(cursor.getString(7));
					rowArray.add(cursor.getString(8));

					songsList.add(rowArray);
				} while (cursor.moveToPrevious());
			}
			cursor.close();

		}
		catch (Exception e)
		{
			// On a query error, the rows gathered so far (possibly none) are still returned.
			Log.e("a", e.toString());
		}
		db.close();
		return songsList;
	}

	public void deleteSelectedSong(String key_id_of_song)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_Downloads, KEY_ID + "=?",
				new String[] { String.valueOf(key_id_of_song) });
		db.close();
	}

	public int getTotalSize_Corsponding_to_ID(String key_id)
	{
		int size = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		try
		{
			Cursor cursor = db.query(TABLE_Downloads,
					new String[] { "Size" }, KEY_ID + "=?",
					new String[] { String.valueOf(key_id) }, null, null,
					null);

			// Because id is the primary key, at most one row matches. With no match, size stays 0
			// and is returned as is.
			if (cursor.moveToLast())
			{
				do
				{
					try
					{
						size = cursor.getInt(0);
					}
					catch (Exception e)
					{
					}

				} while (cursor.moveToPrevious());
			}
			cursor.close();
		}
		catch (Exception ex)
		{
		}

		db.close();
		return size;
	}

	public void insertSizeOfFile(int size, String key_id_of_song)
	{
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();

			values.put("Size", size);

			// updating row

			db.update(TABLE_Downloads, values, KEY_ID + "=?",
					new String[] { String.valueOf(key_id_of_song) });
			db.close();
		}
		catch (Exception ex)
		{

		}
	}

	public void deleteDownloads()
	{
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(TABLE_Downloads, null, null);
			db.close();
		}
		catch (Exception e)
		{

		}
	}
}

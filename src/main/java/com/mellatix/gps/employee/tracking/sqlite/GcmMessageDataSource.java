/*
 * Stores and reads two SQLite tables, one of push messages with date, text, title and sender and
 * one of saved URL strings, through a database opened by MySQLiteHelper. open() must run before
 * any other call, since it sets the database handle that every insert, delete and query uses, and
 * close() releases it through the helper. Reads return lists newest first by id, built row by row
 * from cursors whose column order the mapping methods rely on.
 */
package com.mellatix.gps.employee.tracking.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mellatix.gps.employee.tracking.GcmMessage;
import com.mellatix.gps.employee.tracking.UrlMessage;

import java.util.ArrayList;
import java.util.List;

public class GcmMessageDataSource {

	private static final String tag = "GcmMessageDataSource";

	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	/**
	 * Order matters: cursorToGcmMessage reads these columns by position 0 to 4, so reordering this
	 * array would put values into the wrong fields.
	 */
	private String[] allColumns = { MySQLiteHelper.COLUMN_ID,
			MySQLiteHelper.COLUMN_DATETIME, MySQLiteHelper.COLUMN_MESSAGE,MySQLiteHelper.COLUMN_TITLE,MySQLiteHelper.COLUMN_SENDER };
	private String[] allColumnsurl = { MySQLiteHelper.COLUMN_URLID,
			MySQLiteHelper.COLUMN_URL};
	public GcmMessageDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	/**
	 * Until this runs the database field is null, so any insert, delete or query made before it
	 * would throw.
	 */
	public void open() throws SQLException {
		dbHelper.onOpen(database);
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public void save(String dateTime, String message,String sender ,String title) {
		ContentValues values = new ContentValues();
		values.put(MySQLiteHelper.COLUMN_DATETIME, dateTime);
		values.put(MySQLiteHelper.COLUMN_MESSAGE, message);
		values.put(MySQLiteHelper.COLUMN_SENDER, sender);
		values.put(MySQLiteHelper.COLUMN_TITLE, title);
		database.insert(MySQLiteHelper.TABLE_GCM_MESSAGE, null, values);
	}
	public void saveUrl(String messageurl) {
		ContentValues values = new ContentValues();
		values.put(MySQLiteHelper.COLUMN_URL, messageurl);
		
		database.insert(MySQLiteHelper.TABLE_URL_MESSAGE, null, values);
	}

	public void deleteall() {
		database.delete(MySQLiteHelper.TABLE_GCM_MESSAGE, null, null);
	}
	
	public void deleteallurl() {
		database.delete(MySQLiteHelper.TABLE_URL_MESSAGE, null, null);
	}

	/**
	 * Removes rows whose date_time, normalized by SQLite's datetime() to text, sorts before
	 * beforeDate; the comparison is textual, so beforeDate needs the same YYYY-MM-DD HH:MM:SS
	 * form, and rows whose date_time datetime() cannot parse give NULL and are kept.
	 */
	public void delete(String beforeDate) {
		Log.i(tag, "delete:beforeDate:" + beforeDate);
		// the date is bound as an argument instead of being pasted into the SQL
		database.delete(MySQLiteHelper.TABLE_GCM_MESSAGE, " datetime("
				+ MySQLiteHelper.COLUMN_DATETIME + ") < ?",
				new String[] { String.valueOf(beforeDate) });
	}

	/**
	 * Removes at most one message, matched by its autoincrement id; an id with no matching row
	 * deletes nothing.
	 */
	public void deletemsg(int idd) {
		Log.i(tag, "delete:message:" + idd);
		database.delete(MySQLiteHelper.TABLE_GCM_MESSAGE, MySQLiteHelper.COLUMN_ID + "="+idd,
				null);
	}
	
	public void deletemsgurl(int idd) {
		Log.i(tag, "delete:message:" + idd);
		database.delete(MySQLiteHelper.TABLE_URL_MESSAGE, MySQLiteHelper.COLUMN_URLID + "="+idd,
				null);
	}

	/**
	 * limit is passed as the SQL LIMIT clause, so null returns every row and "10" returns the ten
	 * rows with the highest ids; an empty table gives an empty list.
	 */
	public List<GcmMessage> get(String limit) {
		List<GcmMessage> gcmMessages = new ArrayList<GcmMessage>();

		Cursor cursor = database.query(MySQLiteHelper.TABLE_GCM_MESSAGE,
				allColumns, null, null, null, null, MySQLiteHelper.COLUMN_ID
						+ " DESC", limit);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			GcmMessage gcmMessage = cursorToGcmMessage(cursor);
			gcmMessages.add(gcmMessage);
			cursor.moveToNext();
		}
		cursor.close();
		return gcmMessages;
	}
	
	public List<UrlMessage> geturllist() {
		List<UrlMessage> urlMessages = new ArrayList<UrlMessage>();

		Cursor cursor = database.query(MySQLiteHelper.TABLE_URL_MESSAGE,
				allColumnsurl, null, null, null, null, MySQLiteHelper.COLUMN_URLID
						+ " DESC", null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			UrlMessage urlMessage = cursorToUrlMessage(cursor);
			urlMessages.add(urlMessage);
			cursor.moveToNext();
		}
		cursor.close();
		return urlMessages;
	}

	/**
	 * Positions 0 and 1 follow the order of allColumnsurl.
	 */
	private UrlMessage cursorToUrlMessage(Cursor cursor) {
		UrlMessage urlMessage = new UrlMessage();
		urlMessage.setUrlid(cursor.getInt(0));
		urlMessage.setUrlstr(cursor.getString(1));
		return urlMessage;
	}
	private GcmMessage cursorToGcmMessage(Cursor cursor) {
		GcmMessage gcmMessage = new GcmMessage();
		gcmMessage.setId(cursor.getInt(0));
		gcmMessage.setDateTime(cursor.getString(1));
		gcmMessage.setMessage(cursor.getString(2));
		gcmMessage.setTitle(cursor.getString(3));
		gcmMessage.setSender(cursor.getString(4));
		return gcmMessage;
	}
}

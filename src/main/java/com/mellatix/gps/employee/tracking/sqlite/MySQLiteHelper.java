/*
 * Defines the SQLite schema for push messages and saved URLs, and creates or rebuilds it when
 * Android's SQLiteOpenHelper opens gcmmessage.db. Table and column names are public so the data
 * source can build its queries from them.
 */
package com.mellatix.gps.employee.tracking.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

	public static final String TABLE_GCM_MESSAGE = "tbl_gcm_message";
	public static final String TABLE_URL_MESSAGE = "tbl_url_message";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_MESSAGE = "message";
	public static final String COLUMN_DATETIME = "date_time";
	public static final String COLUMN_SENDER = "sender";
	public static final String COLUMN_TITLE = "title";
	
	public static final String COLUMN_URLID = "urlid";
	public static final String COLUMN_URL = "urlstring";

	private static final String DATABASE_NAME = "gcmmessage.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * id autoincrements, so deleted ids are not reused and newer rows get larger ids than earlier
	 * ones, which the newest-first ordering depends on.
	 */
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_GCM_MESSAGE + "(" + COLUMN_ID
			+ " INTEGER primary key autoincrement, " + COLUMN_MESSAGE
			+ " TEXT ," + COLUMN_DATETIME + " TEXT," + COLUMN_SENDER + " TEXT," + COLUMN_TITLE + " TEXT);";
	
	private static final String DATABASE_URL_CREATE = "create table "+ TABLE_URL_MESSAGE + "(" + COLUMN_URLID
			+ " INTEGER primary key autoincrement, " + COLUMN_URL+ " TEXT);";

	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
		database.execSQL(DATABASE_URL_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(MySQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GCM_MESSAGE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_URL_MESSAGE);
		onCreate(db);
	}

}

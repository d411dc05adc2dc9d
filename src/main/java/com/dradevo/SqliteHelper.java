/*
 * Opens the local chat database chatdb at version 1 with two tables: usertable for receivers, and
 * chattable for messages with sender, receiver, text, time and status. The constructor opens a
 * writable database at once, which runs onCreate the first time on a fresh install. Raising
 * DATABASE_VER makes onUpgrade drop both tables and rebuild them, losing stored rows.
 */
package com.dradevo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqliteHelper extends SQLiteOpenHelper {
	public static final String USER_TABLE = "usertable";
	public static final String COLUMN_ONE = "CHAT_ID";
	public static final String COLUMN_TWO = "SENDER_ID";
	public static final String COLUMN_THREE = "RECEIVER_ID";
	public static final String COLUMN_FOUR = "Message";
	public static final String COLUMN_FIVE = "Time";
	public static final String COLUMN_SIX = "Status";
	public static final String TABLE_NAME = "chattable";
	public static final String COLUMN_NO = "no";
	public static final String COLUMN_ID = "receiver_id";
	public static final String COLUMN_NAME = "receivername";

	Context context;

	public static final String DATABASE_NAME = "chatdb";
	public static final int DATABASE_VER = 1;

	Contact contact;
	SQLiteDatabase db;

	public SqliteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VER);
		this.context = context;
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column names are written out in the SQL, so they must match the COLUMN_ constants above.
		db.execSQL("create table " + USER_TABLE + "(no INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "receiver_id TEXT,receivername TEXT)");
		db.execSQL("create table " + TABLE_NAME +
				" (CHAT_ID  INTEGER PRIMARY KEY   AUTOINCREMENT,"
				+ "SENDER_ID Text,RECEIVER_ID Text,Message text,Time text,Status Text);");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists " + TABLE_NAME);
		db.execSQL("drop table if exists " + USER_TABLE);
		// Tables are dropped first because create table fails when the table already exists.
		onCreate(db);
	}

}

/*
 * Reads and writes chat messages in chattable and users in usertable, as Contact objects, through
 * a writable SQLite database opened by SqliteHelper. Either constructor opens the database right
 * away and keeps it in db, which the queries and inserts share. Both read methods reuse the cursor
 * field and close it before returning. Rows are mapped by column position, so the table column
 * order must match the setters used. A successful insert shows a toast and logs the values it
 * stored.
 */
package com.dradevo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class DataHelp {
	Cursor cursor;
	Context con;
	SqliteHelper helper;
	SQLiteDatabase db;
	
	Contact contact;

	public DataHelp(ChatWindow con) {
		this.con = con;
		helper = new SqliteHelper(this.con);
		db = helper.getWritableDatabase();
	}
	
	public DataHelp(ChatActivity con) {
		this.con = con;
		helper = new SqliteHelper(this.con);
		db = helper.getWritableDatabase();
	}
	/**
	 * Returns every chattable row whose RECEIVER_ID equals Util.chatreceiverid, or an empty list
	 * when none match; column 0 is parsed as an int, so a non-numeric value there throws
	 * NumberFormatException.
	 */
	public List<Contact> getdata() {
		List<Contact> contactList = new ArrayList<Contact>();
		String query = "select *from chattable where RECEIVER_ID=?";
		// The receiver id is bound as a query argument instead of being spliced into the SQL text.
		cursor = db.rawQuery(query, new String[] { String.valueOf(Util.chatreceiverid) });

		if (cursor != null) {
			cursor.moveToFirst();
			// moveToFirst returns false on an empty result, which skips the do-while so it never
			// reads a row that does not exist.
			if (cursor.moveToFirst()) {
				do {
					Contact contact = new Contact();
					contact.set_id(Integer.parseInt(cursor.getString(0)));
					contact.set_senderid(cursor.getString(1));
					contact.set_receiverid(cursor.getString(2));
					contact.set_message(cursor.getString(3));
					contact.set_time(cursor.getString(4));
					contact.set_status(cursor.getString(5));
					contactList.add(contact);
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		return contactList;
	}
	
	/**
	 * Loads all usertable rows, mapping column 0 to No, column 1 to Userid and column 2 to
	 * Username.
	 */
	public List<Contact> getuserdata() {
		List<Contact> contactList = new ArrayList<Contact>();
		String query = "select *from usertable";
		cursor = db.rawQuery(query, null);
		if (cursor != null) {
			cursor.moveToFirst();
			if (cursor.moveToFirst()) {
				do {
					Contact contact = new Contact();
					contact.setNo(Integer.parseInt(cursor.getString(0)));
					contact.setUserid(cursor.getString(1));
					contact.setUsername(cursor.getString(2));
					contactList.add(contact);
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		return contactList;
	}
	
	/**
	 * Returns the new row id, or -1 when the SQLite insert fails, which is why only a positive
	 * result shows the toast.
	 */
	public long insert(Contact contact){
		ContentValues values = new ContentValues();
		values.put("SENDER_ID", contact.get_senderid());
		values.put("RECEIVER_ID", contact.get_receiverid());
		values.put("Message", contact.get_message());
		values.put("Time", contact.get_time());
		values.put("Status", contact.get_status());
		long ins = db.insert("chattable", null, values);
		if(ins>0) {   
			Toast.makeText(con, "inserted",Toast.LENGTH_LONG).show();;
		}
		Log.d("table ::", values.toString());
		return ins;
	}
	/**
	 * Stores the user's id under receiver_id and the name under receivername; the insert result
	 * only decides whether the toast appears.
	 */
	public void insertuser(Contact contact){
		
		ContentValues values = new ContentValues();
		values.put("receiver_id", contact.getUserid());
		values.put("receivername", contact.getUsername());
		long ins = db.insert("usertable", null, values);
		if(ins>0) {   
			Toast.makeText(con, "inserted",Toast.LENGTH_LONG).show();;
		}
		Log.d("table ::", values.toString());
		
	}

	public void deleteContact() {
		helper.getWritableDatabase().delete("chattable",
				"id like '2' AND name Like '3-2-15'", null);
	}
	/**
	 * Integer.valueOf throws NumberFormatException for a non-numeric id before any delete is run,
	 * so only digits (with an optional sign) reach the where clause.
	 */
	public void deletecontact(String id) {
		helper.getWritableDatabase().delete("chattable",
				"CHAT_ID like '"+Integer.valueOf(id)+"'", null);
	}
}

/*
 * Stores messages as serialized MessageItem objects in the notice table, keyed by title. Saves and
 * updates write through CacheDatabase's shared helper, while deletion goes through the content
 * resolver and the notice URI. Loading deserializes every stored row and keeps only the requested
 * type. CXMessage saves a message when it is tapped and loads type 2 to decide which messages show
 * as read.
 */
package com.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import c.MyApplication;

import com.bean.MessageItem;

import f.ObjectSerializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MessageDao {
	public static void saveMessage(MessageItem msg) {

		ContentValues values = new ContentValues();
		values.put(CacheDatabase.NoticeColumns.TITLE_COLUMN,msg.getTitle());
		MyApplication.getInstance().getLogger().log("msg.getId == "+msg.getTitle()+"" 
				+ " msg.gettype == "+msg.getType());
		try{
			// If serialization fails, the error is printed and the row is still written with only
			// the title set.
			values.put(CacheDatabase.NoticeColumns.CONTENT_COLUMN, ObjectSerializer.serialize(msg));
			MyApplication.getInstance().getLogger().log(ObjectSerializer.serialize(msg));
			}catch(IOException e){
				e.printStackTrace();
			}
		  // Writes straight to the database, skipping the provider, so no change notification is
		  // sent.
		  CacheDatabase.dbHelper.getWritableDatabase().replace(CacheDatabase.TABLE_NOTICE, null, values);
	}
	
	/**
	 * Parses type as an int for each row, so a non-numeric type makes every row throw inside the
	 * try and the result is empty.
	 */
	public static List<MessageItem> loadMessages(String type) {
		
		MessageItem msg = null;
		List<MessageItem> messages = new ArrayList<MessageItem>();
		SQLiteDatabase db = CacheDatabase.dbHelper.getReadableDatabase();
		// Returns an empty list when the database is not open.
		if (db.isOpen()) {
			Cursor c = db.rawQuery("select * from " + CacheDatabase.TABLE_NOTICE, null);
			if (c != null) {
				MyApplication.getInstance().getLogger().log("c.getCount() == "+c.getCount());
				 c.moveToFirst();
				 while (!c.isAfterLast()) {
					 MyApplication.getInstance().getLogger().log("query---findData");
					 String content = c.getString(c.getColumnIndex(CacheDatabase.NoticeColumns.CONTENT_COLUMN));
					 try {
						// Rows whose content cannot be deserialized or cast are skipped after
						// their error is printed.
						msg = (MessageItem)ObjectSerializer.deserialize(content);
						if(msg.getType() == Integer.parseInt(type))
								messages.add(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					 c.moveToNext();
				 }
				 c.close();
			}else{
				MyApplication.getInstance().getLogger().log("c--- == null");
			}
			
			}
		return messages;
	}
	/**
	 * 将 url 字段置为 "1" 后写回通知表
	 */
	public static void updateMessage(Context context, MessageItem msg) {

		// The url field is the read marker, and it is set on the caller's object before that
		// object is serialized.
		msg.setUrl("1");

		ContentValues values = new ContentValues();
		values.put(CacheDatabase.NoticeColumns.TITLE_COLUMN,msg.getTitle());
		try{
			values.put(CacheDatabase.NoticeColumns.CONTENT_COLUMN, ObjectSerializer.serialize(msg));
			MyApplication.getInstance().getLogger().log(ObjectSerializer.serialize(msg));
			}catch(IOException e){
				e.printStackTrace();
			}
		// Rewrites every row with this title; when no row matches, nothing is written.
		CacheDatabase.dbHelper.getWritableDatabase().update(
				CacheDatabase.TABLE_NOTICE, values, CacheDatabase.NoticeColumns.TITLE_COLUMN + "=?",
				new String[] { msg.getTitle() });
	}
	
	/**
	 * Despite the parameter name, rows are matched on TITLE, and the count of deleted rows is
	 * returned.
	 */
	public static int deleteMessage(Context context, String id) {
		return context.getContentResolver().delete(
				CacheDatabase.NOTICE_URI, 
				CacheDatabase.NoticeColumns.TITLE_COLUMN + "=?", new String[]{id});
	}
}

/*
 * Caches notices and goods-class records in one private SQLite file. The methods that take a
 * Context reach the file through openDatabase, which reopens the shared handle only when it is
 * missing or closed. The notice methods first run createTable, so the table exists before any read
 * or write. Notices are stored field by field and read back into MessageItem objects. Goods
 * classes keep a few plain columns plus the whole serialized DepartmentNode, and that serialized
 * node is all that loadGoodClasses reads back.
 */
package com.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.bean.DepartmentNode;
import com.bean.MessageItem;

import f.ObjectSerializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers over a single SQLite file. The calls share one handle on that file, opened on
 * first use.
 */
public class CacheDatabase
{

	public static final String DB_NAME = "Cache_DB.db";
	public static final String TABLE_NOTICE = "notice";
	public static final String TABLE_GOODCLASS = "goodclass";
	/**
	 * No method here closes this handle; openDatabase replaces it only after it has been closed
	 * elsewhere.
	 */
	private static SQLiteDatabase cachedDatabase;

	
	/**
	 * Uses insert, and the schema puts no unique key on id, so inserting the same notice twice
	 * stores two rows. The state goes into the read column, and ext is left null.
	 */
	public static void insertNotice(Context context, MessageItem notice)
	{
		createTable(context, TABLE_NOTICE);
		ContentValues values = new ContentValues();
		values.put("id", notice.getId());
		values.put("date", notice.getDate());
		values.put("title", notice.getTitle());
		values.put("read", notice.getState());
		values.put("content", notice.getContent());
		values.put("type", notice.getType());
		SQLiteDatabase database = openDatabase(context);
		database.insert("notice", null, values);
	}

	public static SQLiteDatabase openDatabase(Context context)
	{
		// The file lives in the app-private directory returned by getDir, so the first call
		// creates it and later calls reuse it.
		if (cachedDatabase == null || !cachedDatabase.isOpen())
			cachedDatabase = SQLiteDatabase.openOrCreateDatabase(context.getDir("database", Context.MODE_PRIVATE).getPath() + "/" + DB_NAME, null);
		return cachedDatabase;
	}

	public static void createTable(Context context, String name)
	{
		SQLiteDatabase database = openDatabase(context);
		// Every table name gets the same notice columns. "if not exists" turns repeat calls into
		// no-ops, which is why each notice method can call this first. The name is concatenated
		// into the SQL, so it must be a plain identifier.
		database.execSQL("create table  if not exists " + name + " (_id integer primary key autoincrement ,id VARCHAR(20) ,title TEXT,content TEXT,ext TEXT,type INTEGER,read INTEGER,date TEXT)");
	}

	/**
	 * Runs the same query as getNotices but returns the open cursor, which the caller must close.
	 */
	public static Cursor queryNotices(Context context, boolean unReadOnly)
	{
		createTable(context, TABLE_NOTICE);
		SQLiteDatabase database = openDatabase(context);
		String selection = null;
		if (unReadOnly)
			selection = "read=0";
		// Dates are stored as TEXT, so "date desc" sorts them as strings. Newest-first holds only
		// when the stored dates sort that way as text.
		return database.query("notice", null, selection, null, null, null, "date desc");
	}

	/**
	 * Reads columns by name rather than by position, so the result does not depend on column
	 * order. An empty table gives an empty list.
	 */
	public static List<MessageItem> getNotices(Context context, boolean unReadOnly)
	{
		createTable(context, TABLE_NOTICE);
		List<MessageItem> notices = new ArrayList<MessageItem>();
		SQLiteDatabase database = openDatabase(context);
		String selection = null;
		if (unReadOnly)
			selection = "read=0";
		Cursor cursor = database.query("notice", null, selection, null, null, null, "date desc");
		if (cursor != null)
		{
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
			{
				MessageItem msg = new MessageItem();
				msg.setId(cursor.getString(cursor.getColumnIndex("id")));
				msg.setDate(cursor.getString(cursor.getColumnIndex("date")));
				msg.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				msg.setType(cursor.getInt(cursor.getColumnIndex("type")));
				msg.setContent(cursor.getString(cursor.getColumnIndex("content")));
				msg.setState(cursor.getInt(cursor.getColumnIndex("read")));
				notices.add(msg);
			}
			cursor.close();
		}
		return notices;
	}

	public static void markNoticeRead(Context context, String id)
	{
		createTable(context, TABLE_NOTICE);
		ContentValues values = new ContentValues();
		values.put("read", 1);
		SQLiteDatabase db = openDatabase(context);
		// Marks every row with this id, which can be more than one row because id is not unique.
		db.update("notice", values, "id=?", new String[] { id });

	}

	/**
	 * Returns how many rows were removed, which is 0 when the id is absent.
	 */
	public static int deleteNotice(Context context, String id)
	{
		SQLiteDatabase db = openDatabase(context);
		createTable(context, TABLE_NOTICE);
		return db.delete("notice", "id=?", new String[] { id });
	}

	/**
	 * A null where clause removes every row and returns how many there were.
	 */
	public static int deleteAllNotices(Context context)
	{
		SQLiteDatabase db = openDatabase(context);
		createTable(context, TABLE_NOTICE);
		return db.delete("notice", null, null);
	}

	public static Cursor queryPage(Context context, String tableName, int start, int pagesize)
	{
		SQLiteDatabase db = openDatabase(context);
		// Only the offset and count are bound as arguments; the table name is concatenated into
		// the SQL.
		String sql = "select * from " + tableName + " limit ?,?";
		// SQLite reads LIMIT a,b as offset a, count b, so start 20 with pagesize 10 returns rows
		// 20 to 29.
		String args[] = { String.valueOf(start), String.valueOf(pagesize) };
		return db.rawQuery(sql, args);
	}

	/**
	 * Counts entries in SQLite's schema table whose type is table and whose name equals the
	 * trimmed name. A null name, a query error or a count of zero all give false.
	 */
	public static boolean tableExists(String tableName, SQLiteDatabase db)
	{
		boolean result = false;
		if (tableName == null)
			return false;
		Cursor cursor = null;
		try
		{
			String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
			cursor = db.rawQuery(sql, new String[] { tableName.trim() });
			if (cursor.moveToNext())
				if (cursor.getInt(0) > 0)
					result = true;
		}
		catch (Exception e)
		{
		}
		if (cursor != null)
			cursor.close();
		return result;
	}

	
	static void createGoodClassTable(Context context)
	{
		SQLiteDatabase database = openDatabase(context);
		// ID is the primary key, so replace in saveGoodClasses overwrites a row with the same ID
		// instead of adding a second one.
		database.execSQL("CREATE TABLE if not exists goodclass( ID TEXT primary key ,NAME TEXT,py TEXT,FLAG TEXT,IMG TEXT,TYPE TEXT,MONEY TEXT,CONTENT TEXT );");
	}

	/**
	 * Writes only ID, NAME, IMG and CONTENT, so the other columns stay null. If serializing fails,
	 * the row is still replaced, just without CONTENT. Each row calls openDatabase again, which
	 * returns the cached handle.
	 */
	public static void saveGoodClasses(Context context, List<DepartmentNode> departmentNodes)
	{
		createGoodClassTable(context);
		for (DepartmentNode d : departmentNodes)
		{
			ContentValues values = new ContentValues();
			values.put("ID", d.getId());
			values.put("NAME", d.getName());
			values.put("IMG", d.getImg());
			try
			{
				values.put("CONTENT", ObjectSerializer.serialize(d));
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			openDatabase(context).replace("goodclass", null, values);
		}
	}

	/**
	 * Rebuilds each node from the CONTENT column alone. Rows whose content fails to deserialize
	 * are logged and left out, so the list can be shorter than the table.
	 */
	public static List<DepartmentNode> loadGoodClasses(Context context)
	{
		List<DepartmentNode> objs = new ArrayList<DepartmentNode>();
		createGoodClassTable(context);
		SQLiteDatabase db = openDatabase(context);
		if (db.isOpen())
		{
			Cursor cursor = db.rawQuery("select * from goodclass", null);
			if (cursor != null)
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
				{
					String content = cursor.getString(cursor.getColumnIndex("CONTENT"));
					try
					{
						DepartmentNode o = (DepartmentNode) ObjectSerializer.deserialize(content);
						objs.add(o);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

				}

			cursor.close();
		}
		return objs;
	}

	/**
	 * Column-name constants that match the goodclass schema in createGoodClassTable.
	 */
	public static interface GoodClassColumns extends BaseColumns
	{
		public static final String idColumn = "ID";
		public static final String nameColumn = "NAME";
		public static final String pyColumn = "py";
		public static final String flagColumn = "FLAG";
		public static final String typeColumn = "TYPE";
		public static final String moneyColumn = "MONEY";
		public static final String imgColumn = "IMG";
		public static final String contentColumn = "CONTENT";
	}

	/**
	 * Column-name constants for the notice table made by createTable.
	 */
	public static interface NoticeColumns extends BaseColumns
	{
		public static final String idColumn = "id";
		public static final String titleColumn = "title";
		public static final String contentColumn = "content";
		public static final String usrColumn = "usr";
		public static final String readColumn = "read";
		public static final String dateColumn = "date";
		public static final String typeColumn = "type";
		public static final String extColumn = "ext";
	}
}

/*
 * Exposes a SQLite cache as a content provider with six tables: notices, cities, city supply,
 * local user location and two type lists. Each table is reached through a content URI whose path
 * is the table name; UriMatcher turns the path into a code and getTableName turns the code back
 * into a table. The SQLiteOpenHelper created in onCreate is stored in a static field that
 * MessageDao uses directly, so that code depends on the provider having been created first. The
 * database file is named after the authority and built once at version 1.
 */
package com.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

public class CacheDatabase extends ContentProvider{
	
	public static final int DB_VERSION = 1;
	/**
	 * Set only in onCreate; any direct user before then finds it null.
	 */
	public static DatabaseHelper dbHelper;
	static final String AUTHORITY = "com.selnovia.market.jzkj";
	
	public static final String EMPTY_TEXT = "";

	/**
	 * Table names double as the URI paths, so renaming one changes both.
	 */
	public static final String TABLE_NOTICE = EMPTY_TEXT+"CACHE_SYS_NOTICE";
	public static final String TABLE_CITY = EMPTY_TEXT+"CACHE_SYS_CITY";
	public static final String TABLE_CITY_SUPPLY = EMPTY_TEXT+"CACHE_SYS_CITY_SUPPLY";
	public static final String TABLE_LOCAL = EMPTY_TEXT+"CACHE_SYS_LOCAL";
	public static final String TABLE_TYPE = EMPTY_TEXT+"CACHE_SYS_TYPE";
	public static final String TABLE_TYPE2 = EMPTY_TEXT+"CACHE_SYS_TYPE2";

	/**
	 * Match codes for URI_MATCHER; each must be distinct and must not equal UriMatcher.NO_MATCH.
	 */
	public static final int NOTICE_CODE = 10;
	public static final int CITY_CODE = 11;
	public static final int CITY_SUPPLY_CODE = 15;
	public static final int LOCAL_CODE = 12;
	public static final int TYPE_CODE = 13;
	public static final int TYPE2_CODE = 14;

	public static final Uri NOTICE_URI = Uri.parse("content://com.selnovia.market.jzkj/"+TABLE_NOTICE);
	public static final Uri CITY_URI = Uri.parse("content://com.selnovia.market.jzkj/"+TABLE_CITY);
	public static final Uri CITY_SUPPLY_URI = Uri.parse("content://com.selnovia.market.jzkj/"+TABLE_CITY_SUPPLY);
	public static final Uri LOCAL_URI = Uri.parse("content://com.selnovia.market.jzkj/"+TABLE_LOCAL);
	public static final Uri TYPE_URI = Uri.parse("content://com.selnovia.market.jzkj/"+TABLE_TYPE);
	public static final Uri TYPE2_URI = Uri.parse("content://com.selnovia.market.jzkj/"+TABLE_TYPE2);
	/**
	 * Filled by the static block below, once, when the class loads.
	 */
	public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static
    {
      URI_MATCHER.addURI(AUTHORITY, TABLE_NOTICE, NOTICE_CODE);
      URI_MATCHER.addURI(AUTHORITY, TABLE_CITY, CITY_CODE);
      URI_MATCHER.addURI(AUTHORITY, TABLE_CITY_SUPPLY, CITY_SUPPLY_CODE);
      URI_MATCHER.addURI(AUTHORITY, TABLE_LOCAL, LOCAL_CODE);
      URI_MATCHER.addURI(AUTHORITY, TABLE_TYPE, TYPE_CODE);
      URI_MATCHER.addURI(AUTHORITY, TABLE_TYPE2, TYPE2_CODE);
    }
	
	/**
	 * Column names for the notice table; TITLE and CONTENT are what MessageDao reads and writes.
	 */
	public interface NoticeColumns extends BaseColumns
	{
		public static final String CONTENT_COLUMN="CONTENT";
		public static final String TYPE_COLUMN = "TYPE";
		public static final String TITLE_COLUMN = "TITLE";
		public static final String DATE_COLUMN = "DATE";
		public static final String FLAG_COLUMN = "FLAG";
	}
	
	/**
	 * Column names shared by the city and city supply tables.
	 */
	public interface CityColumns extends BaseColumns
	{
		public static final String KEY_COLUMN = "KEY";
		public static final String EMPTY_COLUMN_ONE = "";
		public static final String NAME_COLUMN = "NAME";
		public static final String CONTENT_COLUMN = "CONTENT";
		public static final String EMPTY_COLUMN_TWO = "";
	}
	
	/**
	 * Column names shared by both type tables.
	 */
	public interface TypeColumns extends BaseColumns
	{
		public static final String EMPTY_COLUMN_ONE="";
		public static final String NAME_COLUMN = "NAME";
		public static final String EMPTY_COLUMN_TWO="";
		public static final String IMG_COLUMN = "IMG";
		public static final String FLAG_COLUMN = "FLAG";
		public static final String TYPE_COLUMN = "TYPE";
		public static final String MONEY_COLUMN = "MONEY";
		public static final String CONTENT_COLUMN = "CONTENT";
	}
	
	/**
	 * Column names for the local table, keyed by user id.
	 */
	public interface UserColumns extends BaseColumns
	{
		public static final String USER_ID_COLUMN = "USER_ID";
		public static final String PROVINCE_ID_COLUMN = "PROVINCE_ID";
		public static final String PROVINCE_NAME_COLUMN = "PROVINCE_NAME";
		public static final String CITY_ID_COLUMN = "CITY_ID";
		public static final String CITY_NAME_COLUMN = "CITY_NAME";
		public static final String COUNTY_ID_COLUMN = "COUNTY_ID";
		public static final String COUNTY_NAME_COLUMN = "COUNTY_NAME";
	}

	@Override
	public int delete(Uri uri, String selection,
			String[] selectionArgs) {
		// Any URI that matches no table falls through to the notice table.
		return dbHelper.getWritableDatabase().delete(getTableName(uri), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// No MIME types are reported for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The row id from insert is not returned; the caller gets back the URI it passed in.
		dbHelper.getWritableDatabase().insert(getTableName(uri), null, values);
		// Observers of the notice URI are notified after every insert, whichever table received
		// the row.
		getContext().getContentResolver().notifyChange(NOTICE_URI, null);
		return uri;
	}

	@Override
	public boolean onCreate() {
		// Passing null uses SQLite's default cursor factory.
		dbHelper = new DatabaseHelper(getContext(), null);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection,
			String selection, String[] selectionArgs,
			String sortOrder) {
		// Reads go through the writable database, which SQLite also allows to be queried.
		return dbHelper.getWritableDatabase().query(getTableName(uri), projection, 
				selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values,
			String selection, String[] selectionArgs) {
		return dbHelper.getWritableDatabase().update(getTableName(uri), values, selection, selectionArgs);
	}
	
	/**
	 * Resolves a URI to a table name; unknown paths and the notice path both give TABLE_NOTICE.
	 */
	public String getTableName(Uri uri) {
	    String str = TABLE_NOTICE;
	    switch (URI_MATCHER.match(uri)) {
	    default:
	      str = TABLE_NOTICE;
	      break;
	    case CITY_CODE:
	      str = TABLE_CITY;
	      break;
	    case LOCAL_CODE:
	      str = TABLE_LOCAL;
	      break;
	    case TYPE_CODE:
	      str = TABLE_TYPE;
	      break;
	    case TYPE2_CODE:
	      str = TABLE_TYPE2;
	      break;
	    case CITY_SUPPLY_CODE:
		      str = TABLE_CITY_SUPPLY;
		      break;
	    }
		return str;
	  }
	
	
	class DatabaseHelper extends SQLiteOpenHelper
	{

		public DatabaseHelper(Context context,
				SQLiteDatabase.CursorFactory factory) {
			// The authority string doubles as the database file name, and DB_VERSION controls when
			// onUpgrade runs.
			super(context, AUTHORITY, factory, DB_VERSION);
			
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file does not exist yet.
			createTables(db);
		}

		/**
		 * Raising DB_VERSION calls this, and it leaves the existing tables as they are.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db,
				int oldVersion, int newVersion) {
		}
		
		/**
		 * Builds all six tables with TEXT columns only. Every table except the notice table has a
		 * primary key, and the city and type tables also carry an extra py column.
		 */
		void createTables(SQLiteDatabase db){
			db.execSQL("CREATE TABLE "+TABLE_NOTICE+"( ID TEXT, TYPE TEXT,"
					+ ""+NoticeColumns.TITLE_COLUMN+" TEXT,"+NoticeColumns.FLAG_COLUMN+" TEXT,"+NoticeColumns.CONTENT_COLUMN+" TEXT );");
			
			db.execSQL("CREATE TABLE "+TABLE_CITY+"( ID TEXT primary key ,"
					+ ""+CityColumns.NAME_COLUMN+" TEXT,py TEXT,"+CityColumns.KEY_COLUMN+" TEXT,"+CityColumns.CONTENT_COLUMN+" TEXT );");
			
			db.execSQL("CREATE TABLE "+TABLE_CITY_SUPPLY+"( ID TEXT primary key ,"
				+ ""+CityColumns.NAME_COLUMN+" TEXT,py TEXT,"+CityColumns.KEY_COLUMN+" TEXT,"+CityColumns.CONTENT_COLUMN+" TEXT );");
			
			db.execSQL("CREATE TABLE "+TABLE_TYPE+"( ID TEXT primary key ,"
					+ ""+TypeColumns.NAME_COLUMN+" TEXT,py TEXT,"+TypeColumns.FLAG_COLUMN+" TEXT,"+TypeColumns.IMG_COLUMN+" TEXT,"+TypeColumns.TYPE_COLUMN+" TEXT,"+TypeColumns.MONEY_COLUMN+" TEXT,"+TypeColumns.CONTENT_COLUMN+" TEXT );");
			
			db.execSQL("CREATE TABLE "+TABLE_TYPE2+"( ID TEXT primary key ,"
						+ ""+TypeColumns.NAME_COLUMN+" TEXT,py TEXT,"+TypeColumns.FLAG_COLUMN+" TEXT,"+TypeColumns.IMG_COLUMN+" TEXT,"+TypeColumns.TYPE_COLUMN+" TEXT,"+TypeColumns.MONEY_COLUMN+" TEXT,"+TypeColumns.CONTENT_COLUMN+" TEXT );");
			
			
			db.execSQL("CREATE TABLE "+TABLE_LOCAL+"( "+UserColumns.USER_ID_COLUMN+" TEXT primary key ,"+UserColumns.PROVINCE_ID_COLUMN+" TEXT,"
					+ ""+UserColumns.PROVINCE_NAME_COLUMN+" TEXT,"+UserColumns.CITY_ID_COLUMN+" TEXT,"+UserColumns.CITY_NAME_COLUMN+" TEXT,"+
					UserColumns.COUNTY_ID_COLUMN+" TEXT,"+UserColumns.COUNTY_NAME_COLUMN+" TEXT );");
		}
	}
}

/*
 * Defines the single SQLite table that stores food entries and lets Android's open helper create
 * it on first use. The public column constants let other code query the same schema, and the
 * create statement is built from them. When the version rises, onUpgrade drops the table and
 * rebuilds it, so every stored row is lost.
 */
package com.talvorio.foodtracker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper{
	
	public static final String TABLE_FOODS = "foods";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_FOODNAME = "foodname";
	public static final String COLUMN_PRICE = "price";
	public static final String COLUMN_DATE = "date";
	public static final String COLUMN_UNIT = "unit";
	
	private static final String DATABASE_NAME = "foodtracker.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open.
	 */
	private static final int DATABASE_VERSION = 1;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_FOODS + "(" 
			+ COLUMN_ID + " integer primary key autoincrement, " 
			+ COLUMN_FOODNAME+ " text not null," 
			+ COLUMN_PRICE + " real not null," 
			+ COLUMN_DATE + " text not null," 
			+ COLUMN_UNIT + " text);";
	
	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		Log.i("Gothere", "Gothere");
		// Runs only when the database file does not exist yet; unit is the only column that may
		// hold null.
		database.execSQL(DATABASE_CREATE);
		Log.i("datba", DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(MySQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FOODS);
		// Reusing onCreate keeps the rebuilt table identical to a fresh install's schema.
		onCreate(db);
	}
	

}

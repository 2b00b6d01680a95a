/*
 * Maps rows of the foods table to Food objects and back. The constructor only builds the helper,
 * and open() sets the database field that createFood, deleteFood and getAllFoods all use, so
 * open() must come first. close() closes the helper and its connection.
 */
package com.talvorio.foodtracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes purchases in the foods table of MySQLiteHelper. Callers open() before and
 * close() after each use.
 */
public class FoodDataSource {
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	/**
	 * getAllFoods reads columns by index in this order (0 id, 1 name, 2 price, 3 date, 4 unit), so
	 * reordering the array breaks that mapping.
	 */
	private String[] allColumns = { MySQLiteHelper.COLUMN_ID, MySQLiteHelper.COLUMN_FOODNAME,
			MySQLiteHelper.COLUMN_PRICE, MySQLiteHelper.COLUMN_DATE, MySQLiteHelper.COLUMN_UNIT };

	public FoodDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Stores one purchase and returns the _id of its new row.
	 */
	public long createFood(String foodName, double price, String date, String unit) {
		ContentValues values = new ContentValues();
		values.put(MySQLiteHelper.COLUMN_FOODNAME, foodName);
		values.put(MySQLiteHelper.COLUMN_PRICE, price);
		values.put(MySQLiteHelper.COLUMN_DATE, date);
		values.put(MySQLiteHelper.COLUMN_UNIT, unit);
		// SQLiteDatabase.insert returns -1 instead of throwing when the row can't be inserted.
		return database.insert(MySQLiteHelper.TABLE_FOODS, null, values);
	}

	public void deleteFood(Food food) {
		// Only the id is used, so the name and other fields of the passed Food don't matter; a
		// Food built without setId carries id 0.
		database.delete(MySQLiteHelper.TABLE_FOODS, MySQLiteHelper.COLUMN_ID + " = ?",
				new String[] { String.valueOf(food.getId()) });
	}

	/**
	 * Every purchase, newest first.
	 */
	public List<Food> getAllFoods() {
		List<Food> foods = new ArrayList<Food>();
		// Newest-first holds because insert gives each new row a larger _id than those before it.
		Cursor cursor = database.query(MySQLiteHelper.TABLE_FOODS, allColumns, null, null, null, null,
				MySQLiteHelper.COLUMN_ID + " DESC");
		while (cursor.moveToNext()) {
			Food food = new Food();
			food.setId(cursor.getLong(0));
			food.setFoodName(cursor.getString(1));
			food.setPrice(cursor.getDouble(2));
			food.setDate(cursor.getString(3));
			food.setUnit(cursor.getString(4));
			foods.add(food);
		}
		cursor.close();
		return foods;
	}
}

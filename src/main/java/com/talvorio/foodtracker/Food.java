/*
 * Holds one stored purchase, and makes its identity the name alone, ignoring case: equals,
 * hashCode and compareTo all agree on that. A null foodName makes all three throw
 * NullPointerException.
 */
package com.talvorio.foodtracker;

import java.util.Locale;

/**
 * One purchase: a row of the foods table. Two Food are equal when their names are equal ignoring
 * case, so the lists dedupe and group purchases by name.
 */
public class Food implements Comparable<Food> {
	private long id;
	private String foodName;
	private double price;
	private String date;
	private String unit;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getFoodName() {
		return foodName;
	}

	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Food && foodName.equalsIgnoreCase(((Food) o).foodName);
	}

	@Override
	public int hashCode() {
		// Lower-casing with a fixed Locale.US gives the same hash on any device locale, so names
		// that differ only in case, which equals treats as equal, hash alike.
		return foodName.toLowerCase(Locale.US).hashCode();
	}

	/**
	 * Alphabetical by name ignoring case, so rows of one first letter stay together.
	 */
	public int compareTo(Food other) {
		// Because this matches equals, a sorted set keeps one Food per name, whatever its case.
		return foodName.compareToIgnoreCase(other.foodName);
	}
}

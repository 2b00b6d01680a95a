package com.talvorio.backgroundtasks;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.talvorio.foodtracker.Food;
import com.talvorio.foodtracker.FoodDetailAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers every purchase that matches the food at `position` in foodListNoRepeats and works out the
 * min, max and average price in the background. The results go into the on-screen list and the
 * labels on the UI thread.
 */
public class LoadFoodStats extends AsyncTask<Void, Void, List<Food>> {
	
	int position;
	
	double minPrice;
	double maxPrice;
	double avgPrice;
	
	List<Food> foodListNoRepeats;

	List<Food> foodList;
	List<Food> currentFoodList;
	FoodDetailAdapter adapter;
	

	TextView foodMinView;
	TextView foodMaxView;
	TextView foodAvgView;

	/**
	 * Constructor
	 * @param foodList
	 * @param position
	 * @param currentFoodList
	 * @param adapter
	 */
	public LoadFoodStats(List<Food> foodList, int position, List<Food> currentFoodList, FoodDetailAdapter adapter, TextView min, TextView avg, TextView max, List<Food> foodListNoRepeats){
		this.foodList = foodList;
		this.position = position;
		this.currentFoodList = currentFoodList;
		this.adapter = adapter;
		this.foodAvgView = avg;
		this.foodMaxView = max;
		this.foodMinView = min;
		this.foodListNoRepeats = foodListNoRepeats;
	}
	
	/**
	 * Initialize values
	 */
	protected void onPreExecute(){
		// Reset before every run so that max starts from zero; min is taken from the first match.
		minPrice    = 0.0;
		maxPrice    = 0.0;
		avgPrice    = 0.0;
		super.onPreExecute();
	}
	
	/**
	 * Begin computing and loading data for display
	 */
	protected List<Food> doInBackground(Void... params) {
		List<Food> foodListAdder = new ArrayList<Food>();
		double foodSum  = 0;
		int foodCount   = 0;
		for (Food food : foodList) {
			// Matching uses Food.equals against the chosen entry, so which rows count depends on
			// how Food defines equality.
			if (food.equals(foodListNoRepeats.get(position))) {											// Compare names of the food and the entries relative position.
				Log.i("Test", "isTrue");
				foodListAdder.add(food);															// Add the food details to the list
				maxPrice = Math.max(food.getPrice(), maxPrice);										// Update the max food price
				if(foodCount == 0){																// Update the minimum food price, ensuring it always starts with a value from the DB
					minPrice = food.getPrice();
				}else{
					minPrice = Math.min(food.getPrice(), minPrice);
				}
				foodCount++;																		// Update the number of times there is an occurrence of the purchased item
				foodSum += food.getPrice();															// Update the sum of food occurrences purchased
			}
		}
		// foodSum is a double, so with no matches this gives NaN instead of throwing.
		avgPrice = foodSum/foodCount;																// Update the food average price
		return foodListAdder;
	}
	
	/**
	 * Refresh price value labels and get the list of purchase occurrences
	 */
	protected void onPostExecute(List<Food> result) {
		// currentFoodList is the same object the adapter holds, so clearing and refilling it in
		// place updates the rows without replacing the adapter.
		currentFoodList.clear();																	// Clear the list on screen
		currentFoodList.addAll(result);																// Add returned data to this list
		foodMinView.setText(String.format("$%.2f", minPrice));										// Refresh the min value price
		foodAvgView.setText(String.format("$%.2f", avgPrice));										// Refresh the average value price
		foodMaxView.setText(String.format("$%.2f", maxPrice));										// Refresh the max value price
		adapter.notifyDataSetChanged();
		super.onPostExecute(result);
	}

}

/*
 * Shows a two-page ViewPager with MainPageFragment first and FoodListPageFragment second, and
 * opens InfoActivity from the settings menu item. It also holds state that the fragments share
 * through getters and setters: one FoodDataSource, the full and deduplicated food lists, the
 * autocomplete names and adapter, and the last tapped list position. Only dataSource is set here;
 * the other fields stay null, or 0 for the position, until a fragment sets them.
 */
package com.talvorio.foodtracker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages "Add New" and "Food List" in a ViewPager, and holds what the fragments hand to each other.
 */
public class MainActivity extends FragmentActivity {
	FoodDataSource dataSource;
	List<Food> foodList;
	List<Food> foodListNoRepeats;
	ArrayList<String> foodNameArray;
	AutoCompleteTextView autoCompleteTextView;
	ArrayAdapter<String> autoCompleteAdapter;
	int listPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The data source is constructed here but not opened; each user must wrap its calls in
		// open() and close().
		dataSource = new FoodDataSource(this);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// FragmentPagerAdapter keeps the fragments it has made in the fragment manager, so getItem
		// runs only for a page that has no fragment yet, and it must return a new instance each
		// time.
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Every position other than 0 gives the list page; getCount of 2 limits positions
				// to 0 and 1.
				return position == 0 ? new MainPageFragment() : new FoodListPageFragment();
			}

			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				// Titles come from string resources, so page 0 shows title_section1 and page 1
				// shows title_section2.
				return getString(position == 0 ? R.string.title_section1 : R.string.title_section2);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any other menu item falls through to the default handling, which returns false unless a
		// superclass handles it.
		if (item.getItemId() == R.id.action_settings) {
			startActivity(new Intent(this, InfoActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public FoodDataSource getDataSource() {
		return dataSource;
	}

	public List<Food> getFoodList() {
		return foodList;
	}

	public void setFoodList(List<Food> foodList) {
		this.foodList = foodList;
	}

	public List<Food> getFoodListNoRepeats() {
		return foodListNoRepeats;
	}

	public void setFoodListNoRepeats(List<Food> foodListNoRepeats) {
		this.foodListNoRepeats = foodListNoRepeats;
	}

	public ArrayList<String> getFoodNameArray() {
		return foodNameArray;
	}

	public void setFoodNameArray(ArrayList<String> foodNameArray) {
		this.foodNameArray = foodNameArray;
	}

	public AutoCompleteTextView getAutoCompleteTextView() {
		return autoCompleteTextView;
	}

	public void setAutoCompleteTextView(AutoCompleteTextView autoCompleteTextView) {
		this.autoCompleteTextView = autoCompleteTextView;
	}

	public ArrayAdapter<String> getAutoCompleteAdapter() {
		return autoCompleteAdapter;
	}

	public void setAutoCompleteAdapter(ArrayAdapter<String> autoCompleteAdapter) {
		this.autoCompleteAdapter = autoCompleteAdapter;
	}

	/**
	 * The food list position that was tapped last; DetailsFragment reads it with getListPosition.
	 */
	public void setPosition(int position) {
		listPosition = position;
	}

	public int getListPosition() {
		return listPosition;
	}
}

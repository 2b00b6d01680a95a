/*
 * Builds the main food list: every stored purchase is read from the data source and handed to
 * MainActivity, then reduced to one entry per food and sorted for the sticky-header list and the
 * autocomplete box. Tapping a row stores its position in MainActivity and opens a DetailsFragment,
 * which reads the list position back from MainActivity to find the food. The static values list
 * and foodListAdapter are shared; DetailsFragment calls notifyDataSetChanged on this adapter after
 * deleting a food's last purchase.
 */
package com.talvorio.foodtracker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.talvorio.backgroundtasks.LoadFoodStats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FoodListPageFragment extends Fragment{

	private List<Food> foodList;
	FoodDataSource dataSource;
	/**
	 * Every purchase from the data source, repeats included; static, so it is shared by all
	 * instances of this fragment.
	 */
	public static List<Food> values;
	public static List<Food> values1;

	public static ArrayAdapter<Food> adapter;
	public static FoodListAdapter foodListAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Get the view
		final View rootView = inflater.inflate(R.layout.foodlist, container, false);
		
		// The source is opened only around the read and closed right after it, so getAllFoods must
		// stay between open and close.
		dataSource = getDataSource();
		dataSource.open();
		values = dataSource.getAllFoods();			// An ArrayList of all the foods.
		dataSource.close();
		
		((MainActivity)getActivity()).setFoodList(values);
		
		// Deduplication relies on Food's equals and hashCode; LoadFoodStats uses the same equals
		// to match purchases to an entry of this list, so both agree on what counts as the same
		// food.
		Set<Food> foodSet = new HashSet<Food>(values);	// Remove duplicate food names
		foodList = new ArrayList<Food>(foodSet);		// Create the ArrayList
		// The name array is built here, before the sort below, so its order follows the HashSet's
		// iteration rather than the sorted list.
		initializeAutoCompleteTextView(foodList);

		// HashSet iteration order is unspecified, so the list is sorted here before the adapter is
		// attached and the row positions become fixed.
		Collections.sort(foodList);			                                                // Sort the list in alphabetical order

		final StickyListHeadersListView listView = (StickyListHeadersListView) rootView.findViewById(R.id.listView1); // Get the list view

		foodListAdapter = new FoodListAdapter(foodList, getActivity());
		listView.setAdapter(foodListAdapter);
		listView.setDrawingListUnderStickyHeader(true);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				((MainActivity)getActivity()).setPosition(position);
				// The position must be stored before the dialog is shown, because DetailsFragment
				// reads it in onViewCreated to pick the title and the food to gather stats for.
				DetailsFragment detailsFragment = new DetailsFragment();
				detailsFragment.show(getFragmentManager(), "foodDetails");
			}
		});

		return rootView;
	}

	protected static final int DELETE_ENTRY = 0;
	/**
	 * Handles the delete item of a row's popup: deletes the entry through the data source, removes
	 * the item at the given index from values, then refreshes the list adapter.
	 */
	class myPopupMenuListener implements PopupMenu.OnMenuItemClickListener{
		private Food toDelete;
		private int position;

		public myPopupMenuListener(Food toDelete, int position){
			this.toDelete = toDelete;
			this.position = position;
		}

		public boolean onMenuItemClick(MenuItem item) {
			switch (item.getItemId()) {
			case DELETE_ENTRY:
				dataSource.deleteFood(toDelete);
				values.remove(position);
				foodListAdapter.notifyDataSetChanged();
				break;

			}
			return true;
		}

	}

	/**
	 * Gives the autocomplete box one name per distinct food and publishes both the deduplicated
	 * list and the names to MainActivity, where DetailsFragment removes them again once a food's
	 * last purchase is deleted.
	 */
	private void initializeAutoCompleteTextView(List<Food> foodList){
		ArrayList<String> nameArray = new ArrayList<String>();
		for(int i = 0; i < foodList.size(); i++){
			nameArray.add(foodList.get(i).getFoodName());
		}
		((MainActivity)getActivity()).setFoodListNoRepeats(foodList);
		((MainActivity)getActivity()).setFoodNameArray(nameArray);

		ArrayAdapter<String> newAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, nameArray);
		((MainActivity)getActivity()).getAutoCompleteTextView().setAdapter(newAdapter);
	}

	/**
	 * Shows purchase stats for the food at position in an AlertDialog. LoadFoodStats matches each
	 * entry of foodValues against the entry at position in this fragment's deduplicated list, then
	 * fills currentFoodList and the three price labels.
	 */
	protected void expandFoodDetails(LayoutInflater inflater, ViewGroup container, List<Food> foodValues, int position){

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		View view = inflater.inflate(R.layout.fooddetailview, null);
		
		List<Food> currentFoodList = new ArrayList<Food>();

		TextView foodTitle = (TextView) view.findViewById(R.id.tvFoodTitle);
		TextView foodMinView = (TextView) view.findViewById(R.id.tvMinPrice);			// Get the minimum purchased food price form the stats details view
		TextView foodAvgView = (TextView) view.findViewById(R.id.tvAvgPrice);			// Get the the average purchased food price form the stats details view
		TextView foodMaxView = (TextView) view.findViewById(R.id.tvMaxPrice);			// Get the maximum purchased food price form the stats details view
		foodTitle.setText(foodList.get(position).getFoodName());  // Get the name of the selected food and display it
		
		ListView detailsListView = (ListView)view.findViewById(R.id.lvDetailView);	// Listview to display purchases
		FoodDetailAdapter detailListAdapter = new FoodDetailAdapter(currentFoodList, getActivity());// Adapter to show purchases on LIstView
		detailsListView.setAdapter(detailListAdapter);									// Set the adapter
		
		dialogBuilder.setView(view);
		Dialog dialog = dialogBuilder.create();
		// The dialog is shown before the load starts, so its list stays empty and the labels stay
		// unset until onPostExecute writes the prices.
		dialog.show();

		LoadFoodStats loader = new LoadFoodStats(foodValues, position, currentFoodList, detailListAdapter, foodMinView, foodAvgView, foodMaxView, foodList);
		loader.execute();																// Load Statistics
	}

	/**
	 * The cast requires MainActivity as host; in any other activity it throws a
	 * ClassCastException.
	 */
	private FoodDataSource getDataSource(){
		return ((MainActivity)getActivity()).getDataSource();
	}


}

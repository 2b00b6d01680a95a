package com.talvorio.foodtracker;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.talvorio.backgroundtasks.LoadFoodStats;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog that lists every purchase of the food picked in the main list, with min, average and max
 * prices. The position and the lists come from MainActivity.
 */
public class DetailsFragment extends DialogFragment{
	List<Food> foodList;
	List<Food> currentFoodList ;
	FoodDetailAdapter detailListAdapter;
	Dialog dialog;
	
	TextView foodMinView;
	TextView foodMaxView;
	TextView foodAvgView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Get the current foodList state
		foodList = ((MainActivity)getActivity()).getFoodList();	
		return inflater.inflate(R.layout.fooddetailview, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// A new list is created for each view. The adapter and every loader share this one
		// instance.
		currentFoodList = new ArrayList<Food>();
		
		TextView foodTitle = (TextView) view.findViewById(R.id.tvFoodTitle);

		foodMinView = (TextView) view.findViewById(R.id.tvMinPrice);			           // Get the minimum purchased food price form the stats details view
		foodAvgView = (TextView) view.findViewById(R.id.tvAvgPrice);	                   // Get the the average purchased food price form the stats details view
		foodMaxView = (TextView) view.findViewById(R.id.tvMaxPrice);	               		   // Get the maximum purchased food price form the stats details view
		// The title and the loader both index the no-repeats list with the same stored position,
		// so both must see the same ordering.
		foodTitle.setText(((MainActivity)getActivity()).getFoodListNoRepeats().get(getListPosition()).getFoodName());	 // Get the name of the selected food and display it

		ListView detailsListView = (ListView)view.findViewById(R.id.lvDetailView);	   // Listview to display purchases
		detailListAdapter = new FoodDetailAdapter(currentFoodList, getActivity());	   // Adapter to show purchases on ListView
		detailsListView.setAdapter(detailListAdapter);								   // Set the adapter
		
		LoadFoodStats loader = new LoadFoodStats(foodList, getListPosition(), currentFoodList, detailListAdapter, 
				foodMinView, foodAvgView, foodMaxView, ((MainActivity)getActivity()).getFoodListNoRepeats());
		// Stats arrive asynchronously. The list and labels stay empty until onPostExecute runs.
		loader.execute();																			   // Load Statistics
		
		
		detailsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				PopupMenu popupMenu = new PopupMenu(getActivity(), view);
				popupMenu.getMenu().add(Menu.NONE, DELETE_ENTRY, 0, "Delete Entry");
				popupMenu.show();
				// The Food and position are captured at long-press time.
				popupMenu.setOnMenuItemClickListener(new myPopupMenuListener(currentFoodList.get(position), position));
				return true;
			}

		});
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Menu item id matched in onMenuItemClick.
	 */
	protected static final int DELETE_ENTRY = 0;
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
				// The database row is removed first, then the in-memory lists.
				FoodDataSource dataSource =  getDataSource();						// Get datasource (DB)
				dataSource.open();													// Open the datasource
				dataSource.deleteFood(toDelete);									// Delete this entry
				dataSource.close();
				// A size of 1 means this was the only purchase of the food. The name is then
				// dropped from every list and the dialog closes.
				if (currentFoodList.size() == 1){									// Last entry of this food is deleted --> i.e remove everything and return to FoodListPageFragment
					for(int i = 0; i<((MainActivity)getActivity()).getFoodList().size(); i++){
						// Matches on name ignoring case, unit, exact price and date. Only the
						// first match is removed, so a duplicated purchase loses one copy.
						if((((MainActivity)getActivity()).getFoodList().get(i).getFoodName().equalsIgnoreCase(toDelete.getFoodName()) 
								&& ((MainActivity)getActivity()).getFoodList().get(i).getUnit().equals(toDelete.getUnit()) 
								&& ((MainActivity)getActivity()).getFoodList().get(i).getPrice() == toDelete.getPrice() 
								&& ((MainActivity)getActivity()).getFoodList().get(i).getDate().equals(toDelete.getDate()))){
							Log.i("Entry Removed", ((MainActivity)getActivity()).getFoodList().get(i).getDate() + " " + ((MainActivity)getActivity()).getFoodList().get(i).getDate() 
									+ " " + ((MainActivity)getActivity()).getFoodList().get(i).getPrice());		// Debugging
							((MainActivity)getActivity()).getFoodList().remove(i);									// Remove it from the main list
							break;
						}
					}
					// Remove from all other lists;
					((MainActivity)getActivity()).getFoodNameArray().remove(toDelete.getFoodName());
					((MainActivity)getActivity()).getFoodListNoRepeats().remove(toDelete);
					((MainActivity)getActivity()).getAutoCompleteAdapter().notifyDataSetChanged();
					// Static adapter set by FoodListPageFragment. That fragment must already have
					// built its view.
					FoodListPageFragment.foodListAdapter.notifyDataSetChanged();
					dialog.dismiss();
				}else{
					for(int i = 0; i<((MainActivity)getActivity()).getFoodList().size(); i++){	// If not the lest instance of a food occurrence
						if(((MainActivity)getActivity()).getFoodList().get(i).getFoodName().equalsIgnoreCase(toDelete.getFoodName()) 
								&& ((MainActivity)getActivity()).getFoodList().get(i).getUnit().equals(toDelete.getUnit()) 
								&& ((MainActivity)getActivity()).getFoodList().get(i).getPrice() == toDelete.getPrice() 
								&& ((MainActivity)getActivity()).getFoodList().get(i).getDate().equals(toDelete.getDate())){
							Log.i("Entry Removed", ((MainActivity)getActivity()).getFoodList().get(i).getFoodName() + " " + ((MainActivity)getActivity()).getFoodList().get(i).getDate() 
									+ " " + ((MainActivity)getActivity()).getFoodList().get(i).getPrice());		// Debugging
							((MainActivity)getActivity()).getFoodList().remove(i);
							break;	// Only remove one instance.
						}
					}

					// Now the food occurrence freshly deleted from the database needs to be removed from the list that is being displayed on screen 
					LoadFoodStats loader = new LoadFoodStats(foodList, getListPosition(), currentFoodList, detailListAdapter,
							foodMinView, foodAvgView, foodMaxView, ((MainActivity)getActivity()).getFoodListNoRepeats());
					// foodList is the reference taken from getFoodList in onCreateView, so the
					// removal above shows up in this reload.
					loader.execute();															
				}
				// Runs before the reload finishes. The loader notifies again once the new rows are
				// in.
				detailListAdapter.notifyDataSetChanged();
				break;
			}
			return true;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so it is done here while the
		// dialog is created.
		dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	public void onStart()
	{
		super.onStart();
	}
	
	private int getListPosition(){
		return ((MainActivity)getActivity()).getListPosition();
	}
	
	private FoodDataSource getDataSource(){
		return ((MainActivity)getActivity()).getDataSource();
	}

}

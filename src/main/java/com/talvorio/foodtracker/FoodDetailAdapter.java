/*
 * Shows one row per purchase, with its price and date, for a list of Food shared with the caller;
 * the constructor keeps the caller's list reference, so the caller fills that list and then calls
 * notifyDataSetChanged.
 */
package com.talvorio.foodtracker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class FoodDetailAdapter extends BaseAdapter {
	
	Activity activity;
	List<Food> foodList;
	
	public FoodDetailAdapter(List<Food> foodList, Activity activity){
		this.activity 	= activity;
		this.foodList 	= foodList;
	}

	public int getCount() {
		return foodList.size();
	}

	public Object getItem(int position) {
		return foodList.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
		// run only when a row is first inflated.
		if (convertView == null) {
			vi = activity.getLayoutInflater().inflate(R.layout.fooddetailrow, null);
			holder = new ViewHolder();
			holder.cost     = (TextView) vi.findViewById(R.id.tvDetailPrice);
			holder.date     = (TextView) vi.findViewById(R.id.tvDetailDate); 
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		
		Food food = foodList.get(position);
		// Price is shown with two decimals, e.g. 3.5 becomes $3.50.
		holder.cost.setText(String.format("$%.2f", food.getPrice()));
		holder.date.setText(food.getDate());
		return vi;
	}
	
	class ViewHolder {
		TextView cost;
		TextView date;
	}

}

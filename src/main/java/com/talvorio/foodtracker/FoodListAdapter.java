/*
 * Feeds the sticky-header food list: each row shows a food's name and unit, and rows are put under
 * headers keyed by the first character of the name. getHeaderView and getHeaderId both read that
 * character, one upper-cased for display and one lower-cased for the id, so header text and ids
 * agree for names that differ only by case.
 */
package com.talvorio.foodtracker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.util.List;
import java.util.Locale;

public class FoodListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	Activity activity;
	List<Food> foodList;

	public FoodListAdapter(List<Food> foodList, Activity activity){
		this.activity = activity;
		this.foodList = foodList;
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
		if (convertView == null) {
			vi = activity.getLayoutInflater().inflate(R.layout.foodlistrowtesttwo, null);
			holder = new ViewHolder();
			holder.foodName = (TextView) vi.findViewById(R.id.tvfoodName);
			holder.unit     = (TextView) vi.findViewById(R.id.tvUnits);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		
		Food food = foodList.get(position);
		holder.foodName.setText(food.getFoodName());
		holder.unit.setText(food.getUnit());
		return vi;
	}

	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		HeaderHolder holder;
		if (convertView == null) {
			vi = activity.getLayoutInflater().inflate(R.layout.stickyheader, null);
			holder = new HeaderHolder();
			holder.header = (TextView) vi.findViewById(R.id.tvHeader);
			vi.setTag(holder);
		} else {
			holder = (HeaderHolder) vi.getTag();
		}
		// Header text is the first character upper-cased, e.g. "apple" shows "A"; an empty name
		// would throw in charAt(0).
		holder.header.setText(String.valueOf(foodList.get(position).getFoodName().charAt(0)).toUpperCase(Locale.US));
		return vi;

	}

	public long getHeaderId(int position) {
		// Lower-casing before taking the char gives "Apple" and "avocado" the same id, 97 for 'a',
		// so both fall under the single "A" header text.
		return foodList.get(position).getFoodName().toLowerCase(Locale.US).charAt(0);
	}

	class ViewHolder {
		TextView foodName;
		TextView cost;
		TextView date;
		TextView unit;
	}

	class HeaderHolder {
		TextView header;
	}

}

package com.talvorio.foodtracker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Form page for adding one food entry. It writes the entry to the database and mirrors it into the
 * in-memory lists the other pages show.
 */
public class MainPageFragment extends Fragment {
	
	FoodDataSource dataSource;
	/**
	 * Static so the DatePicker dialog can write the chosen date back. It points at the button of
	 * the most recently created view.
	 */
	public static Button date;
	String currUnits;
	String[] unitArray;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.addnew, container, false);
		
		//Static array of units
		unitArray = getResources().getStringArray(R.array.Units);

		//Fetch the data source from MainActivity
		dataSource = getDataSource();

		//Setup text field of name.
		final AutoCompleteTextView foodName = (AutoCompleteTextView) rootView
				.findViewById(R.id.etfoodName);
		
		//Sets the auto complte text view in main activity
		((MainActivity) getActivity()).setAutoCompleteTextView(foodName);
		
		//ArrayList of names for the autocomplete
		ArrayList<String> nameArray = new ArrayList<String>();

		//Array adapter to set to the AutoCompleteTextview
		ArrayAdapter<String> autoCompleteAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_dropdown_item_1line,
				nameArray);
		//Sets the autocomplete adapter in mainactivity
		((MainActivity) getActivity())
				.setAutoCompleteAdapter(autoCompleteAdapter);

		//Setup AutoCompleteTextView
		autoCompleteAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		// Suggestions appear after the first typed character.
		foodName.setThreshold(1);
		foodName.setAdapter(autoCompleteAdapter);

		//Edit text for price
		final EditText price = (EditText) rootView.findViewById(R.id.etprice);
		
		//Button to add a new food
		Button addNew = (Button) rootView.findViewById(R.id.bAddNew);
		
		//Date input
		date = (Button) rootView.findViewById(R.id.etdate);
		setCurrentDate();
		date.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DialogFragment newFragment = new DatePicker();
				newFragment.show(getFragmentManager(), "datePicker");
			}
		});

		//Unit selection input
		final Spinner units = (Spinner) rootView.findViewById(R.id.sUnit);
		// Built from the same R.array.Units as unitArray, so a spinner position indexes unitArray
		// directly.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				getActivity(), R.array.Units,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		units.setAdapter(adapter);
		//Default unit selection
		units.setSelection(2);
		
		//Onclick for submitting the add new form
		addNew.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//Check that name and price fields aren't empty. 
				if (!foodName.getEditableText().toString().equals("")
						&& !price.getEditableText().toString().equals("")) {
					
					//Parse the price before the database is opened; a lone dot or sign is no number.
					double foodPrice;
					try {
						foodPrice = Double.valueOf(price.getEditableText().toString());
					} catch (NumberFormatException e) {
						Toast.makeText(getActivity(), "Price must be a number",
								Toast.LENGTH_SHORT).show();
						return;
					}

					//Open database and make an entry.
					dataSource.open();
					// The row is stored first. The in-memory list below is updated separately and
					// has to be kept in step with it.
					long id = dataSource.createFood(foodName.getEditableText().toString(),
							foodPrice, date.getText().toString(), currUnits);
					
					//Create food object and add this to the list of food object.
					Food food = new Food();
					food.setId(id);
					food.setFoodName(foodName.getEditableText().toString());
					food.setPrice(foodPrice);
					food.setDate(date.getText().toString());
					food.setUnit(currUnits);

					// Inserted at index 0 so the newest entry is listed first.
					FoodListPageFragment.values.add(0, food);
					
					//If foodlistnorepeats doesnt have this food,
					if(!((MainActivity) getActivity()).getFoodListNoRepeats()
							.contains(food)){
						//food list with no repeats lists all foods that are being tracked BY NAME
						//Add this food, sort the complete list then add food name to foodnamearray.
						((MainActivity) getActivity()).getFoodListNoRepeats()
								.add(food);
						// Re-sorted after every add to keep the list ordered, which needs Food to
						// be Comparable. The contains check above goes by Food's equals.
						Collections.sort(((MainActivity) getActivity())
								.getFoodListNoRepeats());
						((MainActivity) getActivity()).getFoodNameArray()
								.add(food.getFoodName());
					}
					//Refresh the autocompletetextView in mainactivity.
					refreshAutoCompleteTextView();

					//Updates the list and clears out the form
					FoodListPageFragment.foodListAdapter.notifyDataSetChanged();
					// Only name and price are cleared, so date and unit carry over to the next
					// entry.
					foodName.setText("");
					price.setText("");
					//Closes the dataSource
					dataSource.close();
				} else {
					Toast.makeText(getActivity(), "Name and Price required",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		units.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				//Sets the current units from the unit array
				currUnits = unitArray[position];
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		return rootView;
	}

	//Sets a new adapter with the updated food name list
	private void refreshAutoCompleteTextView(){
		// A fresh adapter over MainActivity's name list, so a newly added name shows up in
		// suggestions.
		ArrayAdapter<String> newAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_dropdown_item_1line,
				((MainActivity) getActivity()).getFoodNameArray());
		((MainActivity) getActivity()).getAutoCompleteTextView().setAdapter(
				newAdapter);
	}

	//Sets the date button to the current date
	private void setCurrentDate() {
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		// month is 0 based
		int day = c.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is 0-based, hence the +1. There is no zero padding, so day 5 of MONTH 0
		// gives "1/5/" followed by the year.
		date.setText(new StringBuilder().append(month + 1).append("/")
				.append(day).append("/").append(year));
	}

	//Fetches the dataSource from mainactivity
	private FoodDataSource getDataSource() {
		return ((MainActivity) getActivity()).getDataSource();
	}

	/**
	 * Static nested class so the framework can recreate the dialog fragment through its
	 * no-argument constructor.
	 */
	public static class DatePicker extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			// month is 0 based
			int day = c.get(Calendar.DAY_OF_MONTH);
			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		public void onDateSet(android.widget.DatePicker view, int year,
				int monthOfYear, int dayOfMonth) {
			// Same month/day/year text as setCurrentDate, with monthOfYear also 0-based.
			MainPageFragment.date.setText(new StringBuilder().append(monthOfYear + 1)
					.append("/").append(dayOfMonth).append("/").append(year));
		}
	}

}

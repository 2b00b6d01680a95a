/*
 * Robolectric tests drive the whole app through its views. Each test seeds the database through
 * FoodDataSource, starts MainActivity with the launcher intent, and then types, clicks and reads
 * views, dialogs, toasts and popup menus. AsyncTasks run inline, and idle() drains the main looper
 * after each action, so work posted by a click is done before the assertions run. The helpers keep
 * no state; each opens its own FoodDataSource on the application context, so they read and write
 * the same database as the app.
 */
package com.talvorio.foodtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FoodTrackerTest {

	@Before
	public void runTasksInline() {
		// Every AsyncTask the app starts runs on the calling thread, so its result has been posted
		// by the time the next idle() drains the looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Starts MainActivity as the launcher does. */
	private MainActivity start() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() takes the activity through create, start and resume and makes it visible, so the
		// pager's fragments have built their views and findViewById can find them.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		idle();
		return activity;
	}

	private static void idle() {
		// Runs the tasks now due on the paused main looper, which is where dialogs get shown and
		// lists get refreshed after a click.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void store(String name, double price) {
		FoodDataSource dataSource = new FoodDataSource(RuntimeEnvironment.getApplication());
		dataSource.open();
		// Every seeded row has the same date and unit; tests vary only the name and price.
		dataSource.createFood(name, price, "1/2/2026", "lb");
		dataSource.close();
	}

	private static List<Food> storedFoods() {
		FoodDataSource dataSource = new FoodDataSource(RuntimeEnvironment.getApplication());
		dataSource.open();
		List<Food> foods = dataSource.getAllFoods();
		dataSource.close();
		return foods;
	}

	/**
	 * Fills the Add New form and clicks its button; the date field keeps whatever it already
	 * shows.
	 */
	private static void add(MainActivity activity, String name, String price) {
		((TextView) activity.findViewById(R.id.etfoodName)).setText(name);
		((TextView) activity.findViewById(R.id.etprice)).setText(price);
		activity.findViewById(R.id.bAddNew).performClick();
		idle();
	}

	private static ListView foodList(MainActivity activity) {
		return (ListView) activity.findViewById(R.id.listView1);
	}

	/** The foods that a list's adapter holds, in row order. */
	private static List<Food> rows(ListView list) {
		List<Food> foods = new ArrayList<Food>();
		// Reads items through the adapter rather than child views, so rows scrolled off screen are
		// counted too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			foods.add((Food) list.getAdapter().getItem(i));
		}
		return foods;
	}

	private static List<String> names(MainActivity activity) {
		return rows(foodList(activity)).stream().map(Food::getFoodName).collect(Collectors.toList());
	}

	private static Dialog openDetails(MainActivity activity, int position) {
		// Goes through the list's click listener with an adapter position; the stub list view maps
		// one adapter item to one row, headers included.
		shadowOf(foodList(activity)).performItemClick(position);
		idle();
		// Takes the dialog shown most recently, which the click is expected to have opened.
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static List<String> detailPrices(Dialog dialog) {
		return rows((ListView) dialog.findViewById(R.id.lvDetailView)).stream()
				.map(food -> String.format("$%.2f", food.getPrice())).collect(Collectors.toList());
	}

	private static void deletePurchase(Dialog dialog, int position) {
		ListView list = (ListView) dialog.findViewById(R.id.lvDetailView);
		// Calls the long-click listener directly with the same arguments a long press passes;
		// getChildAt(position) needs that row to be laid out.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, 0);
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		assertEquals("Delete Entry", popup.getMenu().getItem(0).getTitle().toString());
		// Picks the first menu item, which the title check above shows is the delete action.
		popup.getMenu().performIdentifierAction(popup.getMenu().getItem(0).getItemId(), 0);
		idle();
	}

	@Test
	public void startShowsBothPagesAndStoredPurchases() {
		store("bread", 1.5);
		MainActivity activity = start();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("Add New", pager.getAdapter().getPageTitle(0));
		assertEquals("Food List", pager.getAdapter().getPageTitle(1));
		assertNotNull(activity.findViewById(R.id.bAddNew));
		// getChildAt(0) is the first row laid out, so this checks that a row stored before launch
		// reaches the list at start.
		assertEquals("bread", ((TextView) foodList(activity).getChildAt(0).findViewById(R.id.tvfoodName)).getText().toString());
	}

	@Test
	public void addStoresPurchaseListsFoodAndClearsForm() {
		MainActivity activity = start();
		add(activity, "milk", "2.50");
		List<Food> stored = storedFoods();
		assertEquals(1, stored.size());
		assertEquals(2.5, stored.get(0).getPrice(), 0);
		// No unit was chosen in the form, and the test expects the stored unit to be each.
		assertEquals("each", stored.get(0).getUnit());
		assertEquals(List.of("milk"), names(activity));
		assertEquals("milk", activity.getAutoCompleteTextView().getAdapter().getItem(0));
		assertEquals("", ((TextView) activity.findViewById(R.id.etfoodName)).getText().toString());
		assertEquals("", ((TextView) activity.findViewById(R.id.etprice)).getText().toString());
	}

	@Test
	public void addRequiresNameAndPriceAndListsATrackedNameOnce() {
		MainActivity activity = start();
		add(activity, "", "1.00");
		assertEquals("Name and Price required", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		add(activity, "milk", "");
		assertEquals("Name and Price required", ShadowToast.getTextOfLatestToast());
		// "." gets past the empty check but doesn't parse as a number, so it gets the second
		// message.
		add(activity, "milk", ".");
		assertEquals("Price must be a number", ShadowToast.getTextOfLatestToast());
		assertTrue(storedFoods().isEmpty());

		// milk at 2 and Milk at 3 both store rows, but Food.equals ignores case, so the list and
		// the name array keep one entry, spelled milk.
		add(activity, "milk", "2");
		add(activity, "Milk", "3");
		assertEquals(2, storedFoods().size());
		assertEquals(List.of("milk"), names(activity));
		assertEquals(List.of("milk"), activity.getFoodNameArray());
	}

	@Test
	public void datePickerWritesChosenDateOnButton() {
		MainActivity activity = start();
		TextView date = (TextView) activity.findViewById(R.id.etdate);
		java.util.Calendar today = java.util.Calendar.getInstance();
		// Calendar months are zero-based, so adding 1 gives the M/D/YYYY text the button starts
		// with, with no leading zeros.
		assertEquals((today.get(java.util.Calendar.MONTH) + 1) + "/" + today.get(java.util.Calendar.DAY_OF_MONTH)
				+ "/" + today.get(java.util.Calendar.YEAR), date.getText().toString());
		date.performClick();
		idle();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 0 is January here too, so picking it and confirming should write 1/5/2024.
		dialog.updateDate(2024, 0, 5);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("1/5/2024", date.getText().toString());
	}

	@Test
	public void nameSuggestionsFromFirstLetter() throws Exception {
		store("milk", 2);
		store("apple", 1);
		AutoCompleteTextView name = (AutoCompleteTextView) start().findViewById(R.id.etfoodName);
		// A threshold of 1 means suggestions appear after one typed character.
		assertEquals(1, name.getThreshold());
		name.setText("m");
		// Filtering runs off the main thread, so this polls up to 200 times at 10 ms (about 2 s),
		// draining the looper each time so the result gets delivered.
		for (int i = 0; i < 200 && name.getAdapter().getCount() != 1; i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals(1, name.getAdapter().getCount());
		// apple doesn't start with m, so milk is the only match.
		assertEquals("milk", name.getAdapter().getItem(0));
	}

	@Test
	public void foodListIsDedupedSortedAndGroupedUnderLetterHeaders() {
		store("banana", 1);
		store("apple", 1);
		store("Avocado", 2);
		store("apple", 3);
		ListView list = foodList(start());
		List<String> rows = new ArrayList<String>();
		// Reads child rows that have been laid out, because header visibility is set on row views
		// and isn't in the adapter.
		for (int i = 0; i < list.getChildCount(); i++) {
			View header = list.getChildAt(i).findViewById(R.id.tvHeader);
			rows.add((header.getVisibility() == View.VISIBLE ? ((TextView) header).getText() + ":" : "")
					+ ((TextView) list.getChildAt(i).findViewById(R.id.tvfoodName)).getText());
		}
		assertEquals(List.of("A:apple", "Avocado", "B:banana"), rows);
	}

	@Test
	public void detailsShowPurchasesAndStatsOfTheTappedFoodOnly() {
		store("milk", 2);
		store("milk", 4);
		store("bread", 10);
		// bread sorts before milk, so list position 1 is milk.
		Dialog dialog = openDetails(start(), 1);
		assertEquals("milk", text(dialog, R.id.tvFoodTitle));
		// Purchases are newest first, so 4 comes before 2; min 2, max 4 and average (2+4)/2 = 3,
		// with bread's 10 left out.
		assertEquals(List.of("$4.00", "$2.00"), detailPrices(dialog));
		assertEquals("$2.00", text(dialog, R.id.tvMinPrice));
		assertEquals("$3.00", text(dialog, R.id.tvAvgPrice));
		assertEquals("$4.00", text(dialog, R.id.tvMaxPrice));
	}

	@Test
	public void deletingLastPurchaseDropsFoodAndClosesDetails() {
		store("bread", 1);
		store("milk", 2);
		MainActivity activity = start();
		// milk has a single purchase, so deleting it should close the dialog and take milk out of
		// both the list and the name array.
		Dialog dialog = openDetails(activity, 1);
		deletePurchase(dialog, 0);
		assertFalse(dialog.isShowing());
		assertEquals(1, storedFoods().size());
		assertEquals(List.of("bread"), names(activity));
		assertEquals(List.of("bread"), activity.getFoodNameArray());
	}

	@Test
	public void deletingPurchaseAddedInThisRunDeletesItsOwnRow() {
		MainActivity activity = start();
		add(activity, "milk", "2.00");
		add(activity, "milk", "3.00");
		Dialog dialog = openDetails(activity, 0);
		// Position 0 is the newest purchase, 3.00, so only 2.00 remains and the maximum drops to
		// it.
		deletePurchase(dialog, 0);
		assertEquals(List.of("$2.00"), detailPrices(dialog));
		assertEquals("$2.00", text(dialog, R.id.tvMaxPrice));

		// A fresh start reads the table again, which shows the 3.00 row is gone from the database
		// and not just from the dialog.
		dialog = openDetails(start(), 0);
		assertEquals(List.of("$2.00"), detailPrices(dialog));
		List<Food> stored = storedFoods();
		assertEquals(1, stored.size());
		assertEquals(2.0, stored.get(0).getPrice(), 0);
	}

	@Test
	public void aboutOpensInfoWithLinksAndUpReturns() {
		MainActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.action_settings);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), intent.getComponent().getClassName());
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
		assertEquals("mailto:support@example.com", ((TextView) info.findViewById(R.id.tvSupportEmail)).getUrls()[0].getURL());
		assertEquals("http://www.example.com", ((TextView) info.findViewById(R.id.tvWebsite)).getUrls()[0].getURL());
		assertEquals(1, ((TextView) info.findViewById(R.id.tvCredits)).getUrls().length);
		// android.R.id.home is the action bar's up button; clickMenuItem returns true when the
		// activity handles it.
		assertTrue(shadowOf(info).clickMenuItem(android.R.id.home));
		// getParentActivityIntent builds its intent from the parent activity declared in the
		// manifest.
		assertEquals(MainActivity.class.getName(), info.getParentActivityIntent().getComponent().getClassName());
	}

	@Test
	public void headerAndTitleUseTheThinFont() {
		store("milk", 2);
		MainActivity activity = start();
		TextView header = (TextView) foodList(activity).getChildAt(0).findViewById(R.id.tvHeader);
		TextView title = (TextView) openDetails(activity, 0).findViewById(R.id.tvFoodTitle);
		// Robolectric's shadow typeface records the asset path it was created from as the family
		// name, so this checks that both views loaded that font asset.
		assertEquals("fonts/Roboto-Thin.ttf", shadowOf(header.getTypeface()).getFontDescription().getFamilyName());
		assertEquals("fonts/Roboto-Thin.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
	}
}

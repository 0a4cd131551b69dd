/*
 * Shows the stored checklists in a list where a left swipe deletes a row, and sends each tap to an
 * editing or read-only screen. Rows are loaded from the shared DatabaseHandler into
 * mCheckListArrayList, which also backs the adapter, so a delete must change both the database and
 * that list. Every screen change goes through the parent fragment, which must be a
 * BaseContainerFragment for the casts to hold. The add menu item opens a new checklist, or first
 * asks to discard an incomplete one. Before an editor opens, master data may be refreshed if the
 * last sync is old enough.
 */
package com.selnovia.cricketmatch;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.selnovia.util.GeneralDialogFragment;
import com.selnovia.util.Utilities;

import java.util.ArrayList;
import java.util.Calendar;

public class CheckListFragment extends Fragment implements AdapterView.OnItemClickListener {

	private SwipeMenuListView mListView;
	private DatabaseHandler mDBHandler;
	private ArrayList<CricketCheckList> mCheckListArrayList;
	private CustomListAdapter mListAdapter;
	private Menu mMenuObj;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.checklist_fragment,
				container, false);

		mListView = (SwipeMenuListView) rootView.findViewById(android.R.id.list);

		getActivity().setTitle("Checklist");

		mDBHandler = DatabaseHandler.getInstance(getActivity()
				.getApplicationContext());
		// The adapter gets this same list object below, so removing from it and calling
		// notifyDataSetChanged is enough to redraw the rows.
		mCheckListArrayList = mDBHandler.getAllChecklist();

		mListAdapter = new CustomListAdapter(getActivity()
				.getApplicationContext(), mCheckListArrayList,
				R.layout.checklist_row_item);
		mListAdapter.setNotifyOnChange(true);

		mListView.setAdapter(mListAdapter);

		mListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
		mListView.setMenuCreator(createMenu());
		mListView.setOnItemClickListener(this);
		mListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// Index 0 is the Delete item, the only item createMenu adds.
						switch (index) {
						case 0:
							CricketCheckList checklistItem = mCheckListArrayList
									.get(position);
							mDBHandler
									.deleteChecklistById(checklistItem
											.getMatchDayChecklistID());
							mCheckListArrayList.remove(checklistItem);
							mListAdapter.notifyDataSetChanged();

							// Deleting the last row leaves nothing to show, so the user goes
							// straight to a new checklist, which is put on the back stack.
							if (mCheckListArrayList.size() == 0) {
								BaseContainerFragment b = (BaseContainerFragment) CheckListFragment.this
										.getParentFragment();
								b.replaceFragment(new NewChecklistFragment(),
										"NewCheckList", true);
							}

							break;
						}
						return false;
					}
				});

		return rootView;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		CricketCheckList clItem = mCheckListArrayList.get(position);
		Fragment f = null;
		Bundle b = new Bundle();
		b.putParcelable("parceledChecklist", clItem);
		// A flag of 1 reopens the checklist for editing, and any other value opens the completed
		// view. Both screens get the item as a parcel under "parceledChecklist".
		if (clItem.getIncomplete() == 1) {
			updateMetaDataCheck();
			f = new NewChecklistFragment();
			f.setArguments(b);
			replaceFragment(f, "NewCheckList");
		} else {
			f = new CompletedChecklistFragment();
			f.setArguments(b);
			replaceFragment(f, "CompletedCheckList");
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Kept so that onPause and onResume can hide and show the add item later.
		this.mMenuObj = menu;
		inflater.inflate(R.menu.checklist_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.addCheckListMenu:
			updateMetaDataCheck();
			// When any incomplete checklist exists, the user is asked whether to discard it
			// instead of a second one being started.
			int incompleteCount = mDBHandler.getChecklistCount("SELECT count(*) FROM Checklist WHERE Incomplete=1");
			if (incompleteCount > 0) {
				showDialog();
			} else {
				replaceFragment(new NewChecklistFragment(), "NewCheckList");
			}
			return true;
		default:
			return false;
		}
	}

	private void showDialog() {
		DialogFragment diag = new GeneralDialogFragment();
		Bundle b = new Bundle();
		b.putString("dialogTitle",
				getActivity().getResources().getString(R.string.clDiagTitle));
		b.putString("dialogMsg",
				getActivity().getResources().getString(R.string.clDiagMsg));
		// The container's onDialogOkClick matches this string and then calls
		// discardOldCreateNewChecklist on this fragment.
		b.putString("dialogCallback", "discardOldChecklist");
		diag.setArguments(b);
		diag.show(getFragmentManager(), "generalDialogFrag");
	}

	/**
	 * Reached from the dialog's OK through the tab container. It deletes the incomplete checklists
	 * through the handler, then opens an empty new checklist.
	 */
	public void discardOldCreateNewChecklist() {
		mDBHandler.deleteIncompleteChecklist();
		replaceFragment(new NewChecklistFragment(), "NewCheckList");
	}

	/**
	 * Called by the tab container on the UI thread after a background submit completes, so the
	 * adapter can update that checklist's row.
	 */
	public void updateChecklistIncompleteStatus(CricketCheckList checklist) {
		mListAdapter.updateChecklistIncompleteStatus(checklist);
	}

	private void updateMetaDataCheck() {
		SharedPreferences mPreference;
		mPreference = PreferenceManager
				.getDefaultSharedPreferences(getActivity()
						.getApplicationContext());
		// A missing key reads as 0, the epoch, which makes the gap very large and forces a
		// refresh.
		long lastUpdateMills = mPreference.getLong("ClientLastUpdated", 0);
		Calendar lastUpdateDate = Calendar.getInstance();
		lastUpdateDate.setTimeInMillis(lastUpdateMills);

		long timeInMills = Calendar.getInstance().getTimeInMillis()
				- lastUpdateDate.getTimeInMillis();

		// Whole minutes since the last sync, where 1440 minutes is 24 hours. For example, a sync
		// 25 hours ago gives 1500 minutes and triggers a refresh, while one 23 hours ago gives
		// 1380 and does not.
		long nMinute = timeInMills / (60 * 1000);

		// refresh the master data at most once a day, and only when online
		if (nMinute >= 1440) {
			if (Utilities.isInternetOn(getActivity())) {
				SynchronizeDataHandler dataFetchHandler = new SynchronizeDataHandler();
				dataFetchHandler.getUpdatedMasterList(getActivity(), false);
			}
		}
	}

	/**
	 * Always adds to the back stack, so Back returns to this list.
	 */
	private void replaceFragment(Fragment newFrag, String tag) {
		BaseContainerFragment b = (BaseContainerFragment) CheckListFragment.this
				.getParentFragment();
		b.replaceFragment(newFrag, tag, true);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The menu exists only after onCreateOptionsMenu has run, so it can still be null here.
		if (mMenuObj != null) {
			MenuItem mItem = mMenuObj.findItem(R.id.addCheckListMenu);
			if (mItem != null) {
				mItem.setVisible(false);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mMenuObj != null) {
			MenuItem mItem = mMenuObj.findItem(R.id.addCheckListMenu);
			if (mItem != null) {
				mItem.setVisible(true);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
		Runtime.getRuntime().gc();
	}

	private SwipeMenuCreator createMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// Only rows of view type 1 get a Delete action; rows of any other type get an
				// empty swipe menu.
				if (menu.getViewType() == 1) {
					SwipeMenuItem deleteItem = new SwipeMenuItem(
							getActivity().getApplicationContext());
					deleteItem.setBackground(new ColorDrawable(Color.rgb(249,
							63, 37)));
					// set item width
					deleteItem.setWidth(dp2px(80));
					// set item title
					deleteItem.setTitle("Delete");
					// set item title fontsize
					deleteItem.setTitleSize(17);
					// set item title font color
					deleteItem.setTitleColor(Color.WHITE);
					// add to menu
					menu.addMenuItem(deleteItem);
				}
			}
		};
		return creator;
	}

	private int dp2px(int dp) {
		// Scales by the screen density, so 80 dp becomes 160 px at a density of 2.0.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
}

/*
 * Shows the start screen with a version label and a button that leads into the checklists. The
 * button is wired only when master data is ready. Tapping it counts all checklists and pushes the
 * list onto the parent container, and when there are none it also pushes a new-checklist screen on
 * top.
 */
package com.selnovia.cricketmatch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selnovia.util.Utilities;

public class CheckListMainFragment extends Fragment {

	DatabaseHandler dbHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.checklist_main_fragment,
				container, false);
		TextView versionTV = (TextView) rootView
				.findViewById(R.id.versionTextView);
		versionTV.setText("v1.3.3");
		getActivity().setTitle(R.string.app_name);
		// Without ready metadata the button gets no listener, so taps on it do nothing.
		if (Utilities.isMetaDataReady(getActivity())) {
			Button checkListBtn = (Button) rootView
					.findViewById(R.id.ChecklistBtn);
			dbHandler = DatabaseHandler.getInstance(getActivity()
					.getApplicationContext());
			onCheckListBtnClick(checkListBtn);
		}
		return rootView;
	}

	public void onCheckListBtnClick(View v) {
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int checklistCount = dbHandler
						.getChecklistCount("SELECT count(*) FROM Checklist");

				if (checklistCount > 0) {

					BaseContainerFragment b = (BaseContainerFragment) CheckListMainFragment.this
							.getParentFragment();
					b.replaceFragment(new CheckListFragment(), "CheckList",
							true);
				} else {

					BaseContainerFragment b = (BaseContainerFragment) CheckListMainFragment.this
							.getParentFragment();
					// The empty list is pushed first, so Back from the new checklist lands on the
					// list and not on this screen.
					b.replaceFragment(new CheckListFragment(), "CheckList",
							true);
					b.replaceFragment(new NewChecklistFragment(), "NewCheckList",
							true);
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
		Runtime.getRuntime().gc();
	}
}

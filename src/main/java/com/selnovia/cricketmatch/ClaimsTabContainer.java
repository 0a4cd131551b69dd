/*
 * Hosts the claims tab. Its child area starts with ClaimsMainFragment, and it forwards filter-list
 * picks to whichever claims form currently fills R.id.container_framelayout.
 */
package com.selnovia.cricketmatch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ClaimsTabContainer extends BaseContainerFragment implements FilterListDialogFragment.FilterListDialogFragListener {
	
	
	/**
	 * Makes initView run once per instance, so a later onActivityCreated does not put the landing
	 * screen back over the form currently shown.
	 */
	private boolean mIsViewInited;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
				
		View rootView = inflater.inflate(R.layout.container_fragment, null);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!mIsViewInited) {
			mIsViewInited = true;
			initView();
		}
	}
	
	private void initView() {
		replaceFragment(new ClaimsMainFragment(), "Claims", false);
	}

	@Override
	public void onFilterListItemClick(String selectedText) {
		
		// Only ClaimsFragment and PublicLiabilityFragment receive the pick; any other child
		// fragment in the frame leaves it unhandled.
		Fragment currentFragment = getChildFragmentManager().findFragmentById(R.id.container_framelayout);
		
		if (currentFragment instanceof ClaimsFragment) {
			((ClaimsFragment)currentFragment).onFilterListItemClick(selectedText);
		} else if (currentFragment instanceof PublicLiabilityFragment) {
			((PublicLiabilityFragment)currentFragment).onFilterListItemClick(selectedText);
		}
		
	}
	
}

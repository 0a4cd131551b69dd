/*
 * Shows the claims landing screen, whose two buttons replace it inside the parent
 * BaseContainerFragment with either the personal injury form (ClaimsFragment) or the public
 * liability form. The buttons get listeners only when Utilities.isMetaDataReady returns true for
 * the activity; otherwise tapping them does nothing.
 */
package com.selnovia.cricketmatch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.selnovia.util.Utilities;

public class ClaimsMainFragment extends Fragment  
{
	private LayoutInflater _inflator;
	private ViewGroup _container;

	DatabaseHandler dbHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		_inflator = inflater;
		_container = container; 
		View rootView = inflater.inflate(R.layout.claims_main_fragment, container, false);

		getActivity().setTitle("Cricket Match Day");

		// Without ready metadata neither button gets a listener.
		if (Utilities.isMetaDataReady(getActivity())) {
			onPersonalInjuryBtnClick((Button) rootView.findViewById(R.id.PersonalInjuryBtn));
			onPublicLiabilityBtnClick((Button) rootView.findViewById(R.id.PublicLiabilityBtn));
		}

		return rootView;
	}

	/**
	 * Runs at view creation, not on a tap: it attaches a listener that swaps in a new
	 * ClaimsFragment through the parent container, passing true where ClaimsTabContainer passes
	 * false for its first screen.
	 */
	public void onPersonalInjuryBtnClick(View view)
	{
		View.OnClickListener listener = new View.OnClickListener() {		    
			@Override
			public void onClick(View v) {				
				
				((BaseContainerFragment)getParentFragment()).replaceFragment(new ClaimsFragment(), "Claims" , true);
			}
		};		
		
		view.setOnClickListener(listener);
	}

	/**
	 * Same pattern as the personal injury button, but it opens a new PublicLiabilityFragment.
	 */
	public void onPublicLiabilityBtnClick(View view)
	{
		View.OnClickListener listener = new View.OnClickListener() {		    
			@Override
			public void onClick(View v) {				
				
				((BaseContainerFragment)getParentFragment()).replaceFragment(new PublicLiabilityFragment(), "Claims" , true);
			}
		};		
		
		view.setOnClickListener(listener);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		System.out.println("DESTROYEDD CHECKLIST MAIN");
		System.gc();
		Runtime.getRuntime().gc();
	}
}

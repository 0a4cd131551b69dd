/*
 * Keeps a stack of child fragments in container_framelayout, using its own child fragment manager.
 * Subclasses and their children call replaceFragment to move forward and the pop methods to go
 * back; each pop method reports whether anything was removed.
 */
package com.selnovia.cricketmatch;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class BaseContainerFragment extends Fragment {

	public void replaceFragment(Fragment fragment, String tag, boolean addToBackStack) {

		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (addToBackStack) {
			ft.addToBackStack(null);
		}
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		ft.replace(R.id.container_framelayout, fragment, tag);
		ft.commit();
		// Runs the commit at once, so a caller can look up the new child by id straight after this
		// returns.
		fm.executePendingTransactions();

	}

	public boolean popFragment() {

		boolean isPop = false;

		if ((getChildFragmentManager().getBackStackEntryCount()) > 0) {
			isPop = true;
			getChildFragmentManager().popBackStack();
		}

		return isPop;
	}

	public boolean popFragmentImmediate() {
		return getChildFragmentManager().popBackStackImmediate();
	}
}

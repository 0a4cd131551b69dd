/*
 * Shows the guidelines page by loading a bundled HTML asset into a transparent WebView, with the
 * activity title taken from a string resource. When the view is torn down, it unbinds the
 * drawables below the guidelines root view and requests a garbage collection.
 */
package com.selnovia.html;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.selnovia.cricketmatch.R;
import com.selnovia.util.Utilities;

public class GuidelinesFragment extends Fragment {
	
	public GuidelinesFragment() {
		// Empty constructor required for Fragment subclasses
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.guidelines_fragment, container, false);
		
		getActivity().setTitle(R.string.guideline_menu);
		
		WebView webView = (WebView) rootView.findViewById(R.id.guidelinesHtml);

        //set transparent background
        webView.setBackgroundColor(0x00000000);
        webView.loadUrl("file:///android_asset/guidelines.html");
		
		return rootView;
	}
	
	@Override
    public void onDestroyView() {
        super.onDestroyView();
        // The root is looked up through the activity rather than the fragment's own view.
        Utilities.unbindDrawables(getActivity().findViewById(R.id.guidelinesRoot));
        System.gc();
        Runtime.getRuntime().gc();
    }
}

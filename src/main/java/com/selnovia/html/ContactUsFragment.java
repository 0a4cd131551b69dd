/*
 * Shows a static contact page. onCreateView inflates the layout, sets the activity title and loads
 * a bundled HTML asset into a WebView. The WebView's background is transparent, so the layout
 * shows through. When the view is destroyed, drawables under the root view are unbound and a
 * garbage collection is requested.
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

public class ContactUsFragment extends Fragment {
	
	public ContactUsFragment() {
		// Empty constructor required for Fragment subclasses
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.jlt_sport_fragment, container, false);
		
		getActivity().setTitle("Contact Northwind Cover");
		
		WebView webView = ((WebView) rootView.findViewById(R.id.contactHtml));
        //set transparent background
        webView.setBackgroundColor(0x00000000);
        webView.loadUrl("file:///android_asset/contact.html");
		
		return rootView;
	}
	
	@Override
    public void onDestroyView() {
        super.onDestroyView();
        Utilities.unbindDrawables(getActivity().findViewById(R.id.sportRoot));
        // Both calls only ask for a collection, and the runtime may ignore them.
        System.gc();
        Runtime.getRuntime().gc();
    }
}

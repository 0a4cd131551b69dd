package com.selnovia.util;

import android.os.Handler;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

/**
 * Scrolls the nearest ancestor ScrollView so a focused view stays visible above the keyboard.
 */
public class ScrollViewHelper {
	
	/*
	 * Recursively scrolling the views up while keyboard is displayed
	 */
	public static void findScrollingDistance(View focussedView, ViewParent vParent) {
		
		// Chain upto the view which contains the ScrollView. i.e., ScrollView is direct parent of the layout contaninig the view
		
		if(vParent==null) return;
		
		/*
		 * If not instance of ScrollView, get the parent of the ViewParent and recursively find the scrollview
		 */
		if(!(vParent instanceof ScrollView)) {
			// Walks up the parents until a ScrollView or the root.
			findScrollingDistance(focussedView, vParent.getParent());
		}
		else {
			ScrollView scrView = (ScrollView)vParent;
			// The view's top within the scroll view's content, through any nested layouts.
			int ypos = getTopFromScrollView(focussedView);

			int scrollCount = scrView.getScrollY(); 
			
			//		 check if the view is visible. "scrollY" is the hidden height above the visible top also it scrolls down
			int scrollTopTracker = ypos;
			
			
			// When the hidden height above the top exceeds the view's top, scroll up to the
			// view's top, clamped at 0.
			if(scrollCount>ypos)	{
				if(scrollTopTracker<0) scrollTopTracker = 0;
				
			}
			else
			{
				/*
				 * Scroll to the bottom of the view
				 */
				
				// Otherwise put the view's bottom edge at the scroll view's bottom, e.g. top 400,
				// height 60 and a 300 high scroll view give 160.
				scrollTopTracker +=  focussedView.getHeight() - scrView.getHeight();
			}
			
			scrollToView(scrView,scrollTopTracker);
		}
	}
	
	/*
	 * Recursively add the "ypos" of all the layout upto ScrollView and get the exact scroll position of the view
	 */
	
	public static int getTopFromScrollView(View view){
		
		// "View" can be contained in native View widgets or other custom Layout or View inflated from XMLs
		
		if(view.getParent() instanceof ScrollView) return view.getTop();
		else {
			// Sums tops through each layout; throws if no ScrollView is an ancestor.
			return view.getTop() + getTopFromScrollView((View)view.getParent());
		}
	}
	
	/*
	 * Scrolls the ScrollView Smoothly
	 */
	public static void scrollToView(final ScrollView scrollView, final int yscroll) {
	    // Post the scroll to the message queue
	    new Handler().post(new Runnable() {

	        @Override
	        public void run() {
	            // Posted so the scroll runs after pending layout, when sizes match the open
	            // keyboard.
	            scrollView.smoothScrollTo(0, yscroll);
	        }
	    });
	}
}

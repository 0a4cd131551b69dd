/*
 * Stand-in for the SwipeMenuListView library's SwipeMenuCreator (no registry here serves the
 * library): fills the menu of a swiped row.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}

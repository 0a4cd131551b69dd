package com.selnovia.util;

/**
 * Lets fragments ask the host activity to change tabs.
 */
public interface ActivityCallback {

    //Pass the tab string
    void switchTabByTag(String tabToSet);
    //pass the tab index
    void switchTabByIndex(int tabIndex);

}

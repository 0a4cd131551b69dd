package com.selnovia.cricketmatch;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host configuration: Robolectric's own TabHost shadows fake the tabs (no tab widget children);
 * these empty shadows replace them so the real TabHost runs.
 */
public class RealTabHostShadows {

    /**
     * With no methods in these bodies, nothing is replaced, so each call runs the framework's
     * TabHost code.
     */
    @Implements(TabHost.class)
    public static class TabHostShadow extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class TabSpecShadow {
    }
}

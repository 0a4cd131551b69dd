/*
 * Tests the shell of MainActivity. This covers the four tabs with their labels, icons and
 * highlight colour, and the runtime permission request. It also covers how Back walks each tab's
 * fragment stack, saving a half-filled checklist when it is left, and hiding the soft keyboard on
 * a touch. Each test drives the activity through Robolectric shadows. It checks the result through
 * views, through the fragment returned by currentScreen for a tab tag, and through rows in the
 * database.
 */
package com.selnovia.cricketmatch;

import android.Manifest;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    /**
     * Reads the label colour of the tab at the given index. The current tab's label is dark_blue
     * and every other label is dark_grey.
     */
    private static int titleColor(MainActivity activity, int tab) {
        TabWidget tabs = activity.findViewById(android.R.id.tabs);
        return ((TextView) tabs.getChildTabViewAt(tab).findViewById(android.R.id.title)).getCurrentTextColor();
    }

    @Test
    public void startShowsFourTabsWithChecklistCurrentAndAsksForPermissions() {
        MainActivity activity = launch();
        TabWidget tabs = activity.findViewById(android.R.id.tabs);
        int blue = activity.getResources().getColor(R.color.dark_blue);
        int grey = activity.getResources().getColor(R.color.dark_grey);

        assertEquals(4, tabs.getTabCount());
        String[] labels = {"Checklist", "Guidelines", "Claims", "Contact Us"};
        for (int i = 0; i < 4; i++) {
            assertEquals(labels[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText().toString());
            assertNotNull(((ImageView) tabs.getChildTabViewAt(i).findViewById(android.R.id.icon)).getDrawable());
            // At start only tab 0, Checklist, carries the blue highlight.
            assertEquals(i == 0 ? blue : grey, titleColor(activity, i));
        }
        assertEquals("Checklist", ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTabTag());

        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // No settle is needed here, so the colours are swapped during the tab switch itself: the
        // old tab turns grey and the new one blue.
        assertEquals(grey, titleColor(activity, 0));
        assertEquals(blue, titleColor(activity, 2));

        // All five permissions are requested in one call and in this order.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                request.requestedPermissions);
    }

    @Test
    public void permissionsAreAskedWhileAnyIsMissing() {
        // With only the two location permissions granted, launching still asks for permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        assertNotNull(shadowOf(launch()).getLastRequestedPermission());
        // Once the other three are granted too, a fresh launch makes no request, so one missing
        // permission is enough to trigger the dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        assertNull(shadowOf(launch()).getLastRequestedPermission());
    }

    @Test
    public void backPopsTheTabStackThenGoesToTheFirstTab() throws Exception {
        MainActivity activity = launchWithMasterData();
        FragmentTabHost host = activity.findViewById(android.R.id.tabhost);

        activity.findViewById(R.id.ChecklistBtn).performClick();
        assertTrue(currentScreen(activity, "Checklist") instanceof NewChecklistFragment);
        ((EditText) activity.findViewById(R.id.hmeTeamEdt)).setText("Colts");
        // Back on the new checklist form returns to the list. It stores the partly filled form as
        // a row with incomplete set to 1 and the typed home team.
        activity.onBackPressed();
        settle();
        assertTrue(currentScreen(activity, "Checklist") instanceof CheckListFragment);
        assertEquals("Colts", database().getAllChecklist().get(0).getHomeTeam());
        assertEquals(Integer.valueOf(1), database().getAllChecklist().get(0).getIncomplete());

        host.setCurrentTab(2);
        settle();
        activity.findViewById(R.id.PersonalInjuryBtn).performClick();
        settle();
        assertTrue(currentScreen(activity, "Claims") instanceof ClaimsFragment);
        // In the Claims tab, Back first pops ClaimsFragment to ClaimsMainFragment and stays on the
        // tab.
        activity.onBackPressed();
        settle();
        assertTrue(currentScreen(activity, "Claims") instanceof ClaimsMainFragment);
        assertEquals("Claims", host.getCurrentTabTag());
        // A further Back at the root of a non-first tab switches to the Checklist tab instead of
        // leaving the activity.
        activity.onBackPressed();
        assertEquals("Checklist", host.getCurrentTabTag());
    }

    @Test
    public void leavingTheChecklistTabSavesTheNewChecklist() throws Exception {
        MainActivity activity = launchWithMasterData();
        activity.findViewById(R.id.ChecklistBtn).performClick();
        ((EditText) activity.findViewById(R.id.hmeTeamEdt)).setText("Under 12s");

        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // The database is read with no settle in between, so the save happens synchronously as
        // part of the tab change.
        assertEquals("Under 12s", database().getAllChecklist().get(0).getHomeTeam());
        assertEquals(Integer.valueOf(1), database().getAllChecklist().get(0).getIncomplete());
    }

    @Test
    public void touchingTheScreenHidesTheKeyboard() throws Exception {
        MainActivity activity = launchWithMasterData();
        activity.findViewById(R.id.ChecklistBtn).performClick();
        EditText team = activity.findViewById(R.id.hmeTeamEdt);
        team.requestFocus();
        shadowOf(activity).setCurrentFocus(team); // Robolectric reports focus only as told
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first, so the assertion after the touch proves it was actually
        // hidden.
        imm.showSoftInput(team, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (10, 10), routed through dispatchTouchEvent, is enough to hide
        // the soft input.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(!shadowOf(imm).isSoftInputVisible());
    }
}

/*
 * Covers the master list of associations and clubs per state, which the app downloads from the
 * fake server and stores in the database. The server's timestamp and the client's last check time
 * are kept in shared preferences. The tests cover the first fetch behind a progress dialog and an
 * offline start that sends nothing. They also cover a non-JSON reply that leaves every stored
 * value untouched, and a later check triggered once the client timestamp is old. That check keeps
 * the stored rows when the server's data is current and replaces them when the stored server
 * timestamp is out of date.
 */
package com.selnovia.cricketmatch;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTabHost;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MasterDataTest extends AppTestBase {

    /**
     * The timestamp the fake server reports for its master data; after a successful fetch it is
     * stored under ServerLastUpdated.
     */
    private static final String DATA_TIMESTAMP = "2026-11-30T09:00:00";

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns association names mapped to their ids for one state code. The first test relies on
     * the map keeping the two NSW names in the asserted order.
     */
    private static Map<String, String> associations(String state) {
        return database().getListData("associations", new String[]{"associationName", "associationId"}, "state='" + state + "'");
    }

    @Test
    public void firstLaunchFetchesTheMasterListAndWiresTheButtonsOnceReady() throws Exception {
        grantPermissions();
        // The request count is recorded first, so the request this launch makes can be read by
        // index whatever earlier tests sent.
        int requests = server.masterListRequests.size();
        MainActivity activity = launch();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog is already showing when launch returns, before any reply has
        // arrived.
        assertTrue(progress.isShowing());

        settleUntil(() -> !prefs().getBoolean("first_launch", true));
        // The first fetch sends an empty timestamp, because nothing has been stored yet.
        assertEquals("", server.masterListRequests.get(requests));
        assertFalse(progress.isShowing());
        assertEquals(Arrays.asList("Harbour Districts Cricket Association", "Western Plains Cricket Association"),
                Arrays.asList(associations("NSW").keySet().toArray()));
        // Club ids come back from getListData as strings, so "2011" is compared as text.
        assertEquals("2011", database().getListData("clubs", new String[]{"clubName", "clubId"}, "state='VIC'").get("Ballarat Cricket Club"));
        assertEquals(DATA_TIMESTAMP, prefs().getString("ServerLastUpdated", ""));

        // the claims screen is built after the data arrived, so its buttons work
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        settle();
        activity.findViewById(R.id.PublicLiabilityBtn).performClick();
        assertTrue(currentScreen(activity, "Claims") instanceof PublicLiabilityFragment);
    }

    @Test
    public void offlineNothingIsFetchedAndTheButtonsStayUnwired() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting the active network to null makes the app treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        int requests = server.masterListRequests.size();
        MainActivity activity = launch();
        settle();

        assertEquals(requests, server.masterListRequests.size());
        assertTrue(associations("NSW").isEmpty());
        // Without master data, the checklist button never receives a click listener.
        assertFalse(activity.findViewById(R.id.ChecklistBtn).hasOnClickListeners());
    }

    @Test
    public void aMalformedReplyChangesNothing() throws Exception {
        // The fake server is stopped and its port taken by a server that answers 200 with an HTML
        // page. The app therefore gets a successful status with a body that is not the expected
        // data.
        int port = stopServer();
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        broken.createContext("/", exchange -> {
            byte[] body = "<html>maintenance</html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        try {
            launch();
            Dialog progress = ShadowDialog.getLatestDialog();
            // The progress dialog closing shows the app has finished handling the reply.
            settleUntil(() -> !progress.isShowing());
        } finally {
            broken.stop(0);
            // Restoring the normal server in finally keeps later tests working even if the wait
            // above fails.
            restartServer(port);
        }
        // first_launch stays true, so the next launch tries again, and neither timestamp nor any
        // association is stored.
        assertTrue(prefs().getBoolean("first_launch", true));
        assertFalse(prefs().contains("ServerLastUpdated"));
        assertFalse(prefs().contains("ClientLastUpdated"));
        assertTrue(associations("NSW").isEmpty());
    }

    @Test
    public void addingAChecklistAfterADayAsksWhetherTheListChanged() throws Exception {
        MainActivity activity = launchWithMasterData();
        // A local-only association is added so the test can tell whether the stored list was
        // replaced: it survives only if the list is kept.
        database().insertAssociation(new JSONArray().put(new JSONObject()
                .put("associationId", 9).put("associationName", "Local Only").put("state", "NSW")));
        // ClientLastUpdated is moved back 25 hours, which makes adding a checklist check with the
        // server.
        prefs().edit().putLong("ClientLastUpdated", System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
        int requests = server.masterListRequests.size();

        activity.findViewById(R.id.ChecklistBtn).performClick();   // opens the list and a new checklist
        // Back returns to the list, saving the new form as an incomplete row, so the list's add
        // menu item is reachable.
        activity.onBackPressed();
        settle();
        shadowOf(activity).clickMenuItem(R.id.addCheckListMenu);
        settleUntil(() -> server.masterListRequests.size() > requests);
        settle();

        // the stored server timestamp is sent; the data is current, so nothing is replaced
        assertEquals(DATA_TIMESTAMP, server.masterListRequests.get(requests));
        assertEquals("9", associations("NSW").get("Local Only"));
        // ClientLastUpdated is reset to about now even though nothing was replaced, which holds
        // off the next check.
        assertTrue(prefs().getLong("ClientLastUpdated", 0) > System.currentTimeMillis() - 60000);
    }

    @Test
    public void anOutdatedTimestampReplacesTheStoredList() throws Exception {
        MainActivity activity = launchWithMasterData();
        database().insertAssociation(new JSONArray().put(new JSONObject()
                .put("associationId", 9).put("associationName", "Local Only").put("state", "NSW")));
        // A client stamp of 0 forces the check, and a stored server stamp that differs from the
        // server's makes the reply replace the list.
        prefs().edit().putLong("ClientLastUpdated", 0).putString("ServerLastUpdated", "2026-01-01T00:00:00").commit();

        activity.findViewById(R.id.ChecklistBtn).performClick();
        activity.onBackPressed();
        settle();
        ListView list = activity.findViewById(android.R.id.list);
        list.performItemClick(null, 0, 0);   // resume the incomplete checklist
        // The wait ends when the server's timestamp has been stored, which marks the completed
        // replacement.
        settleUntil(() -> prefs().getString("ServerLastUpdated", "").equals(DATA_TIMESTAMP));

        // Only the two server associations remain; the local-only row was dropped with the old
        // list.
        assertEquals(2, associations("NSW").size());
        assertTrue(!associations("NSW").containsKey("Local Only"));
    }
}

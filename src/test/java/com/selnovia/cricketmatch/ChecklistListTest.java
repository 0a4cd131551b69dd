/*
 * Drives the checklist tab end to end: the home screen, how saved checklists appear as rows,
 * resuming, parcelling, deleting by swipe, discarding an open one and posting unsubmitted ones.
 * Most tests store the master list, write rows straight into the database with saveChecklist, then
 * launch again so the tab reads them. offline() is called where unsubmitted rows must not be
 * posted, rows are built through the list adapter, and posted checklists are read from the
 * server's record.
 */
package com.selnovia.cricketmatch;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChecklistListTest extends AppTestBase {

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what Utilities.isInternetOn reads as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Stores the master list, then opens the app again offline on the checklist list. */
    private MainActivity openListOffline() throws Exception {
        // Offline is set only after launchWithMasterData, because the master list download needs
        // the network.
        launchWithMasterData();
        offline();
        MainActivity activity = launch();
        activity.findViewById(R.id.ChecklistBtn).performClick();
        settle();
        return activity;
    }

    private static ListView list(MainActivity activity) {
        return activity.findViewById(android.R.id.list);
    }

    private static View row(MainActivity activity, int position) {
        ListView list = list(activity);
        // Building the row from the adapter with no recycled view lets rows off screen be checked
        // and keeps each free of another row's state.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        // The resource id the status drawable came from, compared against R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.rowStatusIndicator)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeShowsTheVersionAndOpensTheSavedChecklists() throws Exception {
        launchWithMasterData();
        // A checklist is stored first so the tab has a row to list; the delete test shows an empty
        // tab opens a new checklist instead.
        saveChecklist(0, "2026-12-01 10:00:00", 0, "Ballarat Cricket Club", "Firsts");
        MainActivity activity = launch();
        // Compared exactly, so raising the app version changes this test.
        assertEquals("v1.3.3", ((TextView) activity.findViewById(R.id.versionTextView)).getText().toString());
        activity.findViewById(R.id.ChecklistBtn).performClick();
        assertTrue(currentScreen(activity, "Checklist") instanceof CheckListFragment);
    }

    @Test
    public void rowsShowNewestFirstWithTheirStatusAndSubtitle() throws Exception {
        launchWithMasterData();
        // Offline keeps the unsubmitted row from being posted while the list is built.
        offline();
        // Saved out of time order on purpose: rows must come back newest inspection first,
        // whatever the insert order.
        saveChecklist(0, "2026-12-01 10:05:00", 0, "Ballarat Cricket Club", "Firsts");
        saveChecklist(2, "2026-12-03 16:30:00", 1, null, null);
        saveChecklist(0, "2026-12-02 09:00:00", null, "Ballarat Cricket Club", null);
        saveChecklist(1, "2026-12-04 08:00:00", 0, null, null);
        MainActivity activity = launch();
        activity.findViewById(R.id.ChecklistBtn).performClick();
        settle();

        // Row 0 is the status 1 checklist, newest by inspection time; with no away club its
        // subtitle is only 'vs.'.
        View incomplete = row(activity, 0);
        assertEquals("Incomplete Checklist", text(incomplete, R.id.rowTitle));
        assertEquals(activity.getResources().getColor(R.color.maroon), ((TextView) incomplete.findViewById(R.id.rowTitle)).getCurrentTextColor());
        assertEquals(R.drawable.ic_arw_right, icon(incomplete));
        assertEquals("vs.", text(incomplete, R.id.rowSubTitle));

        View unsubmitted = row(activity, 1);
        // An unsubmitted row shows its inspection time as day/month/year hours:minutes; event type
        // 1 gives the subtitle Training and no club.
        assertEquals("03/12/2026 16:30", text(unsubmitted, R.id.rowTitle));
        assertEquals(R.drawable.ic_unsubmitted, icon(unsubmitted));
        assertEquals("Training", text(unsubmitted, R.id.rowSubTitle));

        // A null event type with a club gives 'vs.' and the club; adding a team joins the two with
        // a comma and space.
        assertEquals("vs.Ballarat Cricket Club", text(row(activity, 2), R.id.rowSubTitle));
        View submitted = row(activity, 3);
        assertEquals(R.drawable.ic_check, icon(submitted));
        assertEquals("vs.Ballarat Cricket Club, Firsts", text(submitted, R.id.rowSubTitle));
    }

    @Test
    public void tappingAnIncompleteRowResumesItWithItsAnswers() throws Exception {
        launchWithMasterData();
        // Status 1 marks an incomplete checklist, the kind a tap reopens in the form.
        CricketCheckList saved = saveChecklist(1, "2026-12-04 08:00:00", 0, "Ballarat Cricket Club", "Firsts");
        MainActivity activity = launch();
        activity.findViewById(R.id.ChecklistBtn).performClick();
        settle();
        list(activity).performItemClick(null, 0, 0);
        settle();

        assertTrue(currentScreen(activity, "Checklist") instanceof NewChecklistFragment);
        assertEquals("Saints", ((TextView) activity.findViewById(R.id.hmeTeamEdt)).getText().toString());
        assertEquals("Ballarat Cricket Club", ((Button) activity.findViewById(R.id.awyClbBtn)).getText().toString());
        RadioGroup surface = activity.findViewById(R.id.PlaySurfaceAcceptableGrp);
        // The stored play surface value 0 comes back as the second button checked, the weather
        // value 1 as the first.
        assertEquals(surface.getChildAt(1).getId(), surface.getCheckedRadioButtonId());
        RadioGroup weather = activity.findViewById(R.id.WeatherSafeToPlayGrp);
        assertEquals(weather.getChildAt(0).getId(), weather.getCheckedRadioButtonId());

        // Leaving the form saves it, and the count and id checks show the same row was kept rather
        // than a copy inserted.
        activity.onBackPressed();
        settle();
        assertEquals(1, database().getChecklistCount("SELECT count(*) FROM Checklist"));
        assertEquals(saved.getMatchDayChecklistID(), database().getAllChecklist().get(0).getMatchDayChecklistID());
    }

    @Test
    public void aChecklistHandedToAScreenComesThroughAParcelWhole() {
        saveChecklist(2, "2026-12-03 16:30:00", null, "Ballarat Cricket Club", null);   // not yet sent: no server id
        CricketCheckList stored = database().getAllChecklist().get(0);
        Parcel parcel = Parcel.obtain();
        stored.writeToParcel(parcel, 0);
        // Rewinding to 0 is needed, or reading would start after the written data.
        parcel.setDataPosition(0);
        CricketCheckList copy = CricketCheckList.CREATOR.createFromParcel(parcel);

        // Comparing the database's content of both covers every stored field at once.
        assertEquals(database().getChecklistContent(stored), database().getChecklistContent(copy));
        assertNull(copy.getServerID());
    }

    @Test
    public void swipingAFinishedRowLeftDeletesIt() throws Exception {
        launchWithMasterData();
        offline();
        CricketCheckList done = saveChecklist(0, "2026-12-01 10:05:00", 0, "Ballarat Cricket Club", "Firsts");
        // The photo lets the test check that deleting removes the checklist's photos as well.
        database().insertPhoto(done.getMatchDayChecklistID(), "/sdcard/Pictures/CricketImages/IMG_1.jpg");
        MainActivity activity = launch();
        activity.findViewById(R.id.ChecklistBtn).performClick();
        settle();

        ListView list = list(activity);
        View first = list.getChildAt(0);
        float y = first.getTop() + first.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Right to left across the middle of the first visible row: down 10 px from the right
        // edge, a move to the middle 50 ms later, up at x 20 after 100 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, list.getWidth() / 2f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, y, 0));
        settle();

        // The swipe opens a popup whose first child is the Delete action.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        TextView delete = (TextView) ((LinearLayout) menu.getContentView()).getChildAt(0);
        assertEquals("Delete", delete.getText().toString());
        delete.performClick();
        settle();

        assertTrue(!menu.isShowing());
        // The one finished checklist is gone together with its photo rows.
        assertEquals(0, database().getChecklistCount("SELECT count(*) FROM Checklist WHERE Incomplete=0"));
        assertTrue(database().getPhotoFilenamesForChecklist(done.getMatchDayChecklistID()).isEmpty());
        // with the last checklist gone a new one opens
        assertTrue(currentScreen(activity, "Checklist") instanceof NewChecklistFragment);
    }

    @Test
    public void addingWithAnIncompleteChecklistAsksBeforeDiscardingIt() throws Exception {
        MainActivity activity = openListOffline();   // no checklist yet: the list and a new one open
        type(activity, R.id.hmeTeamEdt, "Discard me");
        // Going back stores the typed form as a checklist, the one the dialog later offers to
        // discard.
        activity.onBackPressed();
        settle();
        assertEquals("Discard me", database().getAllChecklist().get(0).getHomeTeam());
        int discarded = database().getAllChecklist().get(0).getMatchDayChecklistID();
        database().insertPhoto(discarded, "/sdcard/Pictures/CricketImages/IMG_1.jpg");
        // Each checklist gets a photo so the test can tell that only the discarded one loses its
        // photos.
        CricketCheckList done = saveChecklist(0, "2026-12-01 10:05:00", 0, "Ballarat Cricket Club", "Firsts");
        database().insertPhoto(done.getMatchDayChecklistID(), "/sdcard/Pictures/CricketImages/IMG_2.jpg");

        shadowOf(activity).clickMenuItem(R.id.addCheckListMenu);
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.clDiagMsg), shadowOf(dialog).getMessage().toString());
        // Accepting reopens an empty form; the total stays at two, the discarded checklist's
        // photos are gone and the finished one keeps its single photo.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        assertTrue(currentScreen(activity, "Checklist") instanceof NewChecklistFragment);
        assertEquals(2, database().getChecklistCount("SELECT count(*) FROM Checklist"));
        assertEquals("", ((TextView) activity.findViewById(R.id.hmeTeamEdt)).getText().toString());
        assertTrue(database().getPhotoFilenamesForChecklist(discarded).isEmpty());
        assertEquals(1, database().getPhotoFilenamesForChecklist(done.getMatchDayChecklistID()).size());
    }

    @Test
    public void unsubmittedChecklistsArePostedWhenTheTabOpens() throws Exception {
        launchWithMasterData();
        // Checklists posted by earlier tests stay in the server's list, so only those from this
        // index on count.
        int sent = server.checklists.size();
        CricketCheckList unsubmitted = saveChecklist(2, "2026-12-03 16:30:00", 1, null, null);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pitch.png");
        // A real image file, so the upload has a decodable photo to attach.
        PhotoTest.writePicture(photo);
        database().insertPhoto(unsubmitted.getMatchDayChecklistID(), photo.getAbsolutePath());
        saveChecklist(1, "2026-12-04 08:00:00", 0, null, null);   // a newer checklist, still open
        MainActivity activity = launch();
        // Opening the app posts unsubmitted rows on its own threads; settleUntil waits for the
        // server to get one, then settle lets the app take in the reply.
        settleUntil(() -> server.checklists.size() > sent);
        settle();

        assertEquals("Saints", server.checklists.get(sent).getString("homeTeamName"));
        assertTrue(!server.checklists.get(sent).has("awayTeamName"));   // training sends no away side
        assertEquals(1, server.checklists.get(sent).getJSONArray("photos").length());   // its own photo
        // After the reply no row counts as unsubmitted.
        assertEquals(0, database().getUnsubmittedChecklists().size());

        // the tab's view made again keeps one resubmission timer, not one per visit
        Field timer = CheckListTabContainer.class.getDeclaredField("mScheduleTaskExecutor");
        // The executor is read by reflection before and after switching to tab 1 and back, which
        // builds the tab's view again.
        timer.setAccessible(true);
        Object tab = activity.getSupportFragmentManager().findFragmentByTag("Checklist");
        ExecutorService first = (ExecutorService) timer.get(tab);
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        settle();
        // A different executor with the old one shut down means a rebuild replaces the timer.
        assertTrue(timer.get(tab) != first && first.isShutdown());
    }
}

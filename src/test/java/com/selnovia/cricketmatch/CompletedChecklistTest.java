/*
 * Exercises the read-only view of a checklist that has already been submitted. Each test puts a
 * checklist row into the database and opens it from the first row of the checklist list. It then
 * checks the icons and text that CompletedChecklistFragment shows. The first test also attaches a
 * stored photo and drives the send-email dialog through a refused address and then an accepted
 * one, until the fake server records the email request. Both helpers read views straight off the
 * activity, so they only see the summary after settle() has let the fragment build it.
 */
package com.selnovia.cricketmatch;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CompletedChecklistTest extends AppTestBase {

    /**
     * Returns the drawable resource id an ImageView was created from, read through Robolectric's
     * drawable shadow. This lets a test compare it directly with R.drawable.ic_check or
     * R.drawable.ic_cross.
     */
    private static int icon(MainActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aSubmittedChecklistShowsItsSummaryPhotosAndSendsEmail() throws Exception {
        // The checklists already on the fake server are counted first, so the wait below notices
        // this submission even when earlier tests left entries behind.
        int sent = server.checklists.size();
        // The argument 4 leaves one question answered no. NewChecklistTest shows this posts
        // sprinklerCoverLevelled as false, which is why the summary below has a cross and an
        // action text.
        MainActivity activity = fillGameDayChecklist(4);
        activity.findViewById(R.id.submitButton).performClick();
        settleUntil(() -> server.checklists.size() > sent);
        // The extra settle lets the app finish handling the server's reply before the database row
        // is read.
        settle();
        CricketCheckList submitted = database().getAllChecklist().get(0);
        File photo = new File(activity.getCacheDir(), "ground.png");
        PhotoTest.writePicture(photo);
        // The photo row is inserted directly under the submitted checklist's id, so the view pager
        // below finds exactly one picture without any camera step.
        database().insertPhoto(submitted.getMatchDayChecklistID(), photo.getAbsolutePath());

        ((ListView) activity.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        settle();
        // Opening a submitted row must lead to the completed summary, not back into the editable
        // form.
        assertTrue(currentScreen(activity, "Checklist") instanceof CompletedChecklistFragment);
        assertTrue(text(activity.getWindow().getDecorView(), R.id.clubDetailsTxt)
                .contains("Club: Balmain Cricket Club\nTeam: Balmain Firsts\nvs\nState: New South Wales"));
        assertTrue(text(activity.getWindow().getDecorView(), R.id.venueTxt).startsWith("Ground Location:\n1 Oval Rd"));
        // Sprinkler cover is the question answered no, hence the cross; weather was answered yes.
        assertEquals(R.drawable.ic_cross, icon(activity, R.id.SprinklerCoverIcon));
        assertEquals(R.drawable.ic_check, icon(activity, R.id.WeatherSafeToPlayIcon));
        assertEquals("Covers levelled", text(activity.getWindow().getDecorView(), R.id.actionTxt));
        assertTrue(text(activity.getWindow().getDecorView(), R.id.declarationTxt).contains("Name: Sam Away"));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.photoViewPager)).getAdapter().getCount());

        activity.findViewById(R.id.sendEmailBtn).performClick();
        settle();
        // The send button opens a dialog, and the latest-dialog shadow gives access to its two
        // address fields.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.primaryEmailInDialog)).setText("league@assoc.example");
        ((EditText) dialog.findViewById(R.id.secondaryEmailInDialog)).setText("nope");
        // An invalid secondary address blocks the send and shows the email validation toast. The
        // dialog stays open, so the field is corrected and OK is pressed again.
        dialog.findViewById(R.id.emailDialogOKBtn).performClick();
        assertEquals(activity.getString(R.string.validation_err_email), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.secondaryEmailInDialog)).setText("coach@club.example");
        dialog.findViewById(R.id.emailDialogOKBtn).performClick();
        settleUntil(() -> !server.outbox.isEmpty());
        settle();

        // The email request identifies the checklist by its server id, not its local row id. The
        // accepted addresses and the email flag are also written back to the stored row.
        assertEquals(submitted.getServerID().intValue(), server.outbox.get(0).getInt("matchDayChecklistId"));
        CricketCheckList stored = database().getAllChecklist().get(0);
        assertEquals("league@assoc.example", stored.getPrimaryEmail());
        assertEquals("coach@club.example", stored.getSecondaryEmail());
        assertEquals(Integer.valueOf(1), stored.getEmailEnabled());
    }

    @Test
    public void aQuestionStoredWithoutAnAnswerKeepsItsDefaultIcon() throws Exception {
        launchWithMasterData();
        saveChecklist(0, "2026-12-01 10:05:00", 0, "Ballarat Cricket Club", "Firsts");
        // Raw SQL clears the column after saving, so the screen meets a question with no stored
        // answer at all.
        database().getWritableDatabase().execSQL("UPDATE Checklist SET firstAidFacilityAccessible = NULL");
        MainActivity activity = launch();
        activity.findViewById(R.id.ChecklistBtn).performClick();
        settle();
        ((ListView) activity.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        settle();

        assertTrue(currentScreen(activity, "Checklist") instanceof CompletedChecklistFragment);
        // The NULL answer shows a check while PlaySurfaceIcon shows a cross, which tells an
        // untouched icon apart from one set from the row.
        assertEquals(R.drawable.ic_check, icon(activity, R.id.FirstAidFacilityIcon));
        assertEquals(R.drawable.ic_cross, icon(activity, R.id.PlaySurfaceIcon));
    }
}

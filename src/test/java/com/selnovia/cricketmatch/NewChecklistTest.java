/*
 * Drives the multi-page form for a new checklist held in a view pager. Page 0 holds the home side,
 * 1 the away side, 3 the questions, 4 the actions raised by no answers and 5 the declaration with
 * the submit button. The tests check which page next() and back() land on for each event type and
 * set of answers. They also cover the warnings, toasts and scrolling that refuse an incomplete
 * page, the state-dependent pickers and the email fields. The last group checks what submit posts
 * to the fake server and stores in the database.
 */
package com.selnovia.cricketmatch;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selnovia.util.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewChecklistTest extends AppTestBase {

    /**
     * Returns the right-hand compound drawable (index 2 of left, top, right, bottom), the slot
     * where the form puts its warning icon; null means no warning.
     */
    private static Object warning(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCompoundDrawables()[2];
    }

    @Test
    public void nextRefusesAnIncompletePageAndListsOnlyTheChosenStatesPicks() throws Exception {
        MainActivity activity = launchWithMasterData();
        activity.findViewById(R.id.ChecklistBtn).performClick();
        settle();

        // Next on an empty first page stays on page 0, shows the validation toast and marks the
        // missing fields.
        next(activity);
        assertEquals(0, page(activity));
        assertEquals(activity.getString(R.string.validation_err_msg), ShadowToast.getTextOfLatestToast());
        // The warning is drawn at three quarters of the icon's intrinsic width, using integer
        // division; for example, a 24-pixel icon gives bounds 18 pixels wide.
        assertEquals(activity.getDrawable(R.drawable.ic_warn).getIntrinsicWidth() * 3 / 4,
                ((EditText) activity.findViewById(R.id.hmeTeamEdt)).getCompoundDrawables()[2].getBounds().width());
        assertNotNull(warning(activity, R.id.hmeStateBtn));

        activity.findViewById(R.id.hmeAssocBtn).performClick();
        // Picking an association before a state is refused with a toast.
        assertEquals("Please select the Home State first.", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.hmeStateBtn).performClick();
        settle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.searchbox)).setText("South");
        ListView states = ShadowDialog.getLatestDialog().findViewById(R.id.ItemList);
        settleUntil(() -> states.getCount() == 2);
        states.performItemClick(null, 0, 0);
        settle();
        // Choosing the home state also fills the away state button.
        assertEquals("New South Wales", ((Button) activity.findViewById(R.id.awyStateBtn)).getText().toString());

        activity.findViewById(R.id.hmeAssocBtn).performClick();
        settle();
        ListView associations = ShadowDialog.getLatestDialog().findViewById(R.id.ItemList);
        assertEquals(2, associations.getCount());
        // Position 1 selects the second of the two associations in the state.
        associations.performItemClick(null, 1, 1);
        settle();
        // the away side is in the same state, so it follows the home association
        assertEquals("Western Plains Cricket Association", ((Button) activity.findViewById(R.id.awyAssocBtn)).getText().toString());

        pick(activity, R.id.hmeClbBtn, "Dubbo Cricket Club");
        type(activity, R.id.hmeTeamEdt, "Dubbo Firsts");
        // With page 0 complete, next moves to page 1.
        next(activity);
        assertEquals(1, page(activity));
        // Next again on the blank away page stays at 1 and warns on the away club.
        next(activity);
        assertEquals(1, page(activity));
        assertNotNull(warning(activity, R.id.awyClbBtn));
    }

    @Test
    public void aNoAnswerPutsItsActionOnTheActionsPage() throws Exception {
        MainActivity activity = fillGameDayChecklist(4);
        back(activity);
        // Back from the declaration lands on the actions page. It lists the bullet-prefixed entry
        // of action_items at the same index as the argument given to fillGameDayChecklist.
        assertEquals(4, page(activity));
        assertEquals("\u2022 " + activity.getResources().getStringArray(R.array.action_items)[4],
                ((TextView) activity.findViewById(R.id.ActionsItems)).getText().toString());
    }

    @Test
    public void allYesSkipsTheActionsPageBothWays() throws Exception {
        MainActivity activity = fillGameDayChecklist();
        // With every question answered yes there is no action. The form goes from the questions
        // page straight to page 5, and back from 5 returns to 3.
        assertEquals(5, page(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.submitButton).getVisibility());
        back(activity);
        assertEquals(3, page(activity));
    }

    @Test
    public void trainingSkipsTheAwayPageAndRepresentativeHidesTheClubs() throws Exception {
        MainActivity activity = launchWithMasterData();
        activity.findViewById(R.id.ChecklistBtn).performClick();
        settle();
        // A representative event hides both club buttons; INVISIBLE keeps their space in the
        // layout.
        activity.findViewById(R.id.eventRepRadio).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.hmeClbBtn).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.awyClbBtn).getVisibility());

        // Switching to training shows the home club button again and hides the away representative
        // name.
        activity.findViewById(R.id.eventTrainingRadio).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hmeClbBtn).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.awyTeamRepNameEdt).getVisibility());
        pick(activity, R.id.hmeStateBtn, "Victoria");
        pick(activity, R.id.hmeAssocBtn, "Bayside Cricket Association");
        pick(activity, R.id.hmeClbBtn, "St Kilda Cricket Club");
        type(activity, R.id.hmeTeamEdt, "Colts");
        // Training goes from page 0 straight to page 2 and back again, never showing the away
        // page.
        next(activity);
        assertEquals(2, page(activity));
        back(activity);
        assertEquals(0, page(activity));

        // a representative game keeps the away page both ways
        activity.findViewById(R.id.eventRepRadio).performClick();
        // With page 0 already filled, switching to representative makes next stop at the away
        // page.
        next(activity);
        assertEquals(1, page(activity));
        pick(activity, R.id.awyAssocBtn, "Goldfields Cricket Association");
        type(activity, R.id.awyTeamEdt, "Miners");
        next(activity);
        assertEquals(2, page(activity));
        back(activity);
        assertEquals(1, page(activity));
    }

    @Test
    public void theEmailBoxShowsItsFieldsAndBadAddressesAreRefused() throws Exception {
        MainActivity activity = fillGameDayChecklist();
        CheckBox email = activity.findViewById(R.id.emailCheck);
        email.setChecked(true);
        // Checking the box reveals the address section; unchecking it later sets GONE, so the
        // section takes no space.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emailSection).getVisibility());

        activity.findViewById(R.id.submitButton).performClick();
        // An empty primary address gives the general validation message.
        assertEquals(activity.getString(R.string.validation_err_msg), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.primaryEmail, "pat@club.example");
        type(activity, R.id.secondaryEmail, "not an address");
        activity.findViewById(R.id.submitButton).performClick();
        // Once a primary address is present, a malformed secondary address gives the
        // email-specific message and a warning, and the form stays open.
        assertEquals(activity.getString(R.string.validation_err_email), ShadowToast.getTextOfLatestToast());
        assertNotNull(warning(activity, R.id.secondaryEmail));
        assertTrue(currentScreen(activity, "Checklist") instanceof NewChecklistFragment);

        email.setChecked(false);
        assertEquals(View.GONE, activity.findViewById(R.id.emailSection).getVisibility());
    }

    @Test
    public void submitStoresPostsAndMarksTheRowSubmitted() throws Exception {
        int sent = server.checklists.size();
        MainActivity activity = fillGameDayChecklist(4);
        ((CheckBox) activity.findViewById(R.id.emailCheck)).setChecked(true);
        type(activity, R.id.primaryEmail, "pat@club.example");
        activity.findViewById(R.id.submitButton).performClick();
        // Submit returns to the list at once; the post reaches the server later, hence the wait
        // below.
        settle();

        assertTrue(currentScreen(activity, "Checklist") instanceof CheckListFragment);
        settleUntil(() -> server.checklists.size() > sent);
        JSONObject posted = server.checklists.get(sent);
        // Yes and no answers are posted as the strings "true" and "false".
        assertEquals("false", posted.getString("sprinklerCoverLevelled"));
        assertEquals("true", posted.getString("weatherSafeToPlay"));
        assertEquals(101, posted.getInt("homeAssociationID"));
        assertEquals(1013, posted.getInt("awayClubID"));
        assertEquals("Manly Seconds", posted.getString("awayTeamName"));
        // Street, suburb and postcode are joined with tab characters into one venue value.
        assertEquals("1 Oval Rd\tBalmain\t2041", posted.getString("matchVenue"));
        assertEquals("Covers levelled", posted.getString("actions"));
        // The inspection time is today's date followed by hours and minutes.
        assertTrue(posted.getString("inspectionDateTime").matches(
                new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + " \\d\\d:\\d\\d"));
        assertEquals("pat@club.example", posted.getString("emailAddress1"));
        // An empty secondary address is left out of the JSON rather than sent as an empty string.
        assertFalse(posted.has("emailAddress2"));

        CricketCheckList stored = database().getAllChecklist().get(0);
        // The stored row becomes complete and takes the id the server assigned, and the list
        // adapter's row reflects the same state.
        assertEquals(Integer.valueOf(0), stored.getIncomplete());
        assertEquals(Integer.valueOf(posted.getInt("matchDayChecklistId")), stored.getServerID());
        ListView list = activity.findViewById(android.R.id.list);
        CricketCheckList row = (CricketCheckList) list.getAdapter().getItem(0);
        assertEquals(Integer.valueOf(0), row.getIncomplete());
    }

    @Test
    public void leavingRepresentativePutsTheTeamRowsBackWhereTheyStarted() throws Exception {
        MainActivity activity = launchWithMasterData();
        activity.findViewById(R.id.ChecklistBtn).performClick();
        settle();
        pick(activity, R.id.hmeStateBtn, "Victoria");
        pick(activity, R.id.hmeAssocBtn, "Bayside Cricket Association");
        type(activity, R.id.hmeTeamEdt, "Saints");
        activity.findViewById(R.id.eventRepRadio).performClick();
        next(activity);
        assertEquals(1, page(activity));
        back(activity);

        activity.findViewById(R.id.eventGameDayRadio).performClick();
        // Idling the main looper for a second lets the row animations started by the event switch
        // run to their end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Every team label and field must be back at translationY 0, where it sat before
        // representative moved it.
        for (int id : new int[]{R.id.hmeTeamLabel, R.id.hmeTeamEdt, R.id.awyTeamLabel, R.id.awyTeamEdt}) {
            assertEquals(0f, activity.findViewById(id).getTranslationY(), 0f);
        }
    }

    @Test
    public void submitScrollsAnEmptyAddressInTheEmailBoxIntoView() throws Exception {
        MainActivity activity = fillGameDayChecklist();
        ((CheckBox) activity.findViewById(R.id.emailCheck)).setChecked(true);
        // The idle lets the newly shown email section lay out before positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View email = activity.findViewById(R.id.primaryEmail);
        View box = (View) email.getParent();
        // The box's parent is the scroll view's single child, so box.getTop() is an offset within
        // the scrolled content.
        ScrollView declaration = (ScrollView) box.getParent().getParent();
        declaration.scrollTo(0, 300);   // below the box's own top, above the address
        activity.findViewById(R.id.submitButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        declaration.computeScroll();
        // Submit with an empty primary address scrolls until the field's bottom meets the view's
        // bottom edge. For example, a box top of 500, a field bottom of 120 within the box and a
        // height of 400 give scrollY 220.
        assertEquals(box.getTop() + email.getBottom() - declaration.getHeight(), declaration.getScrollY());
    }

    @Test
    public void nextScrollsAnUnansweredQuestionBelowIntoView() throws Exception {
        MainActivity activity = fillUpToTheQuestions();
        // Question index 8 is left unanswered; each other group gets its first option clicked.
        int unanswered = 8;
        for (int i = 0; i < Constants.ActionDependantView.length; i++) {
            if (i != unanswered) {
                ((RadioGroup) activity.findViewById(Constants.ActionDependantView[i])).getChildAt(0).performClick();
            }
        }
        next(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View question = activity.findViewById(Constants.ActionDependantView[unanswered]);
        // The question's parent is the content child of the scroll view, so question.getBottom()
        // is measured in scroll coordinates.
        ScrollView questions = (ScrollView) question.getParent().getParent();
        questions.computeScroll();   // the step of the smooth scroll that a drawn frame takes
        assertEquals(3, page(activity));
        // Next stays on the questions page and scrolls the unanswered group's bottom to the view's
        // bottom edge. For example, a bottom of 1400 and a height of 800 give scrollY 600.
        assertEquals(question.getBottom() - questions.getHeight(), questions.getScrollY());
    }
}

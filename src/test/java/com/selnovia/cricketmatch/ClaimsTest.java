/*
 * Exercises the claims tab: its menu and one-time introduction, the chained state, association and
 * club picks, validation, and submission of personal injury and public liability claims.
 * openClaimsForm stores the master list, switches tabs and opens a form; each test fills fields
 * with pick and type, submits, waits until the server records the report, then checks its JSON
 * fields and the dialog shown. One test stops the server around a submit to reach the error path
 * and restarts it before the test ends.
 */
package com.selnovia.cricketmatch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClaimsTest extends AppTestBase {

    /**
     * Tab index 2 is the one tagged Claims; the button id chooses which form opens.
     */
    private MainActivity openClaimsForm(int buttonId) throws Exception {
        MainActivity activity = launchWithMasterData();
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        settle();
        activity.findViewById(buttonId).performClick();
        settle();
        return activity;
    }

    private static String dialogMessage() {
        // Throws if no alert dialog has been shown yet.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * State, association, then club: the only order the form accepts.
     */
    private void pickClub(MainActivity activity) {
        pick(activity, R.id.hmeStateBtn, "Victoria");
        pick(activity, R.id.hmeAssocBtn, "Goldfields Cricket Association");
        pick(activity, R.id.hmeClbBtn, "Ballarat Cricket Club");
    }

    @Test
    public void theMenuOpensBothFormsAndIntroducesThemOnce() throws Exception {
        MainActivity activity = openClaimsForm(R.id.PersonalInjuryBtn);
        assertTrue(currentScreen(activity, "Claims") instanceof ClaimsFragment);
        // The introduction appears as soon as the first form opens, with a Continue button.
        AlertDialog intro = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.Claims_Introductory_Msg), dialogMessage());
        assertEquals("Continue", intro.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        intro.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Back returns to the menu; after the second form opens the latest dialog is still the
        // closed introduction, so no new one was shown.
        activity.onBackPressed();
        settle();
        activity.findViewById(R.id.PublicLiabilityBtn).performClick();
        settle();
        assertTrue(currentScreen(activity, "Claims") instanceof PublicLiabilityFragment);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void picksGoInOrderAndListOnlyTheStatesEntries() throws Exception {
        MainActivity activity = openClaimsForm(R.id.PersonalInjuryBtn);
        activity.findViewById(R.id.hmeAssocBtn).performClick();
        // An association tap before any state only toasts this message; a club tap before an
        // association toasts the next one.
        assertEquals("Please Select the State first.", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.hmeStateBtn, "Victoria");
        activity.findViewById(R.id.hmeClbBtn).performClick();
        assertEquals("Please Select the Association first.", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.hmeAssocBtn, "Goldfields Cricket Association");
        activity.findViewById(R.id.hmeClbBtn).performClick();
        settle();
        android.widget.ListView clubs = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ItemList);
        // Only the chosen association's clubs are offered, two entries here.
        assertEquals(2, clubs.getCount());   // Victoria's clubs only
        clubs.performItemClick(null, 0, 0);
        settle();

        // Another state resets both dependent buttons to Select, and a club tap toasts again,
        // since the old association no longer counts.
        pick(activity, R.id.hmeStateBtn, "Queensland");
        assertEquals("Select", ((Button) activity.findViewById(R.id.hmeAssocBtn)).getText().toString());
        assertEquals("Select", ((Button) activity.findViewById(R.id.hmeClbBtn)).getText().toString());
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.hmeClbBtn).performClick();   // the old state's association no longer counts
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void aPersonalInjuryClaimIsValidatedSubmittedAndTheFormCleared() throws Exception {
        // Reports from earlier tests stay recorded, so this index marks where this test's report
        // lands.
        int received = server.incidentReports.size();
        MainActivity activity = openClaimsForm(R.id.PersonalInjuryBtn);
        View contact = activity.findViewById(R.id.contactView);
        // Contact details stay hidden until the injury event is chosen.
        assertEquals(View.GONE, contact.getVisibility());
        activity.findViewById(R.id.eventInjury).performClick();
        assertEquals(View.VISIBLE, contact.getVisibility());

        // An empty submit toasts the validation message and puts an error icon at the right of the
        // state button, index 2 of its compound drawables.
        activity.findViewById(R.id.submitBtn).performClick();
        assertEquals(activity.getString(R.string.validation_err_msg), ShadowToast.getTextOfLatestToast());
        assertNotNull(((Button) activity.findViewById(R.id.hmeStateBtn)).getCompoundDrawables()[2]);

        pickClub(activity);
        activity.findViewById(R.id.eventPlayer).performClick();
        type(activity, R.id.fullNameEdt, "Zo\u00eb Batter");
        // An address with nothing after the @ fails the email check with its own toast.
        type(activity, R.id.emailEdt, "alex@");
        type(activity, R.id.contactNumberEdt, "0400 000 000");
        activity.findViewById(R.id.submitBtn).performClick();
        assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.emailEdt, "alex@club.example");
        activity.findViewById(R.id.submitBtn).performClick();
        // The progress view shows at once, before any settling.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_container).getVisibility());
        settleUntil(() -> server.incidentReports.size() > received);
        settle();

        // The state arrives as its code, and the association id, club id, incident type and
        // submitter type as strings; the accented name arrives unchanged.
        JSONObject report = server.incidentReports.get(received);
        assertEquals("Zo\u00eb Batter", report.getString("fullname"));
        assertEquals("VIC", report.getString("state"));
        assertEquals("202", report.getString("associationID"));
        assertEquals("2011", report.getString("clubID"));
        assertEquals("1", report.getString("incidentType"));
        assertEquals("0", report.getString("submitterType"));
        assertEquals("0400 000 000", report.getString("contactNumber"));
        assertEquals(activity.getString(R.string.Claims_Success_Msg), dialogMessage());
        // Success moves the user to the checklist tab, and returning to Claims shows the menu
        // rather than the filled form.
        assertEquals("Checklist", ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        settle();
        assertTrue(currentScreen(activity, "Claims") instanceof ClaimsMainFragment);
    }

    @Test
    public void anUnreachablePortalShowsTheErrorDialog() throws Exception {
        MainActivity activity = openClaimsForm(R.id.PersonalInjuryBtn);
        pickClub(activity);
        activity.findViewById(R.id.eventClubRep).performClick();
        type(activity, R.id.fullNameEdt, "Alex Batter");
        type(activity, R.id.emailEdt, "alex@club.example");
        // The server is stopped only around the submit; the finally restarts it on the same port,
        // so a failure here cannot leave later tests without a portal.
        int port = stopServer();
        try {
            activity.findViewById(R.id.submitBtn).performClick();
            settle();
        } finally {
            restartServer(port);
        }
        // The error dialog replaces the progress view, and the form stays open for another try.
        assertEquals(activity.getString(R.string.Claims_Error_Msg), dialogMessage());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_container).getVisibility());
        assertTrue(currentScreen(activity, "Claims") instanceof ClaimsFragment);
    }

    @Test
    public void aPublicLiabilityClaimSendsVehicleDetailsAndPhotos() throws Exception {
        // Registered first so the provider can answer the scans of the camera's file Uris.
        provideMediaStore();
        int received = server.liabilityReports.size();
        MainActivity activity = openClaimsForm(R.id.PublicLiabilityBtn);
        View vehicle = activity.findViewById(R.id.vehicleDetailsView);
        assertEquals(View.GONE, vehicle.getVisibility());
        activity.findViewById(R.id.eventClubRep).performClick();
        // Vehicle details show only once the club representative submitter is chosen.
        assertEquals(View.VISIBLE, vehicle.getVisibility());

        pickClub(activity);
        // Changing the state clears the association, so the club button toasts until pickClub sets
        // all three again.
        pick(activity, R.id.hmeStateBtn, "Queensland");
        activity.findViewById(R.id.hmeClbBtn).performClick();
        assertEquals("Please Select the Association first.", ShadowToast.getTextOfLatestToast());
        pickClub(activity);
        type(activity, R.id.vehicleMakeEdt, "Toyota");
        type(activity, R.id.vehicleModelEdt, "Hilux");
        type(activity, R.id.vehicleRegoEdt, "ABC123");
        type(activity, R.id.vehicleInsurerEdt, "Insure Co");
        type(activity, R.id.incidentDecsriptionEdt, "A ball broke a windscreen.");
        type(activity, R.id.fullNameEdt, "Alex Batter");
        type(activity, R.id.emailEdt, "alex@club.example");
        type(activity, R.id.contactNumberEdt, "0400 000 000");
        type(activity, R.id.thirdPartyFullNameEdt, "Jo Parker");
        type(activity, R.id.thirdPartyEmailEdt, "jo@");
        type(activity, R.id.thirdPartyContactNumberEdt, "0411 111 111");
        type(activity, R.id.contactAddressEdt, "3 Lane St, Ballarat");
        activity.findViewById(R.id.submitBtn).performClick();
        // The third party's email is checked the same way as the submitter's.
        assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.thirdPartyEmailEdt, "jo@home.example");

        ViewPager pager = activity.findViewById(R.id.photoViewPager);
        // Each pass takes the output Uri from the camera intent, writes a real image at its path
        // and returns RESULT_OK with no data, as a camera app does when given EXTRA_OUTPUT.
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.buttonAddFromCamera).performClick();
            Intent camera = shadowOf(activity).getNextStartedActivity();
            PhotoTest.writePicture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
            shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
            settle();
        }
        assertEquals(2, pager.getAdapter().getCount());
        // A long press on the first page removes that photo, leaving one to send.
        assertTrue(pager.getChildAt(0).performLongClick());   // removes a photo
        settle();
        assertEquals(1, pager.getAdapter().getCount());

        activity.findViewById(R.id.submitBtn).performClick();
        settleUntil(() -> server.liabilityReports.size() > received);
        settle();

        JSONObject report = server.liabilityReports.get(received);
        // This submitter type arrives as 1, with the vehicle and third party fields and the one
        // photo as a non-empty string.
        assertEquals("1", report.getString("submitterType"));
        assertEquals("Hilux", report.getString("vehicleModel"));
        assertEquals("jo@home.example", report.getString("thirdPartyEmailAddress"));
        assertEquals(1, report.getJSONArray("photos").length());
        assertTrue(report.getJSONArray("photos").getString(0).length() > 0);
        assertEquals(activity.getString(R.string.PL_Submit_Success), dialogMessage());
        assertEquals("Checklist", ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTabTag());
    }
}

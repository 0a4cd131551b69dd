/*
 * Checks two supporting screens. The Guidelines and Contact Us tabs each load a bundled HTML asset
 * into a WebView. The date picker dialog fragment opens on today, caps its range at the current
 * time and hands the chosen date to its callback.
 */
package com.selnovia.cricketmatch;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentTabHost;
import android.webkit.WebView;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InformationTest extends AppTestBase {

    @Test
    public void guidelinesAndContactShowTheirBundledPages() throws Exception {
        MainActivity activity = launch();
        FragmentTabHost host = activity.findViewById(android.R.id.tabhost);
        // Tab index 1 is Guidelines and 3 is Contact Us, the order asserted in MainActivityTest.
        host.setCurrentTab(1);
        settle();
        WebView guidelines = activity.findViewById(R.id.guidelinesHtml);
        assertEquals("file:///android_asset/guidelines.html", shadowOf(guidelines).getLastLoadedUrl());
        assertEquals("Guidelines", activity.getTitle().toString());
        host.setCurrentTab(3);
        settle();
        WebView contact = activity.findViewById(R.id.contactHtml);
        assertEquals("file:///android_asset/contact.html", shadowOf(contact).getLastLoadedUrl());
        // The WebView shadow only records the URL, so the assets are opened directly to confirm
        // the files those URLs name are packaged and non-empty.
        assertTrue(activity.getAssets().open("guidelines.html").available() > 0);
        assertTrue(activity.getAssets().open("contact.html").available() > 0);
    }

    @Test
    public void theDatePickerOpensOnTodayAndRefusesFutureDates() throws Exception {
        MainActivity activity = launch();
        // A one-element array lets the lambda pass the chosen date out of the callback.
        final Date[] picked = new Date[1];
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        fragment.datePickerCallback = date -> picked[0] = date;
        fragment.show(activity.getSupportFragmentManager(), "datePicker");
        settle();

        DatePickerDialog dialog = (DatePickerDialog) fragment.getDialog();
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.DAY_OF_MONTH), dialog.getDatePicker().getDayOfMonth());
        // no day after today can be chosen
        long maxDate = dialog.getDatePicker().getMaxDate();
        // The maximum date must be no later than now and at most one minute earlier, so it is
        // taken from the clock when the dialog is built.
        assertTrue(maxDate <= System.currentTimeMillis() && maxDate > System.currentTimeMillis() - 60000);
        // Pressing OK without touching the picker delivers the preselected day, which must be
        // today.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        Calendar chosen = Calendar.getInstance();
        chosen.setTime(picked[0]);
        assertEquals(today.get(Calendar.YEAR), chosen.get(Calendar.YEAR));
        assertEquals(today.get(Calendar.DAY_OF_YEAR), chosen.get(Calendar.DAY_OF_YEAR));
    }
}

/*
 * Tests how the new checklist screen fills in the venue address from the device location. A
 * Robolectric shadow replaces Geocoder, so each test decides which address any position turns
 * into. The LocationManager shadow decides which providers are enabled, records location requests
 * and injects positions. The tests cover a position becoming street, suburb and postcode fields, a
 * screen stopped early that must request the location only after it returns, and the error dialog
 * shown when no provider is enabled.
 */
package com.selnovia.cricketmatch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = LocationTest.DeviceGeocoder.class)
public class LocationTest extends AppTestBase {

    /** The device's address lookup (host configuration): answers with the address set here. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Being static, the list survives from one test to the next, so each test that depends on
         * the answer assigns it first.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The coordinates and maxResults are ignored; every lookup returns the configured
            // list, empty by default.
            return addresses;
        }
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theVenueIsFilledFromTheDeviceLocation() throws Exception {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "12 Boundary Rd");
        address.setLocality("Ballarat");
        address.setPostalCode("3350");
        DeviceGeocoder.addresses = Collections.singletonList(address);
        // GPS is enabled before launch to keep the screen off the no-provider path covered by the
        // last test.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        MainActivity activity = launchWithMasterData();
        activity.findViewById(R.id.ChecklistBtn).performClick();
        settle();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-37.56);
        here.setLongitude(143.85);
        // The injected position reaches the app through the shadowed manager. Its coordinates do
        // not matter, because the geocoder answer is fixed.
        shadowOf(locationManager()).simulateLocation(here);
        settle();

        assertEquals("12 Boundary Rd", text(activity, R.id.mtchVenueStreetEdt));
        assertEquals("Ballarat", text(activity, R.id.mtchVenueSuburbEdt));
        assertEquals("3350", text(activity, R.id.mtchVenuePostcodeEdt));
    }

    @Test
    public void aScreenStoppedWhileConnectingAsksForTheLocationOnlyOnceItIsBack() throws Exception {
        DeviceGeocoder.addresses = Collections.emptyList();
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The returned activity is unused. A separate controller builds a second MainActivity, so
        // its lifecycle can be driven one step at a time.
        launchWithMasterData();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.get().findViewById(R.id.ChecklistBtn).performClick();
        screen.pause().stop().saveInstanceState(new Bundle());   // e.g. the home button, before the client has connected
        settle();
        // While the screen is stopped, no GPS request may be registered.
        assertTrue(shadowOf(locationManager()).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());

        screen.start().resume();
        settle();
        // Exactly one request after resuming; a count of two would mean the request was made again
        // on resume.
        assertEquals(1, shadowOf(locationManager()).getLocationRequests(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void withoutALocationProviderTheUserIsTold() throws Exception {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity activity = launchWithMasterData();
        activity.findViewById(R.id.ChecklistBtn).performClick();
        settle();

        // With both GPS and network disabled, the screen shows an alert with play_services_err and
        // leaves the street field empty.
        assertEquals(activity.getString(R.string.play_services_err),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("", text(activity, R.id.mtchVenueStreetEdt));
    }
}

/*
 * Turns a Location into a one-line address off the main thread. LocationAddress stores the
 * caller's handler on the helper and starts a getLocationAddress task. The task's background step
 * asks the Geocoder for one match, and onPostExecute passes the text to that handler on the main
 * thread. An empty string stands for both a lookup failure and no match.
 */
package com.selnovia.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import java.util.List;
import java.util.Locale;

/**
 * This is a helper class which will be used to get the formated and readable address from Location.
 */
public class LocationHelper {

    LocationResponse locResponse;

    /**
     * The handler lives on the helper, not the task, so if a second lookup starts before the first
     * finishes, both results go to the handler stored last.
     */
    public void LocationAddress(Context context, Location location,
                                      LocationResponse locResponse) {

        this.locResponse = locResponse;
        new getLocationAddress(context).execute(location);
    }

    /**
     * Class to get address from given Location coordinates
     * The Address object is formated as
        AddressLine0\tLocality\tPostCode
     */
    public class getLocationAddress extends AsyncTask<Location, Void, String> {

        Context localContext;

        public getLocationAddress(Context context) {

            this.localContext = context;
        }

        @Override
        protected String doInBackground(Location... arg0) {
            String returnAddress = "";
            Geocoder geoCoder = new Geocoder(localContext, Locale.getDefault());
            Location loc = arg0[0];
            List<Address> addList = null;
            try {
                addList = geoCoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            } catch (Exception e1) {
                e1.printStackTrace();
                return "";
            }
            if (addList != null && addList.size() > 0) {
                Address address = addList.get(0);
                // getMaxAddressLineIndex is -1 when the address has no lines, which gives an empty
                // first field.
                String addressLine = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "";

                String Locality = address.getLocality()!=null ? address.getLocality() : "";
                String PostalCode = address.getPostalCode()!=null ? address.getPostalCode() : "";
                // Missing parts become empty strings, so the result always has two tabs; no
                // locality gives the line, two tabs, then the postcode.
                returnAddress = addressLine + "\t" + Locality + "\t" + PostalCode;

            }
            return returnAddress;
        }

        @Override
        protected void onPostExecute(String result) {
            locResponse.onAddressRecieved(result);
        }
    }

    public abstract static class LocationResponse {
        abstract public void onAddressRecieved(String result);

    }
}

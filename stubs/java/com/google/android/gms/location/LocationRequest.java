/*
 * Stand-in for Google Play Services' LocationRequest: only the update interval is kept.
 */
package com.google.android.gms.location;

public class LocationRequest {

    private long mInterval = 3600000;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    public long getInterval() {
        return mInterval;
    }
}

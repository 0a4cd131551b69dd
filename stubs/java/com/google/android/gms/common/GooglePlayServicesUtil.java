/*
 * Stand-in for Google Play Services' GooglePlayServicesUtil. This device has no Play Services, so
 * the services are reported missing and no resolution is offered.
 */
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }

    public static PendingIntent getErrorPendingIntent(int errorCode, Context context, int requestCode) {
        return null;
    }
}

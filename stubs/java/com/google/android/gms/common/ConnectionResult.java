/*
 * Stand-in for Google Play Services' ConnectionResult (no registry here serves the old Play
 * Services client). LocationClient hands one to onConnectionFailed; the app reads nothing from it.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SERVICE_MISSING = 1;
}

/*
 * Stand-in for Google Play Services' ConnectionResult (no registry here serves the old Play
 * Services client). Carries the status code that LocationClient reports on a failed connect.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SERVICE_MISSING = 1;

    private final int mErrorCode;

    public ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }
}

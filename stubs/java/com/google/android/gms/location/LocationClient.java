/*
 * Stand-in for Google Play Services' old LocationClient, handing on to Android's LocationManager.
 * connect() reports onConnected when a location provider is enabled and onConnectionFailed
 * otherwise, on the main thread as the real client does; it does nothing while connecting or
 * connected, and disconnect() cancels a connection still pending.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.Map;

public class LocationClient implements GooglePlayServicesClient {

    private final LocationManager mLocationManager;
    private final ConnectionCallbacks mCallbacks;
    private final OnConnectionFailedListener mFailedListener;
    private final Map<LocationListener, android.location.LocationListener> mListeners =
            new HashMap<LocationListener, android.location.LocationListener>();
    private String mProvider;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mPendingConnect;

    public LocationClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mCallbacks = callbacks;
        mFailedListener = failedListener;
    }

    @Override
    public void connect() {
        if (mPendingConnect != null || mProvider != null) {
            return;
        }
        mPendingConnect = new Runnable() {
            @Override
            public void run() {
                mPendingConnect = null;
                // Unlike the real client, which fuses location sources, this stub binds to one
                // platform provider, GPS ahead of network, and only checks that the provider is
                // enabled.
                for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                    if (mLocationManager.isProviderEnabled(provider)) {
                        mProvider = provider;
                        mCallbacks.onConnected(null);
                        return;
                    }
                }
                mFailedListener.onConnectionFailed(new ConnectionResult());
            }
        };
        mHandler.post(mPendingConnect);
    }

    @Override
    public void disconnect() {
        mHandler.removeCallbacks(mPendingConnect);
        mPendingConnect = null;
        for (android.location.LocationListener listener : mListeners.values()) {
            mLocationManager.removeUpdates(listener);
        }
        mListeners.clear();
        mProvider = null;
        mCallbacks.onDisconnected();
    }

    @Override
    public boolean isConnected() {
        return mProvider != null;
    }

    public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
        android.location.LocationListener platformListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        mListeners.put(listener, platformListener);
        // Only the interval reaches the platform, as the minimum time between updates, with no
        // minimum distance; the stub's request carries no priority or other settings.
        mLocationManager.requestLocationUpdates(mProvider, request.getInterval(), 0, platformListener, Looper.getMainLooper());
    }

    public void removeLocationUpdates(LocationListener listener) {
        android.location.LocationListener platformListener = mListeners.remove(listener);
        if (platformListener != null) {
            mLocationManager.removeUpdates(platformListener);
        }
    }
}

// Stand-in for Google Play services' GoogleMap (see README: stubs/). It draws nothing: it logs
// every call it gets, with its values, under the tag "GoogleMap", so runs and tests can read what
// the map was told.
package com.google.android.gms.maps;

import android.util.Log;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {
    public static final String TAG = "GoogleMap";

    private final UiSettings uiSettings = new UiSettings();

    GoogleMap() {
    }

    public void clear() {
        Log.i(TAG, "clear");
    }

    public Marker addMarker(MarkerOptions options) {
        Log.i(TAG, "addMarker " + options);
        return new Marker(options);
    }

    public void moveCamera(CameraUpdate update) {
        Log.i(TAG, "moveCamera " + update);
    }

    public void animateCamera(CameraUpdate update) {
        Log.i(TAG, "animateCamera " + update);
    }

    /**
     * Never checks location permission, unlike the real map, which throws SecurityException
     * without it.
     */
    public void setMyLocationEnabled(boolean enabled) {
        Log.i(TAG, "setMyLocationEnabled " + enabled);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }
}

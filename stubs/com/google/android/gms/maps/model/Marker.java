// Stand-in for Google Play services' Marker (see README: stubs/): what addMarker returns. Its
// removal is logged under the map's tag.
package com.google.android.gms.maps.model;

import android.util.Log;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void remove() {
        Log.i(GoogleMap.TAG, "remove " + options);
    }
}

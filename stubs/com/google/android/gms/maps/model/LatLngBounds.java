// Stand-in for Google Play services' LatLngBounds (see README: stubs/). The map stand-in draws
// nothing, so the corners are not kept.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    /**
     * Skips the real latitude-order check.
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
    }
}

// Stand-in for Google Play services' Marker (see README: stubs/): the marker a map was given.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    @Override
    public String toString() {
        return options.toString();
    }
}

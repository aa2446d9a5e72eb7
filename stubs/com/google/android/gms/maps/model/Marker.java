// Stand-in for Google Play services' Marker (see README: stubs/): what addMarker returns.
package com.google.android.gms.maps.model;

public final class Marker {
}

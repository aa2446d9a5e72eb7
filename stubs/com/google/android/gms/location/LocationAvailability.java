// Stand-in for Google Play services' LocationAvailability (see README: stubs/).
package com.google.android.gms.location;

public final class LocationAvailability {
    private LocationAvailability() {
    }
}

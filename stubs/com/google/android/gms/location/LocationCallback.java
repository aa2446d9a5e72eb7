// Stand-in for Google Play services' LocationCallback (see README: stubs/).
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }

    /**
     * This stub's client never calls this.
     */
    public void onLocationAvailability(LocationAvailability locationAvailability) {
    }
}

// Stand-in for Google Play services' LocationSettingsResponse (see README: stubs/).
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}

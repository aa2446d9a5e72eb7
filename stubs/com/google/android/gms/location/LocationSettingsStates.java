// Stand-in for Google Play services' LocationSettingsStates (see README: stubs/).
package com.google.android.gms.location;

import android.content.Intent;

public final class LocationSettingsStates {
    static final String EXTRA_GPS_USABLE = "com.google.android.gms.location.GPS_USABLE";

    private final boolean gpsUsable;

    private LocationSettingsStates(boolean gpsUsable) {
        this.gpsUsable = gpsUsable;
    }

    /** The states the intent carries, null when it carries none. */
    public static LocationSettingsStates fromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_GPS_USABLE)) {
            return null;
        }
        return new LocationSettingsStates(intent.getBooleanExtra(EXTRA_GPS_USABLE, false));
    }
}

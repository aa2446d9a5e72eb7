// Stand-in for Google Play services' LocationSettingsStates (see README: stubs/).
package com.google.android.gms.location;

import android.content.Intent;

public final class LocationSettingsStates {
    static final String EXTRA_STATES = "com.google.android.gms.location.LOCATION_SETTINGS_STATES";

    private LocationSettingsStates() {
    }

    /** The states the intent carries, null when it carries none. */
    public static LocationSettingsStates fromIntent(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA_STATES) ? new LocationSettingsStates() : null;
    }
}

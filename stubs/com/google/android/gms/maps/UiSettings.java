// Stand-in for Google Play services' UiSettings (see README: stubs/): logs each setting under "GoogleMap".
package com.google.android.gms.maps;

import android.util.Log;

public final class UiSettings {
    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
        Log.i(GoogleMap.TAG, "setMapToolbarEnabled " + enabled);
    }

    public void setCompassEnabled(boolean enabled) {
        Log.i(GoogleMap.TAG, "setCompassEnabled " + enabled);
    }

    public void setZoomControlsEnabled(boolean enabled) {
        Log.i(GoogleMap.TAG, "setZoomControlsEnabled " + enabled);
    }
}

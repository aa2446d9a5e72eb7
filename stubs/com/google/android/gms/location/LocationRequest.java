// Stand-in for Google Play services' LocationRequest (see README: stubs/). The GPS stand-in has
// one accuracy and rate limit, so only the interval is kept.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval;

    /**
     * Priority is ignored, unlike in the real request.
     */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }
}

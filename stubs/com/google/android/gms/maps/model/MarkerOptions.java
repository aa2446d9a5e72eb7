// Stand-in for Google Play services' MarkerOptions (see README: stubs/).
package com.google.android.gms.maps.model;

/**
 * Has no getters such as getPosition, unlike the Maps SDK's MarkerOptions.
 */
public final class MarkerOptions {
    private LatLng position;
    private String title;
    private String snippet;
    private boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    @Override
    public String toString() {
        return "title=" + title + " snippet=" + snippet + " position=" + position
                + (draggable ? " draggable" : "");
    }
}

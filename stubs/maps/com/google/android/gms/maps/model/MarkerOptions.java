/* Stand-in for the Google Maps SDK's MarkerOptions (see com.google.android.gms.maps.MapFragment). */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    /**
     * Public fields, where the SDK has getPosition() and getTitle().
     */
    public LatLng position;
    public String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}

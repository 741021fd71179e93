/*
 * Stand-in for Google Play services maps (com.google.android.gms.maps.model), which works only through the Google Play services app
 * that no machine here has: a plain stand-in that lets the app run. What a new marker is made of.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}

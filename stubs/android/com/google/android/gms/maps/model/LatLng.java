/*
 * Stand-in for Google Play services maps (com.google.android.gms.maps.model), which works only through the Google Play services app
 * that no machine here has: a plain stand-in that lets the app run. A position in degrees.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

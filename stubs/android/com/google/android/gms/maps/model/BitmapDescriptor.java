/*
 * Stand-in for Google Play services maps (com.google.android.gms.maps.model), which works only through the Google Play services app
 * that no machine here has: a plain stand-in that lets the app run. An icon is a drawable resource of the app.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}

/*
 * Stand-in for Google Play services maps (com.google.android.gms.maps), which works only through the Google Play services app
 * that no machine here has: a plain stand-in that lets the app run. See CameraUpdate.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate();
    }
}

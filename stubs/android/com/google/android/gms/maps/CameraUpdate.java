/*
 * Stand-in for Google Play services maps (com.google.android.gms.maps), which works only through the Google Play services app
 * that no machine here has: a plain stand-in that lets the app run. A camera move: a centre and a zoom level.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {
    public final LatLng target;
    public final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}

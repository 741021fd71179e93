/*
 * Stand-in for Google Play services maps (com.google.android.gms.maps.model), which works only through the Google Play services app
 * that no machine here has: a plain stand-in that lets the app run. See BitmapDescriptor.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}

/*
 * Stand-in for Google Play services maps (com.google.android.gms.maps), which works only through the Google Play services app
 * that no machine here has: a plain stand-in that lets the app run. A camera move, which the stand-in map, drawn as a list, has no use for.
 */
package com.google.android.gms.maps;

public class CameraUpdate {
    CameraUpdate() {
    }
}

/*
 * Stand-in for Google Play services base (com.google.android.gms.common), which works only through the Google Play services app
 * that no machine here has: a plain stand-in that lets the app run. See api.GoogleApiClient.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}

/*
 * Stand-in for Google Play services base (com.google.android.gms.common.api), which works only through the Google Play services app
 * that no machine here has: a plain stand-in that lets the app run. An API a client can be built with.
 */
package com.google.android.gms.common.api;

public final class Api {
}

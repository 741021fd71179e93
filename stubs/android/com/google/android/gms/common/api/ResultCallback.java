/*
 * Stand-in for Google Play services base (com.google.android.gms.common.api), which works only through the Google Play services app
 * that no machine here has: a plain stand-in that lets the app run. Called with a pending result once it is there.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}

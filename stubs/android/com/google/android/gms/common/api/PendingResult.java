/*
 * Stand-in for Google Play services base (com.google.android.gms.common.api), which works only through the Google Play services app
 * that no machine here has: a plain stand-in that lets the app run. The result is known at once; it is handed on on the main thread.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}

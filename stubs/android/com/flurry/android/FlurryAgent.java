/*
 * Stand-in for the Flurry analytics SDK (com.flurry.android), which reports to its service:
 * a plain stand-in that records nothing. Only the calls the app makes are here.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }
}

/*
 * Stand-in for the Facebook SDK (com.facebook), a sign-in service that needs Facebook's servers.
 * Login succeeds at once for the identity given by the system properties "barnow.facebook.id",
 * "barnow.facebook.email" and "barnow.facebook.name", and the /me request answers those fields.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
    }

    /** The identity this stand-in signs in, as a JSON object with id, email and name. */
    public static org.json.JSONObject identity() {
        org.json.JSONObject me = new org.json.JSONObject();
        try {
            me.put("id", System.getProperty("barnow.facebook.id", "100200300"));
            me.put("email", System.getProperty("barnow.facebook.email", "fb.user@example.com"));
            me.put("name", System.getProperty("barnow.facebook.name", "Facebook User"));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return me;
    }
}

/* Stand-in for the Facebook SDK's access token (see FacebookSdk): there is one while a user is signed in. */
package com.facebook;

public final class AccessToken {
    private static AccessToken current;

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}

/*
 * Stand-in for Twitter Digits (com.digits.sdk.android), a phone sign-in service that has been shut
 * down and is not served: authenticate calls back success, on the main thread, with the number it
 * was given, and keeps that session until it is cleared.
 */
package com.digits.sdk.android;

import android.os.Handler;
import android.os.Looper;

public class Digits {
    private static final SessionManager sessionManager = new SessionManager();

    public static class SessionManager {
        private DigitsSession activeSession;

        public void clearActiveSession() {
            activeSession = null;
        }
    }

    public static void authenticate(final AuthCallback callback, final String phoneNumber) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sessionManager.activeSession = new DigitsSession();
                callback.success(sessionManager.activeSession, phoneNumber);
            }
        });
    }

    public static SessionManager getSessionManager() {
        return sessionManager;
    }
}

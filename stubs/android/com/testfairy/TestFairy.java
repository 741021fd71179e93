/*
 * Stand-in for the TestFairy SDK (com.testfairy), a testing service that is not served:
 * a plain stand-in that records nothing.
 */
package com.testfairy;

import android.content.Context;

public final class TestFairy {
    private TestFairy() {
    }

    public static void begin(Context context, String appToken) {
    }
}

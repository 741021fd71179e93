/*
 * Stand-in for Google Play services location (com.google.android.gms.location), which works only through the Google Play services app
 * that no machine here has: a plain stand-in that lets the app run. See LocationServices.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class LocationSettingsResult implements Result {
    private final Status status;

    LocationSettingsResult(Status status) {
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}

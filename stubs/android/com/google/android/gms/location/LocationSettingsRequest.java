/*
 * Stand-in for Google Play services location (com.google.android.gms.location), which works only through the Google Play services app
 * that no machine here has: a plain stand-in that lets the app run. See LocationServices.
 */
package com.google.android.gms.location;

public class LocationSettingsRequest {
    public static class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}

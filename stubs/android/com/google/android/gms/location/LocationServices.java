/*
 * Stand-in for Google Play services location (com.google.android.gms.location), which works only through the Google Play services app
 * that no machine here has: a plain stand-in that lets the app run. Location is handed on to android.location.LocationManager: the settings check answers SUCCESS when a location provider is on and RESOLUTION_REQUIRED when none is.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class LocationServices {
    public static final Api API = new Api();
    public static final SettingsApi SettingsApi = new SettingsApi();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private LocationServices() {
    }

    static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static class SettingsApi {
        /**
         * Unlike Play services, the request is ignored: only whether either provider is on decides
         * the status.
         */
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            boolean on = false;
            for (String provider : PROVIDERS) on |= manager(client).isProviderEnabled(provider);
            int code = on ? LocationSettingsStatusCodes.SUCCESS : LocationSettingsStatusCodes.RESOLUTION_REQUIRED;
            return new PendingResult<LocationSettingsResult>(new LocationSettingsResult(new Status(code)));
        }
    }

    public static class FusedLocationProviderApi {
        /**
         * Unlike the fused provider's single best fix, gives the first cached one, GPS before
         * network, even if older; null without permission.
         */
        public Location getLastLocation(GoogleApiClient client) {
            try {
                for (String provider : PROVIDERS) {
                    Location location = manager(client).getLastKnownLocation(provider);
                    if (location != null) return location;
                }
            } catch (SecurityException e) {
                return null;
            }
            return null;
        }

        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            android.location.LocationListener updates = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            try {
                // Each enabled provider is registered apart, so fixes may come from both rather
                // than one fused stream.
                for (String provider : PROVIDERS) {
                    if (manager(client).isProviderEnabled(provider)) {
                        manager(client).requestLocationUpdates(provider, request.getInterval(), 0, updates, Looper.getMainLooper());
                    }
                }
            } catch (SecurityException e) {
                // no location permission: no updates
            }
        }
    }
}

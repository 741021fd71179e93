package com.zenritor.barnow;

/** Permissions required for your manifest.xml to use the Google Maps API. **/
public final class Manifest
{
    public static final class permission
    {
        /**
         * Manifest declarations must repeat this exact permission string for it to match.
         */
        public static final String MAPS_RECEIVE = "com.example.Test_GoogleMap.permission.MAPS_RECEIVE";
    }
}

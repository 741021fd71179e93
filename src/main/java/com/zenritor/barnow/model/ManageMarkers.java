/*
 * Pairs a Google Maps Marker with a flag saying whether its pin is selected. The constructor needs
 * both values, and the setters only swap the stored values without touching the marker itself.
 */
package com.zenritor.barnow.model;

import com.google.android.gms.maps.model.Marker;

public class ManageMarkers {

    private Marker marker;
    private boolean isPinSelected;

    public ManageMarkers(Marker marker, boolean isPinSelected) {
        this.marker = marker;
        this.isPinSelected = isPinSelected;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public boolean isPinSelected() {
        return isPinSelected;
    }

    public void setPinSelected(boolean pinSelected) {
        isPinSelected = pinSelected;
    }
}

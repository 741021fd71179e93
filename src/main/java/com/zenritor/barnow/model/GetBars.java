package com.zenritor.barnow.model;

/**
 * A bar of the map's list: the bar's fields that its row and pin use, and its distance in miles.
 */
public class GetBars extends BarDetails {
    private String distance;

    public String getDistance() {
        return distance;
    }
}

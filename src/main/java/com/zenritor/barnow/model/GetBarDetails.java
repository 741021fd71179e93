package com.zenritor.barnow.model;

import java.util.ArrayList;

/**
 * A bar's details with its offers and gallery image addresses.
 */
public class GetBarDetails {
    private BarDetails bar_details;
    private ArrayList<Offers> offers;
    private ArrayList<String> bar_gallery;

    public BarDetails getBar_details() {
        return bar_details;
    }

    public ArrayList<Offers> getOffers() {
        return offers;
    }

    public ArrayList<String> getBar_gallery() {
        return bar_gallery;
    }
}

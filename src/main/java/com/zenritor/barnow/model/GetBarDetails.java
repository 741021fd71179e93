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

    public void setBar_details(BarDetails bar_details) {
        this.bar_details = bar_details;
    }

    public ArrayList<Offers> getOffers() {
        return offers;
    }

    public void setOffers(ArrayList<Offers> offers) {
        this.offers = offers;
    }

    public ArrayList<String> getBar_gallery() {
        return bar_gallery;
    }

    public void setBar_gallery(ArrayList<String> bar_gallery) {
        this.bar_gallery = bar_gallery;
    }
}

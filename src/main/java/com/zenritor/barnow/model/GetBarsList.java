/*
 * Holds the list of bars in a city, which is null until set; the getter hands back the stored list
 * itself, not a copy.
 */
package com.zenritor.barnow.model;

import java.util.ArrayList;

public class GetBarsList {

    ArrayList<GetBars> bars_in_city;

    public ArrayList<GetBars> getBars_in_city() {
        return bars_in_city;
    }

    public void setBars_in_city(ArrayList<GetBars> bars_in_city) {
        this.bars_in_city = bars_in_city;
    }
}

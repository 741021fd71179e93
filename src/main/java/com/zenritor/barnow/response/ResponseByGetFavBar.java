/*
 * Wraps the favourite_bar list of FavBarModel entries, read through a single getter.
 */
package com.zenritor.barnow.response;

import com.zenritor.barnow.model.FavBarModel;

import java.util.List;

public class ResponseByGetFavBar {
    private List<FavBarModel> favourite_bar;

    public List<FavBarModel> getFavourite_bar() {
        return favourite_bar;
    }
}

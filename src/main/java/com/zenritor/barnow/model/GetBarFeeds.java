package com.zenritor.barnow.model;

import java.util.ArrayList;

/**
 * A page of a bar's feed; next_page is "true" while more pages follow.
 */
public class GetBarFeeds {
    private ArrayList<Feeds> bar_feeds;
    private String next_page;

    public ArrayList<Feeds> getBar_feeds() {
        return bar_feeds;
    }

    public String getNext_page() {
        return next_page;
    }
}

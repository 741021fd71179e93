package com.zenritor.barnow.response;

import com.zenritor.barnow.model.UserFeedsModel;

import java.util.List;

/**
 * A page of the user's feed; next_page is "true" while more pages follow.
 */
public class ResponseByUserFeeds {
    private String next_page;
    private List<UserFeedsModel> user_feeds;

    public String getNext_page() {
        return next_page;
    }

    public void setNext_page(String next_page) {
        this.next_page = next_page;
    }

    public List<UserFeedsModel> getUser_feeds() {
        return user_feeds;
    }

    public void setUser_feeds(List<UserFeedsModel> user_feeds) {
        this.user_feeds = user_feeds;
    }
}

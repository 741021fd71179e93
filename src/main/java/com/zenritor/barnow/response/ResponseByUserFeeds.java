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

    public List<UserFeedsModel> getUser_feeds() {
        return user_feeds;
    }
}

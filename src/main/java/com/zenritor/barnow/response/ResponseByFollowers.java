/*
 * Holds two FollowersModel lists, one of new requests and one of accepted followers. Both are read
 * through getters only.
 */
package com.zenritor.barnow.response;

import com.zenritor.barnow.model.FollowersModel;

import java.util.List;

public class ResponseByFollowers {
    private List<FollowersModel> followers_new_request;
    private List<FollowersModel> followers_accepted;

    public List<FollowersModel> getFollowers_new_request() {
        return followers_new_request;
    }

    public List<FollowersModel> getFollowers_accepted() {
        return followers_accepted;
    }
}

/*
 * Holds one follower's id, name and photo address. The fields have only getters, so this class
 * never changes them.
 */
package com.zenritor.barnow.model;

public class FollowersModel {
    private int followers_id;
    private String followers_name;
    private String photo_url;

    public int getFollowers_id() {
        return followers_id;
    }

    public String getFollowers_name() {
        return followers_name;
    }

    public String getPhoto_url() {
        return photo_url;
    }
}

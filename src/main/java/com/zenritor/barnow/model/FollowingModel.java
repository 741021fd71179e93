/*
 * Holds one followed user's id and name. They are read through getters only, since the class has
 * no setters.
 */
package com.zenritor.barnow.model;

public class FollowingModel {
    private int following_id;
    private String following_name;

    public int getFollowing_id() {
        return following_id;
    }

    public String getFollowing_name() {
        return following_name;
    }
}

/*
 * Holds a single following count, read through a getter only.
 */
package com.zenritor.barnow.response;

public class ResponseByUnfollow {
    private int following_count;

    public int getFollowing_count() {
        return following_count;
    }
}

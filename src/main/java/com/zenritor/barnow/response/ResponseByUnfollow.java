package com.zenritor.barnow.response;

public class ResponseByUnfollow {
    private int following_count;

    public int getFollowing_count() {
        return following_count;
    }

    public void setFollowing_count(int following_count) {
        this.following_count = following_count;
    }
}

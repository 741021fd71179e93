package com.zenritor.barnow.model;

public class FollowersModel {
    private int followers_id;
    private String followers_name;
    private String photo_url;

    public int getFollowers_id() {
        return followers_id;
    }

    public void setFollowers_id(int followers_id) {
        this.followers_id = followers_id;
    }

    public String getFollowers_name() {
        return followers_name;
    }

    public void setFollowers_name(String followers_name) {
        this.followers_name = followers_name;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }
}

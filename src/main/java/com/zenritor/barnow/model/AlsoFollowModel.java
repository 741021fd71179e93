/*
 * Plain holder for one followable entry: an int id, a display name, a photo URL and an int request
 * status. Fields start at 0 or null and change only through the setters, which assign values
 * without any checks.
 */
package com.zenritor.barnow.model;

public class AlsoFollowModel {
    private int following_id;
    private String following_name;
    private String photo_url;
    private int request_status;

    public int getFollowing_id() {
        return following_id;
    }

    public void setFollowing_id(int following_id) {
        this.following_id = following_id;
    }

    public String getFollowing_name() {
        return following_name;
    }

    public void setFollowing_name(String following_name) {
        this.following_name = following_name;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public int getRequest_status() {
        return request_status;
    }

    public void setRequest_status(int request_status) {
        this.request_status = request_status;
    }
}

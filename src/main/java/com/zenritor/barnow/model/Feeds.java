/*
 * Holds one feed post with every value kept as text, including its id and its type. Only feed_id,
 * feed_type and user_name have setters. The other fields have only getters, so this class gives no
 * way to change them.
 */
package com.zenritor.barnow.model;

/**
 * One post of a bar's feed; every value is text, feed_type "1" a review, "2" a video, "3" a check-in.
 */
public class Feeds {
    private String feed_id;
    /**
     * This is text, so a type check has to compare strings such as "2" rather than ints.
     * UserFeedsModel keeps the same field as an int.
     */
    private String feed_type;
    private String user_name;
    private String profile_pic;
    private String post_datetime;
    private String reviews;
    private String message;
    private String video_url;
    private String video_snap_url;
    private String bar_name;
    private String bar_address;

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public String getFeed_type() {
        return feed_type;
    }

    public void setFeed_type(String feed_type) {
        this.feed_type = feed_type;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public String getPost_datetime() {
        return post_datetime;
    }

    public String getReviews() {
        return reviews;
    }

    public String getMessage() {
        return message;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_snap_url() {
        return video_snap_url;
    }

    public String getBar_name() {
        return bar_name;
    }

    public String getBar_address() {
        return bar_address;
    }
}

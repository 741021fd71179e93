/*
 * Holds one post of the user's own feed. It has the same fields as Feeds, but the id and type are
 * ints instead of text. Only feed_id, feed_type and user_name have setters; the other fields are
 * read through getters only.
 */
package com.zenritor.barnow.model;

/**
 * One post of the user's own feed; feed_type 1 is a review, 2 a video, 3 a check-in.
 */
public class UserFeedsModel {
    private int feed_id;
    /**
     * As an int this defaults to 0 when never set, and 0 is none of the types listed in the class
     * comment.
     */
    private int feed_type;
    private String user_name;
    private String profile_pic;
    private String post_datetime;
    private String reviews;
    private String message;
    private String video_url;
    private String video_snap_url;
    private String bar_name;
    private String bar_address;

    public int getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(int feed_id) {
        this.feed_id = feed_id;
    }

    public int getFeed_type() {
        return feed_type;
    }

    public void setFeed_type(int feed_type) {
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

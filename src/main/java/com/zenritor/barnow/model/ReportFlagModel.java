/*
 * Holds a report against a feed post: the post's id and type and the id of the chosen flag type.
 * Each is an int that is zero until set.
 */
package com.zenritor.barnow.model;

public class ReportFlagModel {
    private int feed_id;
    private int feed_type;
    private int flag_type_id;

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

    public int getFlag_type_id() {
        return flag_type_id;
    }

    public void setFlag_type_id(int flag_type_id) {
        this.flag_type_id = flag_type_id;
    }
}

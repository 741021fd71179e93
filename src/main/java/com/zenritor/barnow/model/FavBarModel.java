/*
 * Row data for one favourite bar: rating, name, distance, closing time and thumbnail are Strings,
 * while the id and review count are ints. Accessors read and write the fields directly, with no
 * checks.
 */
package com.zenritor.barnow.model;

public class FavBarModel {
    private String avg_rating;
    /**
     * Unlike BarDetails, the id and review count here are ints, so an unset value reads as 0
     * rather than null.
     */
    private int bar_id;
    private String bar_name;
    /**
     * Distance is stored as text, so sorting by it needs parsing first.
     */
    private String distance;
    private String open_until;
    private String thumb_url;
    private int total_review;


    public String getAvg_rating() {
        return avg_rating;
    }

    public void setAvg_rating(String avg_rating) {
        this.avg_rating = avg_rating;
    }

    public int getBar_id() {
        return bar_id;
    }

    public void setBar_id(int bar_id) {
        this.bar_id = bar_id;
    }

    public String getBar_name() {
        return bar_name;
    }

    public void setBar_name(String bar_name) {
        this.bar_name = bar_name;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getOpen_until() {
        return open_until;
    }

    public void setOpen_until(String open_until) {
        this.open_until = open_until;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public int getTotal_review() {
        return total_review;
    }

    public void setTotal_review(int total_review) {
        this.total_review = total_review;
    }
}

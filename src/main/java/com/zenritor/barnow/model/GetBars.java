package com.zenritor.barnow.model;

/**
 * A bar of the map's list: where it is, its type and what its row shows.
 */
public class GetBars {
    private String bar_id;
    private String bar_name;
    private String avg_rating;
    private String total_review;
    private String open_until;
    private String distance;
    private String thumb_url;
    private String latitude;
    private String longitude;
    private String bar_type;

    public String getBar_id() {
        return bar_id;
    }

    public void setBar_id(String bar_id) {
        this.bar_id = bar_id;
    }

    public String getBar_name() {
        return bar_name;
    }

    public void setBar_name(String bar_name) {
        this.bar_name = bar_name;
    }

    public String getAvg_rating() {
        return avg_rating;
    }

    public void setAvg_rating(String avg_rating) {
        this.avg_rating = avg_rating;
    }

    public String getTotal_review() {
        return total_review;
    }

    public void setTotal_review(String total_review) {
        this.total_review = total_review;
    }

    public String getOpen_until() {
        return open_until;
    }

    public void setOpen_until(String open_until) {
        this.open_until = open_until;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getBar_type() {
        return bar_type;
    }

    public void setBar_type(String bar_type) {
        this.bar_type = bar_type;
    }
}

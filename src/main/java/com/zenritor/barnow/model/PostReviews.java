package com.zenritor.barnow.model;

/**
 * A review to post: the bar, the text and the rating ("3" to "5").
 */
public class PostReviews {
    private String barId;
    private String reviews;
    private String ratings;

    public PostReviews(String barId, String reviews, String ratings) {
        this.barId = barId;
        this.reviews = reviews;
        this.ratings = ratings;
    }

    public String getBarId() {
        return barId;
    }

    public String getReviews() {
        return reviews;
    }

    public String getRatings() {
        return ratings;
    }
}

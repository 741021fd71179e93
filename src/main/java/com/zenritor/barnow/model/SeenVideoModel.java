/*
 * Holds an access token, a video id and a feed type. Because its only constructor takes all three,
 * Java provides no no-argument constructor; the setters can still change each value afterwards,
 * without checks.
 */
package com.zenritor.barnow.model;

public class SeenVideoModel {
    private String userAccessToken;
    private int videoId;
    private int feedType;

    public int getFeedType() {
        return feedType;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    public SeenVideoModel(String userAccessToken, int videoId, int feedType) {
        this.userAccessToken = userAccessToken;
        this.videoId = videoId;
        this.feedType = feedType;
    }

    public String getUserAccessToken() {
        return userAccessToken;
    }

    public void setUserAccessToken(String userAccessToken) {
        this.userAccessToken = userAccessToken;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }
}

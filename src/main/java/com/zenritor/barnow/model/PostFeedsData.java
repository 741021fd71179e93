/*
 * Bundles a bar id, a page number and a time zone, all as Strings. Only the three-argument
 * constructor exists, so every value must be supplied up front; nothing checks or parses the page
 * number, so "2" and "two" are stored alike.
 */
package com.zenritor.barnow.model;

public class PostFeedsData {
    private String barId;
    private String pageNo;
    private String timeZone;

    public PostFeedsData(String barId, String pageNo, String timeZone) {
        this.barId = barId;
        this.pageNo = pageNo;
        this.timeZone = timeZone;
    }

    public String getBarId() {
        return barId;
    }

    public void setBarId(String barId) {
        this.barId = barId;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}

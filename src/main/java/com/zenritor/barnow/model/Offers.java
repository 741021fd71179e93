/*
 * Holds one offer's heading, detail text and image URL as Strings. Each starts as null; the
 * setters store values unchanged and the getters return them, so any formatting or image loading
 * is left to callers.
 */
package com.zenritor.barnow.model;

public class Offers {
    private String offer_heading;
    private String offer_details;
    private String offer_image_url;

    public String getOffer_heading() {
        return offer_heading;
    }

    public void setOffer_heading(String offer_heading) {
        this.offer_heading = offer_heading;
    }

    public String getOffer_details() {
        return offer_details;
    }

    public void setOffer_details(String offer_details) {
        this.offer_details = offer_details;
    }

    public String getOffer_image_url() {
        return offer_image_url;
    }

    public void setOffer_image_url(String offer_image_url) {
        this.offer_image_url = offer_image_url;
    }
}

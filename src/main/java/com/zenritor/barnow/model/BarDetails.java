/*
 * Mutable holder for everything shown about one bar: identity, location, contact and social links,
 * ratings, type, tags, user flags and check-in counts. Every field is a String, numbers and
 * coordinates included, so any arithmetic or map use needs parsing by the caller. Each getter
 * returns its field as stored, and each setter overwrites it with no validation, so a field that
 * was never set reads as null.
 */
package com.zenritor.barnow.model;

public class BarDetails {
    /**
     * The bar id is a String here, while FavBarModel holds its bar_id as an int, so moving ids
     * between the two needs a conversion.
     */
    private String bar_id;
    private String bar_name;
    private String thumb_url;
    /**
     * Latitude and longitude are text; Double.parseDouble on them throws NumberFormatException for
     * non-numeric text and NullPointerException if the value was never set.
     */
    private String latitude;
    private String longitude;
    private String short_desc;
    private String contact_phone;
    private String contact_email;
    private String address;
    private String social_link_facebook;
    private String social_link_twitter;
    private String social_link_instagram;
    private String web_site;
    /**
     * Rating and review count are both text, so values such as "4.5" and "12" must be parsed
     * before sorting or averaging; nothing here checks that they are numeric.
     */
    private String avg_rating;
    private String total_review;
    private String bar_type;
    /**
     * All tags share one String; splitting it into separate tags is left to callers.
     */
    private String hash_tags;
    /**
     * Both flags are plain Strings whose allowed values are not defined here, so any comparison
     * must match exactly the text the setter received.
     */
    private String added_to_fav_flag;
    private String checkin_flag;
    /**
     * The three check-in counts are independent: for example, a total of "10" with male "6" and
     * female "3" is stored without complaint, because no sum is enforced.
     */
    private String total_checkins;
    private String male_checkins;
    private String female_checkins;


    /**
     * The closing time is kept as unparsed text, with no format imposed by this class.
     */
    private String open_until;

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

    public String getShort_desc() {
        return short_desc;
    }

    public void setShort_desc(String short_desc) {
        this.short_desc = short_desc;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public String getContact_email() {
        return contact_email;
    }

    public void setContact_email(String contact_email) {
        this.contact_email = contact_email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSocial_link_facebook() {
        return social_link_facebook;
    }

    public void setSocial_link_facebook(String social_link_facebook) {
        this.social_link_facebook = social_link_facebook;
    }

    public String getSocial_link_twitter() {
        return social_link_twitter;
    }

    public void setSocial_link_twitter(String social_link_twitter) {
        this.social_link_twitter = social_link_twitter;
    }

    public String getSocial_link_instagram() {
        return social_link_instagram;
    }

    public void setSocial_link_instagram(String social_link_instagram) {
        this.social_link_instagram = social_link_instagram;
    }

    public String getWeb_site() {
        return web_site;
    }

    public void setWeb_site(String web_site) {
        this.web_site = web_site;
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

    public String getBar_type() {
        return bar_type;
    }

    public void setBar_type(String bar_type) {
        this.bar_type = bar_type;
    }

    public String getHash_tags() {
        return hash_tags;
    }

    public void setHash_tags(String hash_tags) {
        this.hash_tags = hash_tags;
    }

    public String getAdded_to_fav_flag() {
        return added_to_fav_flag;
    }

    public void setAdded_to_fav_flag(String added_to_fav_flag) {
        this.added_to_fav_flag = added_to_fav_flag;
    }

    public String getCheckin_flag() {
        return checkin_flag;
    }

    public void setCheckin_flag(String checkin_flag) {
        this.checkin_flag = checkin_flag;
    }

    public String getTotal_checkins() {
        return total_checkins;
    }

    public void setTotal_checkins(String total_checkins) {
        this.total_checkins = total_checkins;
    }

    public String getMale_checkins() {
        return male_checkins;
    }

    public void setMale_checkins(String male_checkins) {
        this.male_checkins = male_checkins;
    }

    public String getFemale_checkins() {
        return female_checkins;
    }

    public void setFemale_checkins(String female_checkins) {
        this.female_checkins = female_checkins;
    }

    public String getOpen_until() {
        return open_until;
    }

    public void setOpen_until(String open_until) {
        this.open_until = open_until;
    }
}

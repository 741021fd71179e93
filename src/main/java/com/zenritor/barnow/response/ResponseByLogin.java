/*
 * Holds a user's account and profile values: contact details, city and state, age and gender,
 * preferred bar type, follow counts, two int flags and the auth token. ResponseByRegistration and
 * ResponseByUserProfile extend it without adding anything, so all three carry exactly these
 * fields. The fields with only a getter cannot be changed through this class: the photo address,
 * country code, phone, both counts, verified_flag and the token.
 */
package com.zenritor.barnow.response;

/**
 * The user as the login, registration and profile calls answer it.
 */
public class ResponseByLogin {
    private String user_name;
    private String photo_url;
    private String user_email;
    private String country_code;
    private String user_phone;
    private String city;
    private String state;
    /**
     * As an int, the age is 0 until set, never null.
     */
    private int age;
    private String gender;
    /**
     * Kept as a single text value, not a list or numeric id.
     */
    private String preferred_bar_type;
    private int following_count;
    private int followers_count;
    /**
     * Stored as an int rather than a boolean. Like verified_flag, it is 0 until set.
     */
    private int private_mode;
    private int verified_flag;
    /**
     * The token has only a getter, so it stays as received and nothing here can overwrite it.
     */
    private String auth_token;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPreferred_bar_type() {
        return preferred_bar_type;
    }

    public void setPreferred_bar_type(String preferred_bar_type) {
        this.preferred_bar_type = preferred_bar_type;
    }

    public int getFollowing_count() {
        return following_count;
    }

    public int getFollowers_count() {
        return followers_count;
    }

    public int getPrivate_mode() {
        return private_mode;
    }

    public void setPrivate_mode(int private_mode) {
        this.private_mode = private_mode;
    }

    public int getVerified_flag() {
        return verified_flag;
    }

    public String getAuth_token() {
        return auth_token;
    }
}

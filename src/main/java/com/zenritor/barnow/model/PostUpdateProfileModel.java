/*
 * Holds the profile values to update: the user name, the age and the gender. All three are text
 * with plain getters and setters, and any value left unset stays null.
 */
package com.zenritor.barnow.model;

public class PostUpdateProfileModel {
    private String user_name;
    private String age;
    private String gender;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}

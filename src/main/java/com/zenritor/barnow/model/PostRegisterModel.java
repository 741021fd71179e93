/*
 * Collects account details: state, city, email, age, auth type, gender, password, preferred bar
 * type and user name. All nine are Strings with no validation, so an age of "abc" or an empty
 * email is stored exactly as given.
 */
package com.zenritor.barnow.model;

public class PostRegisterModel {
    private String state;
    private String user_email;
    /**
     * Age is text; convert it with Integer.parseInt before any range check, which throws
     * NumberFormatException on non-digits.
     */
    private String age;
    private String auth_type;
    private String city;
    private String gender;
    private String password;
    private String preferred_bar_type;
    /**
     * The user name is the only camelCase field, and getUserName and setUserName follow that
     * spelling rather than the underscore style used elsewhere.
     */
    private String userName;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAuth_type() {
        return auth_type;
    }

    public void setAuth_type(String auth_type) {
        this.auth_type = auth_type;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPreferred_bar_type() {
        return preferred_bar_type;
    }

    public void setPreferred_bar_type(String preferred_bar_type) {
        this.preferred_bar_type = preferred_bar_type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

package com.zenritor.barnow.model;

/**
 * A city read from the assets, with the code of its state.
 */
public class CityDBModel {
    private String city_name;
    private String state_code;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getState_code() {
        return state_code;
    }

    public void setState_code(String state_code) {
        this.state_code = state_code;
    }
}

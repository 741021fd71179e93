/*
 * Holds one city row of a picker: the city name, the code of its state, and a selected flag. Each
 * is a plain field with a getter and setter, and the strings stay null until set.
 */
package com.zenritor.barnow.model;

/**
 * A city row of the city picker.
 */
public class CityModel {
    private String cityName;
    private String stateCode;
    private boolean selected;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

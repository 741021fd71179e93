/*
 * Holds the place where bars are searched: a city and state name and the device's latitude and
 * longitude. All four are plain fields with getters and setters.
 */
package com.zenritor.barnow.model;

/**
 * Where the bars are looked for: a city and state, and the device's position.
 */
public class CurrentDetails {
    private String currentCity;
    private String currentState;
    /**
     * The coordinates are kept as text, so a caller must parse them before using them as numbers.
     * Both are null until set.
     */
    private String currentLatitude;
    private String currentLongitude;

    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public String getCurrentState() {
        return currentState;
    }

    public void setCurrentState(String currentState) {
        this.currentState = currentState;
    }

    public String getCurrentLatitude() {
        return currentLatitude;
    }

    public void setCurrentLatitude(String currentLatitude) {
        this.currentLatitude = currentLatitude;
    }

    public String getCurrentLongitude() {
        return currentLongitude;
    }

    public void setCurrentLongitude(String currentLongitude) {
        this.currentLongitude = currentLongitude;
    }
}

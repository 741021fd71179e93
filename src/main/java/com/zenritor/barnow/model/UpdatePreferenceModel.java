/*
 * Holds the preference values to update: current state, preferred bar type, current city and
 * private mode, all as Strings. There is no explicit constructor, so every field stays null until
 * its setter runs.
 */
package com.zenritor.barnow.model;

public class UpdatePreferenceModel {
    private String current_state;
    private String preferred_bar_type;
    private String current_city;
    /**
     * Private mode is text, not a boolean, so this class does not fix which values it accepts.
     */
    private String private_mode;

    public String getCurrent_state() {
        return current_state;
    }

    public void setCurrent_state(String current_state) {
        this.current_state = current_state;
    }

    public String getPreferred_bar_type() {
        return preferred_bar_type;
    }

    public void setPreferred_bar_type(String preferred_bar_type) {
        this.preferred_bar_type = preferred_bar_type;
    }

    public String getCurrent_city() {
        return current_city;
    }

    public void setCurrent_city(String current_city) {
        this.current_city = current_city;
    }

    public String getPrivate_mode() {
        return private_mode;
    }

    public void setPrivate_mode(String private_mode) {
        this.private_mode = private_mode;
    }
}

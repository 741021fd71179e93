/*
 * Wraps a single bar id String, which stays null until setBarId is called.
 */
package com.zenritor.barnow.model;

public class BarId {

    String barId;


    public String getBarId() {
        return barId;
    }

    public void setBarId(String barId) {
        this.barId = barId;
    }
}

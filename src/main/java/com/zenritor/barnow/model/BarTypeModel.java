/*
 * Holds a bar type's numeric id and name for a picker row, plus a selected flag. Each of the three
 * is a plain field with a getter and setter.
 */
package com.zenritor.barnow.model;

/**
 * A bar type row of a picker.
 */
public class BarTypeModel {
    private int barId;
    private String barName;
    private boolean selected;

    public int getBarId() {
        return barId;
    }

    public void setBarId(int barId) {
        this.barId = barId;
    }

    public String getBarName() {
        return barName;
    }

    public void setBarName(String barName) {
        this.barName = barName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

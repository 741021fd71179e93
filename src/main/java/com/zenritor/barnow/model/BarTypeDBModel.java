/*
 * Pairs a numeric bar type id with its display name; the two start as 0 and null and are changed
 * only through the plain setters.
 */
package com.zenritor.barnow.model;

public class BarTypeDBModel {
    private int bar_type_id;
    private String bar_type_name;

    public int getBar_type_id() {
        return bar_type_id;
    }

    public void setBar_type_id(int bar_type_id) {
        this.bar_type_id = bar_type_id;
    }

    public String getBar_type_name() {
        return bar_type_name;
    }

    public void setBar_type_name(String bar_type_name) {
        this.bar_type_name = bar_type_name;
    }
}

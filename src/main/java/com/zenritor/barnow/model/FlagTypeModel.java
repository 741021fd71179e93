/*
 * Pairs a numeric flag type id with its name; unset fields read as 0 and null, and the setters
 * assign without validation.
 */
package com.zenritor.barnow.model;

public class FlagTypeModel {
    private int flag_type_id;
    private String flag_type_name;

    public int getFlag_type_id() {
        return flag_type_id;
    }

    public void setFlag_type_id(int flag_type_id) {
        this.flag_type_id = flag_type_id;
    }

    public String getFlag_type_name() {
        return flag_type_name;
    }

    public void setFlag_type_name(String flag_type_name) {
        this.flag_type_name = flag_type_name;
    }
}

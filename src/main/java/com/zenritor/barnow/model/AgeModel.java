package com.zenritor.barnow.model;

/**
 * An age row of the age picker, such as "21+".
 */
public class AgeModel {
    private String age;
    private boolean selected;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

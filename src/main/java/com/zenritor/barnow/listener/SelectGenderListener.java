/*
 * Callback that hands the chosen gender to its implementer as a plain String.
 */
package com.zenritor.barnow.listener;

public interface SelectGenderListener {
    void setGender(String gender);
}

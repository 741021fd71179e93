/*
 * Callback that reports whether location is enabled, passed as a String, not a boolean.
 */
package com.zenritor.barnow.listener;

public interface LocationServiceInterface {
    void onLocationEnable(String enable);
}

/*
 * Callback that reports internet availability as a String rather than a boolean value.
 */
package com.zenritor.barnow.listener;

public interface InternetCheckInterFace {
    void internetCheck(String internetAvailable);
}

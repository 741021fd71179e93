/*
 * Callback that passes a single social id string to whoever implements it.
 */
package com.zenritor.barnow.listener;

public interface AppListenerTwitterDigits  {

    void OnListenTwitterDigits(String socialId);
}

/*
 * Declares the same method as OnAsynTaskFinishedListener but is a distinct type, so
 * implementations of one can't stand in for the other.
 */
package com.zenritor.barnow.listener;

import com.zenritor.barnow.response.AsynTaskData;

public interface OnAsyncTaskFinishedListener {
    void onAsynTaskFinished(AsynTaskData asynTaskData);
}

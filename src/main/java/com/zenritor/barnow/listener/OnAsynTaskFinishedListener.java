/*
 * Delivers an AsynTaskData result; it is a separate type from the identically shaped
 * OnAsyncTaskFinishedListener.
 */
package com.zenritor.barnow.listener;

import com.zenritor.barnow.response.AsynTaskData;

public interface OnAsynTaskFinishedListener {
    void onAsynTaskFinished(AsynTaskData asynTaskData);
}

/*
 * Callback with no parameters; the implementer decides what paging work runs when it is invoked.
 */
package com.zenritor.barnow.listener;

public interface OnApplyPaggingListener {
    void onApplyPagging();
}

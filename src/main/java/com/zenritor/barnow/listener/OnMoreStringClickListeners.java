/*
 * Declares two callbacks: one takes a view and position, the other takes the clicked view, a text
 * view and a flag string.
 */
package com.zenritor.barnow.listener;

import android.view.View;

public interface OnMoreStringClickListeners {
    void onMoreStringClicked(View v, int position);
    void onMoreTextClicked(View v,View txtView, String isText);
}

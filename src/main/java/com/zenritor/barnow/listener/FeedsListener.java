/*
 * Callbacks for feed rows; each method receives the clicked View and that row's list position.
 */
package com.zenritor.barnow.listener;

import android.view.View;

public interface FeedsListener {
    public void onMoreTxtClick(View v, int position);
    public void onPlayImgClick(View v, int position);
    public void onFlagImgClick(View v, int position);
}

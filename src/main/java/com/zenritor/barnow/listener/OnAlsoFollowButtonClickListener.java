/*
 * Click callback that carries the tapped View and the row position it belongs to.
 */
package com.zenritor.barnow.listener;

import android.view.View;

public interface OnAlsoFollowButtonClickListener {
    void onAlsoFollowButtonClick(View view, int position);
}

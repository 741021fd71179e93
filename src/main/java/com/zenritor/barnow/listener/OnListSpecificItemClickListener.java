/*
 * Click callback for one specific list item, giving the clicked View and its position.
 */
package com.zenritor.barnow.listener;

import android.view.View;

public interface OnListSpecificItemClickListener {
    void onSpecificItemClick(View v, int position);
}

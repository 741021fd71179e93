package com.zenritor.barnow.listener;

import android.graphics.Bitmap;

/**
 * This is interface to send Bitmap of downloaded image
 */

public interface DownloadImageBitmapListener {

    /**
     * Delivers a downloaded Bitmap together with an int position.
     */
    void onImageBitmapDownload(Bitmap image, int position);
}

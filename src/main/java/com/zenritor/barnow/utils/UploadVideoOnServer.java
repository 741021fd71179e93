package com.zenritor.barnow.utils;

/**
 * Posts a video with its form fields as multipart/form-data, the video under "review_video".
 */
public class UploadVideoOnServer extends UploadImageOnServer {

    public UploadVideoOnServer() {
        super("review_video");
    }
}

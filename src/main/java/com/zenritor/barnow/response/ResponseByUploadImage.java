/*
 * Holds a message and the uploaded photo's address; UploadProfileImageService stores the address.
 */
package com.zenritor.barnow.response;

public class ResponseByUploadImage {
    private String msg;
    private String photo_url;

    public String getMsg() {
        return msg;
    }

    public String getPhoto_url() {
        return photo_url;
    }
}

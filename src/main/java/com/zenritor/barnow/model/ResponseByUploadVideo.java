/*
 * Holds one message String, which is null until setMsg stores a value.
 */
package com.zenritor.barnow.model;

public class ResponseByUploadVideo {
    String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

/*
 * Holds one HTTP reply as readResponse fills it: the status code and a stream over the body,
 * already read into memory.
 */
package com.zenritor.barnow.utils;

import java.io.InputStream;

/**
 * A server reply: its status code and its body.
 */
public class Response {
    private int statusCode;
    private InputStream inputStream;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }
}

/*
 * Holds the single message text of the answer, with a getter and a setter.
 */
package com.zenritor.barnow.response;

public class ResponseByForgot {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

/* Stand-in for Account Kit's error (see AccountKit). */
package com.facebook.accountkit;

public class AccountKitError {
    private final String message;

    public AccountKitError(String message) {
        this.message = message;
    }

    public String getUserFacingMessage() {
        return message;
    }
}

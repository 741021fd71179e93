/* Stand-in for a Digits session (see Digits): the signed-in phone number. */
package com.digits.sdk.android;

public class DigitsSession {
    private final String phoneNumber;

    public DigitsSession(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}

/* Stand-in for a Digits session (see Digits), kept by its session manager until it is cleared. */
package com.digits.sdk.android;

public class DigitsSession {
}

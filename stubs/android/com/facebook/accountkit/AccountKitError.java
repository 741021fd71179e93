/* Stand-in for Account Kit's error (see AccountKit). */
package com.facebook.accountkit;

public class AccountKitError {
}

/* Stand-in for Account Kit's login type (see com.facebook.accountkit.AccountKit). */
package com.facebook.accountkit.ui;

public enum LoginType {
    EMAIL, PHONE
}

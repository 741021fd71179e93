/* Stand-in for the Facebook SDK's login result (see com.facebook.FacebookSdk). */
package com.facebook.login;

public class LoginResult {
}

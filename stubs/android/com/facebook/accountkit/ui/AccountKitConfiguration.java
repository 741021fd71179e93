/* Stand-in for Account Kit's configuration (see com.facebook.accountkit.AccountKit). */
package com.facebook.accountkit.ui;

import java.io.Serializable;

public class AccountKitConfiguration implements Serializable {
    public static class AccountKitConfigurationBuilder {
        /**
         * Both arguments are dropped; configurations hold nothing.
         */
        public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration();
        }
    }
}

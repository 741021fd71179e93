/*
 * Stand-in for Facebook Account Kit (com.facebook.accountkit), a phone sign-in service that has
 * been shut down. Its screen (ui.AccountKitActivity) is one phone-number field and a button; the
 * number typed there becomes the current account.
 */
package com.facebook.accountkit;

public final class AccountKit {
    private static Account currentAccount;

    private AccountKit() {
    }

    public static void getCurrentAccount(AccountKitCallback<Account> callback) {
        if (currentAccount != null) {
            callback.onSuccess(currentAccount);
        } else {
            callback.onError(new AccountKitError());
        }
    }

    public static void setCurrentAccount(Account account) {
        currentAccount = account;
    }
}

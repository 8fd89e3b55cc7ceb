package com.huawei.wallet.logic.account;

/**
 * Result of a query for the account's security phone and head picture URL. AccountManager calls
 * onPhoneHeadSuccess and onPhoneHeadError, which hand on to onSuccess and onFailure.
 */
public interface AccountPhoneHeadCallback {
    default void onPhoneHeadSuccess(String securityPhone, String headUrl) {
        onSuccess(securityPhone, headUrl);
    }

    default void onSuccess(String securityPhone, String headUrl) {
    }

    default void onPhoneHeadError(int errorCode) {
        onFailure(errorCode);
    }

    default void onFailure(int errorCode) {
    }
}

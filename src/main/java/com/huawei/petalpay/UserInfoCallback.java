package com.huawei.petalpay;

/**
 * Told when the user info has been fetched again.
 */
public interface UserInfoCallback {
    void onSuccess();
}

package com.huawei.petalpay.userapp.function.auth.ui.inner;

/**
 * Receives the outcome of an auth flow as a result code plus its description.
 */
public interface AuthManagerCallback {
    /**
     * Callback after failure.
     *
     * @param resultCode Result code
     * @param desc Description of result code
     */
    void onAuthFailed(String resultCode, String desc);
    /**
     * Callback after success.
     *
     * @param resultCode Result code
     * @param desc Description of result code
     */
    void onAuthSucceeded(String resultCode, String desc);
}

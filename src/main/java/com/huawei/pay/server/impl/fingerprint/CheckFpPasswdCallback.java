/*
 * Callback contract for a fingerprint password check: each method receives an int status,
 * onIdentified also gets result bytes, and the constants name check states and numeric error
 * codes.
 */
package com.huawei.pay.server.impl.fingerprint;

public interface CheckFpPasswdCallback {
    public static final int ERROR_CODE_10 = 10;
    public static final int ERROR_CODE_11 = 11;
    public static final int ERROR_CODE_12 = 12;
    public static final int ERROR_CODE_13 = 13;
    public static final int STATE_CHECKING = 1;
    public static final int STATE_IDENTIFIED = 2;
    public static final int STATE_NO_MATCH = 3;

    void onChecking(int status);

    void onIdentified(int status, byte[] data);

    void onNoMatch(int status);
}

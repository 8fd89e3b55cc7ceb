/*
 * Receives the result code of setting a convenient card, compared against SUCCESS and FAILURE.
 */
package com.huawei.wallet.util;

public interface SetConvenientCardCallback {
    public static final int SUCCESS = 0;
    public static final int FAILURE = -1;

    void onResult(int resultCode);
}

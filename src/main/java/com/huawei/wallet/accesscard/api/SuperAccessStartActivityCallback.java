package com.huawei.wallet.accesscard.api;

/**
 * Reports the result of starting an activity as an int status and a message; the constants name
 * statuses 1 and 2.
 */
public interface SuperAccessStartActivityCallback {
    public static final int STATUS_FIRST = 1;
    public static final int STATUS_SECOND = 2;

    void onStartActivityResult(int status, String message);
}

/*
 * Callback that reports only whether a real-name operation succeeded, as one boolean.
 */
package com.huawei.wallet.bankcard.uprealname.listener;

public interface UPRealNameResultCallBack {

    void onResult(boolean isSuccess);
}

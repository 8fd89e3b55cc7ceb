package com.huawei.wallet.idcard.logic;

/**
 * Outcome of a secure element (TSM) operation of an identity card, with its elapsed time.
 */
public interface TSMOperateCallback {
    void onSuccess(long elapsedTime);

    void onFailure(int resultCode, String resultMsg, long elapsedTime);
}

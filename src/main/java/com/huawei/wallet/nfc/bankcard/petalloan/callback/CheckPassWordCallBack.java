package com.huawei.wallet.nfc.bankcard.petalloan.callback;

/**
 * 密码校验回调
 */
public interface CheckPassWordCallBack {
    /**
     * @param isSuccess isSuccess
     */
    void onCheckResult(boolean isSuccess);
}

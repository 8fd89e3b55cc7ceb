package com.huawei.wallet.nfc.bankcard.petalloan.callback;

/**
 * 初始化完成
 */
public interface LoanFragmentInitViewFinishCallBack {
    /**
     * 初始化完成
     */
    void onInitViewFinish();
}

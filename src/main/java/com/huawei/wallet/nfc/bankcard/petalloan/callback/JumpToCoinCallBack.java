package com.huawei.wallet.nfc.bankcard.petalloan.callback;

/**
 * 跳转回调
 */
public interface JumpToCoinCallBack {
    /**
     * @param tag 标识
     * @param isNeedLoan 标志位
     */
    void onJumpToCoin(int tag,int isNeedLoan);
}

package com.huawei.wallet.nfc.bankcard.onlinepay.ui;

/**
 * THIRD_WAP_PAY View层处理UI逻辑
 */
public interface IThirdWapPayView {

    /**
     * 验签结果
     *
     * @param errcode 0: 验签成功  其他：验签失败
     */
    void onVerifySignResult(int errcode);
}

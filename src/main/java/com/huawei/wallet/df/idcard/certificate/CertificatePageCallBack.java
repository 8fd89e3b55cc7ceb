/*
 * Reports whether the payment-password check passed, together with the selected list position.
 */
package com.huawei.wallet.df.idcard.certificate;

/**
 * 证件校验结果回调
 */
public interface CertificatePageCallBack {
    void certificateResultCallBack(boolean z, int i);
}

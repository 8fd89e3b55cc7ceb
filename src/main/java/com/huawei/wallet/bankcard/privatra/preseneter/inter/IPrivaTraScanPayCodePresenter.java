/*
 * Presenter contract for scan-to-pay: handle a scanned pay-code URL and confirm payment.
 */
package com.huawei.wallet.bankcard.privatra.preseneter.inter;

public interface IPrivaTraScanPayCodePresenter {


    void dealWithPayCode(String url);
    void confirmPay();


}

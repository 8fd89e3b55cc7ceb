/*
 * Calls the host makes to report the outcome of code requests and confirmations to the dialog.
 */
package com.huawei.wallet.business.huaweicard.base.view.otpverify;

public interface IHuaweiCardOtpDialog {

    void notifyOtpConfirmFailed(String code, String desc);

    void notifyOtpApplySuccess();

    void notifyOtpApplyFailed(String code, String desc);
}

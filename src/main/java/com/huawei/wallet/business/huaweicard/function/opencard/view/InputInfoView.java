/*
 * Receives the outcome of requesting a code and of verifying an OTP, each as a response object or,
 * on error, as a string.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.view;

import com.huawei.wallet.business.huaweicard.base.response.GetCodeResponse;
import com.huawei.wallet.business.huaweicard.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface InputInfoView extends IBaseView {
    void showGetCodeResult(GetCodeResponse response);

    void showCodeError(String response);

    void showOtpVerifyResult(OtpVerifyResponse response);

    void showOtpError(String response);
}

/*
 * Contract the cancel-account screen implements so that each verification step can be requested
 * and each outcome reported. The constants are the Message.what codes its handler dispatches.
 */
package com.huawei.wallet.business.paychange.function.account.cancellation.view;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;

/**
 * Cancel Account View Interface
 */
public interface CancelAccountViewInterface extends MultiBaseViewInterface {
    /**
     * Each code is posted by its matching method and handled on the main thread; 1005 follows a
     * passed payment password.
     */
    int MSG_CHECK_PAY_PASS = 1001;

    int MSG_CHECK_CERT_PHOTO = 1002;

    int MSG_CHECK_OTP = 1003;

    int MSG_OTP_CODE_RECEIVED = 1004;

    int MSG_PAY_PASS_VERIFIED = 1005;

    void jumpToNotAllowedReason(Bundle bundle);

    void handleCancelResult(int cancelAccountResult, String requestErrorCode, String requestErrorDesc,
            String cancelErrorDesc, boolean isOtpDialog);

    void showGetCodeFailed(GetCodeResponse response);

    void showCheckResultFailed(String errorCode, String errorMsg, String cancelStatus);

    void checkOtp();

    void checkCertificatePhoto();

    void verifyPayPass();

    void showCancelGoDialog();

    void showCancelLoading();

    void hideProgress();

    /**
     * The values are stored by position, in this order.
     */
    void onOtpCodeReceived(String mobileNumber, String transactionIdentity, String codeIdentity);

    Activity getActivity();
}

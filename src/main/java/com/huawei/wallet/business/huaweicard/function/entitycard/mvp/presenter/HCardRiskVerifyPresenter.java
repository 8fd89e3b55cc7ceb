/*
 * Sends a risk verification, with optional face and OTP data, and reports to the view whether it
 * passed. requestRiskVerify builds the request and submits it through HCardRiskVerifyModel.
 * onRiskVerifyResult routes the reply to the view. riskVerify forwards its arguments to
 * requestRiskVerify in the same order.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.mvp.presenter;

import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.request.RiskVerifyRequest;
import com.huawei.wallet.business.huaweicard.base.response.RiskVerifyResponse;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.model.HCardRiskVerifyModel;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.view.HCardRiskVerifyView;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

public class HCardRiskVerifyPresenter extends BasePresenter<HCardRiskVerifyView> {
    @Override
    public void onAttached() {

    }

    /**
     * Ignored once detached. Return code 0 is success; any other code is failure. Both paths
     * receive the full response.
     */
    public final void onRiskVerifyResult(RiskVerifyResponse response) {
        if (isDetached()) {
            return;
        }
        if (response.getReturnCode() == 0) {
            getView().onRiskVerifySuccess(response);
        } else {
            getView().onRiskVerifyFailed(response);
        }
    }

    public void requestRiskVerify(String txnId, String cardNo, FaceAuthInfo faceAuthInfo, OtpInfo otpInfo, String authType) {
        RiskVerifyRequest request = new RiskVerifyRequest(txnId);
        request.setAuthType(authType);
        request.setTransactionId(cardNo);
        // Face and OTP data are set only when given, so a null argument leaves that part of the
        // request as the constructor left it.
        if (faceAuthInfo != null) {
            request.setFaceAuthInfo(faceAuthInfo);
        }
        if (otpInfo != null) {
            request.setOtpInfo(otpInfo);
        }
        HCardRiskVerifyModel.getInstance().verifyRisk(getContext(), this::onRiskVerifyResult, request);
    }

    /**
     * bankId and transactionId arrive in requestRiskVerify as txnId and cardNo, by position.
     */
    public void riskVerify(String bankId, String transactionId, FaceAuthInfo faceAuthInfo, OtpInfo otpInfo,
        String authType) {
        requestRiskVerify(bankId, transactionId, faceAuthInfo, otpInfo, authType);
    }
}

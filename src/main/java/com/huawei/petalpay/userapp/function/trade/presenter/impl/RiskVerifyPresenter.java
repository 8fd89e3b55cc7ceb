/*
 * Runs the two background steps of risk verification for an order: requesting an SMS verification
 * code and reporting completed verification items. Each step starts from code "-99" and the system
 * error text, then overwrites them from the server response when there is one. It reports to
 * DevOps BI under the withdraw codes when the action type is "withdraw", otherwise under the
 * recharge codes, and then calls the view. Reporting takes one of two paths. If any item is a face
 * verification, the list is sent unencrypted. Otherwise every item value is SM4-encrypted in place
 * and the session key is sent SM2-wrapped.
 */
package com.huawei.petalpay.userapp.function.trade.presenter.impl;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.trade.model.TradeServer;
import com.huawei.petalpay.userapp.function.trade.model.bean.RiskControlVerification;
import com.huawei.petalpay.userapp.function.trade.model.request.GetSmsVerifyCodeRequest;
import com.huawei.petalpay.userapp.function.trade.model.request.ReportVerificationRequest;
import com.huawei.petalpay.userapp.function.trade.model.response.GetSmsVerifyResponse;
import com.huawei.petalpay.userapp.function.trade.presenter.inter.IPresenterRiskVerify;
import com.huawei.petalpay.userapp.function.trade.ui.inter.RiskVerifyIView;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;

import java.util.List;

/**
 * Risk Verification
 */
public class RiskVerifyPresenter extends BasePresenter<RiskVerifyIView> implements IPresenterRiskVerify {

    /**
     * A null server response is replaced by a "-99" placeholder, so response is never null in the
     * code below.
     */
    private void getRiskVerificationCode(String orderNo, String actionType) {
        GetSmsVerifyCodeRequest request = new GetSmsVerifyCodeRequest();
        request.setSysOrderNo(orderNo);
        TradeServer tradeServer = new TradeServer(getContext());
        GetSmsVerifyResponse response = tradeServer.getRiskSmsVerifyCode(request);
        String resultCode = "-99";
        String content = getContext().getString(R.string.petalpay_common_system_error);
        if (response != null) {
            resultCode = response.getResultCode();
            content = response.getDisplayMsg();
        } else {
            response = new GetSmsVerifyResponse();
            response.setResultCode("-99");
        }
        // Any action type other than "withdraw", including null, uses the "004" codes.
        String biServiceCode = "Wallet_PetalPay_004";
        String biOperationCode = "Wallet_PetalPay_004006";
        if (TextUtils.equals(actionType, "withdraw")) {
            biServiceCode = "Wallet_PetalPay_005";
            biOperationCode = "Wallet_PetalPay_005006";
        }
        LogPetalPay.info("RiskVerifyPresenter",
                "getRiskVerifyCode actionType is " + actionType + " and returnCode is " + resultCode);
        if (TextUtils.equals(resultCode, "000000")) {
            DevOpsBiUtil.reportSuccess(biServiceCode, biOperationCode, resultCode);
            if (getView() != null) {
                // On success the view receives only the verify code number, not the message.
                getView().showRiskVerifyMessage(response.getVerifyCodeNo());
            }
        } else {
            DevOpsBiUtil.reportFail(biServiceCode, biOperationCode, resultCode, content);
            if (getView() != null) {
                getView().showRiskVerifyInfo(resultCode, content);
            }
        }
    }

    public void getRiskVerifyCode(String risk, String orderNo) {
        // The first parameter, risk, is the action type; it is passed to the worker method as its
        // second argument.
        ThreadPoolManagerUtils.execute(
                "RiskVerifyPresenter",
                "getRiskVerifyCode",
                () -> getRiskVerificationCode(orderNo, risk));
    }

    public void reportRiskVerification(String risk, String orderNo, List<RiskControlVerification> riskList) {
        // The list is passed to the background task by reference, and the non-face path rewrites
        // its items.
        ThreadPoolManagerUtils.execute(
                "RiskVerifyPresenter",
                "reportRiskVerification",
                () -> doReportVerification(riskList, orderNo, risk));
    }

    /**
     * riskList is a raw List and is cast element by element, so every element must be a
     * RiskControlVerification or the loop throws ClassCastException.
     */
    private void doReportVerification(List riskList, String orderNo, String actionType) {
        RiskControlVerification verification = null;
        // The scan stops at the first "face_verify" item. One such item sends the whole list down
        // the unencrypted path.
        for (RiskControlVerification item : (List<RiskControlVerification>) riskList) {
            if (TextUtils.equals(item.getVerificationItem(), "face_verify")) {
                verification = item;
                break;
            }
        }
        String resultCode = "-99";
        String content = getContext().getString(R.string.petalpay_common_system_error);
        BaseResponse response;
        if (verification != null) {
            ReportVerificationRequest request = new ReportVerificationRequest();
            request.setVerification(riskList);
            request.setSysTransOrderNo(orderNo);
            TradeServer tradeServer = new TradeServer(getContext());
            // No session key exists on this path, so "" is passed where the encrypted key would
            // go.
            response = tradeServer.reportRiskVerification(request, "");
            // A null response keeps both the "-99" code and the system error message.
            if (response == null) {
                resultCode = "-99";
            } else {
                resultCode = response.getResultCode();
                content = response.getDisplayMsg();
            }
        } else {
            GenTransKeyResp keyResp = new CommonPwdServiceImp(getContext()).genTranskey(new GenTransKeyReq());
            // A missing public key skips the report call. The key service's code and result
            // description are shown instead.
            if (TextUtils.isEmpty(keyResp.getPublicKey())) {
                resultCode = keyResp.getResultCode();
                content = keyResp.getResultDesc();
            } else {
                ReportVerificationRequest request = new ReportVerificationRequest();
                String sm4key = SmCryptoUtil.genSessionKeyForSm4();
                request.setSysTransOrderNo(orderNo);
                // Each value is replaced with "encrypt-" plus its SM4 ciphertext in the caller's
                // own objects. If the same list is passed again, it already holds encrypted
                // values.
                for (RiskControlVerification item : (List<RiskControlVerification>) riskList) {
                    String encryptCode = SmCryptoUtil.encryptWithSm4(sm4key, item.getVerificationValue());
                    item.setVerificationValue("encrypt-" + encryptCode);
                }
                request.setVerification(riskList);
                // The session key is wrapped with SM2 only after every item has been encrypted
                // with it. Both values come from the same sm4key.
                String sm4KeyEncrypted = SmCryptoUtil.encryptWithSm2(keyResp.getPublicKey(), sm4key);
                TradeServer tradeServer = new TradeServer(getContext());
                response = tradeServer.reportRiskVerification(request, sm4KeyEncrypted);
                if (response == null) {
                    resultCode = "-99";
                } else {
                    resultCode = response.getResultCode();
                    content = response.getDisplayMsg();
                }
            }
        }
        String biServiceCode = "Wallet_PetalPay_004";
        String biOperationCode = "Wallet_PetalPay_004007";
        if (TextUtils.equals(actionType, "withdraw")) {
            biServiceCode = "Wallet_PetalPay_005";
            biOperationCode = "Wallet_PetalPay_005007";
        }
        LogPetalPay.info("RiskVerifyPresenter",
                "reportRiskVerification actionType is " + actionType + " and returnCode is " + resultCode);
        // Only "000000" counts as success. "-99", key failures and server errors all reach
        // onRiskVerifyFail with their code and message.
        if (TextUtils.equals(resultCode, "000000")) {
            DevOpsBiUtil.reportSuccess(biServiceCode, biOperationCode, resultCode);
            if (getView() != null) {
                getView().onRiskVerifySuccess();
            }
        } else {
            DevOpsBiUtil.reportFail(biServiceCode, biOperationCode, resultCode, content);
            if (getView() != null) {
                getView().onRiskVerifyFail(resultCode, content);
            }
        }
    }

    @Override
    public void init() {
    }
}

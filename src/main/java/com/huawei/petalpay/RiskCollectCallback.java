package com.huawei.petalpay;

import com.huawei.petalpay.checkout.request.risk.req.RiskVerification;

import java.util.List;

/**
 * RiskCollectCallback
 */
public interface RiskCollectCallback {
    /**
     * onCompleted
     *
     * @param riskList riskList
     */
    void onCompleted(List<RiskVerification> riskList);

    /**
     * onCollectFailed
     *
     * @param code code
     * @param msg msg
     */
    void onCollectFailed(String code, String msg);

    /**
     * onCancel
     */
    void onCancel();

    /**
     * onResetPwdSuccess
     */
    void onResetPwdSuccess();

    /**
     * onRiskError
     */
    void onRiskError();
}

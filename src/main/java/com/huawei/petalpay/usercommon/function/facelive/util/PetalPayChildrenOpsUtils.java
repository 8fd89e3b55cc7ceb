/*
 * Static helpers that each make one DevOpsBiUtil call, all with the same first event ID and a
 * stage-specific second ID covering start, cancel, the parameter check and the visit.
 */
package com.huawei.petalpay.usercommon.function.facelive.util;

import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;

/**
 * use to report child action result to maintenance ops
 */
public class PetalPayChildrenOpsUtils {
    /**
     * child cancel
     */
    public static void reportChildrenCancel() {
        DevOpsBiUtil.reportCancel("Wallet_PetalPay_043", "Wallet_PetalPay_043002");
    }

    /**
     * child start
     */
    public static void reportChildrenStart() {
        DevOpsBiUtil.reportStart("Wallet_PetalPay_043", "Wallet_PetalPay_043001");
    }

    /**
     * child visit success
     */
    public static void reportChildrenSuccess() {
        // Shares its second ID with reportChildrenFailed, so both outcomes of a visit fall on one
        // event; in this class the true flag is passed only on success calls.
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_043",
                "Wallet_PetalPay_043004",
                true);
    }

    /**
     * child visit failed
     */
    public static void reportChildrenFailed(String errorCode, String errorMsg) {
        DevOpsBiUtil.reportFail("Wallet_PetalPay_043",
                "Wallet_PetalPay_043004",
                errorCode,
                errorMsg);
    }
    /**
     * child params success
     */
    public static void reportChildParamsSuccess() {
        // Parameter success and failure likewise share one second ID, which differs from the
        // visit's.
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_043",
                "Wallet_PetalPay_043003",
                true);
    }

    /**
     * child params failed
     */
    public static void reportChildParamsFailed(String errorCode, String errorMsg) {
        DevOpsBiUtil.reportFail("Wallet_PetalPay_043",
                "Wallet_PetalPay_043003",
                errorCode,
                errorMsg);
    }
}

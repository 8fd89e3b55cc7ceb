/*
 * Sends operations events for the unfreeze, recovery, verification and risk steps through
 * DevOpsBiUtil. Each method fixes a flow id and a step id. Flow 029 has start 001 (sent by
 * reportRecoverStart), cancel 002 and result 003. Flow 024 has query start 001, verify cancel 002,
 * recovery 003, verification 005, risk detail 006, risk sub-step 007 and risk 008. A step's
 * success and failure reports share one step id, so both must change together.
 */
package com.huawei.petalpay.userapp.function.unfreeze.common;

import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;

import java.util.LinkedHashMap;

/**
 * UnfreezeBiUtil.
 */

public class UnfreezeOpsBiUtil {
    public static void reportUnfreezeCancel() {
        DevOpsBiUtil.reportCancel("Wallet_PetalPay_029", "Wallet_PetalPay_029002");
    }

    public static void reportRecoverStart() {
        DevOpsBiUtil.reportStart("Wallet_PetalPay_029", "Wallet_PetalPay_029001");
    }

    public static void reportVerifyCancel() {
        DevOpsBiUtil.reportCancel("Wallet_PetalPay_024", "Wallet_PetalPay_024002");
    }

    public static void reportUnfreezeSuccess(String requestId) {
        // The trailing true flag is passed only by the unfreeze, verify and risk success reports;
        // the recover, risk detail and risk sub-step success reports leave it out.
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_029", "Wallet_PetalPay_029003", requestId, true);
    }

    public static void reportRecoverSuccess(String requestId) {
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_024", "Wallet_PetalPay_024003", requestId);
    }

    public static void reportVerifySuccess(String requestId) {
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_024", "Wallet_PetalPay_024005", requestId, true);
    }

    public static void reportUnfreezeFail(String errorCode, String errorDesc) {
        DevOpsBiUtil.reportFail("Wallet_PetalPay_029", "Wallet_PetalPay_029003", errorCode, errorDesc);
    }

    public static void reportVerifyFail(String errorCode, String errorDesc) {
        DevOpsBiUtil.reportFail("Wallet_PetalPay_024", "Wallet_PetalPay_024005", errorCode, errorDesc);
    }

    public static void reportRecoverFail(String errorCode, String errorDesc) {
        DevOpsBiUtil.reportFail("Wallet_PetalPay_024", "Wallet_PetalPay_024003", errorCode, errorDesc);
    }

    /**
     * Risk reports also forward an ordered map of extra parameters supplied by the caller.
     */
    public static void reportRiskFail(String errorCode, String errorDesc, LinkedHashMap<String, String> params) {
        DevOpsBiUtil.reportFail("Wallet_PetalPay_024",   "Wallet_PetalPay_024008", errorCode, errorDesc, params);
    }

    public static void reportRiskDetailFail(String errorCode, String errorDesc, LinkedHashMap<String, String> params) {
        DevOpsBiUtil.reportFail("Wallet_PetalPay_024", "Wallet_PetalPay_024006", errorCode, errorDesc, params);
    }

    public static void reportRiskSubFail(String errorCode, String errorDesc, LinkedHashMap<String, String> params) {
        DevOpsBiUtil.reportFail("Wallet_PetalPay_024", "Wallet_PetalPay_024007", errorCode, errorDesc, params);
    }

    public static void reportRiskSuccess(String phone, LinkedHashMap<String, String> params) {
        // Passes phone in the position where the other success reports pass requestId.
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_024", "Wallet_PetalPay_024008", phone, true, params);
    }

    public static void reportRiskDetailSuccess(String requestId, LinkedHashMap<String, String> params) {
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_024", "Wallet_PetalPay_024006", requestId, params);
    }

    public static void reportRiskSubSuccess(String requestId, LinkedHashMap<String, String> params) {
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_024", "Wallet_PetalPay_024007", requestId, params);
    }

    public static void reportQueryStart() {
        DevOpsBiUtil.reportStart("Wallet_PetalPay_024", "Wallet_PetalPay_024001");
    }

}

/*
 * Static wrappers that report verify-face stages through DevOpsBiUtil, all under one first event
 * ID with a per-stage second ID. Start, success and every failure forward the caller's
 * LinkedHashMap, which keeps insertion order; cancel sends no map. Executor success and failure
 * share one second ID and task success and failure share another, while the two empty cases each
 * have their own failure-only ID.
 */
package com.huawei.petalpay.usercommon.function.facelive.util;

import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;

import java.util.LinkedHashMap;

/**
 * use to report verify face action result to maintenance ops
 */
public class PetalPayFaceOpsUtils {

    /**
     * verify face
     * start
     */
    public static void reportVerifyFaceStart(LinkedHashMap<String, String> paramsMap) {
        DevOpsBiUtil.reportStart("Wallet_PetalPay_031",
                "Wallet_PetalPay_031001", paramsMap);
    }

    /**
     * verify face
     * cancel
     */
    public static void reportVerifyFaceCancel() {
        DevOpsBiUtil.reportCancel("Wallet_PetalPay_031",
                "Wallet_PetalPay_031002");
    }

    /**
     * verify face
     * executor success
     */
    public static void reportVerifyFaceSuccess(LinkedHashMap<String, String> paramsMap) {
        // Uses the same second ID as reportVerifyFaceFailed, so both outcomes of this stage fall
        // on one event.
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_031",
                "Wallet_PetalPay_031003", paramsMap);
    }

    /**
     * verify face
     * executor failed
     */
    public static void reportVerifyFaceFailed(String errorCode, String errorMsg,
                                              LinkedHashMap<String, String> paramsMap) {
        DevOpsBiUtil.reportFail("Wallet_PetalPay_031",
                "Wallet_PetalPay_031003",
                errorCode, errorMsg, paramsMap);
    }

    /**
     * verify face task
     * success
     */
    public static void reportVerifyFaceTaskSuccess(LinkedHashMap<String, String> paramsMap) {
        // Unlike the executor success, this passes the extra true flag, as the children helpers do
        // on success.
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_031",
                "Wallet_PetalPay_031006", true, paramsMap);
    }

    /**
     * verify face task
     * failed
     */
    public static void reportVerifyFaceTaskFailed(String errorCode, String errorMsg,
                                                  LinkedHashMap<String, String> paramsMap) {
        DevOpsBiUtil.reportFail("Wallet_PetalPay_031",
                "Wallet_PetalPay_031006",
                errorCode, errorMsg, paramsMap);
    }

    /**
     * verify face task
     * empty
     */
    public static void reportVerifyFaceTaskEmpty(String errorCode, String errorMsg,
                                                 LinkedHashMap<String, String> paramsMap) {
        // Reported only as a failure; no success method exists for this ID.
        DevOpsBiUtil.reportFail("Wallet_PetalPay_031",
                "Wallet_PetalPay_031004",
                errorCode, errorMsg, paramsMap);
    }

    /**
     * verify face task
     * compressed image empty
     */
    public static void reportVerifyFaceTaskCompEmpty(String errorCode, String errorMsg,
                                                     LinkedHashMap<String, String> paramsMap) {
        // Uses a separate ID from the plain empty case, so an empty compressed image can be told
        // apart from it.
        DevOpsBiUtil.reportFail("Wallet_PetalPay_031",
                "Wallet_PetalPay_031005",
                errorCode, errorMsg, paramsMap);
    }
}

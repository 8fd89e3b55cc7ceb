/*
 * Forwards card-sync, authorization and card-binding outcomes to DevOpsBiUtil as fixed pairs of an
 * event group and a sub-event identifier, so callers report a stage without handling the
 * identifiers themselves. Each method is a one-line static pass-through that keeps no state.
 * Callers decide when to report start, cancel, success or failure for a flow. Several success and
 * failure methods share one sub-event identifier and differ only in which DevOpsBiUtil overload
 * they call, so editing an identifier in one method silently diverges from its partner.
 */
package com.huawei.petalpay.userapp.function.unionpay.common;

import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;

import java.util.LinkedHashMap;

public class PetalUnionOpsBiUtil {
    /**
     * Shares its sub-event identifier with reportSyncFailByCode, and passes an extra true argument
     * that reportSyncSuccess does not pass.
     */
    public static void reportSyncSuccessWithFlag() {
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_036", "Wallet_PetalPay_036004", true);
    }

    public static void reportSyncSuccess() {
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_036", "Wallet_PetalPay_036003");
    }

    /**
     * result and failReason are passed through unchanged with no check here, so null or empty
     * values reach DevOpsBiUtil exactly as given.
     */
    public static void reportSyncFailByCode(String result, String failReason) {
        DevOpsBiUtil.reportFail("Wallet_PetalPay_036", "Wallet_PetalPay_036004", result, failReason);
    }

    public static void reportSyncFailed(String result, String failReason) {
        DevOpsBiUtil.reportFail("Wallet_PetalPay_036", "Wallet_PetalPay_036003", result, failReason);
    }

    public static void reportSyncStart() {
        DevOpsBiUtil.reportStart("Wallet_PetalPay_036", "Wallet_PetalPay_036001");
    }

    public static void reportSyncCancel() {
        DevOpsBiUtil.reportCancel("Wallet_PetalPay_036", "Wallet_PetalPay_036002");
    }

    public static void reportAuthFail(String result, String failReason) {
        DevOpsBiUtil.reportFail("Wallet_PetalPay_034", "Wallet_PetalPay_034004", result, failReason);
    }

    public static void reportAuthSuccess() {
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_034", "Wallet_PetalPay_034004", true);
    }

    public static void reportAuthCancel() {
        DevOpsBiUtil.reportCancel("Wallet_PetalPay_034", "Wallet_PetalPay_034002");
    }

    /**
     * Reports a plain event rather than a start, success or failure, with a fixed "0" placed ahead
     * of the given page value.
     */
    public static void reportAuthEvent(String page) {
        DevOpsBiUtil.report("Wallet_PetalPay_034",
            "Wallet_PetalPay_034001", "0", page);
    }

    /**
     * The extra map is handed on as is; as a LinkedHashMap it keeps its entries in insertion
     * order.
     */
    public static void reportBindFailWithExtra(String result, String failReason,
        LinkedHashMap<String,String> extra) {
        DevOpsBiUtil.reportFail("Wallet_PetalPay_035", "Wallet_PetalPay_035004",
            result, failReason, extra);
    }

    public static void reportBindFailed(String result, String failReason,
        LinkedHashMap<String,String> extra) {
        DevOpsBiUtil.reportFail("Wallet_PetalPay_035", "Wallet_PetalPay_035003",
            result, failReason, extra);
    }

    public static void reportBindCancel() {
        DevOpsBiUtil.reportCancel("Wallet_PetalPay_035", "Wallet_PetalPay_035002");
    }

    public static void reportBindSuccess(LinkedHashMap<String,String> extra) {
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_035", "Wallet_PetalPay_035004",
            true, extra);
    }
    public static void reportBindSuccessExtra(LinkedHashMap<String,String> extra) {
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_035", "Wallet_PetalPay_035003",
            extra);
    }

    /**
     * Uses the longest report overload, with fixed "0" values around result, then false, then the
     * extra map.
     */
    public static void reportBindEvent(String result, LinkedHashMap<String,String> extra) {
        DevOpsBiUtil.report("Wallet_PetalPay_035", "Wallet_PetalPay_035001",
            "0", result, "0", false, extra);
    }
}

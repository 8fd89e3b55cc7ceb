/*
 * Static helpers that send registration and deep-link events through DevOpsBiUtil. The deep-link
 * events form a timed sequence: reportDeepLinkEnter stores the current time in
 * BusinessSourceManager, and each later deep-link report, plus reportRegisterResult, sends the
 * milliseconds elapsed since then as a duration entry. The other helpers send fixed event
 * identifiers with caller-supplied log info, turning integer outcome codes into success, failure
 * or cancel reports.
 */
package com.huawei.petalpay.userapp.function.register.util;

import android.text.TextUtils;

import com.huawei.petalpay.usercommon.base.bi.Dev;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;

import java.util.LinkedHashMap;

public class RegisterReportUtil {

    /**
     * Unlike the other deep-link reports, this one passes false as the sixth argument.
     */
    public static void reportDeepLinkJudgeSupport(String source) {
        long startTime = System.currentTimeMillis();
        // Elapsed time since reportDeepLinkEnter, e.g. a start of 1000 and now 4500 give "3500".
        // If enter was never reported, the start is 0 and the duration is the whole epoch time.
        long duration = startTime - BusinessSourceManager.getInstance().getStartTime();
        LinkedHashMap<String, String> logInfo = new LinkedHashMap<>();
        logInfo.put("duration", duration + "");
        DevOpsBiUtil.report(source, "deepLink_judge_support", "0", "success",
                "0", false, logInfo);
    }

    public static void reportDeepLinkStartLogin(String source) {
        long startTime = System.currentTimeMillis();
        long duration = startTime - BusinessSourceManager.getInstance().getStartTime();
        LinkedHashMap<String, String> logInfo = new LinkedHashMap<>();
        logInfo.put("duration", duration + "");
        DevOpsBiUtil.report(source, "deepLink_start_login", "0", "success",
                "0", true, logInfo);
    }

    /**
     * Starts the deep-link timer by storing the current time. Later deep-link reports measure from
     * it, and this report's own duration is always 0.
     */
    public static void reportDeepLinkEnter(String source) {
        long startTime = System.currentTimeMillis();
        // Must run before the other deep-link reports, since they read this value.
        BusinessSourceManager.getInstance().setStartTime(startTime);
        LinkedHashMap<String, String> logInfo = new LinkedHashMap<>();
        logInfo.put("duration", 0 + "");
        DevOpsBiUtil.report(source, "deepLink_enter_petal", "0", "success",
                "0", true, logInfo);
    }

    public static void reportDeepLinkRegister(String source) {
        long startTime = System.currentTimeMillis();
        long duration = startTime - BusinessSourceManager.getInstance().getStartTime();
        LinkedHashMap<String, String> logInfo = new LinkedHashMap<>();
        logInfo.put("duration", duration + "");
        DevOpsBiUtil.report(source, "deepLink_register", "0", "success",
                "0", true, logInfo);
    }

    public static void reportDeepLinkStartAuth(String source) {
        long startTime = System.currentTimeMillis();
        long duration = startTime - BusinessSourceManager.getInstance().getStartTime();
        LinkedHashMap<String, String> logInfo = new LinkedHashMap<>();
        logInfo.put("duration", duration + "");
        DevOpsBiUtil.report(source, "deepLink_start_auth", "0", "success",
                "0", true, logInfo);
    }

    public static void reportDeepLinkAuthSuccess(String source) {
        long startTime = System.currentTimeMillis();
        long duration = startTime - BusinessSourceManager.getInstance().getStartTime();
        LinkedHashMap<String, String> logInfo = new LinkedHashMap<>();
        logInfo.put("duration", duration + "");
        DevOpsBiUtil.report(source, "deepLink_end_auth_success", "0", "success",
                "0", true, logInfo);
    }

    public static void reportDeepLinkAuthFail(String source) {
        long startTime = System.currentTimeMillis();
        long duration = startTime - BusinessSourceManager.getInstance().getStartTime();
        LinkedHashMap<String, String> logInfo = new LinkedHashMap<>();
        logInfo.put("duration", duration + "");
        DevOpsBiUtil.report(source, "deepLink_end_auth_fail", "0", "success",
                "0", true, logInfo);
    }

    public static void reportDeepLinkGotoPage(String source) {
        long startTime = System.currentTimeMillis();
        long duration = startTime - BusinessSourceManager.getInstance().getStartTime();
        LinkedHashMap<String, String> logInfo = new LinkedHashMap<>();
        logInfo.put("duration", duration + "");
        DevOpsBiUtil.report(source, "deepLink_goto_page", "0", "success",
                "0", true, logInfo);
    }

    /**
     * The third-party entrance's end of register or login, under the account scene's register
     * result event.
     */
    public static void reportRegisterResult(String source) {
        // Uses the same start time as the deep-link reports, but this event name comes from
        // Dev.Account and not from a literal.
        long duration = System.currentTimeMillis() - BusinessSourceManager.getInstance().getStartTime();
        LinkedHashMap<String, String> logInfo = new LinkedHashMap<>();
        logInfo.put("duration", duration + "");
        DevOpsBiUtil.report(source, Dev.Account.REGISTER_RESULT, "0", "success",
                "0", true, logInfo);
    }

    public static void reportDeepLinkStartEnd(String source) {
        long startTime = System.currentTimeMillis();
        long duration = startTime - BusinessSourceManager.getInstance().getStartTime();
        LinkedHashMap<String, String> logInfo = new LinkedHashMap<>();
        logInfo.put("duration", duration + "");
        DevOpsBiUtil.report(source, "deepLink_start_end", "0", "success",
                "0", true, logInfo);
    }

    /**
     * Sends the entrance through reportAuthSuccess, with a fixed channel plus the entrance type
     * and activity name as log entries.
     */
    public static void reportEntrance(String entrance, String activity) {
        LinkedHashMap<String, String> logInfo = new LinkedHashMap<>();
        logInfo.put("channel", "HUAWEI_UP");
        logInfo.put("entranceType", entrance);
        logInfo.put("entrance", activity);
        RegisterReportUtil.reportAuthSuccess(logInfo);

    }

    /**
     * Failure counterpart of reportAuthSuccess under the same two event identifiers; the error ID
     * and description go with the caller's log info.
     */
    public static void reportAuthFailure(String errorID, String errorDes, LinkedHashMap<String, String> logInfo) {
        DevOpsBiUtil.reportFail("Wallet_PetalPay_001", "Wallet_PetalPay_001005", errorID,
                errorDes, logInfo);
    }

    public static void reportAuthSuccess(LinkedHashMap<String, String> logInfo) {
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_001", "Wallet_PetalPay_001005", "0",
                true, logInfo);
    }

    /**
     * 上报结果，errorID 为 000000 时记为成功
     *
     * @param errorID 错误码
     * @param error   错误信息
     */
    public static void reportPayResult(LinkedHashMap<String, String> logInfo, String errorID,
                                       String error) {
        // TextUtils.equals accepts null, so a null errorID is reported with status -1 and does not
        // throw.
        DevOpsBiUtil.report("Wallet_PetalPay_028", "Wallet_PetalPay_028002", errorID, error,
                TextUtils.equals(errorID, "000000") ? "0" : "-1",
                true, logInfo);
    }

    public static void reportRegisterBind(int openAccountCode, LinkedHashMap<String, String> logInfo) {
        // Code 1 maps to status 0, 2 to -1 and 3 to -2, each with a fixed message. Any other code
        // sends nothing.
        switch (openAccountCode) {
            case 1:
                DevOpsBiUtil.report("Wallet_PetalPay_001", "Wallet_PetalPay_001007", openAccountCode + "",
                        "bind card success", "0", true, logInfo);
                break;
            case 2:
                DevOpsBiUtil.report("Wallet_PetalPay_001", "Wallet_PetalPay_001007", openAccountCode + "",
                        "bind card fail", "-1", true, logInfo);
                break;
            case 3:
                DevOpsBiUtil.report("Wallet_PetalPay_001", "Wallet_PetalPay_001007", openAccountCode + "",
                        "bind card cancel", "-2", true, logInfo);
                break;
        }

    }

    public static void reportPassSet(int submitCode, LinkedHashMap<String, String> logInfo) {
        // Takes the same codes 1, 2 and 3 as reportRegisterBind, but sends them through
        // DevOpsBiUtil's dedicated success, fail and cancel helpers. Any other code sends nothing.
        switch (submitCode) {
            case 1:
                // Passes false here, where reportAuthSuccess passes true.
                DevOpsBiUtil.reportSuccess("Wallet_PetalPay_001", "Wallet_PetalPay_001006", submitCode + "",
                        "pass set success", false, logInfo);
                break;
            case 2:
                DevOpsBiUtil.reportFail("Wallet_PetalPay_001", "Wallet_PetalPay_001006", submitCode + "",
                        "pass set fail", logInfo);
                break;
            case 3:
                DevOpsBiUtil.reportCancel("Wallet_PetalPay_001", "Wallet_PetalPay_001006", submitCode + "",
                        "pass set cancel", logInfo);
                break;
        }

    }
}

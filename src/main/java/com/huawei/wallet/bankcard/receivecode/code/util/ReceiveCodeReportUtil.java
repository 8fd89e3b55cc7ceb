/*
 * Builds ReportParam events for the receive-code flow and sends them asynchronously through
 * BankCardReportUtil under the event group Wallet_026. Each convenience method fills in an
 * internal error code, an external error text and a description, then hands off to one of four
 * routing methods (apply, auth, query, real name). The routing method stamps the event name, the
 * scene "Receive Code" and its event id. Every routing method logs an error and sends nothing when
 * either argument is null.
 */
package com.huawei.wallet.bankcard.receivecode.code.util;

import com.huawei.wallet.business.financialcommon.api.report.ops.BankCardReportUtil;
import com.huawei.wallet.business.financialcommon.api.report.ops.ReportParam;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

/**
 * 上报工具类
 */
public class ReceiveCodeReportUtil {
    public static final String TAG = "ReceiveCodeReportUtil";

    /**
     * 上报码创建
     */
    public static void reportApplyReceiveCode(ReportParam reportParam, BankCardReportUtil.EventResult eventResult) {
        // Apply events are sent as Wallet_026004 whether they report success or failure; only the
        // result enum and the filled-in codes differ.
        if (reportParam != null && eventResult != null) {
            reportParam.setEventName("Receive Code Apply Code");
            reportParam.setSceneName("Receive Code");
            BankCardReportUtil.reportEventAsync("Wallet_026", "Wallet_026004", eventResult, reportParam);
        } else {
            LogC.errorWithFlagRaw(TAG, "reportApplyReceiveCode null", false);
        }
    }

    /**
     * 上报码创建成功
     */
    public static void reportApplySuccess() {
        // Success sends "0" as the external error text with internal code 10090400; the failure
        // variant below uses 10090401 and passes the caller's systemCode instead.
        ReportParam reportParam = new ReportParam();
        reportParam.setSceneResultFlag(true);
        reportParam.setInternalErrCode(StringUtil.parseNumber("10090400"));
        reportParam.setExternalErrCodeText("0");
        reportParam.setEventResultDesc("apply receive code success");
        reportApplyReceiveCode(reportParam, BankCardReportUtil.EventResult.SUCCESS);
    }

    /**
     * 上报码创建失败
     */
    public static void reportApplyFail(String systemCode, String message) {
        ReportParam reportParam = new ReportParam();
        // Sets the scene result flag to true, as reportApplySuccess does; the query and real-name
        // reports leave it unset.
        reportParam.setSceneResultFlag(true);
        reportParam.setInternalErrCode(StringUtil.parseNumber("10090401"));
        reportParam.setExternalErrCodeText(systemCode);
        // The caller's message is appended after a fixed prefix, so message "timeout" gives "apply
        // receive code fail : timeout".
        reportParam.setEventResultDesc("apply receive code fail : " + message);
        reportApplyReceiveCode(reportParam, BankCardReportUtil.EventResult.FAIL);
    }

    /**
     * 上报码授权结果
     */
    public static void reportAuthResult(ReportParam reportParam, BankCardReportUtil.EventResult eventResult) {
        // No convenience method in this class builds an auth event, so callers supply the
        // ReportParam themselves; it is sent as Wallet_026002.
        if (reportParam == null || eventResult == null) {
            LogC.errorWithFlagRaw(TAG, "reportAuthResult null", false);
        } else {
            reportParam.setEventName("Receive Code To Auth");
            reportParam.setSceneName("Receive Code");
            BankCardReportUtil.reportEventAsync("Wallet_026", "Wallet_026002", eventResult, reportParam);
        }
    }

    /**
     * 上报查询成功
     */
    public static void reportQuerySuccess(String message) {
        ReportParam reportParam = new ReportParam();
        reportParam.setInternalErrCode(StringUtil.parseNumber("10090100"));
        reportParam.setExternalErrCodeText("0");
        // The caller's message is used unchanged as the description, unlike the apply and
        // real-name variants, which add a fixed prefix.
        reportParam.setEventResultDesc(message);
        reportQueryResult(reportParam, BankCardReportUtil.EventResult.SUCCESS);
    }

    /**
     * 上报查询失败
     */
    public static void reportQueryFail(String systemCode, String message) {
        ReportParam reportParam = new ReportParam();
        reportParam.setInternalErrCode(StringUtil.parseNumber("10090101"));
        reportParam.setExternalErrCodeText(systemCode);
        reportParam.setEventResultDesc(message);
        reportQueryResult(reportParam, BankCardReportUtil.EventResult.FAIL);
    }

    /**
     * 上报查询
     */
    public static void reportQueryResult(ReportParam reportParam, BankCardReportUtil.EventResult eventResult) {
        if (reportParam == null || eventResult == null) {
            LogC.errorWithFlagRaw(TAG, "reportQueryResult null", false);
        } else {
            reportParam.setEventName("Receive Code Real Name Result");
            reportParam.setSceneName("Receive Code");
            BankCardReportUtil.reportEventAsync("Wallet_026", "Wallet_026001", eventResult, reportParam);
        }
    }

    /**
     * 上报实名成功
     */
    public static void reportRealNameSuccess() {
        ReportParam reportParam = new ReportParam();
        reportParam.setInternalErrCode(StringUtil.parseNumber("10090300"));
        reportParam.setExternalErrCodeText("0");
        reportParam.setEventResultDesc("real name success");
        reportRealNameResult(reportParam, BankCardReportUtil.EventResult.SUCCESS);
    }

    /**
     * 上报实名失败
     */
    public static void reportRealNameFail(String systemCode, String message) {
        ReportParam reportParam = new ReportParam();
        reportParam.setInternalErrCode(StringUtil.parseNumber("10090301"));
        reportParam.setExternalErrCodeText(systemCode);
        reportParam.setEventResultDesc("real name fail because " + message);
        reportRealNameResult(reportParam, BankCardReportUtil.EventResult.FAIL);
    }

    /**
     * 上报实名取消
     */
    public static void reportRealNameCancel() {
        ReportParam reportParam = new ReportParam();
        // A user cancel is reported with external text "0" and the CANCEL result, told apart from
        // failure by internal code 10090303.
        reportParam.setInternalErrCode(StringUtil.parseNumber("10090303"));
        reportParam.setExternalErrCodeText("0");
        reportParam.setEventResultDesc("real name cancel");
        reportRealNameResult(reportParam, BankCardReportUtil.EventResult.CANCEL);
    }

    /**
     * 上报实名结果
     */
    public static void reportRealNameResult(ReportParam reportParam, BankCardReportUtil.EventResult eventResult) {
        if (reportParam == null || eventResult == null) {
            LogC.errorWithFlagRaw(TAG, "reportRealNameResult null", false);
        } else {
            reportParam.setEventName("Receive Code To Real Name");
            reportParam.setSceneName("Receive Code");
            BankCardReportUtil.reportEventAsync("Wallet_026", "Wallet_026003", eventResult, reportParam);
        }
    }

    /**
     * 上报人脸取消
     */
    public static void reportFaceLiveCancel() {
        ReportParam reportParam = new ReportParam();
        // Face-liveness cancellation has no event of its own: it goes through reportRealNameResult
        // as a real-name CANCEL, distinguished only by internal code 10090302 and its description.
        reportParam.setInternalErrCode(StringUtil.parseNumber("10090302"));
        reportParam.setExternalErrCodeText("0");
        reportParam.setEventResultDesc("real name face live cancel");
        reportRealNameResult(reportParam, BankCardReportUtil.EventResult.CANCEL);
    }
}

/*
 * Sends analytics events about bank card deletion through BankCardReportUtil. Each public method
 * fills a ReportParam with details such as entrance, issue id and card provider, chooses SUCCESS
 * or FAIL from a return code or error text, and passes everything to reportEvent. reportEvent
 * stamps the scene name and reports under "Wallet_23". On failure, error codes and a description
 * are added to the same parameters before reporting.
 */
package com.huawei.wallet.business.bankcardcommon.api.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.bankcardcommon.api.http.response.NullifyCardResponse;
import com.huawei.wallet.business.bankcardcommon.api.report.ops.BankCardReportUtil;
import com.huawei.wallet.business.bankcardcommon.api.report.ops.ReportParam;
import com.huawei.wallet.utils.StringUtil;

public final class DeleteBankCardReportUtil {
    public static class SceneID {
    }

    public static class EventID {
    }

    private DeleteBankCardReportUtil() {
    }

    /**
     * Single sending point: the scene name and the "Wallet_23" group are fixed here, so every
     * event from this class shares them.
     */
    private static void reportEvent(String eventID, BankCardReportUtil.EventResult result, @NonNull ReportParam param) {
        param.setSceneName("offline_delete_bank_card");
        BankCardReportUtil.reportEvent("Wallet_23", eventID, result, param);
    }

    public static void reportWipeDeviceResult(int cardProvider, CardServerBaseResponse cardServerBaseResponse) {
        // A null response sends no event at all.
        if (cardServerBaseResponse == null) {
            return;
        }
        ReportParam reportPa = new ReportParam();
        reportPa.setEntrance("wipe.device");
        reportPa.setCardProvider(cardProvider);
        BankCardReportUtil.EventResult result = BankCardReportUtil.EventResult.SUCCESS;
        int returnCode = cardServerBaseResponse.getReturnCode();
        // Return code 0 means success; any other code switches to FAIL, and fillErrorInfo adds the
        // code and server error info, its result replacing reportPa.
        if (returnCode != 0) {
            result = BankCardReportUtil.EventResult.FAIL;
            reportPa = BankCardReportUtil
                    .fillErrorInfo(reportPa, returnCode, cardServerBaseResponse.getErrorInfo(),
                            "wipe device failed");
        }

        reportEvent("Wallet_23_notify_server_wipe_device", result, reportPa);
    }

    public static void reportNullifyCardResult(NullifyCardResponse nullifyCardRes, String reportEntrance, String issueId,
                                               int provider) {
        if (nullifyCardRes == null) {
            return;
        }
        ReportParam delPa = new ReportParam(true);
        delPa.setEntrance(reportEntrance);
        delPa.setIssueId(issueId);
        delPa.setCardProvider(provider);
        BankCardReportUtil.EventResult result = BankCardReportUtil.EventResult.SUCCESS;
        int returnCode = nullifyCardRes.getReturnCode();
        // Same rule as the wipe report: 0 is success, anything else is reported as FAIL with the
        // server's error info.
        if (returnCode != 0) {
            result = BankCardReportUtil.EventResult.FAIL;
            delPa = BankCardReportUtil.fillErrorInfo(delPa, returnCode, nullifyCardRes
                    .getErrorInfo(), "delete card failed");

        }
        // Shares the event id "Wallet_23_02" with reportDeleteCardFailure, so both kinds of
        // deletion outcome are reported under one event.
        reportEvent("Wallet_23_02", result, delPa);
    }

    public static void reportDeleteCardFailure(String errorDesc, int errorCode, String itemName,
                                               String entrance) {
        ReportParam deleteParam = new ReportParam(true);
        deleteParam.setEntrance(entrance);
        deleteParam.setIssueId(itemName);
        BankCardReportUtil.EventResult result = BankCardReportUtil.EventResult.SUCCESS;
        // The outcome depends only on errorDesc: a null or empty description reports SUCCESS even
        // when errorCode is set, and the same code fills both error fields.
        if (!TextUtils.isEmpty(errorDesc)) {
            result = BankCardReportUtil.EventResult.FAIL;
            deleteParam.setInternalErrcode(errorCode);
            deleteParam.setExternalErrcode(errorCode);
            deleteParam.setEventResultDes("delete card failed : " + errorDesc);
        }

        reportEvent("Wallet_23_02", result, deleteParam);
    }


    public static void reportPayPassVerifyFailure(String result, String reportEntrance, int provider) {
        ReportParam reportParam = new ReportParam();
        // The entrance is always "HandSet"; the caller's reportEntrance goes into the issue id
        // instead.
        reportParam.setEntrance("HandSet");
        reportParam.setIssueId(reportEntrance);
        reportParam.setCardProvider(provider);
        BankCardReportUtil.EventResult eventResult = BankCardReportUtil.EventResult.SUCCESS;
        // Any non-null result, even one that is not a number, marks the event FAIL; the text is
        // parsed into both error codes with Integer.MIN_VALUE as the fallback, e.g. "1001" gives
        // 1001.
        if (result != null) {
            eventResult = BankCardReportUtil.EventResult.FAIL;
            reportParam.setInternalErrcode(StringUtil.parseInt(result, -2147483648));
            reportParam.setExternalErrcode(StringUtil.parseInt(result, -2147483648));
            reportParam.setEventResultDes("onPayPassVerifyFail : " + result);
        }

        reportEvent("Wallet_23_01", eventResult, reportParam);
    }
}

/*
 * Reports the result of fetching card info as an event in the offline bank-card binding scene.
 * reportCardInfoResult turns a status code into SUCCESS or FAIL, fills error details on failure,
 * and passes through reportOfflineBind, which tags the scene name and queues the event via
 * BankCardReportUtil.reportEvent.
 */
package com.huawei.wallet.business.bankcardcommon.api.report.ops;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public class OpenBankCardReportUtil {
    public static void reportOfflineBind(String str, BankCardReportUtil.EventResult eventResult, @NonNull ReportParam reportParam) {
        // Overwrites any scene name the caller had set on the param.
        reportParam.setSceneName("offline_bind_bank_card");
        BankCardReportUtil.reportEvent("Wallet_021", str, eventResult, reportParam);
    }

    public static class SceneID {
    }

    public static class EventID {
    }

    public static void reportCardInfoResult(int i, ErrorInfo errorInfo) {
        BankCardReportUtil.EventResult eventResult = BankCardReportUtil.EventResult.SUCCESS;
        ReportParam reportParam = new ReportParam();
        // Zero means success and sends a fresh param with default zero codes; any other value is
        // treated as a failure code.
        if (i != 0) {
            eventResult = BankCardReportUtil.EventResult.FAIL;
            reportParam = BankCardReportUtil.fillErrorInfo(reportParam, i, errorInfo, "get cardInfo Error");
        }
        reportOfflineBind("wallet_021_get_card_info", eventResult, reportParam);
    }
}

/*
 * Sends one analytics scene event describing the outcome of a transaction query. The scene id
 * follows the same CommonUtil.isDeviceUnsupported() split as the request choice in
 * TransactionsInfoUtil. The result fields are filled from the response's return code, standard
 * code and error info, and reportSceneInfo then sends the event.
 */
package com.huawei.wallet.business.bankcardumps.transaction.util;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.business.bankcardumps.transaction.response.UMPSTransactionResponse;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.CommonUtil;

public class UMPSReportUtil {
    public static final String TAG = "UMPSReportUtil";

    public static void reportUmpsTransactionInfo(UMPSTransactionResponse transactionResponse) {
        // A null response is only logged, and no event is sent.
        if (transactionResponse == null) {
            LogC.warn(TAG, "reportUMPSTransactionInfo transactionResponse is null", false);
            return;
        }
        HianalyticsSceneInfo reportInfo;
        if (CommonUtil.isDeviceUnsupported()) {
            reportInfo = BankHianalyticsUtil.createSceneInfo("Wallet_025003", null, 10);
        } else {
            reportInfo = BankHianalyticsUtil.createSceneInfo("Wallet_025004", null, 10);
        }
        int resultCode = transactionResponse.getReturnCode();
        ErrorInfo errorInfo = transactionResponse.getErrorInfo();
        String spiResult = transactionResponse.getStandardCode();
        BankHianalyticsUtil.setStartTime(reportInfo);
        // Return code 0 sets every result and error field to "0". Any other code sets "001" as
        // both results, the standard code as the internal code, and the ErrorInfo code and
        // description as the external code and message.
        if (resultCode == 0) {
            reportInfo.setEventResult("0");
            reportInfo.setSceneResult("0");
            reportInfo.setEventResultDes("get umps transaction info success");
            reportInfo.setInternalErrcodeOverride("0");
            reportInfo.setExternalErrcode("0");
        } else {
            reportInfo.setEventResult("001");
            reportInfo.setSceneResult("001");
            reportInfo.setEventResultDes("get umps transaction info failed: " + errorInfo.getErrorDesc());
            reportInfo.setInternalErrcodeOverride(spiResult);
            reportInfo.setExternalErrcode(errorInfo.getErrorCode());
        }
        BankHianalyticsUtil.reportSceneInfo(reportInfo);
    }
}

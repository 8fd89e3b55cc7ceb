/*
 * Builds and sends analytics events for the bank card delete flow. Each report method fills a
 * ReportParam with source, cplc and card or issuer details, reports SUCCESS unless its input
 * signals failure, and passes the result to reportOfflineDelete. That method sets the business
 * name "offline_delete_bank_card" and sends the event asynchronously under scene "Wallet_23"
 * through BankCardReportUtil. Failure is signalled differently per method: a non-empty or non-null
 * message, a non-zero return code, or a non-zero cardAid. The methods that take a response send
 * nothing when it is null.
 */
package com.huawei.wallet.business.financialcommon.api.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.financialcommon.api.http.response.NullifyCardResponse;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankCardReportUtil;
import com.huawei.wallet.business.financialcommon.api.report.ops.ReportParam;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public final class DeleteBankCardReportUtil {
    /**
     * Event ids sent with SceneID.walletScene; each one starts with that scene id.
     */
    public static class EventID {
        public static final String verifyPayPassEvent = "Wallet_23_01";

        public static final String deleteCardEvent = "Wallet_23_02";

        public static final String deleteCardAltEvent = "Wallet_23_03";

        public static final String crossDeleteBankCardEvent = "Wallet_23_cross_delete_bank_card";

        public static final String notifyServerDeleteBankCardEvent = "Wallet_23_notify_server_delete_bank_card";

        public static final String notifyServerWipeDeviceEvent = "Wallet_23_notify_server_wipe_device";

        public static final String deleteNfcEvent = "Wallet_23_delete_nfc";

        public static final String cardCenterDeleteBankCardEvent = "Wallet_23_card_center_delete_bank_card";
    }

    public static class SceneID {
        public static final String walletScene = "Wallet_23";
    }

    /**
     * Each call returns a new map naming four of the EventID values; the other EventID values have
     * no entry.
     */
    public static Map<String, String> buildEventIdMap() {
        Map<String, String> eventIdNameMap = new HashMap<>(10);
        eventIdNameMap.put(EventID.verifyPayPassEvent, "verify_delete_bank_card");
        eventIdNameMap.put(EventID.deleteCardEvent, "delete_bank_card");
        eventIdNameMap.put(EventID.notifyServerDeleteBankCardEvent, "notify_server_delete_bank_card");
        eventIdNameMap.put(EventID.notifyServerWipeDeviceEvent, "nofity_server_wipe_device");
        return eventIdNameMap;
    }

    /**
     * The shared exit of every report method; it overwrites any business name already on extras.
     */
    public static void reportOfflineDelete(String eventId, BankCardReportUtil.EventResult eventResult, @NonNull ReportParam extras) {
        extras.setBusinessName("offline_delete_bank_card");
        BankCardReportUtil.reportEventAsync(SceneID.walletScene, eventId, eventResult, extras);
    }

    public static void reportDeleteCard(String errorMessage, int ceErrorCode, String cplc, String cardRegion) {
        ReportParam extras = new ReportParam(true);
        extras.setSource(cardRegion);
        extras.setRemark(cplc);
        BankCardReportUtil.EventResult result = BankCardReportUtil.EventResult.SUCCESS;
        // A null or empty message is SUCCESS; on failure ceErrorCode goes into both the result
        // code and the error code.
        if (!TextUtils.isEmpty(errorMessage)) {
            result = BankCardReportUtil.EventResult.FAIL;
            extras.setResultCode(ceErrorCode);
            extras.setErrorCode(ceErrorCode);
            extras.setErrorDesc("delete card failed : " + errorMessage);
        }
        reportOfflineDelete(EventID.deleteCardEvent, result, extras);
    }

    public static void reportPayPassVerifyFail(String errorMessage, String cplc, int cardType) {
        ReportParam extras = new ReportParam();
        extras.setSource("HandSet");
        extras.setRemark(cplc);
        extras.setCardType(cardType);
        BankCardReportUtil.EventResult result = BankCardReportUtil.EventResult.SUCCESS;
        // Only null counts as success here, so an empty message is reported as FAIL.
        if (errorMessage != null) {
            result = BankCardReportUtil.EventResult.FAIL;
            // The message is also turned into a number, with Integer.MIN_VALUE passed to
            // StringUtil.parseInt as its fallback.
            extras.setResultCode(StringUtil.parseInt(errorMessage, Integer.MIN_VALUE));
            extras.setErrorCode(StringUtil.parseInt(errorMessage, Integer.MIN_VALUE));
            extras.setErrorDesc("onPayPassVerifyFail : " + errorMessage);
        }
        reportOfflineDelete(EventID.verifyPayPassEvent, result, extras);
    }

    /**
     * The card page's delete flow as it ended at the pay verification step: resultMessage is the
     * text the verify screens post (null when nothing failed). Reported under the delete-card event
     * with the card's issuer and its SPI mode.
     */
    public static void reportDeleteResult(String resultMessage, String issuerId, int mode) {
        ReportParam extras = new ReportParam();
        extras.setSource("HandSet");
        extras.setIssuerId(issuerId);
        extras.setSpiMode(mode);
        BankCardReportUtil.EventResult result = BankCardReportUtil.EventResult.SUCCESS;
        // Unlike reportDeleteCard, no result or error code is set; only the description carries
        // the failure.
        if (resultMessage != null) {
            result = BankCardReportUtil.EventResult.FAIL;
            extras.setErrorDesc("delete card failed : " + resultMessage);
        }
        reportOfflineDelete(EventID.deleteCardEvent, result, extras);
    }

    public static void reportNotifyServerDeleteCard(NullifyCardResponse response, String deleteType, String cplc, int cardProvider) {
        if (response == null) {
            return;
        }
        ReportParam extras = new ReportParam();
        extras.setSource(deleteType);
        extras.setRemark(cplc);
        extras.setCardType(cardProvider);
        BankCardReportUtil.EventResult result = BankCardReportUtil.EventResult.SUCCESS;
        // A non-zero return code is a failure. The error code is parsed, with -99 as fallback,
        // only when errorInfo has a non-empty code, and the description falls back to fixed text
        // when errorInfo is null.
        if (response.getReturnCode() != 0) {
            result = BankCardReportUtil.EventResult.FAIL;
            if (response.getErrorInfo() != null && !TextUtils.isEmpty(response.getErrorInfo().getErrorCode())) {
                extras.setErrorCode(StringUtil.toInt(response.getErrorInfo().getErrorCode(), -99));
            }
            extras.setResultCode(response.getReturnCode());
            extras.setErrorDesc(response.getErrorInfo() == null ? "request server delete cup card failed" : response.getErrorInfo().getErrorDesc());
        }
        reportOfflineDelete(EventID.notifyServerDeleteBankCardEvent, result, extras);
    }

    public static void reportDeleteNfc(int cardAid, String deleteType, String cplc, boolean isCardInfoEmpty) {
        ReportParam extras = new ReportParam();
        extras.setSource("HandSet");
        extras.setDetail(cplc);
        extras.setRemark(isCardInfoEmpty + "");
        BankCardReportUtil.EventResult result = BankCardReportUtil.EventResult.SUCCESS;
        // cardAid is treated as the outcome code: 0 is success, and any other value is stored as
        // both the result code and the error code.
        if (cardAid != 0) {
            result = BankCardReportUtil.EventResult.FAIL;
            extras.setResultCode(cardAid);
            extras.setErrorCode(cardAid);
            extras.setErrorDesc("nfc token delete : " + deleteType);
        }
        reportOfflineDelete(EventID.deleteNfcEvent, result, extras);
    }

    public static void reportDeleteCardResponse(NullifyCardResponse response, String deleteType, String cplc, int cardProvider) {
        if (response == null) {
            return;
        }
        ReportParam extras = new ReportParam(true);
        extras.setSource(deleteType);
        extras.setRemark(cplc);
        extras.setCardType(cardProvider);
        BankCardReportUtil.EventResult result = BankCardReportUtil.EventResult.SUCCESS;
        if (response.getReturnCode() != 0) {
            result = BankCardReportUtil.EventResult.FAIL;
            // fillErrorParam returns the ReportParam to send, so its result replaces extras.
            extras = BankCardReportUtil.fillErrorParam(extras, response.getReturnCode(), response.getErrorInfo(), "delete card failed");
        }
        reportOfflineDelete(EventID.deleteCardEvent, result, extras);
    }

    public static void reportWipeDevice(int cardType, CardServerBaseResponse response) {
        if (response == null) {
            return;
        }
        // The source is always the fixed text "wipe.device", unlike the delete reports, which take
        // it from their caller.
        ReportParam extras = new ReportParam();
        extras.setSource("wipe.device");
        extras.setCardType(cardType);
        BankCardReportUtil.EventResult result = BankCardReportUtil.EventResult.SUCCESS;
        if (response.getReturnCode() != 0) {
            result = BankCardReportUtil.EventResult.FAIL;
            extras = BankCardReportUtil.fillErrorParam(extras, response.getReturnCode(), response.getErrorInfo(), "wipe device failed");
        }
        reportOfflineDelete(EventID.notifyServerWipeDeviceEvent, result, extras);
    }
}

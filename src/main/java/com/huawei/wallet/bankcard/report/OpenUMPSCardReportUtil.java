/*
 * Reports each step of opening a card for card provider 15 as an offline-bind event. Every report
 * method builds a fresh ReportParam with that provider. On failure it marks the result FAIL, fills
 * error details, and also sends a bind-card failure with a step name through UmpsBiReportUtil.
 * reportEvent then adds the step name looked up from eventNames and hands off to
 * reportOfflineBind. The success code depends on the step: 0 for most, 10000 for the card-number
 * check, and 100000 for eSE init and SSD install.
 */
package com.huawei.wallet.bankcard.report;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.PersonalizeAppletResponse;
import com.huawei.nfc.carrera.logic.tsm.TSMOperateResponse;
import com.huawei.nfc.carrera.server.card.response.QueryUnionPayPushResponse;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankCardReportUtil;
import com.huawei.wallet.business.financialcommon.api.report.ops.OpenBankCardReportUtil;
import com.huawei.wallet.business.financialcommon.api.report.ops.ReportParam;

import java.util.HashMap;
import java.util.Map;

public class OpenUMPSCardReportUtil extends OpenBankCardReportUtil {

    /**
     * Two ids below start with lower-case "wallet_"; the values are used exactly as written, both
     * in eventNames and in the report.
     */
    public static final String EVENT_021101 = "Wallet_021101";

    public static final String EVENT_021102 = "wallet_021102";

    public static final String EVENT_021103 = "Wallet_021103";

    public static final String EVENT_021104 = "Wallet_021104";

    public static final String EVENT_021105 = "Wallet_021105";

    public static final String EVENT_021106 = "Wallet_021106";

    public static final String EVENT_021107 = "wallet_021107";

    public static final String EVENT_021108 = "Wallet_021108";

    public static final String EVENT_021109 = "Wallet_021109";

    /**
     * Filled once in the static block with one step name for each of the nine event ids; an id
     * missing from it gives a null event name.
     */
    public static Map<String, String> eventNames;
    static {
        // The map is stored in the field before the first put, so the later puts through
        // eventNames fill the same map.
        HashMap hashMap = new HashMap();
        eventNames = hashMap;
        hashMap.put(EVENT_021101, "identify_card_number");
        eventNames.put(EVENT_021102, "init_ese");
        eventNames.put(EVENT_021103, "install_ssd");
        eventNames.put(EVENT_021104, "apply_card");
        eventNames.put(EVENT_021105, "download_card");
        eventNames.put(EVENT_021106, "receive_personal_push");
        eventNames.put(EVENT_021108, "personalize");
        eventNames.put(EVENT_021107, "get_sms_code");
        eventNames.put(EVENT_021109, "active_card");
    }

    /**
     * Each report gets its own param, so no state carries over between reports.
     */
    public static ReportParam createReportParam() {
        ReportParam reportParam = new ReportParam();
        reportParam.setCardProvider(15);
        return reportParam;
    }

    /**
     * Reports nothing for any provider other than 15. This is the only step that sets the scene
     * result flag. On failure the bind-card step is "active_card".
     */
    public static void reportActiveCard(int resultCode, ErrorInfo errorInfo, int cardProvider, String issuerId) {
        if (cardProvider != 15) {
            return;
        }
        BankCardReportUtil.EventResult eventResult = BankCardReportUtil.EventResult.SUCCESS;
        ReportParam createReportParam = createReportParam();
        createReportParam.setSceneResultFlag(true);
        createReportParam.setIssueId(issuerId);
        if (resultCode != 0) {
            eventResult = BankCardReportUtil.EventResult.FAIL;
            // fillErrorParam's return value replaces the local param, and that returned object is
            // what gets reported.
            createReportParam = BankCardReportUtil.fillErrorParam(createReportParam, resultCode, errorInfo, "active failed");
            UmpsBiReportUtil.reportBindCardResult(false, "active_card", issuerId, null);
        }
        reportEvent(EVENT_021109, eventResult, createReportParam);
    }

    /**
     * Unlike the activation and SMS reports, this one has no provider check, so it always reports.
     */
    public static void reportApplyCard(int resultCode, String issuerId, ErrorInfo errorInfo) {
        BankCardReportUtil.EventResult eventResult = BankCardReportUtil.EventResult.SUCCESS;
        ReportParam createReportParam = createReportParam();
        createReportParam.setIssueId(issuerId);
        if (resultCode != 0) {
            eventResult = BankCardReportUtil.EventResult.FAIL;
            createReportParam = BankCardReportUtil.fillErrorParam(createReportParam, resultCode, errorInfo, "open card failed");
            UmpsBiReportUtil.reportBindCardResult(false, "apply_card", issuerId, null);
        }
        reportEvent(EVENT_021104, eventResult, createReportParam);
    }

    /**
     * Looks up the step name by exact event id; the param must not be null.
     */
    public static void reportEvent(String eventId, BankCardReportUtil.EventResult eventResult, @NonNull ReportParam reportParam) {
        reportParam.setEventName(eventNames.get(eventId));
        OpenBankCardReportUtil.reportOfflineBind(eventId, eventResult, reportParam);
    }

    /**
     * A null identify result reports nothing. Success here means code 10000, so a resultCode of 0
     * is reported as FAIL. The issuer id comes from the result, not from a parameter.
     */
    public static void reportCheckCardBin(int resultCode, IdentifyCardResult identifyCardResult) {
        if (identifyCardResult == null) {
            return;
        }
        BankCardReportUtil.EventResult eventResult = BankCardReportUtil.EventResult.SUCCESS;
        ReportParam createReportParam = createReportParam();
        createReportParam.setIssueId(identifyCardResult.getIssuerId());
        if (10000 != resultCode) {
            eventResult = BankCardReportUtil.EventResult.FAIL;
            createReportParam = BankCardReportUtil.fillErrorParam(createReportParam, resultCode, identifyCardResult.getErrorInfo(), "check card bin error");
            UmpsBiReportUtil.reportBindCardResult(false, "check_card_num", identifyCardResult.getIssuerId(), null);
        }
        reportEvent(EVENT_021101, eventResult, createReportParam);
    }

    /**
     * On failure, the bind-card report for "install_applet" is sent without an issuer id, even
     * though the event param carries one.
     */
    public static void reportDownloadApplet(int resultCode, ErrorInfo errorInfo, String issuerId) {
        BankCardReportUtil.EventResult eventResult = BankCardReportUtil.EventResult.SUCCESS;
        ReportParam createReportParam = createReportParam();
        createReportParam.setIssueId(issuerId);
        if (resultCode != 0) {
            eventResult = BankCardReportUtil.EventResult.FAIL;
            createReportParam = BankCardReportUtil.fillErrorParam(createReportParam, resultCode, errorInfo, "download applet failed");
            UmpsBiReportUtil.reportBindCardResult(false, "install_applet", null, null);
        }
        reportEvent(EVENT_021105, eventResult, createReportParam);
    }

    /**
     * Same provider-15 gate as reportActiveCard; on failure the bind-card step is
     * "get_verify_code".
     */
    public static void reportGetSmsCode(int resultCode, ErrorInfo errorInfo, int cardProvider, String issuerId) {
        if (cardProvider != 15) {
            return;
        }
        BankCardReportUtil.EventResult eventResult = BankCardReportUtil.EventResult.SUCCESS;
        ReportParam createReportParam = createReportParam();
        createReportParam.setIssueId(issuerId);
        if (resultCode != 0) {
            eventResult = BankCardReportUtil.EventResult.FAIL;
            createReportParam = BankCardReportUtil.fillErrorParam(createReportParam, resultCode, errorInfo, "get sms code");
            UmpsBiReportUtil.reportBindCardResult(false, "get_verify_code", issuerId, null);
        }
        reportEvent(EVENT_021107, eventResult, createReportParam);
    }

    /**
     * There is no ErrorInfo here, so on failure the raw result code fills both the internal and
     * external error code. Example: 100001 gives FAIL with 100001 in both.
     */
    public static void reportInitEse(int resultCode) {
        BankCardReportUtil.EventResult eventResult = BankCardReportUtil.EventResult.SUCCESS;
        ReportParam createReportParam = createReportParam();
        if (resultCode != 100000) {
            eventResult = BankCardReportUtil.EventResult.FAIL;
            createReportParam.setInternalErrCode(resultCode);
            createReportParam.setExternalErrCode(resultCode);
            createReportParam.setEventResultDesc("init ese error");
            UmpsBiReportUtil.reportBindCardResult(false, "init_ese", null, null);
        }
        reportEvent(EVENT_021102, eventResult, createReportParam);
    }

    /**
     * The response is dereferenced, so it must not be null. Success is decided by result code
     * 100000. The internal code comes from getErrorCode, and the description carries the APDU
     * error and response message.
     */
    public static void reportInstallSsd(TSMOperateResponse response) {
        BankCardReportUtil.EventResult eventResult = BankCardReportUtil.EventResult.SUCCESS;
        ReportParam createReportParam = createReportParam();
        if (response.getResultCode() != 100000) {
            eventResult = BankCardReportUtil.EventResult.FAIL;
            createReportParam.setInternalErrCode(response.getErrorCode());
            createReportParam.setExternalErrCode(response.getResultCode());
            createReportParam.setEventResultDesc("install ssd  failed : apduError = " + response.getApduError()
                    + " : response msg = " + response.getResponseMsg());
            UmpsBiReportUtil.reportBindCardResult(false, "install_ssd", null, null);
        }
        reportEvent(EVENT_021103, eventResult, createReportParam);
    }

    /**
     * A null response reports nothing. Failure is decided by the public returnCode field, while
     * the error param is filled from getResultCode() and getErrorInfo().
     */
    public static void reportUnionPayPush(QueryUnionPayPushResponse queryUnionPayPushResponse, String issuerId) {
        if (queryUnionPayPushResponse == null) {
            return;
        }
        BankCardReportUtil.EventResult eventResult = BankCardReportUtil.EventResult.SUCCESS;
        ReportParam createReportParam = createReportParam();
        createReportParam.setIssueId(issuerId);
        if (queryUnionPayPushResponse.returnCode != 0) {
            eventResult = BankCardReportUtil.EventResult.FAIL;
            createReportParam = BankCardReportUtil.fillErrorParam(createReportParam, queryUnionPayPushResponse.getResultCode(), queryUnionPayPushResponse.getErrorInfo(), "receive personalized push failed");
            UmpsBiReportUtil.reportBindCardResult(false, "get_union_push", issuerId, null);
        }
        reportEvent(EVENT_021106, eventResult, createReportParam);
    }

    /**
     * The response must not be null. Result code 0 is success; otherwise the bind-card step is
     * "personalized".
     */
    public static void reportPersonalize(PersonalizeAppletResponse personalizeAppletResponse, String issuerId) {
        BankCardReportUtil.EventResult eventResult = BankCardReportUtil.EventResult.SUCCESS;
        ReportParam createReportParam = createReportParam();
        createReportParam.setIssueId(issuerId);
        if (personalizeAppletResponse.getResultCode() != 0) {
            eventResult = BankCardReportUtil.EventResult.FAIL;
            createReportParam = BankCardReportUtil.fillErrorParam(createReportParam, personalizeAppletResponse.getResultCode(), personalizeAppletResponse.getErrorInfo(), "personalized failed");
            UmpsBiReportUtil.reportBindCardResult(false, "personalized", issuerId, null);
        }
        reportEvent(EVENT_021108, eventResult, createReportParam);
    }
}

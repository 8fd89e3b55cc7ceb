/*
 * Builds bank-card analytics events and sends them through WalletHiAnalytics. reportEvent queues a
 * BankCardReportTask on one shared background thread, while sendReport runs buildAndReport
 * directly on the caller's thread. buildAndReport gathers an ordered map from the ReportParam, the
 * eSE CPLC, an issuer lookup and a system property, then derives result codes and flags from
 * EventResult. fillErrorInfo is meant to run before reporting, copying error codes and text into
 * the same ReportParam that is later read.
 */
package com.huawei.wallet.business.bankcardcommon.api.report.ops;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import tasks.BankCardReportTask;

public final class BankCardReportUtil {
    /**
     * One worker thread shared by every reportEvent call; queued tasks run one at a time in
     * submission order, so report work stays off the caller's thread.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Drives three outputs: the event_result code, the scene_result value and whether the current
     * log is attached.
     */
    public enum EventResult {
        SUCCESS,
        FAIL,
        CANCEL
    }

    private BankCardReportUtil() {
    }

    private static Context getAppContext() {
        return BaseCommonContext.getInstance().getApplicationContext();
    }

    public static void reportEvent(@NonNull String sceneId, @NonNull String eventId, @NonNull EventResult eventResult, @NonNull ReportParam reportParam) {
        // A null param queues nothing, so the event is dropped without any error.
        if (reportParam != null) {
            executor.execute(new BankCardReportTask(sceneId, reportParam, eventId, eventResult));
        }
    }

    /**
     * Builds the analytics map in insertion order and sends it with sceneId as the event key. Null
     * fields in reportParam are put as null values.
     */
    private static void buildAndReport(String sceneId, ReportParam reportParam, String eventId, EventResult eventResult) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // Wall-clock milliseconds turned into text, e.g. 1700000000000 becomes "1700000000000".
        linkedHashMap.put("logtime", System.currentTimeMillis() + "");
        linkedHashMap.put("cplc", ESEInfoManager.getInstance(getAppContext()).queryCplc());
        linkedHashMap.put("scene_id", sceneId);
        linkedHashMap.put("scene_name", reportParam.getSceneName());
        linkedHashMap.put("issue_id", reportParam.getIssueId());
        IssuerInfoItem issuerInfo = findIssuerInfo(reportParam.getIssueId(), reportParam.getCardId());
        // issue_name and issue_type appear only when an issuer record was found, so map size
        // varies between reports.
        if (issuerInfo != null) {
            linkedHashMap.put("issue_name", issuerInfo.getIssueName());
            linkedHashMap.put("issue_type", String.valueOf(issuerInfo.getIssuerType()));
        }
        // Computed even with no issuer record; then the param's own cardProvider is used
        // unchanged.
        linkedHashMap.put("card_provider", String.valueOf(resolveIssuerType(reportParam.getCardProvider(), issuerInfo)));
        linkedHashMap.put("entrance", reportParam.getEntrance());
        linkedHashMap.put("event_id", eventId);
        linkedHashMap.put("event_name", reportParam.getEventName());
        linkedHashMap.put("event_result", buildEventResultCode(eventResult, eventId));
        // Integer codes become text, so an unset code is sent as "0".
        linkedHashMap.put("internal_errcode", reportParam.getInternalErrcode() + "");
        linkedHashMap.put("external_errcode", reportParam.getExternalErrcode() + "");
        linkedHashMap.put("event_result_des", reportParam.getEventResultDes());
        linkedHashMap.put("original_des", reportParam.getOriginalDes());
        // Falls back to "product" when the ENVIRONMENT property is absent.
        linkedHashMap.put("environment", WalletSystemProperties.getInstance().getProperty("ENVIRONMENT", "product"));
        putResultFlags(linkedHashMap, reportParam, eventResult);
        // FAIL and CANCEL both attach the full current log, which can make these events much
        // larger than successes.
        if (eventResult != EventResult.SUCCESS) {
            linkedHashMap.put("log", LogUtil.getLog());
        }
        if (!TextUtils.isEmpty(reportParam.getSrcTranId())) {
            linkedHashMap.put("srcTranID", reportParam.getSrcTranId());
        }
        LogC.i("BankCardReport", "scene_id = " + sceneId + "  event_id = " + eventId + "  event_name = " + reportParam.getEventName() + " eventResult = " + eventResult + " errorCode :" + reportParam.getInternalErrcode() + ":" + reportParam.getExternalErrcode() + " errorDesc = " + reportParam.getEventResultDes(), false);
        WalletHiAnalytics.onEvent(0, sceneId, linkedHashMap);
    }

    private static void putResultFlags(Map<String, String> map, ReportParam reportParam, EventResult eventResult) {
        // Failures and cancels always carry the scene result; a success carries it only when the
        // param asks via reportFlag, otherwise the flag is "0" and scene_result is left out.
        if (reportParam.isReportFlag() || eventResult == EventResult.FAIL || eventResult == EventResult.CANCEL) {
            map.put("sceneResult_flag", "1");
            if (EventResult.SUCCESS == eventResult) {
                map.put("scene_result", "0");
            } else if (EventResult.FAIL == eventResult) {
                map.put("scene_result", "-1");
            } else if (EventResult.CANCEL == eventResult) {
                map.put("scene_result", "-2");
            } else {
                LogC.i("BankCardReportUtil", "unreachable case", false);
            }
        } else {
            map.put("sceneResult_flag", "0");
        }
    }

    private static int resolveIssuerType(int cardProvider, IssuerInfoItem issuerInfoItem) {
        // A nonzero provider from the caller always wins; e.g. cardProvider 0 with an issuer whose
        // provider text is "3" yields 3, and text that cannot be parsed yields 0.
        if (cardProvider != 0 || issuerInfoItem == null) {
            return cardProvider;
        }
        return StringUtil.parseInt(issuerInfoItem.getCardProvider(), 0);
    }

    // Looks up the issuer by its id, falling back to the issuer of the given card
    private static IssuerInfoItem findIssuerInfo(String issuerId, String cardId) {
        // An empty issuerId skips the direct lookup, so only the card-based fallback can find an
        // issuer.
        IssuerInfoItem issuerInfoItem = TextUtils.isEmpty(issuerId) ? null : Router.getIssuerInfoManager(getAppContext()).queryIssuerInfo(issuerId);
        if (issuerInfoItem == null && !TextUtils.isEmpty(cardId)) {
            BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getInstance(getAppContext()).getCardInfo(cardId);
            // The fallback applies only when the card record exists; otherwise null is returned
            // and issuer fields are left out.
            if (cardInfo != null) {
                issuerInfoItem = Router.getIssuerInfoManager(getAppContext()).queryIssuerInfo(cardInfo.getIssuerId());
            }
        }
        return issuerInfoItem;
    }

    private static String buildEventResultCode(EventResult eventResult, String eventId) {
        if (eventResult == EventResult.SUCCESS) {
            return "0";
        }
        // Anything other than SUCCESS or FAIL gets the cancel suffix; e.g. event
        // "wallet_021_get_card_info" failing gives "wallet_021_get_card_info001", cancelled gives
        // "...002".
        return eventResult == EventResult.FAIL ? eventId + "001" : eventId + "002";
    }

    /**
     * With errorInfo, the external code is the parsed server code, with Integer.MIN_VALUE passed
     * as parseInt's default, and the description joins desc and detail with "|". A null part shows
     * as the text null. Without errorInfo, errorCode fills both codes and description is the
     * description. The same param is mutated and returned.
     */
    public static ReportParam fillErrorInfo(@NonNull ReportParam reportParam, int errorCode, ErrorInfo errorInfo, String description) {
        if (errorInfo != null) {
            reportParam.setExternalErrcode(StringUtil.parseInt(errorInfo.getErrorCode(), Integer.MIN_VALUE));
            reportParam.setInternalErrcode(errorCode);
            reportParam.setEventResultDes(errorInfo.getErrorDesc() + "|" + errorInfo.getErrorDetail());
        } else {
            // With no server info there is no separate external code, so a local error 5 yields
            // internal and external codes of 5.
            reportParam.setExternalErrcode(errorCode);
            reportParam.setInternalErrcode(errorCode);
            reportParam.setEventResultDes(description);
        }
        return reportParam;
    }

    public static void sendReport(String sceneId, ReportParam reportParam, String eventId, EventResult eventResult) {
        // Runs on the calling thread, unlike reportEvent, so the caller waits for the CPLC query,
        // issuer lookups and send.
        buildAndReport(sceneId, reportParam, eventId, eventResult);
    }
}

/*
 * Sends mobile POS analytics through two channels: reportPosEvent builds a keyed map for
 * BankHianalyticsUtil, and posBiReport sends a scene event through BankCardReportUtil. posBiReport
 * also attaches two pieces of process-wide static state, the calling service provider id and the
 * scene result flag. Both stay in effect until their setters change them. Short event names for
 * qPBOC consumption and QR scanning are mapped to numbered event ids by both getEventId and
 * posBiReport.
 */
package com.huawei.wallet.nfc.bankcard.pos.util;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankCardReportUtil;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.business.financialcommon.api.report.ops.ReportParam;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.LinkedHashMap;
import java.util.Map;

public class PosHianalyticsUtil {
    public static final String EVENT_BIND = "wallet_mobile_pos_001";
    public static final String EVENT_PAY_PRE = "wallet_mobile_pos_003";
    public static final String EVENT_PAY_RESULT = "wallet_mobile_pos_004";
    public static final String EVENT_POS = "pos_event";
    public static final String EVENT_POS_RESULT = "pos_event_result";
    public static final String EVENT_Q_PBOC_CONSUME = "qPbocConsume";
    public static final String EVENT_QUERY = "wallet_mobile_pos_002";
    public static final String EVENT_SCAN_QR_CODE = "scanQrCode";
    public static final String EVENT_UNBIND = "wallet_mobile_pos_005";
    public static final String FAIL = "fail";
    public static final String SCENE_ID = "wallet_mobile_pos";
    public static final String START = "start";
    public static final String SUCCESS = "success";
    /**
     * Read on every posBiReport call; while it is null or empty, the issue id is sent as "-".
     */
    public static String callSp;
    /**
     * Starts false; UPPosManager.unbind2 sets it to true, and it then stays true for later reports
     * until setPosFlag changes it.
     */
    public static boolean posFlag;

    public static String getEventId(String event) {
        if (TextUtils.isEmpty(event)) {
            return "";
        }
        // Unknown or empty names return "", whereas posBiReport passes unknown names through
        // unchanged.
        if (TextUtils.equals(event, "qPbocConsume")) {
            return "wallet_mobile_pos_002";
        }
        if (TextUtils.equals(event, "scanQrCode")) {
            return "wallet_mobile_pos_003";
        }
        return "";
    }

    public static void posBiReport(String event, BankCardReportUtil.EventResult eventResult, ReportParam baseParam) {
        if (TextUtils.isEmpty(event)) {
            LogC.infoWithFlag("PosHianalyticsUtil posBiReport", "event is null", false);
            return;
        }
        // A missing param is replaced by a new ReportParam so the issue id and flag can still be
        // set; a param passed in by the caller is modified in place.
        if (baseParam == null) {
            baseParam = new ReportParam();
            LogC.infoWithFlag("PosHianalyticsUtil posBiReport", "param is null event is " + event, false);
        }
        // Example: "scanQrCode" is sent as "wallet_mobile_pos_003", while "wallet_mobile_pos_001"
        // passes unchanged.
        if (TextUtils.equals(event, "qPbocConsume")) {
            event = "wallet_mobile_pos_002";
        }
        if (TextUtils.equals(event, "scanQrCode")) {
            event = EVENT_PAY_PRE;
        }
        String cSp = TextUtils.isEmpty(callSp) ? "-" : callSp;
        baseParam.setIssueId(cSp);
        baseParam.setSceneResultFlag(posFlag);
        BankCardReportUtil.reportEventAsync("wallet_mobile_pos", event, eventResult, baseParam);
        LogC.infoWithFlag("PosHianalyticsUtil posBiReport", "call_sp = " + callSp + ",  scene_id = wallet_mobile_pos  event_id = " + event + " eventResult = " + eventResult, false);
    }

    public static void reportPosEvent(String event, String spId, String action, String message) {
        // LinkedHashMap keeps the payload keys in insertion order. The action argument is stored
        // under "interfaceName", and message is stored under "action".
        Map<String, String> map = new LinkedHashMap<>(16);
        map.put("interfaceName", action);
        map.put("spId", spId);
        map.put("action", message);
        // The timestamp is taken when the event is reported, not when the reported action
        // happened.
        map.put("time", DateUtil.formatTime(System.currentTimeMillis()));
        BankHianalyticsUtil.onEvent(event, map);
    }

    public static void setCallSp(String cSp) {
        callSp = cSp;
    }

    public static void setPosFlag(boolean flag) {
        posFlag = flag;
    }

    /**
     * Alias that forwards to reportPosEvent unchanged.
     */
    public static void reportEvent(String event, String spId, String action, String message) {
        reportPosEvent(event, spId, action, message);
    }

    /**
     * Alias that forwards to posBiReport, including its event-name mapping and shared state.
     */
    public static void reportEvent(String event, BankCardReportUtil.EventResult eventResult, ReportParam baseParam) {
        posBiReport(event, eventResult, baseParam);
    }

    /**
     * Alias for getEventId.
     */
    public static String getOpsEventId(String event) {
        return getEventId(event);
    }
}

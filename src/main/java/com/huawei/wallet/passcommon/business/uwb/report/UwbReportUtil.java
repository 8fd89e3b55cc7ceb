/*
 * Sends UWB diagnostics to the local log and to analytics. The log helpers write each message
 * locally and also push it immediately under "uwb_log" as "tag: info". reportEvent builds one
 * ordered map and reports it twice: first as a BI event, then, after adding any CHR fields parsed
 * from the dump JSON, as an operation event.
 */
package com.huawei.wallet.passcommon.business.uwb.report;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.bluetooth.model.BleCarKeyInfo;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uwb上报工具类
 */
public class UwbReportUtil {
    public static final String logTag = UwbReportUtil.class.getSimpleName();
    public static final String REPORT_EVENT_NAME = "uwb_report";
    public static final String LOG_EVENT_NAME = "uwb_log";

    public static void logError(String logTag, String info) {
        LogC.error(logTag, info);
        // The tag is prefixed to the message, so the analytics log entry keeps the source class
        // name.
        BaseHianalyticsUtil.reportLogImmediately("uwb_log", logTag + ": " + info);
    }

    public static void logInfo(String logTag, String info) {
        LogC.info(logTag, info);
        BaseHianalyticsUtil.reportLogImmediately("uwb_log", logTag + ": " + info);
    }

    /**
     * 上报事件
     */
    public static void reportEvent(@NonNull String eventResult, @Nullable BleCarKeyInfo carKeyInfo,
        @Nullable String dumpInfo) {
        LinkedHashMap<String, String> error2DBog = new LinkedHashMap<>();
        error2DBog.put("event_result_des", eventResult);
        if (carKeyInfo != null) {
            // These fields are added only when car key info is given; reportUwbChrInfo passes
            // null, so its report has just the result and CHR fields.
            error2DBog.put("passTypeId", carKeyInfo.getAuthCode());
            error2DBog.put("passTypeGroup", PassUtil.getPassTypeGroup(BaseCommonContext.getContext(),
                carKeyInfo.getNonce()));
        }
        // Sent before the dump fields are added, so the BI event never contains uwbCommonChr or
        // uciChr.
        WalletHiAnalytics.reportBiEvent(0,
            "uwb_report", error2DBog);
        if (!TextUtils.isEmpty(dumpInfo)) {
            try {
                // Each CHR key is copied only if present, as a string; a missing key is skipped
                // rather than reported as empty.
                JSONObject jsonObject = new JSONObject(dumpInfo);
                if (jsonObject.has("uwbCommonChr")) {
                    error2DBog.put("uwbCommonChr",
                        jsonObject.getString("uwbCommonChr"));
                }

                if (jsonObject.has("uciChr")) {
                    error2DBog.put("uciChr",
                        jsonObject.getString("uciChr"));
                }
            } catch (JSONException e) {
                // A malformed dump still lets the operation event below be sent, without the CHR
                // fields.
                LogC.error(logTag, "report, parse uwbChrInfo, JSONException");
            }
        }
        WalletHiAnalytics.reportOperationEvent(0,
            "uwb_report", error2DBog);
    }
}

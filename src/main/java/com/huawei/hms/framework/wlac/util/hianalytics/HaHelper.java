/*
 * Turns acceleration operations into flat string event records and hands them to HianalyticsHelper
 * under the event name "wlac". Each public overload builds an operation-specific parameter map and
 * delegates to report(AccelerationObject, Map). That method checks that reporting is enabled, adds
 * SDK fields and context from the acceleration object, merges the parameters and queues the send
 * on the helper's report executor. Entries added through put are skipped when the key or value is
 * null or empty, so missing data just leaves a key out.
 */
package com.huawei.hms.framework.wlac.util.hianalytics;

import android.text.TextUtils;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.wlac.util.WLACUtil;
import com.huawei.hms.framework.wlac.wrap.AccelerationObject;
import com.huawei.hms.framework.wlac.wrap.FlowProperty;
import com.huawei.hms.framework.wlac.wrap.RequestInfo;
import com.huawei.hms.framework.wlac.wrap.ResponseInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HaHelper {
    private static final String TAG = "ReportUtil";

    public static void report(AccelerationObject accelerationObject) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        put(params, "isAccelerated", "true");
        report(accelerationObject, params);
    }

    public static void report(AccelerationObject accelerationObject, String api) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        put(params, "api", api);
        report(accelerationObject, params);
    }

    public static void report(AccelerationObject accelerationObject, String api,
                              ResponseInfo responseInfo, RequestInfo requestInfo) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // trans_type, request time and response code go in for every api. The switch only adds
        // fields: operator adds none, and an unknown value is logged but still reported.
        put(params, "trans_type", api);
        put(params, "req_total_time", String.valueOf(responseInfo.getRequestTime()));
        put(params, "error_code", String.valueOf(responseInfo.getResponseCode()));
        switch (api) {
            case "query":
                put(params, "accelerate_content", generateContent(requestInfo.getQueryList()));
                put(params, "result_code", String.valueOf(responseInfo.getResultCode()));
                break;
            // Only queryConfig, ifSupport and accelerate record accelerateStatus; stop otherwise
            // adds the same fields as them.
            case "queryConfig":
            case "ifSupport":
            case "accelerate":
                put(params, "accelerate_content", generateContent(requestInfo.getFlowProperties()));
                put(params, "result_code", String.valueOf(responseInfo.getResultCode()));
                put(params, "accelerateStatus", String.valueOf(responseInfo.getAccelerateStatus()));
                break;
            case "stop":
                put(params, "accelerate_content", generateContent(requestInfo.getFlowProperties()));
                put(params, "result_code", String.valueOf(responseInfo.getResultCode()));
                break;
            case "operator":
                break;
            default:
                Logger.w(TAG, "unknown trans type : " + api);
                break;
        }
        report(accelerationObject, params);
    }

    private static <T> String generateContent(List<T> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (T item : list) {
            if (item instanceof FlowProperty) {
                FlowProperty pojo = (FlowProperty) item;
                stringBuilder.append(pojo.getDestIp());
                if (!WLACUtil.checkNull(pojo.getDomainName())) {
                    stringBuilder.append(":").append(pojo.getDomainName());
                }
                stringBuilder.append(",");
            } else if (item instanceof String) {
                stringBuilder.append(item).append(",");
            }
        }
        return stringBuilder.toString().substring(0, stringBuilder.length() - 1);
    }

    public static void report(AccelerationObject accelerationObject, Map<String, String> params) {
        // When reporting is disabled, nothing is built or queued.
        if (!HianalyticsHelper.getInstance().isEnableReport(ContextHolder.getAppContext())) {
            Logger.i(TAG, "HianalyticsHelper report disable");
            return;
        }
        final LinkedHashMap<String, String> reportData = new LinkedHashMap<>();
        put(reportData, "sdk_type", "UxPP");
        put(reportData, "sdk_name", "networkkit");
        put(reportData, "sdk_version", "8.0.1.307");
        // Without an acceleration object, only the SDK fields and the caller's params are sent.
        if (accelerationObject != null) {
            put(reportData, "accelerateType", accelerationObject.getTriggerType());
            // Elapsed milliseconds since the start: a start time of 1000 read at 1250 gives "250".
            put(reportData, "total_time", String.valueOf(System.currentTimeMillis() - accelerationObject.getStartTime()));
            // Headers missing from the map yield null, which put drops.
            Map<String, String> envInfo = accelerationObject.getController().getCommonInfo().getHeaders();
            put(reportData, "trace_id", envInfo.get("x-traceId"));
            put(reportData, "sim_type", envInfo.get("x-MNC"));
            put(reportData, "network_type", envInfo.get("x-environment"));
        }
        // putAll bypasses put's filter, so empty values in params survive. A clashing key such as
        // total_time takes the caller's value but keeps its original position in the map.
        if (params != null && !params.isEmpty()) {
            reportData.putAll(params);
        }
        // Logging and sending run on the report executor, off the calling thread.
        HianalyticsHelper.getInstance().getReportExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Logger.v(TAG, "wlac report data to aiops is: %s", new JSONObject(reportData));
                HianalyticsHelper.getInstance().onEvent(reportData, "wlac");
            }
        });
    }

	/**
    * report function of crash
    * @param throwable the crash to report
    */
    public static void reportCrash(Throwable throwable) {
        // Unlike report, this path makes no isEnableReport check before handing the throwable on.
        HianalyticsHelper.getInstance().reportException(throwable, "crash");
    }

    /**
     * A null map, or a null or empty key or value, makes the call a no-op.
     */
    private static void put(Map<String, String> map, String key, String value) {
        if (map == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        map.put(key, value);
    }
}

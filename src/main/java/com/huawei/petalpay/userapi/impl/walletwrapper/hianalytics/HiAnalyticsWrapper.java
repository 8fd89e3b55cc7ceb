/*
 * Thin front over PetalPayHiAnalytics that sends each kind of report to its matching call. In
 * debug builds it also logs the event key and params, under MAINTAIN_LOG for technical reports and
 * OPERATION_LOG for business ones. One reportDev builds a fixed set of scene and event fields
 * before the caller's params are added. reportLog attaches the current log content for feedback
 * reports.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.hianalytics;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.common.util.PetalPayPackageUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.hianalytics.PetalPayHAConstants.DevReportConstants;
import com.huawei.petalpay.userapi.impl.walletwrapper.hianalytics.PetalPayHAConstants.LogType;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.wallet.commonbase.log.LogUtil;

import java.util.Date;
import java.util.LinkedHashMap;

public class HiAnalyticsWrapper {
    /**
     * 统计技术信息
     */
    public static void reportDev(String eventkey, String openId,String sceneId,String eventID,String eventResult,String eventResultDes,String sceneResult,String sceneResultFlag,LinkedHashMap<String,String> param) {
         // The fixed fields are inserted first and the caller's param is merged after them. A
         // caller key such as "event_id" therefore replaces the fixed value, while LinkedHashMap
         // keeps the key's first position.
         LinkedHashMap<String, String> map = new LinkedHashMap<>();
        Date data = new Date();
        map.put("open_id", openId);
        // Date.toString gives a readable local-time text, not a millisecond count.
        map.put("log_time", data.toString());
        map.put("scene_id", sceneId);
        map.put("event_id", eventID);
        map.put("event_result", eventResult);
        map.put("event_result_des", eventResultDes);
        map.put("scene_result", sceneResult);
        map.put("sceneResult_flag", sceneResultFlag);
        if (param != null) {
            map.putAll(param);
        }

        printDevBiLog(eventkey, map);
        PetalPayHiAnalytics.onOperationEvent(eventkey, map);
    }

    /**
     * 统计技术信息
     */
    public static void reportDev(String eventKey, @NonNull LinkedHashMap<String, String> param) {
        // No fields are added here; the given map is logged and sent as it is.
        printDevBiLog(eventKey, param);
        PetalPayHiAnalytics.onOperationEvent(eventKey, param);
    }

    /**
     *停止记录事件，记录上一个页面
     */
    public static void onPause(String pageName,LinkedHashMap<String, String> param) {
        PetalPayHiAnalytics.onPause(pageName,param);
    }

    /**
     * 开始记录时间，记录当前页面
     */
    public static void onResume(String eventName,@NonNull LinkedHashMap<String, String> param){
        PetalPayHiAnalytics.onResume(eventName,param);
    }

    /**
     * print biz bi log info.
     * 业务日志打印
     */
    private static void printBizBiLog(String eventKey, LinkedHashMap<String, String> param) {
        // Only the log line depends on the debug check; reportBiz sends the event either way.
        if (PetalPayPackageUtil.isDebug()) {
            LogPetalPay.debug("OPERATION_LOG", eventKey + " | " + param, false);
        }
    }

    /**
     * print dev bi log.
     * 技术日志打印
     */
    private static void printDevBiLog(String eventkey, LinkedHashMap<String, String> param) {
        if (PetalPayPackageUtil.isDebug()) {
            LogPetalPay.debug("MAINTAIN_LOG", eventkey + " | " + param, false);
        }
    }

    /**
     * Business events go through onBIEvent, whereas both reportDev variants use onOperationEvent.
     */
    public static void reportBiz(String eventKey, @NonNull LinkedHashMap<String, String> param) {
        printBizBiLog(eventKey,param);
        PetalPayHiAnalytics.onBIEvent(eventKey, param);
    }

    /**
     * 用于记录技术日志
     * 问题反馈上报
     */
    public static void reportLog(String logAreaType, String errorCodeDesc) {
        // The map carries the current LogUtil log content and description, tagged with LogType "2"
        // as a feedback report.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        String logContent = LogUtil.getLogContent();
        map.put(DevReportConstants.LOG, logContent);
        map.put(DevReportConstants.DESC, errorCodeDesc);
        map.put(DevReportConstants.LOG_TYPE, LogType.BI_LOG_FOR_VOC);
        printDevBiLog(logAreaType, map);
        PetalPayHiAnalytics.onOperationEvent(logAreaType, map);
    }
}

/*
 * Installs a single app-wide Reporter in the static initializer and routes each event by its
 * report type to business reporting, devops reporting or both. Before routing, the event's trace
 * id is added to the data. Both paths name the report with getReportKey, and each fills in only
 * the keys the caller has not already set. Loading the class is enough to install the reporter,
 * which is why doInit needs nothing more than a log call. DevReportBuilder is a separate path: it
 * collects devops fields by hand and sends them in one DevOpsBiUtil.report call.
 */
package com.huawei.petalpay.usercommon.base.bi;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.bi.Event;
import com.huawei.petalpay.userapi.api.bi.ReportDataContext;
import com.huawei.petalpay.userapi.api.bi.Reporter;
import com.huawei.petalpay.userapi.api.bi.ReporterEnv;
import com.huawei.petalpay.userapi.impl.common.util.MapUtil;
import com.huawei.petalpay.userapi.impl.common.util.SingleClickWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.walletapi.widget.HwPayKeyBoardView;

import java.util.LinkedHashMap;

public class PetalReporter {
    /**
     * Report type values compared against event.getReportType(); any other value is treated as
     * both kinds.
     */
    public static final int BIZ = 0;
    public static final int DEV = 1;

    private static final String TAG = "PetalReporter";

    static {
        // Runs once, when the class is first initialised, so the first call to doInit or to any
        // other static member registers this reporter.
        ReporterEnv.init("com.huawei.petalpay", new Reporter() {
            @Override
            public void onEvent(@NonNull Event event, LinkedHashMap<String, String> data) {
                int type = event.getReportType();
                // Added before the type switch so the business and devops reports carry the same
                // sequence id.
                MapUtil.putOptional(data, "bi_sequence_id", event.getTraceId());
                // Type 0 goes to business only, type 1 to devops only, and any other value, for
                // example 2, goes to business first and then to devops with the same map.
                if (type == BIZ) {
                    bizReport(event, data);
                } else {
                    // unknown types go to both business and devops reporting
                    if (type != DEV) {
                        bizReport(event, data);
                    }
                    devReport(event, data);
                }
            }
        });
        ReporterEnv.excludeClassWhenAOP(SingleClickWrapper.class);
        ReporterEnv.excludeClassWhenAOP(HwPayKeyBoardView.class);
    }

    /**
     * Logging is all this does; the call exists so that the class loads and the static block runs.
     */
    public static void doInit() {
        LogPetalPay.info(TAG, "init finish");
    }

    /**
     * Uses putOptionalIfAbsent, so a pageId or fromPageId the caller already put in the map wins
     * over the event's own values.
     */
    private static void bizReport(@NonNull Event event, LinkedHashMap<String, String> data) {
        String eventCode = getReportKey(event);
        MapUtil.putOptionalIfAbsent(data, "pageId", event.getPageId());
        MapUtil.putOptionalIfAbsent(data, "fromPageId", event.getPreviousPageId());
        BusinessBiUtil.report(eventCode, data);
    }


    /**
     * Fills devops defaults without overwriting caller keys, so a caller-supplied event_result
     * replaces the default "0". Action types 1, 2 and 3 set event_type to click, lifeCycle and
     * custom; any other type sets no event_type.
     */
    private static void devReport(Event event, LinkedHashMap<String, String> data) {
        String eventCode = getReportKey(event);
        MapUtil.putOptionalIfAbsent(data, "event_id", eventCode);
        MapUtil.putOptionalIfAbsent(data, "scene_id", event.getPageId());
        MapUtil.putOptionalIfAbsent(data, "event_result", "0");
        MapUtil.putOptionalIfAbsent(data, "sceneResult_flag", "0");
        if (1 == event.getActionType()) {
            MapUtil.putOptionalIfAbsent(data, "event_type", "click");                    // 事件类型
            MapUtil.putOptionalIfAbsent(data, "event_result_des", "from " + event.getPreviousPageId()); // 事件详细描述
        } else if (2 == event.getActionType()) {
            MapUtil.putOptionalIfAbsent(data, "event_type", "lifeCycle");                    // 事件类型
            MapUtil.putOptionalIfAbsent(data, "event_result_des", "from " + event.getPreviousPageId()); // 事件详细描述
        } else if (3 == event.getActionType()) {
            MapUtil.putOptionalIfAbsent(data, "event_type", "custom");                  // 事件类型
        }
        // report devops
        String eventGroup = event.getEventGroup();
        // The event group, when present, names the devops report instead of the event code.
        DevOpsBiUtil.report(TextUtils.isEmpty(eventGroup) ? eventCode : eventGroup, data);
    }

    /**
     * For action type 3 the key is the bare event name. Otherwise it is pageId, then "_subPageId"
     * if a sub page exists, then "_name": page "Home", sub page "tab" and name "pay" give
     * "Home_tab_pay", and an empty sub page gives "Home_pay".
     */
    private static String getReportKey(@NonNull Event event) {
        String eventActionType;
        if (event.getActionType() == 3) {
            eventActionType = event.getName();
        } else {
            String subPageId;
            if (TextUtils.isEmpty(event.getSubPageId())) {
                subPageId = event.getPageId();
            } else {
                subPageId = event.getPageId() + "_" + event.getSubPageId();
            }
            eventActionType = subPageId + "_" + event.getName();
        }
        return eventActionType;
    }

    /**
     * Seeds the builder with every value ReportDataContext holds for the given context.
     */
    public static DevReportBuilder devReportWith(Object context) {
        ReportDataContext reportDataContext = ReportDataContext.of(context);
        return new DevReportBuilder(reportDataContext.getAllData());
    }

    /**
     * Fields left unset are passed to DevOpsBiUtil as null, and isSceneFinish as false; each
     * setter returns the builder for chaining.
     */
    public static class DevReportBuilder {

        private String sceneId;

        private String eventId;

        private String eventResultCode;

        private String eventDes;

        private boolean isSceneFinish;

        private String sceneResult;

        private LinkedHashMap<String, String> dataMap;

        public DevReportBuilder(LinkedHashMap<String, String> map) {
            // The map is stored as given, so later changes to it by the caller show up in the
            // report.
            this.dataMap = map;
        }

        public DevReportBuilder addSceneId(String sceneId) {
            this.sceneId = sceneId;
            return this;
        }

        public DevReportBuilder addEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public DevReportBuilder addEventResultCode(String code) {
            this.eventResultCode = code;
            return this;
        }

        public DevReportBuilder addEventDes(String text) {
            this.eventDes = text;
            return this;
        }

        public DevReportBuilder addSceneResult(String sceneResult) {
            this.sceneResult = sceneResult;
            return this;
        }

        public DevReportBuilder addSceneFinish(boolean isSceneFinish) {
            this.isSceneFinish = isSceneFinish;
            return this;
        }

        /**
         * Sends the current field values; nothing is reset, so calling it again sends the same
         * report again.
         */
        public void report() {
            DevOpsBiUtil.report(
                    this.sceneId,
                    this.eventId,
                    this.eventResultCode,
                    this.eventDes,
                    this.sceneResult,
                    this.isSceneFinish,
                    this.dataMap);
        }
    }
}

/*
 * Builds and sends analytics events. A Builder started from an event id collects ordered key-value
 * parameters and a report type (BI, chart or log), and build() wraps them in a ReportUtil. That
 * object's reportByType() picks the matching WalletHiAnalytics or BaseHianalyticsUtil call. The
 * built object keeps the builder's own parameter map, not a copy, so a change made through either
 * one shows in both. Static helpers fill a HianalyticsSceneInfo with pass type data, and several
 * aliases lead to the same factory and fill methods.
 */
package com.huawei.wallet.passcommon.base.passcomponent.util.report;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.LinkedHashMap;

public class ReportUtil {
    public static final String BI_TYPE = "forBi";

    public static final String CHART_TYPE = "forChart";

    public static final String LOG_TYPE = "forLog";

    public static final String TAG = "ReportUtil";

    public Builder builder;

    public String eventId;

    /**
     * Set only by markImmediate() and read only by reportBi(), so it has no effect on chart or log
     * reports.
     */
    public boolean immediate;

    /**
     * Same map instance as the builder's params, so the "environment" entry that reportChart()
     * adds also lands in the builder's map.
     */
    public LinkedHashMap<String, String> reportData;

    /**
     * Holds BI_TYPE, CHART_TYPE or LOG_TYPE, or null when no type setter was called; null or any
     * other value makes reportByType() send nothing.
     */
    public String reportType;

    public interface SetParamsEditor {
        void edit(LinkedHashMap<String, String> linkedHashMap);
    }

    public static class Builder {
        public String eventId;

        public LinkedHashMap<String, String> params;

        public String reportType;

        /**
         * The event id is put in first, so it leads the map's insertion order; a later put with
         * the same "event_id" key replaces the value but keeps that first position.
         */
        private Builder(String eventId) {
            this.params = new LinkedHashMap<>();
            this.params.put("event_id", eventId);
            this.eventId = eventId;
        }

        public Builder addParams(LinkedHashMap<String, String> params) {
            this.params.putAll(params);
            return this;
        }

        /**
         * Common params are gathered into a fresh map and then merged, so any of them whose key
         * was already added overwrites the earlier value.
         */
        public Builder addCommonInfo(Context context) {
            LinkedHashMap<String, String> commonInfo = new LinkedHashMap<>();
            NfcHianalyticsUtil.addCommonParams(context, commonInfo);
            this.params.putAll(commonInfo);
            return this;
        }

        public Builder addParam(String key, String value) {
            this.params.put(key, value);
            return this;
        }

        public Builder setBiType() {
            this.reportType = ReportUtil.BI_TYPE;
            return this;
        }

        public Builder setChartType() {
            this.reportType = ReportUtil.CHART_TYPE;
            return this;
        }

        /**
         * Also selects the chart type, so a later setBiType() or setLogDesc() call switches the
         * type again while these six keys stay in the map.
         */
        public Builder setChartResult(String sceneId, String eventResult, String eventResultDes, String internalErrcode, String sceneResult, String sceneResultFlag) {
            this.reportType = ReportUtil.CHART_TYPE;
            this.params.put("scene_id", sceneId);
            this.params.put("event_result", eventResult);
            this.params.put("event_result_des", eventResultDes);
            this.params.put("internal_errcode", internalErrcode);
            this.params.put("scene_result", sceneResult);
            this.params.put("sceneResult_flag", sceneResultFlag);
            return this;
        }

        public Builder setLogDesc(String desc) {
            this.reportType = ReportUtil.LOG_TYPE;
            this.params.put("desc", desc);
            return this;
        }

        public ReportUtil build() {
            return new ReportUtil(this.eventId, this.reportType, this.params, this);
        }

        /**
         * Marks the built object immediate before sending, so a BI event goes through
         * onEventImmediately instead of onEvent; for chart and log types it behaves the same as
         * report().
         */
        public void reportNow() {
            ReportUtil.prepare(build()).reportByType();
        }

        public void report() {
            build().reportByType();
        }

        public Builder editParams(SetParamsEditor biEdit) {
            biEdit.edit(this.params);
            return this;
        }
    }

    private ReportUtil(String eventId, String reportType, LinkedHashMap<String, String> reportData, Builder builder) {
        this.eventId = eventId;
        this.reportData = reportData;
        this.reportType = reportType;
        this.builder = builder;
    }

    public static ReportUtil prepare(ReportUtil builder) {
        return builder.markImmediate();
    }

    public static Builder newBuilder(String eventId) {
        return new Builder(eventId);
    }

    public Builder getBuilder() {
        return this.builder;
    }

    public LinkedHashMap<String, String> getReportData() {
        return this.reportData;
    }

    /**
     * Fills the scene info only when it is non-null and the pass type id is non-empty; otherwise
     * it only logs and leaves the scene info untouched. Card type and card name are both looked up
     * with PassUtil.getPassTypeName, using the application context.
     */
    public static void setReportData(HianalyticsSceneInfo hianalyticsSceneInfo, String passTypeIdentifier) {
        if (hianalyticsSceneInfo == null) {
            LogC.info(TAG, "setReportData: whiteCardSceneInfo is null");
        } else if (TextUtils.isEmpty(passTypeIdentifier)) {
            LogC.info(TAG, "setReportData: passTypeId is null ");
        } else {
            LogC.info(TAG, "setReportData: passTypeId " + passTypeIdentifier);
            hianalyticsSceneInfo.setPassTypeId(passTypeIdentifier);
            hianalyticsSceneInfo.setCardType(PassUtil.getPassTypeName(BaseCommonContext.getInstance().getApplicationContext(), passTypeIdentifier));
            hianalyticsSceneInfo.setCardName(PassUtil.getPassTypeName(BaseCommonContext.getInstance().getApplicationContext(), passTypeIdentifier));
        }
    }

    /**
     * Dispatches on reportType; a null or unknown type falls through all three branches, and
     * nothing is reported.
     */
    public void reportByType() {
        if (LOG_TYPE.equals(this.reportType)) {
            reportLog();
        } else if (CHART_TYPE.equals(this.reportType)) {
            reportChart();
        } else if (BI_TYPE.equals(this.reportType)) {
            reportBi();
        }
    }

    public final void reportLog() {
        if (this.reportData == null) {
            return;
        }
        BaseHianalyticsUtil.reportLogEvent(this.eventId, this.reportData.get("desc"));
    }

    public final void reportChart() {
        if (this.reportData != null) {
            this.reportData.put("environment", WalletSystemProperties.getInstance().getProperty("ENVIRONMENT", "product"));
        }
        // Chart event ids are cut to at most 10 characters
        String startDelta = this.eventId;
        // For example, "abcdefghijkl" (12 characters) is sent as "abcdefghij"; an id of 10
        // characters or fewer, or a null or empty one, is passed on unchanged.
        if (!TextUtils.isEmpty(this.eventId) && this.eventId.length() > 10) {
            startDelta = this.eventId.substring(0, 10);
        }
        WalletHiAnalytics.onChartEvent(0, startDelta, this.reportData);
    }

    public final void reportBi() {
        if (this.immediate) {
            WalletHiAnalytics.onEventImmediately(0, this.eventId, this.reportData);
        } else {
            WalletHiAnalytics.onEvent(0, this.eventId, this.reportData);
        }
    }

    public final ReportUtil markImmediate() {
        this.immediate = true;
        return this;
    }

    /**
     * setPassType and the four one-line fill methods below all pass their arguments to
     * setReportData unchanged, so each of them fills the pass type id, card type and card name.
     */
    public static void setPassType(HianalyticsSceneInfo hianalyticsSceneInfo, String passTypeIdentifier) {
        setReportData(hianalyticsSceneInfo, passTypeIdentifier);
    }

    public static Builder builder(String eventId) {
        return newBuilder(eventId);
    }

    public static Builder create(String eventId) {
        return newBuilder(eventId);
    }

    public static Builder newEvent(String eventId) {
        return newBuilder(eventId);
    }

    public static Builder event(String eventId) {
        return newBuilder(eventId);
    }

    public static void setPassTypeId(HianalyticsSceneInfo sceneInfo, String passTypeIdentifier) { setReportData(sceneInfo, passTypeIdentifier); }
    public static void fillPassInfo(HianalyticsSceneInfo sceneInfo, String passTypeIdentifier) { setReportData(sceneInfo, passTypeIdentifier); }
    public static void fillPassType(HianalyticsSceneInfo sceneInfo, String passTypeIdentifier) { setReportData(sceneInfo, passTypeIdentifier); }
    public static void fillIssuerId(HianalyticsSceneInfo sceneInfo, String passTypeIdentifier) { setReportData(sceneInfo, passTypeIdentifier); }
}

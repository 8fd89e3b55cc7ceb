/*
 * Builds analytics events and sends each one to one of three channels: log, chart or BI. A Builder
 * collects string parameters in an insertion-ordered map that starts with event_id, and its
 * setters choose the channel through the type field. build() hands eventId, type and that same map
 * to a new ReportUtil, whose report() sends the event according to type. Most Builder methods are
 * aliases that delegate to a few core methods, and the last channel setter called decides the
 * type.
 */
package com.huawei.wallet.util.report;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReportUtil {
    public static final String TAG = "ReportUtil";

    public static final String TYPE_LOG = "forLog";

    public static final String TYPE_CHART = "forChart";

    public static final String TYPE_BI = "forBi";

    /**
     * This is the builder's own map, not a copy, so edits made through the builder after build()
     * also appear here.
     */
    public LinkedHashMap<String, String> params;

    public String eventId;

    public String type;

    public Builder builder;

    /**
     * Private, so instances come only from Builder.build().
     */
    private ReportUtil(String eventId, String type, LinkedHashMap<String, String> params,
        Builder builder) {
        this.eventId = eventId;
        this.params = params;
        this.type = type;
        this.builder = builder;
    }


    /**
     * Every static factory in this group returns newBuilder(eventId); they differ only in name.
     */
    public static Builder create(String eventId) { return newBuilder(eventId); }
    public static Builder build(String eventId) { return newBuilder(eventId); }
    public static Builder newReport(String eventId) { return newBuilder(eventId); }
    public static Builder event(String eventId) { return newBuilder(eventId); }
    public static Builder createEvent(String eventId) { return newBuilder(eventId); }
    public static Builder newEvent(String eventId) { return newBuilder(eventId); }
    public static Builder builder(String eventId) { return newBuilder(eventId); }

    public static Builder newBuilder(String eventId) {
        return new Builder(eventId);
    }

    public Builder getBuilder() {
        return builder;
    }

    public LinkedHashMap<String, String> getParams() {
        return params;
    }

    /**
     * A type that was never set (null) or is unknown sends nothing and only logs an error.
     */
    public void report() {
        if (TYPE_LOG.equals(type)) {
            reportLog();
        } else if (TYPE_CHART.equals(type)) {
            reportChart();
        } else if (TYPE_BI.equals(type)) {
            reportBi();
        } else {
            LogC.e(TAG, "report type is not matched");
        }
    }

    /**
     * Sends the whole map, including event_id and any desc or chart keys added earlier.
     */
    public final void reportBi() {
        WalletHiAnalytics.reportBiEvent(0, eventId, params);
    }

    /**
     * Writes environment into the shared map, so the builder and any later report from it also
     * carry that key. A null map skips this step and still reports, and a null or empty eventId is
     * passed through unchanged.
     */
    public final void reportChart() {
        if (params != null) {
            params.put("environment", WalletSystemProperties.getInstance().getProperty("ENVIRONMENT", "product"));
        }
        // chart event ids are limited to 10 characters
        String eventIdInner;
        // Example: "wallet_card_open" (16 characters) is sent as "wallet_car", while "nfc_open"
        // (8) is sent as it is.
        if (!TextUtils.isEmpty(eventId) && eventId.length() > 10) {
            eventIdInner = eventId.substring(0, 10);
        } else {
            eventIdInner = eventId;
        }
        WalletHiAnalytics.reportChartEvent(0, eventIdInner, params);
    }

    /**
     * Only the desc value is sent, and every other parameter is ignored. If the log type came from
     * logEvent() without a desc, params.get returns null and null is sent.
     */
    public final void reportLog() {
        if (params == null) {
            return;
        }
        BaseHianalyticsUtil.reportLogImmediately(eventId, params.get("desc"));
    }


    /**
     * Gives callers direct access to the live map, so they can add, overwrite or remove any key,
     * event_id included.
     */
    public interface SetParamsEditor {
        void apply(LinkedHashMap<String, String> params);
    }

    public static class Builder {

        public LinkedHashMap<String, String> params;

        public String eventId;

        public String type;

        /**
         * event_id goes in first, so it leads the ordered map unless a later put of the same key
         * replaces its value.
         */
        private Builder(String eventId) {
            params = new LinkedHashMap<String, String>();
            params.put("event_id", eventId);
            this.eventId = eventId;
        }

        public Builder edit(SetParamsEditor editor) {
            editor.apply(params);
            return this;
        }

        /**
         * putAll overwrites keys that are already present, and a null argument throws
         * NullPointerException.
         */
        public Builder putAllParams(LinkedHashMap<String, String> extendParam) {
            params.putAll(extendParam);
            return this;
        }

        /**
         * The common fields are filled into a fresh map and then merged, so they replace earlier
         * values under the same keys.
         */
        public Builder addNfcParams(Context context) {
            LinkedHashMap<String, String> nfcCommonParam = new LinkedHashMap<String, String>();
            NfcHianalyticsUtil.fillCommonFields(context, nfcCommonParam);
            params.putAll(nfcCommonParam);
            return this;
        }

        public Builder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        /**
         * Changes only the channel, and the parameters collected so far are kept.
         */
        public Builder setBiType() {
            this.type = TYPE_BI;
            return this;
        }

        public Builder setChartType() {
            this.type = TYPE_CHART;
            return this;
        }

        /**
         * @param sceneId          scene id
         * @param eventResult      event result
         * @param eventResultDes   event result description
         * @param internalErrcode  internal error code
         * @param sceneResult      scene result
         * @param sceneResult_flag scene result flag
         */
        public Builder setChartResult(String sceneId, String eventResult, String eventResultDes,
                                      String internalErrcode, String sceneResult, String sceneResult_flag) {
            // Sets the chart channel as well as the six keys. LinkedHashMap accepts null values,
            // so null arguments are stored as null.
            this.type = TYPE_CHART;
            params.put("scene_id", sceneId);
            params.put("event_result", eventResult);
            params.put("event_result_des", eventResultDes);
            params.put("internal_errcode", internalErrcode);
            params.put("scene_result", sceneResult);
            params.put("sceneResult_flag", sceneResult_flag);
            return this;
        }

        /**
         * Switches to the log channel even after a chart or BI setter. For example,
         * setChartResult(...) followed by setLogDesc("x") sends only "x" through the log channel.
         */
        public Builder setLogDesc(String desc) {
            this.type = TYPE_LOG;
            params.put("desc", desc);
            return this;
        }

        /**
         * Every method in this group, setPageId included, stores its argument as desc and selects
         * the log channel.
         */
        public Builder setDescription(String desc) { return setLogDesc(desc); }
        public Builder description(String desc) { return setLogDesc(desc); }
        public Builder setMessage(String desc) { return setLogDesc(desc); }
        public Builder message(String desc) { return setLogDesc(desc); }
        public Builder setContent(String desc) { return setLogDesc(desc); }
        public Builder content(String desc) { return setLogDesc(desc); }
        public Builder setDetail(String desc) { return setLogDesc(desc); }
        public Builder detail(String desc) { return setLogDesc(desc); }
        public Builder toPrimary() { return setBiType(); }
        public Builder toAnalytics() { return setBiType(); }
        public Builder operation() { return setChartType(); }
        public Builder operationEvent() { return setChartType(); }
        /**
         * Selects the log channel without adding desc, so reportLog sends a null description
         * unless desc is set another way.
         */
        public Builder logEvent() {
            this.type = TYPE_LOG;
            return this;
        }
        public Builder sceneEvent(String sceneId, String eventResult, String eventResultDes, String internalErrcode,
            String sceneResult, String sceneResultFlag) {
            return setChartResult(sceneId, eventResult, eventResultDes, internalErrcode, sceneResult, sceneResultFlag);
        }
        public Builder log(String desc) { return setLogDesc(desc); }
        public Builder setEventInfo(String sceneId, String eventResult, String eventResultDes, String internalErrcode,
            String sceneResult, String sceneResultFlag) {
            return setChartResult(sceneId, eventResult, eventResultDes, internalErrcode, sceneResult, sceneResultFlag);
        }
        public Builder asEvent() { return setBiType(); }
        public Builder asAnalyticsEvent() { return setBiType(); }
        public Builder toSecondary() { return setChartType(); }
        public Builder asResultEvent() { return setChartType(); }
        public Builder withContext(Context context) { return addNfcParams(context); }
        public Builder withCommonParams(Context context) { return addNfcParams(context); }
        public Builder addCommonParams(Context context) { return addNfcParams(context); }
        public Builder setContext(Context context) { return addNfcParams(context); }
        public Builder context(Context context) { return addNfcParams(context); }
        public Builder put(String key, String value) { return addParam(key, value); }
        public Builder setParam(String key, String value) { return addParam(key, value); }
        /**
         * Both call Builder.report(), which only selects BI when no channel is set and sends
         * nothing on that call.
         */
        public void reportHianalytics() { report(); }
        public void submit() { report(); }
        /**
         * These no-argument methods only select BI. Unlike withCommonParams(Context) and
         * addCommonParams(Context), withCommonParams() and addCommonParams() add no fields.
         */
        public Builder event() { return setBiType(); }
        public Builder biEvent() { return setBiType(); }
        public Builder biReport() { return setBiType(); }
        public Builder analytics() { return setBiType(); }
        public Builder markEvent() { return setBiType(); }
        public Builder asCommonEvent() { return setBiType(); }
        public Builder asErrorEvent() { return setBiType(); }
        public Builder withCommonParams() { return setBiType(); }
        public Builder addCommonParams() { return setBiType(); }
        public Builder withCommonInfo() { return setBiType(); }
        public Builder withDefaults() { return setBiType(); }
        public Builder withExtras() { return setBiType(); }
        public Builder toFirstChannel() { return setBiType(); }
        /**
         * Every method in this group selects the chart channel and changes no parameters.
         */
        public Builder toSecondChannel() { return setChartType(); }
        public Builder asResult() { return setChartType(); }
        public Builder asOperation() { return setChartType(); }
        public Builder asOperationEvent() { return setChartType(); }
        public Builder setDesc(String desc) { return setLogDesc(desc); }
        public Builder setInfo(String desc) { return setLogDesc(desc); }
        public Builder setLog(String desc) { return setLogDesc(desc); }
        public Builder setCustomLog(String desc) { return setLogDesc(desc); }
        public Builder setExtraInfo(String desc) { return setLogDesc(desc); }
        public Builder setPageId(String desc) { return setLogDesc(desc); }
        public Builder setErrorInfo(String desc) { return setLogDesc(desc); }
        public Builder setErrorDesc(String desc) { return setLogDesc(desc); }
        public Builder reportLog(String desc) { return setLogDesc(desc); }
        /**
         * Unlike the two-argument addParam and setParam, these one-argument overloads store their
         * argument as desc and select the log channel.
         */
        public Builder addParam(String desc) { return setLogDesc(desc); }
        public Builder setParam(String desc) { return setLogDesc(desc); }
        public Builder hiAnalyticsEvent(String sceneId, String eventResult, String eventResultDes, String internalErrcode,
            String sceneResult, String sceneResultFlag) {
            return setChartResult(sceneId, eventResult, eventResultDes, internalErrcode, sceneResult, sceneResultFlag);
        }
        public Builder setEventParams(String sceneId, String eventResult, String eventResultDes, String internalErrcode,
            String sceneResult, String sceneResultFlag) {
            return setChartResult(sceneId, eventResult, eventResultDes, internalErrcode, sceneResult, sceneResultFlag);
        }
        public Builder setEventResult(String sceneId, String eventResult, String eventResultDes, String internalErrcode,
            String sceneResult, String sceneResultFlag) {
            return setChartResult(sceneId, eventResult, eventResultDes, internalErrcode, sceneResult, sceneResultFlag);
        }
        public Builder setBiInfo(String sceneId, String eventResult, String eventResultDes, String internalErrcode,
            String sceneResult, String sceneResultFlag) {
            return setChartResult(sceneId, eventResult, eventResultDes, internalErrcode, sceneResult, sceneResultFlag);
        }
        public Builder setActivity(Context context) { return addNfcParams(context); }
        public Builder setPage(Context context) { return addNfcParams(context); }
        public Builder commonContext(Context context) { return addNfcParams(context); }
        public Builder param(String key, String value) { return addParam(key, value); }
        public Builder addExtra(String key, String value) { return addParam(key, value); }
        public Builder putParam(String key, String value) { return addParam(key, value); }
        /**
         * Accepts any Map, unlike putAllParams, with the same overwrite and null behaviour.
         */
        public Builder putParams(Map<String, String> extendParam) {
            params.putAll(extendParam);
            return this;
        }
        public Builder addParams(Map<String, String> extendParam) { return putParams(extendParam); }
        public Builder setParams(Map<String, String> extendParam) { return putParams(extendParam); }
        public Builder withExtraData(Map<String, String> extendParam) { return putParams(extendParam); }
        public Builder setParams(SetParamsEditor editor) { return edit(editor); }
        /**
         * Both build and send at once. With no channel chosen, ReportUtil.report only logs an
         * error.
         */
        public void commit() { build().report(); }
        public void send() { build().report(); }

        /**
         * setLogDesc makes type non-null, so Builder.report() here builds and sends the event
         * through the log channel.
         */
        public void reportMessage(String desc) {
            setLogDesc(desc).report();
        }

        /**
         * Only selects BI and sends nothing, unlike ReportUtil.reportBi, which sends.
         */
        public Builder reportBi() {
            return setBiType();
        }

        /**
         * The new ReportUtil shares this builder's map, so changes made after build() still reach
         * it.
         */
        public ReportUtil build() {
            return new ReportUtil(this.eventId, this.type, this.params, this);
        }

        /**
         * Each call builds a new ReportUtil that shares this builder's map. With no channel chosen
         * yet, it only selects the BI channel, for a later commit or send.
         */
        public Builder report() {
            if (type == null) {
                return setBiType();
            }
            // Each call sends again with the same map, and the chart channel rewrites environment
            // every time.
            build().report();
            return this;
        }
    }

}

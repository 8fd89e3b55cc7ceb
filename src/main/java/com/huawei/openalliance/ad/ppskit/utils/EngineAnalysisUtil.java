/*
 * Turns a result event delivered in a Bundle into an AnalysisRecord and passes it to
 * AnalysisSender. The bundle's "analysis_info" JSON is parsed into a BaseAnalysisInfo, which is
 * stamped with the event type. createAnalysisRecord then builds a base record from the content
 * record with the inherited buildRecord and toAdContent, and overlays 17 base and 10 extra
 * parameters. The bundle flags "is_report_now" and "is_check_discard", both false when absent, are
 * forwarded to the sender. Missing input at any step drops the event without reporting.
 */
package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.BundleWrapper;
import com.huawei.openalliance.ad.ppskit.analysis.AnalysisRecord;
import com.huawei.openalliance.ad.ppskit.analysis.AnalysisReporter;
import com.huawei.openalliance.ad.ppskit.analysis.AnalysisSender;
import com.huawei.openalliance.ad.ppskit.analysis.BaseAnalysisInfo;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

/**
 * 媒体结果分析上报类
 */
public class EngineAnalysisUtil extends AnalysisReporter {

    private static final String TAG = "EngineAnalysisUtil";

    public EngineAnalysisUtil(Context context) {
        super(context);
    }

    /**
     * 结果事件上报
     *
     * @param type       事件类型
     * @param bundle     参数
     */
    public void onAnalysis(String type, Bundle bundle, ContentRecord contentRecord) {
        // An empty type or a null bundle drops the event silently.
        if (TextUtils.isEmpty(type) || bundle == null) {
            return ;
        }

        BundleWrapper bundleParams = new BundleWrapper(bundle);
        String analysisInfoStr = bundleParams.getString("analysis_info");
        // If parsing yields null, the event is dropped without a log.
        BaseAnalysisInfo baseAnalysisInfo = JsonUtils2.fromJson(analysisInfoStr, BaseAnalysisInfo.class);
        if (baseAnalysisInfo == null) {
            return;
        }

        // The type argument overwrites any type carried in the JSON.
        baseAnalysisInfo.setType(type);
        AnalysisRecord record = createAnalysisRecord(contentRecord, baseAnalysisInfo);
        // Here the info is known to be non-null, so a null record comes from a null contentRecord
        // or from buildRecord giving none.
        if (record == null) {
            AdLogger.warn(TAG, "onAnalysis, info is null.");
            return;
        }
        AdLogger.info(TAG, "onAnalysis, type: %s", type);
        // The guard keeps the record from being serialized to JSON unless debug logging is on.
        if (AdLogger.isDebugEnabled()) {
            AdLogger.debug(TAG, "onAnalysis, info: %s", JsonUtils2.toJson(record));
        }
        // Both flags default to false, so a bundle without them is sent with no real-time
        // reporting and no discard check.
        boolean isRealTime = bundleParams.optBoolean("is_report_now", false);
        boolean checkDiscardFlag = bundleParams.optBoolean("is_check_discard", false);
        AnalysisSender.send(context, contentRecord, record, checkDiscardFlag, isRealTime);
    }

    /**
     * 结果事件上报-条目
     */
    public AnalysisRecord createAnalysisRecord(ContentRecord contentRecord, BaseAnalysisInfo baseAnalysisInfo) {
        if (baseAnalysisInfo == null || contentRecord == null) {
            return null;
        }

        // The base record is built from the content first; the info fields are copied over it
        // afterwards, so those copied values take precedence over what buildRecord set for the
        // same fields.
        AnalysisRecord record = buildRecord(toAdContent(contentRecord),
                contentRecord);
        copyBaseFields(baseAnalysisInfo, record);
        copyExtraFields(baseAnalysisInfo, record);
        return record;
    }

    /**
     * 复制携带数据
     */
    public static void copyBaseFields(BaseAnalysisInfo baseAnalysisInfo, AnalysisRecord record) {
        // A null on either side makes the copy a no-op rather than an exception.
        if (baseAnalysisInfo == null || record == null) {
            return;
        }

        record.setBaseParam1(baseAnalysisInfo.getBaseParam1());

        record.setBaseParam2(baseAnalysisInfo.getBaseParam2());
        record.setBaseParam3(baseAnalysisInfo.getBaseParam3());
        record.setBaseParam4(baseAnalysisInfo.getBaseParam4());

        record.setBaseParam5(baseAnalysisInfo.getBaseParam5());
        record.setBaseParam6(baseAnalysisInfo.getBaseParam6());
        record.setBaseParam7(baseAnalysisInfo.getBaseParam7());
        record.setBaseParam8(baseAnalysisInfo.getBaseParam8());
        record.setBaseParam9(baseAnalysisInfo.getBaseParam9());
        record.setBaseParam10(baseAnalysisInfo.getBaseParam10());
        record.setBaseParam11(baseAnalysisInfo.getBaseParam11());
        record.setBaseParam12(baseAnalysisInfo.getBaseParam12());
        record.setBaseParam13(baseAnalysisInfo.getBaseParam13());
        record.setBaseParam14(baseAnalysisInfo.getBaseParam14());
        record.setBaseParam15(baseAnalysisInfo.getBaseParam15());
        record.setBaseParam16(baseAnalysisInfo.getBaseParam16());
        record.setBaseParam17(baseAnalysisInfo.getBaseParam17());
    }

    /**
     * 复制携带数据
     */
    public static void copyExtraFields(BaseAnalysisInfo baseAnalysisInfo, AnalysisRecord record) {
        // Same null rule as copyBaseFields, so each helper can be called on its own.
        if (baseAnalysisInfo == null || record == null) {
            return;
        }
        record.setExtraParam1(baseAnalysisInfo.getExtraParam1());
        record.setExtraParam2(baseAnalysisInfo.getExtraParam2());
        record.setExtraParam3(baseAnalysisInfo.getExtraParam3());
        record.setExtraParam4(baseAnalysisInfo.getExtraParam4());
        record.setExtraParam5(baseAnalysisInfo.getExtraParam5());
        record.setExtraParam6(baseAnalysisInfo.getExtraParam6());
        record.setExtraParam7(baseAnalysisInfo.getExtraParam7());
        record.setExtraParam8(baseAnalysisInfo.getExtraParam8());
        record.setExtraParam9(baseAnalysisInfo.getExtraParam9());
        record.setExtraParam10(baseAnalysisInfo.getExtraParam10());
    }
}

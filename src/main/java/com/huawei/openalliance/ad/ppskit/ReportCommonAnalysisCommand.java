/*
 * Handles rptCommonAnalysis. It turns a JSON payload into a ContentRecord and a BaseAnalysisInfo,
 * passes both with the raw payload to AnalysisReporter.onCommonAnalysis, then answers the
 * callback. The record comes from the ad_content_data object when that parses, otherwise from the
 * payload itself keyed by content_id. A payload that is not valid JSON throws JSONException before
 * any reporting.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.analysis.BaseAnalysisInfo;
import com.huawei.openalliance.ad.ppskit.analysis.AnalysisReporter;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportCommonAnalysisCommand extends BaseCmd {

    private static final String TAG = "CmdReportCommonAnalysis";

    public ReportCommonAnalysisCommand() {
        super("rptCommonAnalysis");
    }

    @Override
    public void execute(Context context, String contentId, String pkgName, String data, IPPSResultCallback resultCallback)
            throws JSONException {
        // The raw payload is logged before parsing, so even malformed input shows up in debug
        // logs.
        AdLogger.debug(TAG, "analysis info: %s", data);
        final String adContentDataKey = "ad_content_data";
        final String analysisInfoKey = "analysis_info";
        final String contentIdKey = "content_id";
        final JSONObject transData = new JSONObject(data);
        ContentRecord contentRecord = null;
        final AdContentData adContentData
                = JsonUtils.parseJson(transData.optString(adContentDataKey), AdContentData.class);
        if (adContentData != null) {
            final int contentType = adContentData.getAdType();
            adContentData.isPreload();
            // Type 3 keeps the unique id and passes a false flag; other types are looked up by
            // content id and slot id only.
            if (contentType == 3) {
                contentRecord = ContentRecordCreator.createContentRecordWithFlag(context, contentId, adContentData.getContentId(),
                        adContentData.getUniqueId(), adContentData.getSlotId(), false);
            } else {
                contentRecord = ContentRecordCreator.createContentRecordById(context, contentId, adContentData.getContentId(),
                        adContentData.getSlotId());
            }
        } else {
            // content_id defaults to null rather than an empty string when the key is absent.
            contentRecord = ContentRecordCreator.createContentRecordFromJson(context, contentId,
                    transData.optString(contentIdKey, null), transData);
        }
        // Whatever this parse yields is handed to the reporter without a null check.
        final BaseAnalysisInfo analysisInfo =
                JsonUtils.parseJson(transData.optString(analysisInfoKey), BaseAnalysisInfo.class);
        final AnalysisReporter analysisReporter = new AnalysisReporter(context);
        analysisReporter.onCommonAnalysis(contentId, analysisInfo, contentRecord, transData);
        sendResult(resultCallback);
    }
}

/*
 * Handles the deprecated reportCommonException command. From a JSON payload it parses an
 * AnalysisRecord out of analysis_content and a ContentRecord out of contentRecord, and stops with
 * a warning if either is missing. It then picks a FrequencyStrategy for the record's ad type. An
 * AdEventHandler built on that strategy and record reports the analysis under the analysis's own
 * event type.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.analysis.AnalysisRecord;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ReportCommonExceptionCommand extends BaseCmd {
    private static final String TAG = "CmdReportCommonException";

    public ReportCommonExceptionCommand() {
        super("reportCommonException");
    }

    @Override
    public void execute(Context context, String slotId, String origin, String data, IPPSResultCallback resultCallback)
            throws JSONException {
        final JSONObject transData = new JSONObject(data);
        final String analysisStr = transData.optString("analysis_content");
        // The raw analysis string is logged only when debug logging is enabled.
        if (AdLogger.isDebugEnable()) {
            AdLogger.debug(TAG, "execute, info: %s", analysisStr);
        }
        final AnalysisRecord analysis = JsonUtils.parseJson(analysisStr, AnalysisRecord.class);
        if (analysis == null) {
            AdLogger.warn(TAG, "report common ex, analysisInfo is null");
            return;
        }
        final ContentRecord record =
                JsonUtils.parseJson(transData.optString("contentRecord"), ContentRecord.class);
        if (record == null) {
            AdLogger.warn(TAG, "report common ex, contentRecord is null");
            return;
        }
        // The defaults differ: a missing analysis_report_now means do not report now, while a
        // missing analysis_is_discard means discard is true.
        final boolean isReportNow = transData.optBoolean("analysis_report_now", false);
        final boolean isDiscard = transData.optBoolean("analysis_is_discard", true);
        AdLogger.info(TAG, "execute, type: %s, reportNow: %s, isDiscard: %s",
                analysis.getType(), isReportNow, isDiscard);
        // The strategy is chosen by the record's ad type and shared with the handler that reports
        // the event.
        FrequencyStrategy frequencyStrategy =
                StrategyFactory.getStrategy(context, record.getAdType());
        AdEventHandler handler = new AdEventHandler(context, frequencyStrategy, record);
        handler.reportAnalysis(
                analysis.getEventType(), analysis, isReportNow, isDiscard);
    }
}

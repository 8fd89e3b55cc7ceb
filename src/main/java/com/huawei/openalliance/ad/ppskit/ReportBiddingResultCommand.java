/*
 * Handles rptBiddingResult. It reads ad content data, the bidding outcome and a report URL from
 * the JSON payload. It asks ConfigRequestHandler to query the bidding report for that URL and
 * passes the response code straight to the callback. It then records an analysis entry of type
 * 2100021 holding the bidding outcome, whether the query returned 200, and the URL, attached to a
 * ContentRecord built from the ad data. Malformed JSON throws JSONException from the JSONObject
 * constructor before anything is sent.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.analysis.BaseAnalysisInfo;
import com.huawei.openalliance.ad.ppskit.analysis.AnalysisRecord;
import com.huawei.openalliance.ad.ppskit.analysis.AnalysisReporter;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;
import com.huawei.openalliance.ad.ppskit.beans.server.BiddingReportRsp;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.handlers.ConfigRequestHandler;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportBiddingResultCommand extends BaseCmd {
    private static final String TAG = "CmdReportBiddingAnalysis";

    public ReportBiddingResultCommand() {
        super("rptBiddingResult");
    }

    @Override
    public void execute(Context context, String contentId, String pkgName, String data, IPPSResultCallback resultCallback) throws JSONException {
        final String adContentDataKey = "ad_content_data";
        final String biddingResultKey = "bidding_result";
        final String urlKey = "url";
        final JSONObject transData = new JSONObject(data);
        final AdContentData adContentData =
                JsonUtils.parseJson(transData.optString(adContentDataKey), AdContentData.class);
        // Without ad content data the callback gets code -7, and neither the server query nor the
        // analysis entry is made.
        if (adContentData == null) {
            AdLogger.warn(TAG, "report bidding adContentData is null");
            BaseCmd.notifyResult(resultCallback, cmd, -7, "");
            return;
        }
        boolean isReportSuccess = false;
        // A missing bidding_result key counts as false.
        final boolean isBiddingSuccess = transData.optBoolean(biddingResultKey,
                false);
        // optString yields an empty string when the url key is absent, so the query then receives
        // an empty URL.
        final String reportUrl = transData.optString(urlKey);
        BiddingReportRsp biddingReportRsp = ConfigRequestHandler.getInstance(context)
                .queryBiddingReport(contentId, reportUrl);
        // No response maps to -1; otherwise the response code, for example 200 or 500, is
        // forwarded unchanged.
        final int errorCode = biddingReportRsp != null ? biddingReportRsp.getResponseCode()
                : -1;
        // The callback is answered before the analysis record is built, so its result depends only
        // on the server query.
        BaseCmd.notifyResult(resultCallback, cmd, errorCode, "");
        // Only response code 200 counts as a successful report; any other code, or no response at
        // all, leaves isReportSuccess false.
        if (biddingReportRsp != null
                && biddingReportRsp.getResponseCode() == 200) {
            isReportSuccess = true;
        }
        AdLogger.info(TAG, "cmd report bidding to server is %s, errorCode is %s",
                isReportSuccess, errorCode);

        ContentRecord record = null;
        // Ad type 3 builds the record with the unique id and a false flag; every other type builds
        // it from content id and slot id alone.
        if (adContentData.getAdType() == 3) {
            record = ContentRecordCreator.createContentRecordWithFlag(context, contentId, adContentData.getContentId(),
                    adContentData.getUniqueId(), adContentData.getSlotId(), false);
        } else {
            record = ContentRecordCreator.createContentRecordById(context, contentId, adContentData.getContentId(),
                    adContentData.getSlotId());
        }
        BaseAnalysisInfo analysisInfo = new AnalysisRecord();
        // Both outcomes are stored as the strings "true" or "false".
        analysisInfo.setBiddingResult(String.valueOf(isBiddingSuccess));
        analysisInfo.setReportResult(String.valueOf(isReportSuccess));
        analysisInfo.setUrl(reportUrl);
        analysisInfo.setType("2100021");
        final AnalysisReporter analysisReporter = new AnalysisReporter(context);
        // The whole transport object is passed along with the record and the analysis info.
        analysisReporter.onCommonAnalysis(contentId, analysisInfo, record,
                transData);
    }
}

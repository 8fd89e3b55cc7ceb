/*
 * Handles the rptStartSpareSplashAd command. It parses the JSON param into an event report,
 * rebuilds a content record when ad content data is present, and passes that record and the slot
 * id to the analysis reporter. The callback is answered on every path, including when the param
 * does not parse.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.analysis.AnalysisReporter;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;
import com.huawei.openalliance.ad.ppskit.beans.inner.AnalysisEventReport;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;

public class SpareSplashAdStartReportCmd extends BaseCmd {
    public SpareSplashAdStartReportCmd() {
        super("rptStartSpareSplashAd");
    }

    @Override
    public void execute(Context context, String appPkgName, String appId, String param, IPPSResultCallback callback) {
        AnalysisEventReport eventReport = JsonUtils2.fromJson(param, AnalysisEventReport.class);
        if (eventReport == null) {
            sendResult(callback);
            return;
        }
        AnalysisReporter reporter = new AnalysisReporter(context);
        reporter.setAppId(appId);
        ContentRecord contentRecord = null;
        AdContentData adContentData = eventReport.getAdContentData();
        // The record is created only when ad content data is present; otherwise null is reported.
        // The created record then has its show id overwritten with the ad content's show id, and
        // custom data copied from it.
        if (adContentData != null) {
            contentRecord = ContentRecordCreator.create(
                    context, appPkgName, eventReport.getContentId(), eventReport.getShowId(),
                    eventReport.getRequestId(), eventReport.getUniqueId());
            if (contentRecord != null) {
                contentRecord.setShowId(adContentData.getShowId());
                contentRecord.setCustomData(adContentData.getCustomData());
            }
        }
        reporter.reportStartSpareSplashAd(appPkgName, contentRecord, eventReport.getSlotId(), false);
        sendResult(callback);
    }
}

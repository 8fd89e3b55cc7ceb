/*
 * Handles reportVideoPlayException. It parses the JSON param into an event report and rebuilds a
 * content record when a content id is present. It then reports the video info, play info and an ad
 * type read from the report's error code field.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.analysis.AnalysisReporter;
import com.huawei.openalliance.ad.ppskit.beans.inner.AnalysisEventReport;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;

public class VideoPlayExceptionReportCmd extends BaseCmd {
    private static final String TAG = "CmdReportVideoPlayException";

    public VideoPlayExceptionReportCmd() {
        super("reportVideoPlayException");
    }

    @Override
    public void execute(Context context, String appPkgName, String appId, String param, IPPSResultCallback callback) {

        AnalysisEventReport analysisEventReport = JsonUtils2.fromJson(param, AnalysisEventReport.class);
        if (analysisEventReport == null) {
            return;
        }
        AdLogger.info(TAG, "execute");
        AnalysisReporter reporter = new AnalysisReporter(context);
        // Despite its name, this variable holds the content id string; it only decides whether a
        // record is rebuilt.
        String contentRecord = analysisEventReport.getContentId();
        reporter.setAppId(appId);
        ContentRecord record = null;
        if (!TextUtils.isEmpty(contentRecord)) {
            record = ContentRecordCreator.create(context, appPkgName, analysisEventReport.getContentId(),
                    analysisEventReport.getShowId(), analysisEventReport.getRequestId(),
                    analysisEventReport.getUniqueId());
        }

        String strAdType = analysisEventReport.getErrorCode();
        // The error code field is read as the ad type in decimal; for example, "2" gives 2. A null
        // or empty field gives -3.
        int adType = TextUtils.isEmpty(strAdType) ? -3 : Integer.parseInt(strAdType);
        reporter.reportVideoPlayException(record, analysisEventReport.getVideoInfo(),
                analysisEventReport.getPlayInfo(), adType);
        sendResult(callback);
    }
}

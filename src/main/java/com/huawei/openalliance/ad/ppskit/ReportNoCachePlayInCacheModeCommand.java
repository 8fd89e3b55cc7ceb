/*
 * Handles reportNoCachePlayInCacheMode. It parses an AnalysisEventReport and resolves the caller
 * package and caller content id, each with a fallback. It builds a ContentRecord when the event
 * has a content id and reports it, with the error message, through
 * AnalysisReporter.onNoCachePlayInCacheMode. Nothing is logged or reported when the payload does
 * not parse.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.analysis.AnalysisReporter;
import com.huawei.openalliance.ad.ppskit.beans.inner.AnalysisEventReport;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils;

public class ReportNoCachePlayInCacheModeCommand extends BaseCmd {
    private static final String TAG = "CmdReportNoCachePlayInCacheMode";

    public ReportNoCachePlayInCacheModeCommand() {
        super("reportNoCachePlayInCacheMode");
    }

    @Override
    public void execute(Context context, String slotId, String origin, String data, IPPSResultCallback resultCallback) {
        AnalysisEventReport eventReport = JsonUtils.fromJson(data, AnalysisEventReport.class);
        if (eventReport == null) {
            return;
        }
        AdLogger.info(TAG, "execute");
        final AnalysisReporter analysisLbsReporter = new AnalysisReporter(context);
        String entireId = eventReport.getContentId(),
                targetPackage = eventReport.getTargetPackage(), targetId = eventReport.getCallerContentId();
        // Each value falls back when its event field is empty: targetPackage falls back to origin,
        // and the caller content id falls back to slotId. For example, an empty targetPackage with
        // origin "x" gives "x".
        String pkg = TextUtils.isEmpty(targetPackage) ? origin : targetPackage,
                callerContentId = TextUtils.isEmpty(targetId) ? slotId : targetId;
        analysisLbsReporter.setCallerPackage(pkg);
        ContentRecord contentRecord = null;
        // The record uses the resolved caller content id; with no content id the reporter gets a
        // null record.
        if (!TextUtils.isEmpty(entireId)) {
            contentRecord = ContentRecordCreator.createContentRecord(context, callerContentId,
                    eventReport.getContentId(), eventReport.getUniqueId(),
                    eventReport.getSlotId(), eventReport.getAdType());
        }
        analysisLbsReporter.onNoCachePlayInCacheMode(contentRecord, eventReport.getErrorMsg());
        sendResult(resultCallback);
    }
}

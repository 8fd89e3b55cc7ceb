/*
 * Handles rptArLandingPageResult. The payload is parsed into an AnalysisEventReport and the caller
 * package is chosen. A ContentRecord is built when the event names a content id, and
 * AnalysisReporter.onArLandingPageResult receives the record and SDK content. If the payload does
 * not parse, execute returns at once without reporting.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.analysis.AnalysisReporter;
import com.huawei.openalliance.ad.ppskit.beans.inner.AnalysisEventReport;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils;

public class ReportArLandingPageResultCommand extends BaseCmd {

    private static final String TAG = "CmdReportArLandingPageResult";

    public ReportArLandingPageResultCommand() {
        super("rptArLandingPageResult");
    }

    @Override
    public void execute(Context context, String contentId, String pkgName, String data, IPPSResultCallback resultCallback) {
        AnalysisEventReport arLandingPageResultEvent = JsonUtils.fromJson(data, AnalysisEventReport.class);
        if (arLandingPageResultEvent == null) {
            return;
        }
        AnalysisReporter analysisReporter = new AnalysisReporter(context);
        // The package is set here and set again below, after it may be replaced by the event's
        // target package; the later call is the one in effect when the report is made.
        analysisReporter.setCallerPackage(pkgName);
        String entireId = arLandingPageResultEvent.getContentId();
        String sdkContent = arLandingPageResultEvent.getSdkContent();
        String callerContentId = arLandingPageResultEvent.getCallerContentId();
        String targetPackage = arLandingPageResultEvent.getTargetPackage();
        // An empty caller content id falls back to the contentId argument.
        if (TextUtils.isEmpty(callerContentId)) {
            callerContentId = contentId;
        }
        // A non-empty targetPackage overrides pkgName; for example, pkgName "a" with targetPackage
        // "b" is reported as "b".
        if (!TextUtils.isEmpty(targetPackage)) {
            pkgName = targetPackage;
        }
        analysisReporter.setCallerPackage(pkgName);
        // record stays null when the event has no content id, and onArLandingPageResult is then
        // called with a null record.
        ContentRecord record = null;
        if (!TextUtils.isEmpty(entireId)) {
            record = ContentRecordCreator.createContentRecord(context, contentId, arLandingPageResultEvent.getContentId(), arLandingPageResultEvent.getUniqueId(),
                    arLandingPageResultEvent.getSlotId(), arLandingPageResultEvent.getAdType());
        }
        analysisReporter.onArLandingPageResult(contentId, record, sdkContent);
        sendResult(resultCallback);
    }
}

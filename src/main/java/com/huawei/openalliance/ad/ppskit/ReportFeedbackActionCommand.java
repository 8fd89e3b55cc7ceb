/*
 * Handles rptFeedbackAction. It parses the payload and builds a ContentRecord when the event has a
 * content id. It passes the caller content id, the record and the SDK content to
 * FeedbackReporter.onFeedbackAction, then answers the callback. An unparsable payload ends the
 * call with no report.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.analysis.FeedbackReporter;
import com.huawei.openalliance.ad.ppskit.beans.inner.AnalysisEventReport;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils;

public class ReportFeedbackActionCommand extends BaseCmd {

    public ReportFeedbackActionCommand() {
        super("rptFeedbackAction");
    }

    @Override
    public void execute(Context context, String slotId, String origin, String data, IPPSResultCallback resultCallback) {
        AnalysisEventReport feedbackActionEvent = JsonUtils.parseJson(data, AnalysisEventReport.class);
        if (feedbackActionEvent == null) {
            return;
        }
        FeedbackReporter feedbackReporter = new FeedbackReporter(context);
        String entireId = feedbackActionEvent.getContentId();
        String callerContentId = feedbackActionEvent.getCallerContentId();
        String sdkContent = feedbackActionEvent.getSdkContent();
        // An empty caller content id falls back to the slotId argument.
        if (TextUtils.isEmpty(callerContentId)) {
            callerContentId = slotId;
        }
        ContentRecord record = null;
        // With no content id the record stays null and the feedback is reported without one.
        if (!TextUtils.isEmpty(entireId)) {
            // The record is keyed by slotId even when the event supplies its own caller content
            // id.
            record = ContentRecordCreator.createContentRecord(context, slotId,
                    feedbackActionEvent.getContentId(), feedbackActionEvent.getUniqueId(),
                    feedbackActionEvent.getSlotId(), feedbackActionEvent.getAdType());
        }
        feedbackReporter.onFeedbackAction(callerContentId, record, sdkContent);
        sendResult(resultCallback);
    }
}

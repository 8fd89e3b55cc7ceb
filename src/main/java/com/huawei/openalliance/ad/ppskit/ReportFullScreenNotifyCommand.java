/*
 * Handles reportEventFullScreenNotify. It parses an AnalysisEventReport and builds a TagEntry
 * whose source and target come from the event's extra info and message. It resolves a caller
 * content id and passes these, with an optional ContentRecord, to
 * AnalysisReporter.onFullScreenNotify. The callback is answered even when the payload does not
 * parse.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.analysis.AnalysisReporter;
import com.huawei.openalliance.ad.ppskit.beans.inner.AnalysisEventReport;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils;

public class ReportFullScreenNotifyCommand extends BaseCmd {
    private static final String TAG = "CmdReportEventFullScrnNotify";

    public ReportFullScreenNotifyCommand() {
        super("reportEventFullScreenNotify");
    }

    @Override
    public void execute(Context context, String slotId, String origin, String data, IPPSResultCallback resultCallback) {
        AnalysisEventReport event = JsonUtils.parseJson(data, AnalysisEventReport.class);
        if (event == null) {
            sendResult(resultCallback);
            return;
        }
        AnalysisReporter analysisReporter = new AnalysisReporter(context);
        String entireId = event.getContentId();
        String callerContentId = event.getCallerContentId();
        String sdkContent = event.getSdkContent();
        TagEntry tagEntry = new TagEntry();
        // The generic extra info and message fields carry the tag source and target.
        String tagSource = event.getExtraInfo(), tagTarget = event.getMessage();
        tagEntry.setSource(tagSource);
        tagEntry.setTarget(tagTarget);
        // An empty caller content id falls back to slotId.
        if (TextUtils.isEmpty(callerContentId)) {
            callerContentId = slotId;
        }
        ContentRecord record = null;
        if (!TextUtils.isEmpty(entireId)) {
            // The record is keyed by the resolved caller content id, so a caller id supplied in
            // the event takes precedence over slotId.
            record = ContentRecordCreator.createContentRecord(context, callerContentId,
                    entireId, event.getUniqueId(),
                    event.getSlotId(), event.getAdType());
        }
        analysisReporter.onFullScreenNotify(callerContentId, record, sdkContent, tagEntry);
        sendResult(resultCallback);
    }
}

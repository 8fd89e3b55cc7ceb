// Stand-in for the ad event reporter: events go to the ad server, which is not rebuilt here, so each report is logged and dropped.
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.analysis.AnalysisRecord;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdEventReport;
import com.huawei.openalliance.ad.ppskit.beans.inner.DownloadBlockInfo;
import com.huawei.openalliance.ad.ppskit.beans.metadata.FeedbackInfo;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.db.bean.EventRecord;
import com.huawei.openalliance.ad.ppskit.download.app.AppDownloadTask;
import com.huawei.openalliance.ad.ppskit.inter.data.MaterialClickInfo;

import java.util.List;

public class AdEventHandler implements EventReporter3 {
    private static final String TAG = "AdEventHandler";

    private final Context context;
    private final FrequencyStrategy strategy;
    private ContentRecord contentRecord;

    public AdEventHandler(Context context, FrequencyStrategy strategy) {
        this(context, strategy, null);
    }

    public AdEventHandler(Context context, FrequencyStrategy strategy, ContentRecord contentRecord) {
        this.context = context;
        this.strategy = strategy;
        this.contentRecord = contentRecord;
    }

    public void setContentRecord(ContentRecord contentRecord) {
        this.contentRecord = contentRecord;
    }

    private void drop(String event) {
        AdLogger.debug(TAG, "ad event %s not sent: ad service not available", event);
    }

    public void handleEvent() {
        drop("event");
    }

    public void reportWebOpen() {
        drop("webOpen");
    }

    public void reportWebLoadFinish() {
        drop("webLoadFinish");
    }

    public void reportWebClose(int closeType, long layoutTime) {
        drop("webClose");
    }

    public void reportClick(ClickEventInfo clickInfo) {
        drop("click");
    }

    public void reportClose(int closeType, int closeTime, List<String> reasons, Boolean fromUser) {
        drop("close");
    }

    public void reportShow(AdEventReport report) {
        drop("show");
    }

    public void reportEvent(EventRecord record, boolean reportNow, boolean checkDiscard) {
        drop("event");
    }

    public void reportAnalysis(String eventType, AnalysisRecord record, boolean reportNow, boolean discard) {
        drop(eventType);
    }

    @Override
    public ContentRecord getCurrentRecord() {
        return contentRecord;
    }

    @Override public void reportStatus(int oldStatus, int newStatus) { drop("reportStatus"); }
    @Override public void reportStatusList(int oldStatus, int newStatus, List<String> list) { drop("reportStatusList"); }
    @Override public void reportStatusListFlag(int oldStatus, int newStatus, List<String> list, Boolean flag) { drop("reportStatusListFlag"); }
    @Override public void reportLongValue(int type, long value) { drop("reportLongValue"); }
    @Override public void reportMessage(int type, String message) { drop("reportMessage"); }
    @Override public void reportTime(long timestamp) { drop("reportTime"); }
    @Override public void reportTimedEvent(long duration, int type, InstallFailInfo info) { drop("reportTimedEvent"); }
    @Override public void reportDuration(long startTime, long endTime, int type, int funcType) { drop("reportDuration"); }
    @Override public void reportDurationWithInfo(long startTime, long endTime, int type, int funcType, String info) { drop("reportDurationWithInfo"); }
    @Override public void reportAdEvent(AdEventReport report) { drop("reportAdEvent"); }
    @Override public void reportRecord(ContentRecord record) { drop("reportRecord"); }
    @Override public void reportEventRecord(EventRecord record, boolean flag, boolean optional) { drop("reportEventRecord"); }
    @Override public void reportDownloadTask(AppDownloadTask task) { drop("reportDownloadTask"); }
    @Override public void reportMaterialClick(MaterialClickInfo info, Boolean flag) { drop("reportMaterialClick"); }
    @Override public void reportCallbackInfo(ClickEventInfo info) { drop("reportCallbackInfo"); }
    @Override public void reportCode(Integer oldCode) { drop("reportCode"); }
    @Override public void reportCodeDetail(Integer newCode, Integer oldCode, String reason) { drop("reportCodeDetail"); }
    @Override public void reportCodeDetailFull(Integer newCode, Integer oldCode, String action, String adId, String extra) { drop("reportCodeDetailFull"); }
    @Override public void reportCodeDetailWithExtra(Integer newCode, Integer oldCode, String action, InstallFailInfo info) { drop("reportCodeDetailWithExtra"); }
    @Override public void reportDownloadBlock(Integer code, String packageName, int versionCode, DownloadBlockInfo block, String appId, String extra, String extra2) { drop("reportDownloadBlock"); }
    @Override public void reportDownloadBlockShort(Integer code, String packageName, DownloadBlockInfo block, String appId, String extra, String extra2) { drop("reportDownloadBlockShort"); }
    @Override public void reportFiveFields(Integer code, String action, String why, String init, String analysis) { drop("reportFiveFields"); }
    @Override public void reportFull(Long oldCode, Integer newCode, Integer reason, String ad, Long uptime, Boolean contentStatus, InstallFailInfo info) { drop("reportFull"); }
    @Override public void reportLongFlag(Long oldCode, Boolean contentStatus) { drop("reportLongFlag"); }
    @Override public void reportLongCode(Long newCode, Integer oldCode) { drop("reportLongCode"); }
    @Override public void reportWithListener(String oldCode, AnalysisRecord record, boolean flag1, boolean flag2) { drop("reportWithListener"); }
    @Override public void reportWithListenerFlags(String oldCode, AnalysisRecord record, boolean flag1, boolean flag2, boolean flag3) { drop("reportWithListenerFlags"); }
    @Override public void reportStringCodes(String code, Integer newCode, Integer oldCode) { drop("reportStringCodes"); }
    @Override public void reportStrings(String oldCode, String action, String why) { drop("reportStrings"); }
    @Override public void reportStringFlag(String oldCode, String newCode, boolean flag) { drop("reportStringFlag"); }
    @Override public void reportListeners(String oldCode, List<AnalysisRecord> records, CompletionCallback callback) { drop("reportListeners"); }
    @Override public void reportFeedback(List<FeedbackInfo> feedback) { drop("reportFeedback"); }
    @Override public void setReportEnabled(boolean flag) { drop("setReportEnabled"); }
    @Override public void flushReports() { drop("flushReports"); }
    @Override public void reportInterval(long startTime, long endTime, int type, int funcType) { drop("reportInterval"); }
    @Override public void reportAdEventAsync(AdEventReport report) { drop("reportAdEventAsync"); }
    @Override public void reportCodeAsync(Integer oldCode, Integer newCode, String reason) { drop("reportCodeAsync"); }
    @Override public void reportCodeFullAsync(Integer newCode, Integer oldCode, String action, String adId, String extra) { drop("reportCodeFullAsync"); }
    @Override public void reportDownloadBlockAsync(Integer code, String packageName, DownloadBlockInfo block, String appId, String extra, String extra2) { drop("reportDownloadBlockAsync"); }
    @Override public void reportFiveFieldsAsync(Integer code, String action, String why, String init, String analysis) { drop("reportFiveFieldsAsync"); }
    @Override public void reportFeedbackAsync(List<FeedbackInfo> feedback) { drop("reportFeedbackAsync"); }
    @Override public void reportWithListenerAsync(String oldCode, AnalysisRecord record, boolean flag1, boolean flag2) { drop("reportWithListenerAsync"); }
    @Override public void clearReports() { drop("clearReports"); }
    @Override public void reportDurationSync(long startTime, long endTime, int type, int funcType) { drop("reportDurationSync"); }
    @Override public void reportAdEventSync(AdEventReport report) { drop("reportAdEventSync"); }
    @Override public void reportCodeSync(Integer oldCode, Integer newCode, String reason) { drop("reportCodeSync"); }
    @Override public void reportCodeFullSync(Integer newCode, Integer oldCode, String action, String adId, String extra) { drop("reportCodeFullSync"); }
    @Override public void onStart() { drop("onStart"); }
    @Override public void onStop() { drop("onStop"); }
    @Override public void onPause() { drop("onPause"); }
    @Override public void onResume() { drop("onResume"); }
    @Override public void onCreate() { drop("onCreate"); }
    @Override public void onDestroy() { drop("onDestroy"); }
    @Override public void onClick() { drop("onClick"); }
    @Override public void onExpose() { drop("onExpose"); }
    @Override public void onClose() { drop("onClose"); }
    @Override public void onShow() { drop("onShow"); }
    @Override public void onSkip() { drop("onSkip"); }
    @Override public void onFinish() { drop("onFinish"); }
    @Override public void onError() { drop("onError"); }
    @Override public void onLoad() { drop("onLoad"); }
    @Override public void onReady() { drop("onReady"); }
    @Override public void onTimeout() { drop("onTimeout"); }
    @Override public void onCancel() { drop("onCancel"); }
    @Override public void onComplete() { drop("onComplete"); }
    @Override public void onInstallStart(int installWay, String installSource, String downloadSource) { drop("onInstallStart"); }
    @Override public void onInstallFail(int installWay, String installSource, String downloadSource, InstallFailInfo failInfo) { drop("onInstallFail"); }
}

/*
 * Contract for reporting ad and install events: status transitions, codes, durations, ad event
 * reports, content and event records, download tasks and blocks, clicks, feedback and analysis
 * records. Many report methods come in plain, Async and Sync forms with matching parameter types,
 * such as reportAdEvent, reportAdEventAsync and reportAdEventSync. Which thread each form runs on
 * is left to the implementation. setReportEnabled, flushReports and clearReports act on reporting
 * as a whole. The parameterless on-methods, onInstallStart and onInstallFail receive lifecycle and
 * install notifications.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.analysis.AnalysisRecord;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdEventReport;
import com.huawei.openalliance.ad.ppskit.beans.inner.DownloadBlockInfo;
import com.huawei.openalliance.ad.ppskit.beans.metadata.FeedbackInfo;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.db.bean.EventRecord;
import com.huawei.openalliance.ad.ppskit.download.app.AppDownloadTask;
import com.huawei.openalliance.ad.ppskit.inter.data.MaterialClickInfo;

import java.util.List;

public interface EventReporter3 {
    /**
     * Gives callers the ContentRecord held by the implementation.
     */
    public ContentRecord getCurrentRecord();
    /**
     * Status changes are passed as an old and new int pair; the List and Boolean variants add a
     * list of strings and a flag.
     */
    public void reportStatus(int oldStatus, int newStatus);
    public void reportStatusList(int oldStatus, int newStatus, List<String> list);
    public void reportStatusListFlag(int oldStatus, int newStatus, List<String> list, Boolean flag);
    public void reportLongValue(int type, long value);
    public void reportMessage(int type, String message);
    public void reportTime(long timestamp);
    /**
     * InstallFailInfo is also taken by onInstallFail, reportCodeDetailWithExtra and reportFull.
     */
    public void reportTimedEvent(long duration, int type, InstallFailInfo info);
    /**
     * Durations are given as start and end timestamps, not as a length; reportInterval and
     * reportDurationSync share this shape.
     */
    public void reportDuration(long startTime, long endTime, int type, int funcType);
    public void reportDurationWithInfo(long startTime, long endTime, int type, int funcType, String info);
    public void reportAdEvent(AdEventReport report);
    public void reportRecord(ContentRecord record);
    public void reportEventRecord(EventRecord record, boolean flag, boolean optional);
    public void reportDownloadTask(AppDownloadTask task);
    public void reportMaterialClick(MaterialClickInfo info, Boolean flag);
    public void reportCallbackInfo(ClickEventInfo info);
    /**
     * The code methods use boxed Integer and Long, so null is a legal argument to each of them.
     */
    public void reportCode(Integer oldCode);
    public void reportCodeDetail(Integer newCode, Integer oldCode, String reason);
    public void reportCodeDetailFull(Integer newCode, Integer oldCode, String action, String adId, String extra);
    public void reportCodeDetailWithExtra(Integer newCode, Integer oldCode, String action, InstallFailInfo info);
    /**
     * This form adds an int versionCode; reportDownloadBlockShort and reportDownloadBlockAsync
     * omit it and take the same other arguments.
     */
    public void reportDownloadBlock(Integer code, String packageName, int versionCode, DownloadBlockInfo block, String appId, String extra, String extra2);
    public void reportDownloadBlockShort(Integer code, String packageName, DownloadBlockInfo block, String appId, String extra, String extra2);
    public void reportFiveFields(Integer code, String action, String why, String init, String analysis);
    public void reportFull(Long oldCode, Integer newCode, Integer reason, String ad, Long uptime, Boolean contentStatus, InstallFailInfo info);
    public void reportLongFlag(Long oldCode, Boolean contentStatus);
    public void reportLongCode(Long newCode, Integer oldCode);
    /**
     * reportWithListenerFlags adds a third boolean; reportListeners instead takes a list of
     * AnalysisRecord and a CompletionCallback.
     */
    public void reportWithListener(String oldCode, AnalysisRecord record, boolean flag1, boolean flag2);
    public void reportWithListenerFlags(String oldCode, AnalysisRecord record, boolean flag1, boolean flag2, boolean flag3);
    public void reportStringCodes(String code, Integer newCode, Integer oldCode);
    public void reportStrings(String oldCode, String action, String why);
    public void reportStringFlag(String oldCode, String newCode, boolean flag);
    public void reportListeners(String oldCode, List<AnalysisRecord> records, CompletionCallback callback);
    public void reportFeedback(List<FeedbackInfo> feedback);
    public void setReportEnabled(boolean flag);
    public void flushReports();
    public void reportInterval(long startTime, long endTime, int type, int funcType);
    public void reportAdEventAsync(AdEventReport report);
    /**
     * Here the parameters are named oldCode then newCode, while reportCodeDetail names them
     * newCode then oldCode. Both are Integer, so the compiler cannot catch a swapped order.
     */
    public void reportCodeAsync(Integer oldCode, Integer newCode, String reason);
    public void reportCodeFullAsync(Integer newCode, Integer oldCode, String action, String adId, String extra);
    public void reportDownloadBlockAsync(Integer code, String packageName, DownloadBlockInfo block, String appId, String extra, String extra2);
    public void reportFiveFieldsAsync(Integer code, String action, String why, String init, String analysis);
    public void reportFeedbackAsync(List<FeedbackInfo> feedback);
    public void reportWithListenerAsync(String oldCode, AnalysisRecord record, boolean flag1, boolean flag2);
    public void clearReports();
    public void reportDurationSync(long startTime, long endTime, int type, int funcType);
    public void reportAdEventSync(AdEventReport report);
    public void reportCodeSync(Integer oldCode, Integer newCode, String reason);
    public void reportCodeFullSync(Integer newCode, Integer oldCode, String action, String adId, String extra);
    /**
     * These lifecycle and ad-state notifications carry no data, so an implementation must take any
     * context from its own state.
     */
    public void onStart();
    public void onStop();
    public void onPause();
    public void onResume();
    public void onCreate();
    public void onDestroy();
    public void onClick();
    public void onExpose();
    public void onClose();
    public void onShow();
    public void onSkip();
    public void onFinish();
    public void onError();
    public void onLoad();
    public void onReady();
    public void onTimeout();
    public void onCancel();
    public void onComplete();

    /**
     * onInstallFail takes the same three values and adds an InstallFailInfo.
     */
    void onInstallStart(int installWay, String installSource, String downloadSource);

    void onInstallFail(int installWay, String installSource, String downloadSource, InstallFailInfo failInfo);
}

/*
 * Handles the "rptClickEvent" command by parsing the content into an AdEventReport and building a
 * reporter with createEventTask. It fills a ClickEventInfo builder from the report, adds a
 * jsVersion read from the raw JSON, and reports the built info via reportCallbackInfo.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdEventReport;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;

import org.json.JSONObject;

/**
 * 上报广告点击事件
 */
public class RptClickEventCmd extends ReportEventCmd {

    /**
     * 发送点击事件TAG
     */
    private static final String TAG = "reportClickEvent";

    @Override
    public void execute(Context context, String adId, String pkgName, String content,
            IPPSResultCallback callback) {
        AdEventReport report = JsonUtils2.fromJson(content, AdEventReport.class);
        if (report == null) {
            sendResult(callback);
            return;
        }
        EventReporter3 reporter = createEventTask(context, adId, pkgName, report);
        ClickEventInfo.Builder builder = new ClickEventInfo.Builder();
        builder = fillReport(builder, report);
        // jsVersion comes from the raw content, not from AdEventReport, so it must be applied
        // after fillReport and before build.
        applyJsVersion(builder, content);
        reporter.reportCallbackInfo(builder.build());
        sendResult(callback);
    }

    private void applyJsVersion(ClickEventInfo.Builder builder, String json) {
        // A missing key does not throw here. Only a JSON parse failure reaches the catch, which
        // logs the exception's class name and sets jsVersion to null.
        try {
            JSONObject jsonObject = new JSONObject(json);
            builder.jsVersion(jsonObject.optString("jsVersion"));
        } catch (Throwable th) {
            AdLogger.warn(TAG, "clickEventInfo.setJsClick, exception: %s", th.getClass().getSimpleName());
            builder.jsVersion((String) null);
        }
    }

    public RptClickEventCmd() {
        super("rptClickEvent");
    }
}

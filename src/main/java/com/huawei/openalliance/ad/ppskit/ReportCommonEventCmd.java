/*
 * Handles "rptCommonEvent". It takes a serialized EventRecord plus flags, finds the matching
 * ContentRecord, fills the event from it and reports it through an AdEventHandler built for the
 * content's ad type. The steps run in order: parse, resolve the package, look up the content,
 * build the handler, fill, report. A null event record or content record stops processing before
 * anything is reported.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.db.bean.EventRecord;
import com.huawei.openalliance.ad.ppskit.utils.EventRecordFiller;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportCommonEventCmd extends ReportEventCmd {

    private static final String commandName = "CmdReportCommonEvent";

    public ReportCommonEventCmd() {
        super("rptCommonEvent");
    }

    @Override
    public void handleCommand(Context context, String callerPkgName, String callerSdkVersion,
            String params, IPPSResultCallback callback) throws JSONException {
        AdLogger.debug(commandName, "eventRecordStr: %s", params);
        JSONObject jsonObject = new JSONObject(params);
        // Missing flags default to false, a missing apiVer to -1 and a missing templateId to the
        // empty string.
        boolean reportNow = jsonObject.optBoolean("reportNow", false);
        boolean checkDiscard = jsonObject.optBoolean("checkDiscard", false);
        int apiVersion = jsonObject.optInt("apiVer", -1);
        String templateId = jsonObject.optString("templateId");
        // getString throws JSONException when "event_record" is absent, which ends the command.
        EventRecord eventRecord = JsonUtils2.fromJsonNullable(jsonObject.getString("event_record"),
                EventRecord.class);
        if (eventRecord == null) {
            AdLogger.warn(commandName, "eventRecord is null");
            return;
        }
        String packageName = eventRecord.getPackageName();
        // The event's own package wins. An empty one falls back to the caller's package.
        if (TextUtils.isEmpty(packageName)) {
            packageName = callerPkgName;
        }
        // The lookup is keyed by package, content id, template id, ad type and API version.
        ContentRecord contentRecord = ContentRecordCreator.queryContentRecord(
                context, packageName, eventRecord.getContentId(), templateId, eventRecord.getAdType(), apiVersion);
        if (contentRecord == null) {
            AdLogger.warn(commandName, "contentRecord is null");
            return;
        }
        // The strategy follows the content record's ad type, not the event's.
        AdEventHandler adEventHandler = new AdEventHandler(context,
                StrategyFactory.getStrategy(context, contentRecord.getAdType()));
        adEventHandler.setContentRecord(contentRecord);
        // The fill runs before reportEvent, so the report sees the fields copied from the content
        // record, the package and the SDK version.
        new EventRecordFiller(context).fill(eventRecord, contentRecord, packageName, callerSdkVersion);
        adEventHandler.reportEvent(eventRecord, reportNow, checkDiscard);
        sendResult(callback);
    }
}

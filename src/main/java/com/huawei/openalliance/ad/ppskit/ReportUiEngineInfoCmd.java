/*
 * Handles rptEngineInfo by reading uiEngineVer from the JSON content, logging it and passing it to
 * UiEngineInfoReporter.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUiEngineInfoCmd extends BaseCmd {

    private static final String TAG = "CmdReportUiEngineInfo";

    public ReportUiEngineInfoCmd() {
        super("rptEngineInfo");
    }

    @Override
    public void handleCommand(Context context, String slotId, String callerPackageName, String content, IPPSResultCallback callback) throws JSONException {
        // optString returns an empty string when the key is absent, so a missing version is still
        // logged and reported. Malformed JSON throws JSONException to the caller.
        String uiEngineVer = new JSONObject(content).optString("uiEngineVer");
        Object[] objArr = new Object[1];
        objArr[0] = uiEngineVer;
        AdLogger.d(TAG, "engineVer: %s", objArr);
        UiEngineInfoReporter.reportEngineVersion(uiEngineVer);
    }
}

/*
 * Handles rptSplashDismissForExSplash. It reads a slot id and an ad type from a JSON param and
 * reports a splash dismissal for the calling app.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.analysis.AnalysisReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashDismissReportCmd extends BaseCmd {
    public SplashDismissReportCmd() {
        super("rptSplashDismissForExSplash");
    }

    @Override
    public void execute(Context context, String appPkgName, String appId, String param, IPPSResultCallback callback) {
        String slotId = param;
        // The default of 1 remains only when parsing throws. For example, param "abc" gives slotId
        // "abc" and adType 1. If the JSON parses but lacks a key, optString gives "" and optInt
        // gives 0. For example, {"slotid":"s1"} gives slotId "s1" and adType 0.
        int adType = 1;
        try {
            JSONObject jsonObject = new JSONObject(param);
            slotId = jsonObject.optString("slotid");
            adType = jsonObject.optInt("adType");
        } catch (JSONException e) {
            // unparsable param: the raw param is used as slot id with the default ad type
        }
        AnalysisReporter reporter = new AnalysisReporter(context);
        reporter.reportSplashDismiss(appPkgName, slotId, adType);
        sendResult(callback);
    }
}

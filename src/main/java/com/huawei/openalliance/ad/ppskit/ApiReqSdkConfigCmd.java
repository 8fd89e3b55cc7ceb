/*
 * Unpacks a JSON request and hands it to the inherited config handling. The caller package comes
 * from "caller_package_name" and the slot id from "slotid", and the caller argument is ignored. A
 * param that is not valid JSON throws JSONException to the invoker.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ApiReqSdkConfigCmd extends SdkConfigCmd {
    private static final String CMD_NAME = "CmdApiReqSdkConfig";

    public ApiReqSdkConfigCmd() {
        super("apiReqConfig");
    }

    @Override
    public void handle(Context context, String caller, String sdkVersion, String param,
                       IPPSResultCallback resultCallback) throws JSONException {
        JSONObject adConfigJson = new JSONObject(param);
        super.handle(context, adConfigJson.optString(
                "caller_package_name"),
                sdkVersion,
                adConfigJson.optString("slotid"), resultCallback);
    }

    @Override
    public String getCmdName() {
        return CMD_NAME;
    }
}

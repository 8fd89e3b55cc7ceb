/*
 * Parses a callback request and logs its result code at debug level. No result is sent through
 * resultCallback. Any failure, including malformed JSON, is caught and logged as a warning that
 * names only the exception class.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;

import org.json.JSONObject;

public class CallbackFaCmd extends BaseCmd {
    private static final String CMD_NAME = "CmdCallbackFAAction";

    public CallbackFaCmd() {
        super("callbackFaAction");
    }

    @Override
    public void handle(Context context, String caller, String sdkVersion, String param, IPPSResultCallback
            resultCallback) {
        try {
            JSONObject adConfigJson = new JSONObject(param);
            adConfigJson.optString("callbackId");
            // optInt yields 0 when resultCode is missing or not numeric, so such a request logs 0.
            int resultCode = adConfigJson.optInt("resultCode");
            AdLogger
                    .debug(CMD_NAME, "start callback, resultCode: %s", Integer.valueOf(resultCode));
        } catch (Throwable t) {
            AdLogger.warn(CMD_NAME, "handle callback, exception: %s",
                    t.getClass().getSimpleName());
        }
    }
}

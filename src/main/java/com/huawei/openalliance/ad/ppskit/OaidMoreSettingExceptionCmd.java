/*
 * Handles "oaidMoreSettingException". It reads four keys from the params JSON and lets non-empty
 * package and SDK values replace the caller's. After checking the id and content, it reports the
 * exception with the content read as a boolean. getString throws JSONException for any missing
 * key, which leaves handleCommand before a result is sent.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.analysis.OaidExceptionReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class OaidMoreSettingExceptionCmd extends BaseCmd {

    private static final String commandName = "OaidMoreSettingExceptionCmd";

    public OaidMoreSettingExceptionCmd() {
        super("oaidMoreSettingException");
    }

    @Override
    public void handleCommand(Context context, String callerPkgName,
            String callerSdkVersion, String params,
            IPPSResultCallback callback) throws JSONException {
        JSONObject jsonObject = new JSONObject(params);
        String eventId = jsonObject.getString("exception_id");
        String content = jsonObject.getString("content");
        String packageName = jsonObject.getString("package_name");
        String sdkVersion = jsonObject.getString("sdk_version");
        // Empty values keep the caller's own package and SDK version. The package name is only
        // used in the debug log below.
        if (!TextUtils.isEmpty(packageName)) {
            callerPkgName = packageName;
        }
        if (!TextUtils.isEmpty(sdkVersion)) {
            callerSdkVersion = sdkVersion;
        }
        // Error 500 with " param is invalid" goes back through the callback, and nothing is
        // reported.
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(content)) {
            int errorCode = 500;
            BaseCmd.sendErrorResult(
                    callback, "oaidMoreSettingException",
                    errorCode, " param is invalid");
            return;
        }
        AdLogger.debug(commandName, " callerPkgName=%s",
                callerPkgName);
        AdLogger.debug(commandName, " callerSdkVersion=%s",
                callerSdkVersion);
        AdLogger.debug(commandName, " eventId=%s", eventId);
        OaidExceptionReporter eventReporter = new OaidExceptionReporter(
                context);
        eventReporter.setSdkVersion(callerSdkVersion);
        // parseBoolean returns true only for "true" in any letter case: "TRUE" gives true, while
        // "1" or "yes" give false.
        eventReporter.reportMoreSettingException(eventId, Boolean.parseBoolean(content));
        sendResult(callback);
    }

    @Override
    public int getPriority() {
        return 1;
    }
}

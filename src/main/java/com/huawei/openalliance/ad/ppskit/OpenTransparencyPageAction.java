/*
 * Opens the transparency statement screen for a calling app. Every key-value pair from the JSON
 * argument is passed as a string extra, and the intent is tagged with the caller's package.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.activity.SafeIntent;
import com.huawei.openalliance.ad.ppskit.activity.TransparencyStatementActivity;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils;
import com.huawei.openalliance.ad.ppskit.utils.MapUtils;

import java.util.Map;

public class OpenTransparencyPageAction extends BaseCmd {
    private static final String TAG = "CmdOpenTransparencyPage";

    public OpenTransparencyPageAction() {
        super("openTransparencyPage");
    }

    @Override
    public void execute(Context context, String pkgName, String signature, String arg,
        IPPSResultCallback callback) {
        AdLogger.d(TAG, "call from: %s ", pkgName);
        // An empty caller package ends the request early. The callback is never invoked on this
        // path or on the parse-failure path.
        if (TextUtils.isEmpty(pkgName)) {
            AdLogger.w(TAG, "unknown caller pkg");
            return;
        }

        Map<String, String> params = JsonUtils.toMap(arg);
        if (MapUtils.isEmpty(params)) {
            AdLogger.w(TAG, "parse param error");
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent(context, TransparencyStatementActivity.class));
        // The Context may not be an Activity, and starting an activity from a non-Activity context
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (Map.Entry<String, String> next : params.entrySet()) {
            intent.putExtra(next.getKey(), next.getValue());
        }
        // This is set after the loop, so it overwrites any caller_package_name key supplied in the
        // argument.
        intent.putExtra("caller_package_name", pkgName);
        context.startActivity(intent);
    }
}

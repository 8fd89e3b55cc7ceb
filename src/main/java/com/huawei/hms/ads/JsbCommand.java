package com.huawei.hms.ads;

import android.content.Context;

import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;
import com.huawei.openalliance.ad.ppskit.AdLogger;

import org.json.JSONException;

/**
 * One command of the ad JS bridge, named by its method ("pps.event.praise"). The ad content a
 * command acts on is kept by the ad service, which the app cannot reach: a lookup finds no content.
 * Results carry a code (1000 success, 3002 no content, 3004 not downloadable).
 */
public abstract class JsbCommand {
    private static final String TAG = "JsbCommand";

    protected final String methodName;

    protected JsbCommand(String methodName) {
        this.methodName = methodName;
    }

    public abstract void execute(Context context, String param, RemoteCallResultCallback<String> callback)
            throws JSONException;

    protected void loadAdContent(Context context, String param, AdContentCallback callback) {
        loadAdContentData(context, param, false, callback);
    }

    protected void loadAdContentData(Context context, String param, boolean checkPermission,
            AdContentCallback callback) {
        // The content lives in the ad service's store only; without the service none is found.
        callback.onAdContent(null);
    }

    protected void notifySuccess(RemoteCallResultCallback<String> callback, boolean complete) {
        notifyResult(callback, methodName, 1000, null, complete);
    }

    public static void notifyResult(RemoteCallResultCallback<String> callback, String methodName, int code,
            Object data, boolean complete) {
        // The callback carries no method to hand the result on through; the result is logged.
        AdLogger.info(TAG, "%s result code: %s", methodName, code);
    }
}

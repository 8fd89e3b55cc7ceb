package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.beans.metadata.DelayInfo;

import org.json.JSONException;

/**
 * Base of the commands that load full-screen ads: the command's name is its request id, and the
 * request goes to {@link #handleRequest} with the caller's package and the route tag.
 */
public abstract class BaseInterstitialCmd extends BaseCmd {
    private static final String TAG = "BaseInterstitialCmd";

    protected String requestId;

    /** When this process started handling the request. */
    protected long processStartTime;

    protected BaseInterstitialCmd(String name) {
        super(name);
        this.requestId = name;
    }

    /** The kind of ad the command loads. */
    public int getType() {
        return 0;
    }

    @Override
    public void handle(Context context, String routeTag, String packageName, String params,
            IPPSResultCallback callback) throws IllegalAccessException, JSONException {
        processStartTime = System.currentTimeMillis();
        handleRequest(context, packageName, routeTag, params, callback);
    }

    public void handleRequest(Context context, String callerPkgName, String slotId, String raw,
            IPPSResultCallback callback) throws IllegalAccessException, JSONException {
        processRequest(context, callerPkgName, slotId, raw, callback);
    }

    public void processRequest(Context context, String pkgName, String invokeId, String content,
            IPPSResultCallback callback) throws IllegalAccessException, JSONException {
        execute(context, invokeId, pkgName, content, callback);
    }

    /** Logs how long the request took to reach the kit and to start being handled. */
    protected void recordDelayInfo(DelayInfo delayInfo, long hostTransTime, long ipcStartTime,
            long processStart) {
        AdLogger.debug(TAG, "%s: host to ipc %s ms, ipc to process %s ms", getName(),
                ipcStartTime > 0 && hostTransTime > 0 ? ipcStartTime - hostTransTime : -1,
                ipcStartTime > 0 && processStart > 0 ? processStart - ipcStartTime : -1);
    }
}

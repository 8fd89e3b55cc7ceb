package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;

/**
 * Base of the commands that only report an event to the ad server. The server cannot be
 * reached, so the event is logged and dropped, as {@link AdEventHandler} does, and the caller is
 * answered.
 */
public abstract class AbstractReportCommand extends BaseCmd {
    private static final String TAG = "AbstractReportCommand";

    protected AbstractReportCommand(String name) {
        super(name);
    }

    @Override
    public void execute(Context context, String routeTag, String packageName, String params,
            IPPSResultCallback callback) {
        AdLogger.debug(TAG, "%s from %s dropped: no ad server", cmd, packageName);
        sendResult(callback);
    }
}

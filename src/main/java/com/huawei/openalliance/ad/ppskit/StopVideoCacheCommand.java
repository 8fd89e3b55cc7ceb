/*
 * Handles a stop-cache command by logging and calling stopCache on the AppInfoHelper instance for
 * the context. The content string does not change what happens.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;

public class StopVideoCacheCommand extends BaseCmd {

    private static final String TAG = "CmdStartVideoCache";

    public StopVideoCacheCommand() {
        super(CommandNames.startVideoCache);
    }

    @Override
    public void handle(Context context, String routeTag, String packageName, String content,
            IPPSResultCallback callback) {
        AdLogger.info(TAG, "stopCache");
        AppInfoHelper.getInstance(context).stopCache();
    }
}

/*
 * Handles the start-video-cache command: it parses the content string as an integer count, logs
 * it, and passes it with the route tag to BaseApiCmd.startCache.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.utils.StringUtils;

public class StartVideoCacheCommand extends BaseCmd {

    private static final String TAG = "CmdStartVideoCache";

    public StartVideoCacheCommand() {
        super(CommandNames.startVideoCache);
    }

    @Override
    public void handle(Context context, String routeTag, String packageName, String content,
            IPPSResultCallback callback) {
        Integer count = StringUtils.parseInteger(content);
        AdLogger.info(TAG, "startCache:" + count);
        // When parseInteger yields null, nothing is started, though the log line above has already
        // recorded the null.
        if (count != null) {
            BaseApiCmd.startCache(context, routeTag, count);
        }
    }
}

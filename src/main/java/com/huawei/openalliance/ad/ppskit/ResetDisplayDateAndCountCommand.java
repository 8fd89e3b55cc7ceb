/*
 * Handles the "resetDisplayDateAndCount" command by asking two stores, ContentRecordDbHandler
 * first and then ContentRecordHandler, to reset the display date and count for the calling
 * package, then reporting completion through the callback.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.handlers.ContentRecordDbHandler;
import com.huawei.openalliance.ad.ppskit.handlers.ContentRecordHandler;

public class ResetDisplayDateAndCountCommand extends BaseCmd {
    public ResetDisplayDateAndCountCommand() {
        super("resetDisplayDateAndCount");
    }

    @Override
    public void handleCommand(Context context, String pkgName, String extra, String content, IPPSResultCallback callback) {
        ContentRecordDbHandler.getInstance(context).resetDisplayDateAndCount(pkgName);
        ContentRecordHandler.getInstance(context).resetDisplayDateAndCount(pkgName);
        // Reached only after both resets return, so an exception from either skips the callback.
        sendResult(callback);
    }
}

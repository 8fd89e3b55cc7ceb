/*
 * Answers the FA preload request by returning "true" from call without preloading anything, so
 * callers see the command as present.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

public class PreloadFaAction extends BaseCmd {
    private static final String TAG = "CmdPreloadFAAction";

    public PreloadFaAction() {
        super("preloadFaAction");
    }

    @Override
    public String call(Context context, String pkgName, String signature, String arg) {
        AdLogger.d(TAG, "call preloadAgds start(The current SDK does not support opening HARMONY SERVICE)");
        return String.valueOf(true);
    }
}

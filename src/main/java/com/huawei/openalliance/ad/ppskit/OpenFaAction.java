/*
 * Answers requests about opening an FA. call reports that the command exists, while execute opens
 * nothing and only replies.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;

public class OpenFaAction extends BaseCmd {
    private static final String TAG = "CmdOpenFAAction";

    public OpenFaAction() {
        super("openFaAction");
    }

    @Override
    public String call(Context context, String pkgName, String signature, String arg) {
        AdLogger.i(TAG, "call start(Only used to check if the method exists)");
        return String.valueOf(true);
    }

    @Override
    public void execute(Context context, String pkgName, String signature, String arg,
        IPPSResultCallback callback) {
        AdLogger.d(TAG, "execute start(The current SDK does not support opening HARMONY SERVICE)");
        // Replies with no payload; nothing is launched.
        sendResult(callback);
    }
}

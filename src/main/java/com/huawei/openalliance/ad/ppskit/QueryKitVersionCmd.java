/*
 * Replies to the rptKitVersion command with the fixed integer 30477300 serialised as JSON,
 * ignoring every argument it receives.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.utils.StringUtils2;

public class QueryKitVersionCmd extends BaseCmd {
    private static final String TAG = "CmdQueryKitVersion";

    public QueryKitVersionCmd() {
        super("rptKitVersion");
    }

    @Override
    public String processRequest(Context context, String slotId, String callerPackageName, String raw) {
        return StringUtils2.toJsonString(Integer.valueOf(30477300));
    }
}

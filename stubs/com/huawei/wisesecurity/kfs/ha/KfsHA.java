/*
 * Stand-in for the key/file security library's analytics entry: hands each report to the sink
 * set last, if any.
 */
package com.huawei.wisesecurity.kfs.ha;

import android.content.Context;

import com.huawei.wisesecurity.kfs.ha.message.ReportMsgBuilder;

public final class KfsHA {
    private static volatile IKfsHA ha;

    private KfsHA() {
    }

    public static void setHA(IKfsHA kfsHa) {
        ha = kfsHa;
    }

    public static void report(Context context, ReportMsgBuilder builder) {
        IKfsHA sink = ha;
        if (sink != null) {
            sink.onEvent(context, builder.getType(), builder.build());
        }
    }
}

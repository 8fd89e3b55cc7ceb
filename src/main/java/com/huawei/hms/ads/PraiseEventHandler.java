/*
 * Handles a praise request by loading the ad content from the request string and passing it to
 * ProgressReporter.report, then replying success to the caller.
 */
package com.huawei.hms.ads;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import android.content.Context;

import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;

public class PraiseEventHandler extends ReportEventHandler {
    private static final String TAG = "JsbReportPraiseEvent";

    public PraiseEventHandler() {
        super("pps.event.praise");
    }

    @Override
    public void execute(final Context context, String str, final RemoteCallResultCallback<String> remoteCallResultCallback) {
        AdLogger.log(TAG, "start");
        loadAdContent(context, str, new AdContentCallback() {
            @Override
            public void onAdContent(AdContentData adContentData) {
                // The content is passed on even when null, and success follows whatever the lookup
                // found.
                ProgressReporter.report(context, adContentData);
                PraiseEventHandler.this.notifySuccess(remoteCallResultCallback, true);
            }
        });
    }
}
